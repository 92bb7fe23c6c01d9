/*
 * Fetches a fund position's detail and a page of its historical revenue for a
 * FinancialPositionDetailView. Both methods share one PositionApi, which whichever method runs
 * first creates and the other then reuses. The detail request resets the view's refresh state on
 * either outcome and reports failures to crash reporting. The revenue request just forwards the
 * data or the error.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;

import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.financial.model.bean.FinancialPositionDetail;
import com.solvotia.wt.financial.model.bean.PositionRevenue;
import com.solvotia.wt.fund.api.PositionApi;
import com.solvotia.wt.mvp.view.FinancialPositionDetailView;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.baseclass.BasePresenter;

import rx.Subscription;

public class FinancialPositionDetailPresenter extends BasePresenter<FinancialPositionDetailView> {

    /**
     * Null until one of the two fetch methods creates it.
     */
    private PositionApi positionApi;

    /**
     * 获取基金持仓详情
     *
     * @param context    context
     * @param positionId 持仓Id
     */
    public void fetchPositionDetail(Context context, String positionId) {
        if (positionApi == null)
            positionApi = new PositionApi();
        Subscription subscription = positionApi.getPositionDetail(positionId)
                .subscribe(new WaitingSubscriber<FinancialPositionDetail>(context) {
                    @Override
                    public void onErrorHandled(Throwable throwable) {
                        // Doesn't call super.onErrorHandled, so on failure only the view callbacks
                        // and the crash report run.
                        FinancialPositionDetailView positionDetailView = view;
                        if (positionDetailView != null) {
                            view.resetRefreshStatus();
                            view.onPositionDetailFailed();
                        }
                        // Reported even when no view is attached.
                        CrashReport.postCatchedException(throwable);
                    }

                    @Override
                    public void onSuccess(FinancialPositionDetail detail) {
                        FinancialPositionDetailView positionDetailView = view;
                        if (positionDetailView == null) return;
                        view.resetRefreshStatus();
                        view.onPositionDetailSuccess(detail);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 获取基金历史收益率
     *
     * @param context     context
     * @param page        页码
     * @param positionId  持仓Id
     */
    public void fetchPositionRevenue(Context context, int page, String positionId) {
        // Revenue errors are not reported to crash reporting; page is passed unchanged to the Api.
        if (null == positionApi) positionApi = new PositionApi();
        Subscription subscription = positionApi.getPositionRevenue(page, positionId)
                .subscribe(new WaitingSubscriber<PositionRevenue>(context, true) {
                    @Override
                    public void onErrorHandled(Throwable throwable) {
                        if (null != view) view.requestHistoryValueError(throwable);
                    }

                    @Override
                    public void onSuccess(PositionRevenue positionRevenue) {
                        // Only the data field of the revenue response is passed to the view.
                        if (null != view) view.requestHistoryValueSuccess(positionRevenue.data);
                    }
                });
        addSubscription(subscription);
    }

}
