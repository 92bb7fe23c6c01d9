/*
 * Handles the reply to a normal order cancel on the main thread. On success it schedules the
 * delayed refresh event, calls onNoMoreOrders, shows the success toast and reloads orders with
 * status "2" for the task's account. On error it calls onNoMoreOrders, toasts the exception's own
 * message and reports it to the log and Bugly.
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

class CancelOrderSubscriber extends TradeRequest<Object> {
    final CancelOrderTask task;

    CancelOrderSubscriber(CancelOrderTask task, Context context,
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
        // Both flags are true, so the reload asks the query manager to sort and to filter the
        // list.
        task.presenter.loadOrders("2",task.account,true,true);
    }

    @Override
    public void onErrorHandled(Throwable exception) {
        // A timeout does not prove the cancel failed, so a refresh is still scheduled; other
        // errors skip it.
        if (exception instanceof SocketTimeoutException) {
            task.presenter.scheduleRefreshEvent();
        }
        task.presenter.orderView.onNoMoreOrders();
        ToastHelper.showToastText(exception.getMessage());
        LogUtils.log("tag_trade_cancel : response error-" + exception.getMessage());
        BuglyLog.e("tag_trade_cancel : ", exception.getMessage());
        CrashReport.postCatchedException(exception);
    }

}
