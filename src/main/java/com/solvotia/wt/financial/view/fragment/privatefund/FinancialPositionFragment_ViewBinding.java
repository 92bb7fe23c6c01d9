/*
 * Connects FinancialPositionFragment to its inflated layout. The constructor looks up each view by
 * id, type-checks it, stores it in the fragment's package-visible field, and attaches click
 * listeners that forward to onViewClicked. It keeps its own reference to every clicked view so
 * unbind can later detach those listeners. unbind undoes all of this and may run only once.
 */
package com.solvotia.wt.financial.view.fragment.privatefund;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.StateButton;

public class FinancialPositionFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null marks the binding as already cleared.
     */
    private FinancialPositionFragment target;

    /**
     * Views that have click listeners, kept only so unbind can remove them. Five of them, from
     * trade record to extra space, have no field on the fragment.
     */
    private View viewMoneyChange;
    private View viewTradeRecord;
    private View viewHelp;
    private View viewExchange;
    private View viewMoreEntrance;
    private View viewTotalProfitLabel;
    private View viewFinancialAd;
    private View viewWaitConfirmItem;
    private View viewExtraSpace;

    public FinancialPositionFragment_ViewBinding(FinancialPositionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so a layout mismatch fails at bind time rather than on first use.
        target.tvNetAssetLabel = Utils.findRequiredViewAsType(source, R.id.tv_net_asset_label, "field 'tvNetAssetLabel'", TextView.class);
        // A view that is both a field and a click target is found once as a plain View. castView
        // then type-checks it for the field, and the same View gets the listener.
        view = Utils.findRequiredView(source, R.id.btn_money_change, "field 'btnMoneyChange' and method 'onViewClicked'");
        target.btnMoneyChange = Utils.castView(view, R.id.btn_money_change, "field 'btnMoneyChange'", StateButton.class);
        viewMoneyChange = view;
        // DebouncingOnClickListener drops repeat taps until it re-enables itself, then passes the
        // view to onViewClicked, which branches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivChangeTips = Utils.findRequiredViewAsType(source, R.id.iv_change_tips, "field 'ivChangeTips'", ImageView.class);
        target.tvAssetValue = Utils.findRequiredViewAsType(source, R.id.tv_asset_value, "field 'tvAssetValue'", TextView.class);
        target.tvLatestProfitLabel = Utils.findRequiredViewAsType(source, R.id.tv_latest_profit_label, "field 'tvLatestProfitLabel'", TextView.class);
        target.tvLatestProfitTime = Utils.findRequiredViewAsType(source, R.id.tv_latest_profit_time, "field 'tvLatestProfitTime'", TextView.class);
        target.llLatestProfitHolder = Utils.findRequiredViewAsType(source, R.id.ll_latest_profit_holder, "field 'llLatestProfitHolder'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_total_profit_label, "field 'tvTotalProfitLabel' and method 'onViewClicked'");
        target.tvTotalProfitLabel = Utils.castView(view, R.id.tv_total_profit_label, "field 'tvTotalProfitLabel'", TextView.class);
        viewTotalProfitLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvLatestProfitValue = Utils.findRequiredViewAsType(source, R.id.tv_latest_profit_value, "field 'tvLatestProfitValue'", TextView.class);
        target.tvTotalProfitValue = Utils.findRequiredViewAsType(source, R.id.tv_total_profit_value, "field 'tvTotalProfitValue'", TextView.class);
        target.clAssetPanel = Utils.findRequiredViewAsType(source, R.id.cl_asset_panel, "field 'clAssetPanel'", ConstraintLayout.class);
        target.flFundDetail = Utils.findRequiredViewAsType(source, R.id.fl_fund_detail, "field 'flFundDetail'", FrameLayout.class);
        // This listener lasts only until showFinancialAd sets its own listener on the same view.
        view = Utils.findRequiredView(source, R.id.tv_financial_ad, "field 'tvFinancialAd' and method 'onViewClicked'");
        target.tvFinancialAd = Utils.castView(view, R.id.tv_financial_ad, "field 'tvFinancialAd'", TextView.class);
        viewFinancialAd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Dividers are bound as plain View, so no type check applies.
        target.vAdDivider = Utils.findRequiredView(source, R.id.v_ad_divider, "field 'vAdDivider'");
        target.tvWaitConfirmNum = Utils.findRequiredViewAsType(source, R.id.tv_wait_confirm_num, "field 'tvWaitConfirmNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_wait_confirm_item, "field 'llWaitConfirmItem' and method 'onViewClicked'");
        target.llWaitConfirmItem = Utils.castView(view, R.id.ll_wait_confirm_item, "field 'llWaitConfirmItem'", LinearLayout.class);
        viewWaitConfirmItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.spaceDivider = Utils.findRequiredView(source, R.id.space_divider, "field 'spaceDivider'");
        // From here on the views are click targets only; the description string names just the
        // method and appears in the error if the view is missing.
        view = Utils.findRequiredView(source, R.id.btn_trade_record, "method 'onViewClicked'");
        viewTradeRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_help, "method 'onViewClicked'");
        viewHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_exchange, "method 'onViewClicked'");
        viewExchange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_more_entrance, "method 'onViewClicked'");
        viewMoreEntrance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // v_extra_space reaches the same onViewClicked case as the currency button.
        view = Utils.findRequiredView(source, R.id.v_extra_space, "method 'onViewClicked'");
        viewExtraSpace = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        FinancialPositionFragment target = this.target;
        // target is nulled before anything else, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field so the fragment holds no views after its view is destroyed.
        target.tvNetAssetLabel = null;
        target.btnMoneyChange = null;
        target.ivChangeTips = null;
        target.tvAssetValue = null;
        target.tvLatestProfitLabel = null;
        target.tvLatestProfitTime = null;
        target.llLatestProfitHolder = null;
        target.tvTotalProfitLabel = null;
        target.tvLatestProfitValue = null;
        target.tvTotalProfitValue = null;
        target.clAssetPanel = null;
        target.flFundDetail = null;
        target.tvFinancialAd = null;
        target.vAdDivider = null;
        target.tvWaitConfirmNum = null;
        target.llWaitConfirmItem = null;
        target.spaceDivider = null;

        // The anonymous listeners capture the fragment, so removing them stops the views from
        // referencing it; each saved view is then nulled.
        viewMoneyChange.setOnClickListener(null);
        viewMoneyChange = null;
        viewTotalProfitLabel.setOnClickListener(null);
        viewTotalProfitLabel = null;
        viewFinancialAd.setOnClickListener(null);
        viewFinancialAd = null;
        viewWaitConfirmItem.setOnClickListener(null);
        viewWaitConfirmItem = null;
        viewTradeRecord.setOnClickListener(null);
        viewTradeRecord = null;
        viewHelp.setOnClickListener(null);
        viewHelp = null;
        viewExchange.setOnClickListener(null);
        viewExchange = null;
        viewMoreEntrance.setOnClickListener(null);
        viewMoreEntrance = null;
        viewExtraSpace.setOnClickListener(null);
        viewExtraSpace = null;
    }
}
