/*
 * Shows the user's assets in one currency. initLayout binds the total, the currency line, a
 * percentage bar and a list, then sets the loading state. onLoadData asks AssetPresenter to load,
 * and the presenter answers through three callbacks that fill the header, the bar and the list.
 * Picking a currency in CurrencyPopup hands its code to presenter.setMoneyType. A negative total
 * (isMinus) hides both the bar and the rows' percentages.
 */
package com.solvotia.wt.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.view.widget.CurrencyPopup;
import com.solvotia.wt.mine.model.bean.MineAssetResult;
import com.solvotia.wt.mine.presenter.AssetPresenter;
import com.solvotia.wt.mine.view.AssetView;
import com.solvotia.wt.mine.view.adapter.MineAssetAdapter;
import com.solvotia.wt.trade.view.activity.RepaymentGuideActivity;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.view.HorizontalPercentBar;

import java.util.List;

/**
 * 我的资产：所选币种的总资产、各币种占比和每个币种的资产明细。
 */
public class MineAssetActivity extends BaseActivity<AssetPresenter> implements AssetView {

    private TextView tvCurrency;
    private TextView tvTotal;
    private HorizontalPercentBar percentBar;
    private MineAssetAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineAssetActivity.class));
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_mine_asset;
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        appNavBar.setTitle(getString(R.string.mine_asset_title));
        tvCurrency = rootView.findViewById(R.id.tv_mine_asset_currency);
        tvTotal = rootView.findViewById(R.id.tv_mine_asset_total);
        percentBar = rootView.findViewById(R.id.pb_mine_asset);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_mine_asset);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MineAssetAdapter();
        recyclerView.setAdapter(adapter);
        // The row's debt opens the repayment guide of its currency.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) ->
                RepaymentGuideActivity.start(this, adapter.getData().get(position).getMoneyType()));
        // The currency line picks the currency the total is shown in.
        tvCurrency.setOnClickListener(view -> {
            // The popup is shared through getInstance, so its listener is set again on each tap,
            // just before showing. That way the choice reaches this page's presenter, not that of
            // whichever page used the popup last.
            CurrencyPopup.getInstance().setListener(bean -> presenter.setMoneyType(bean.moneyType));
            // The popup is anchored under the currency line, and the presenter builds the currency
            // list on every tap.
            CurrencyPopup.getInstance().showCurrencyList(this, tvCurrency, presenter.buildCurrencyList(this));
        });
        setState(IStateView.ViewState.LOADING);
    }

    @Override
    public void onLoadData() {
        presenter.loadAssets(this);
    }

    /**
     * The totals in the chosen currency.
     */
    @Override
    public void onAssetInfo(String moneyType, MineAssetResult.AssetSumListBean myAssetBean) {
        // The name comes from the code passed in, so the header always matches the currency the
        // presenter reports.
        tvCurrency.setText(currencyName(moneyType));
        tvTotal.setText(NumberFormatter.formatAmountString(myAssetBean.getNetAsset()));
    }

    @Override
    public void onAssetPercentInfo(boolean isMinus, List<HorizontalPercentBar.Segment> segmentList,
                                   MineAssetResult.AssetSumListBean myAssetBean) {
        // With a negative asset the shares mean nothing, so the bar is hidden.
        percentBar.setVisibility(isMinus ? View.GONE : View.VISIBLE);
        // The segments are set even while the bar is hidden, so it holds current data if a later
        // call shows it again.
        percentBar.setData(segmentList);
    }

    @Override
    public void onAssetListInfo(boolean isMinus, List<MineAssetResult.AssetListBean> assetListInfo) {
        // Set before the new data, so the rows are bound with the right choice when setNewData
        // refreshes them.
        adapter.setHidePercent(isMinus);
        adapter.setNewData(assetListInfo);
    }

    /**
     * Currency codes as the asset rows name them: 0 RMB, 1 USD, 2 HKD.
     */
    private String currencyName(String moneyType) {
        // "0" gives RMB and "1" gives USD; "2", any other code and null all fall through to HKD,
        // since the literal's equals accepts null.
        if ("0".equals(moneyType)) {
            return getString(R.string.money_rmb);
        } else if ("1".equals(moneyType)) {
            return getString(R.string.money_us);
        }
        return getString(R.string.money_hk);
    }
}
