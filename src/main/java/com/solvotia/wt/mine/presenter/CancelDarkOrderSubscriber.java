/*
 * Handles the reply to a dark-order cancel on the main thread. On success it schedules the delayed
 * refresh event, calls onNoMoreOrders on the order view, shows the cancel-success toast and
 * reloads dark orders with status "2". On error it calls onNoMoreOrders and reports the exception
 * to the log, the Bugly log and the Bugly crash report, without showing a toast.
 */
package com.solvotia.wt.mine.presenter;

import android.content.Context;

import com.solvotia.wt.R;
import com.solvotia.wt.main.ErrorHandlingSubscriber;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.trade.net.TradeRequest;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.utils.LogUtils;

import java.net.SocketTimeoutException;

class CancelDarkOrderSubscriber extends TradeRequest<Object> {
    final CancelDarkOrderTask task;

    CancelDarkOrderSubscriber(CancelDarkOrderTask task, Context context,
                              ErrorHandlingSubscriber.ErrorRetryCallback callback) {
        super(context, callback);
        this.task = task;
    }

    @Override
    public void onSuccess(Object response) {
        task.presenter.scheduleRefreshEvent();
        task.presenter.orderView.onNoMoreOrders();

        LogUtils.log("tag_trade_cancel : response success, hide progress");
        ToastHelper.showToastText(ResourceUtil.getString(R.string.fund_cancel_order_success));
        task.presenter.loadDarkOrders("2");
    }

    @Override
    public void onErrorHandled(Throwable exception) {
        // After a timeout the cancel may still have reached the server, so the refresh event is
        // still scheduled; other errors skip it.
        if (exception instanceof SocketTimeoutException) {
            task.presenter.scheduleRefreshEvent();
        }
        task.presenter.orderView.onNoMoreOrders();
        LogUtils.log("tag_trade_cancel : response error-" + exception.getMessage());
        BuglyLog.e("tag_trade_cancel : ", exception.getMessage());
        CrashReport.postCatchedException(exception);
    }

}
