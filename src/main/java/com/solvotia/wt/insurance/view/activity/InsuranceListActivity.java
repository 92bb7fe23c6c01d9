/*
 * Screen listing the user's insurance policies, with a rotating strip of ad titles and four help
 * shortcuts. It binds its views with ButterKnife in initLayout, then asks the presenter for
 * policies and ads. The presenter answers through the InsuranceView callbacks, which switch
 * between the policy list, an empty view and the error state. Ad titles flip while the activity is
 * started and stop when it stops, and the binding is released in onDestroy.
 */
package com.solvotia.wt.insurance.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.view.widget.VerticalTextview;
import com.solvotia.wt.insurance.model.bean.PolicyBean;
import com.solvotia.wt.insurance.presenter.InsurancePresenter;
import com.solvotia.wt.insurance.view.InsuranceView;
import com.solvotia.wt.insurance.view.adapter.PolicyListAdapter;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.DividerItemDecoration;
import com.solvotia.wt.main.model.bean.Ad;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.DialogHelper;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.view.widget.PageStateView;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class InsuranceListActivity extends BaseActivity<InsurancePresenter> implements InsuranceView {

    /**
     * Opens the screen only when the login check passes; otherwise nothing is started here.
     */
    public static void start(Context context) {
        if (TradeLoginManager.create(context).checkLoggedIn()) {
            context.startActivity(new Intent(context, InsuranceListActivity.class));
        }
    }

    private Unbinder unbinder;

    @BindView(R.id.rv_policy)
    RecyclerView rvPolicy;
    @BindView(R.id.rl_ads)
    RelativeLayout rlAds;
    @BindView(R.id.tv_ad)
    VerticalTextview tvAd;
    @BindView(R.id.empty_view)
    PageStateView emptyView;


    private PolicyListAdapter mAdapter;
        /**
         * Kept in the same order as the titles given to tvAd, so a clicked position indexes the
         * matching ad.
         */
        private ArrayList<Ad> mAdList = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_insurance_list;
    }

    @Override
    public void initLayout(View layout) {
        super.initLayout(layout);
        // Must run before any bound field is used below, since those fields are null until bound.
        unbinder = ButterKnife.bind(this, layout);
        rvPolicy.setLayoutManager(new LinearLayoutManager(this));
        rvPolicy.setNestedScrollingEnabled(false);
        mAdapter = new PolicyListAdapter(this);


        emptyView.setText(R.string.no_access_policy);
        emptyView.setBackgroundResource(R.color.light_bg_content);
        emptyView.setActionVisible(false);
        rvPolicy.setAdapter(mAdapter);
        rvPolicy.addItemDecoration(new DividerItemDecoration.DividerBuilder()
                .setSpacing(10)
                .setDividerColor(R.color.light_bg_window).build());
        showWaiting("", true);
        onLoadData();
        tvAd.setTextStyle(15, StockColors.resolveColor(R.color.light_text_3));
        tvAd.setPadding(DensityUtils.dip2px(this, 42), DensityUtils.dip2px(this, 13),
                DensityUtils.dip2px(this, 40), 0);
        tvAd.setTextStillTime(3000);
        tvAd.setAnimTime(500);
        tvAd.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!CollectionUtils.isEmpty(mAdList)) {
                    // Position is checked against the ad list size so a click cannot read past the
                    // list when the titles and the list differ in length.
                    if (CollectionUtils.getSize(mAdList) > position) {
                        AppHelper.openUrl(InsuranceListActivity.this, null, mAdList.get(position).androidUrl, mAdList.get(position).title);
                    }
                }
            }
        });
        // The ad strip starts hidden and becomes visible only when onAds delivers ads.
        rlAds.setVisibility(View.GONE);
        appNavBar.setTitle(getString(R.string.setting_insurance));


    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public void onNoAds() {
        rlAds.setVisibility(View.GONE);
    }

    @Override
    public void onAds(List<Ad> ads) {
        rlAds.setVisibility(View.VISIBLE);
        mAdList.clear();
        // The list is replaced, not appended, so repeated loads keep positions aligned with the
        // new titles.
        mAdList.addAll(ads);
        ArrayList<String> data = new ArrayList<>();
        for (Ad ad : ads) {
            data.add(ad.title);
        }
        tvAd.setTextList(data);
                tvAd.startFlipping();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings and nulls the bound fields; a second unbind on the same
        // binding throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    protected void onStart() {
        super.onStart();
                // Flipping is tied to onStart and onStop so the titles rotate only while the
                // screen is visible.
                tvAd.startFlipping();
    }

    @Override
    protected void onStop() {
        super.onStop();
                tvAd.stopFlipping();
    }

    @Override
    public void onLoadData() {
        // The presenter may be null, in which case no request is made.
        if (null != presenter) {
                                    presenter.loadPolicies(this);
                        presenter.loadAds(this);
        }

    }

    @Override
    public void onPolicyListSuccess(List<PolicyBean> list) {
        // The success state is set before the list is shown and the empty view hidden, reversing
        // whatever onPolicyListEmpty did earlier.
        setState(IStateView.ViewState.SUCCESS);
        rvPolicy.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        mAdapter.setNewData(list);
    }


    @Override
    public void onPolicyListFailed() {
        // Only the page state changes; the list and empty view keep their current visibility.
        setState(IStateView.ViewState.ERROR);
    }

    @Override
    public void onPolicyListEmpty() {
        // An empty result counts as success and is shown through the empty view instead of the
        // error state.
        setState(IStateView.ViewState.SUCCESS);
        rvPolicy.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

    }

    @OnClick({R.id.fl_consult, R.id.fl_info_change, R.id.fl_pay, R.id.fl_sett})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_consult:
                DialogHelper.showConsultDialog(this);
                break;
            case R.id.fl_info_change:
                WebNavigator.openChangeInfo(this);
                break;
            case R.id.fl_pay:
                WebNavigator.openPayHelp(this);
                break;
            case R.id.fl_sett:
                WebNavigator.openWithdrawalClaim(this);
                break;
        }
    }
}
