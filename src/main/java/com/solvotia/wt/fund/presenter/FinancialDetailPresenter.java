/*
 * Requests two things for one fund code, its detail record and its worth, and hands each to the
 * attached FinancialDetailView through success and error callbacks. Both Api objects are built
 * with the presenter and reused on every call. Each Subscription is registered with
 * addSubscription so the base presenter holds it. Callbacks read the view field when they are
 * delivered and do nothing on success when no view is attached.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;

import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.financial.model.bean.FinancialDetailResultNew;
import com.solvotia.wt.financial.model.bean.FundWorthInfo;
import com.solvotia.wt.fund.api.FinancialDetailApi;
import com.solvotia.wt.fund.api.FundWorthApi;
import com.solvotia.wt.mvp.view.FinancialDetailView;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.baseclass.BasePresenter;

import rx.Subscription;

public class FinancialDetailPresenter extends BasePresenter<FinancialDetailView> {

    /**
     * Built once per presenter and shared by every fetchDetailInfo call.
     */
    private FinancialDetailApi detailApi = new FinancialDetailApi();

    private FundWorthApi worthApi = new FundWorthApi();

    public void fetchDetailInfo(Context context, String fundCode) {
        Subscription subscription = detailApi.getFinancialDetail(fundCode)
                .subscribe(new WaitingSubscriber<FinancialDetailResultNew>(context) {
                    @Override
                    public void onErrorHandled(Throwable throwable) {
                        // The base WaitingSubscriber handling runs first, and only then is the
                        // view told of the failure.
                        super.onErrorHandled(throwable);
                        FinancialDetailView detailView = view;
                        if (detailView != null) view.onDetailInfoError(throwable);
                        // Posted to crash reporting whether or not a view is attached.
                        CrashReport.postCatchedException(throwable);
                    }

                    @Override
                    public void onSuccess(FinancialDetailResultNew detailResult) {
                        FinancialDetailView detailView = view;
                        if (detailView == null) return;
                        view.onDetailInfo(detailResult);
                    }
                });
        addSubscription(subscription);
    }

    public void fetchFundWorth(Context context, String fundCode) {
        Subscription subscription = worthApi.getFundWorth(fundCode)
                .subscribe(new WaitingSubscriber<FundWorthInfo>(context) {
                    @Override
                    public void onErrorHandled(Throwable throwable) {
                        super.onErrorHandled(throwable);
                        FinancialDetailView detailView = view;
                        // Returning early here also skips the crash report below, so worth
                        // failures are reported only while a view is attached.
                        if (detailView == null) return;
                        view.onFundWorthError(throwable);
                        CrashReport.postCatchedException(throwable);
                    }

                    @Override
                    public void onSuccess(FundWorthInfo info) {
                        FinancialDetailView detailView = view;
                        if (detailView == null) return;
                        view.onFundWorth(info);
                    }
                });
        addSubscription(subscription);
    }
}
