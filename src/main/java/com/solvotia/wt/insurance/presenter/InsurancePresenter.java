/*
 * Loads insurance advertisements and the user's policies and reports the results to the attached
 * InsuranceView. Each load creates its model the first time it is needed, subscribes with a
 * WaitingSubscriber and registers the subscription with the base presenter. The callbacks check
 * that a view is attached before calling it. For policies, waiting and refresh state are cleared
 * first, then an empty list and a failure each get their own view callback.
 */
package com.solvotia.wt.insurance.presenter;

import android.content.Context;

import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.insurance.model.PolicyModel;
import com.solvotia.wt.insurance.model.bean.PolicyBean;
import com.solvotia.wt.insurance.view.InsuranceView;
import com.solvotia.wt.main.model.AdModel;
import com.solvotia.wt.main.model.bean.Ad;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.CollectionUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InsurancePresenter extends BasePresenter<InsuranceView> {

    /**
     * Created on first use by loadAds and loadPolicies, then reused by later calls.
     */
    private AdModel adModel;
    private PolicyModel policyModel;

    public void loadAds(Context cxt){
        if (adModel == null){
            adModel = new AdModel();
        }
        // This call sets no schedulers, so it runs on whatever threads the Observable from getAd
        // uses.
        addSubscription(adModel.getAd("1005").subscribe(new WaitingSubscriber<List<Ad>>(cxt) {
            @Override
            public void onErrorHandled(Throwable e) {
                // The base handling runs first. No ads is then reported so the view can hide its
                // ad area.
                super.onErrorHandled(e);
                if (view != null){
                    view.onNoAds();
                }
            }

            @Override
            public void onSuccess(List<Ad> ads) {
                // The view may have been detached before the response arrives.
                if (view == null) return;
                if (!CollectionUtils.isEmpty(ads)) {
                    view.onAds(ads);
                } else {
                    view.onNoAds();
                }
            }
        }));
    }

    public void loadPolicies(Context cxt){
        if (policyModel == null){
            policyModel = new PolicyModel();
        }
        // The request runs on the IO scheduler, and the callbacks run on the main thread, where
        // views can be updated.
        addSubscription(policyModel.getPolicies()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WaitingSubscriber<List<PolicyBean>>(cxt) {
            @Override
            public void onErrorHandled(Throwable e) {
                super.onErrorHandled(e);
                if (view != null){
                    // The waiting indicator and pull-to-refresh are cleared before the failure is
                    // reported, so the screen does not stay in a loading state.
                    view.dismissWaiting();
                    view.resetRefreshStatus();
                    view.onPolicyListFailed();
                }
            }

            @Override
            public void onSuccess(List<PolicyBean> policyBeans) {
                if (view != null){
                    view.dismissWaiting();
                    view.resetRefreshStatus();
                    // A null or empty list is reported as empty, not as success.
                    if (CollectionUtils.isEmpty(policyBeans)){
                        view.onPolicyListEmpty();
                    }else {
                        view.onPolicyListSuccess(policyBeans);
                    }
                }
            }
        }));
    }
}
