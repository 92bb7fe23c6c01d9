/*
 * Hosts two child fragments for one asset, one for today's fund flow and one for five days, placed
 * in the fl_today and fl_five_day containers. initLayout reads the market type, asset id and asset
 * type from the arguments and creates both children with those same values. refreshChildren
 * forwards a refresh to whichever children exist. The fragment has no presenter of its own.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.constant.MarketType;
import com.garrevio.common.baseclass.BasePresenter;

/**
 * 资金流向
 */
public class FundFlowFragment extends BaseStateFragment {

    /*--------------------------VIEW FIELDS---------------------------------------*/
    TodayFundFlowFragment todayFragment;
    /**
     * Both children stay null until initLayout has run, which is why refreshChildren checks them.
     */
    FiveDayFundFlowFragment fiveDayFragment;

    /*--------------------------DATA FIELDS---------------------------------------*/
    private String assetId;
    private MarketType marketType;
    private String assetType;

    /*---------------------------LIFECYCLE----------------------------------------*/

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_fund_flow;
    }


    @Override
    public void initLayout(View rootView) {

        super.initLayout(rootView);

        assetId = getArguments().getString("asset_id");
        marketType = (MarketType) getArguments().getSerializable("market_type");
        // The asset type key is spelled "ASSET_TYPE", unlike the other two keys; newInstance
        // writes the same string, and both must stay in step.
        assetType = getArguments().getString("ASSET_TYPE");
        // Children are created only after the arguments are read, because each child receives the
        // three values at construction.
        addChildFragments();
    }

    /*-------------------------UTILS----------------------------------------------*/

    private void addChildFragments() {

        todayFragment = TodayFundFlowFragment.newInstance(marketType, assetId, assetType);
        fiveDayFragment = FiveDayFundFlowFragment.newInstance(marketType, assetId, assetType);
        addChildFragment(R.id.fl_today, todayFragment);
        addChildFragment(R.id.fl_five_day, fiveDayFragment);
    }

    public static FundFlowFragment newInstance(MarketType marketType, String assetId, String assetType) {

        Bundle args = new Bundle();
        args.putString("asset_id", assetId);
        args.putSerializable("market_type", marketType);
        args.putString("ASSET_TYPE", assetType);

        FundFlowFragment fragment = new FundFlowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /*-----------------------------ACTION-----------------------------------------*/
    public void refreshChildren(){
        // Each child reloads only if it is visible.
        if(fiveDayFragment != null){
            fiveDayFragment.refreshIfVisible();
        }
        if(todayFragment != null){
            todayFragment.loadDataIfVisible();
        }
    }

}
