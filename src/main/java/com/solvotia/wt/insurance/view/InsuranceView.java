/*
 * Callbacks the insurance presenter uses to deliver ad results and the three outcomes of loading
 * policies, on top of the waiting indicator from WaitingView.
 */
package com.solvotia.wt.insurance.view;

import com.solvotia.wt.insurance.model.bean.PolicyBean;
import com.solvotia.wt.main.model.bean.Ad;
import com.garrevio.common.baseclass.WaitingView;

import java.util.List;

public interface InsuranceView extends WaitingView {

    /**
     * Called only with a non-empty list; an error or an empty result calls onNoAds instead.
     */
    void onAds(List<Ad> ads);
    void onNoAds();
    void onPolicyListSuccess(List<PolicyBean> policyBeans);
    void onPolicyListEmpty();
    void onPolicyListFailed();
}
