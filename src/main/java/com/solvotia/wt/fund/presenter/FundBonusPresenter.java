/*
 * Loads one page of fund bonus records into a ListDataView. The BonusApi is created on first use
 * and kept for later pages.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;

import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.financial.model.bean.FinancialBonus;
import com.solvotia.wt.fund.api.BonusApi;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.baseclass.ListDataView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FundBonusPresenter extends BasePresenter<ListDataView> {

    private BonusApi bonusApi;
    public void fetchBonus(Context context, int page){
        if (bonusApi == null)
            bonusApi = new BonusApi();
        // subscribeOn acts on the source wherever it sits in the chain, so the request runs on io
        // even though it comes after observeOn. Callbacks still arrive on the main thread.
        Subscription subscription = bonusApi.getBonusList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new WaitingSubscriber<FinancialBonus>(context){
                    @Override
                    public void onErrorHandled(Throwable throwable) {
                        // Failures go to the view and to crash reporting only while a view is
                        // attached; the early return skips both.
                        super.onErrorHandled(throwable);
                        ListDataView dataView = view;
                        if(dataView == null)return;
                        view.onRefreshFailed(throwable);
                        CrashReport.postCatchedException(throwable);
                    }
                    @Override
                    public void onSuccess(FinancialBonus bonus) {
                        ListDataView dataView = view;
                        if(dataView == null)return;
                        view.onRefreshSuccess(bonus.data);
                    }
                });
        addSubscription(subscription);
    }
}
