/*
 * Connects the position fragment's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id in source and assigns it to the fragment field, cast to the
 * declared type. For clickable ids it attaches a listener that forwards to the fragment's
 * onViewClicked and keeps its own reference to the view. unbind reverses this: it clears the
 * fragment's seventeen fields, detaches the nine click listeners, and may run only once.
 */
package com.solvotia.wt.financial.view.fragment.publicfund;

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
import com.garrevio.common.skin.support.widget.BsCardView;

public class FundPublicPositionFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as released.
     */
    private FundPublicPositionFragment target;

    /**
     * Clickable views are kept here because unbind needs them to detach listeners, including the
     * five that have no field in the fragment.
     */
    private View viewMoneyChange;
    private View viewFinancialAd;
    private View viewTotalProfitLabel;
    private View viewExtraSpace;
    private View viewService;
    private View viewExchange;
    private View viewTradeRecord;
    private View viewMoreEntrance;
    private View viewFundInTrading;

    public FundPublicPositionFragment_ViewBinding(final FundPublicPositionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds the view and checks its type in one step. It throws with
        // the quoted field name if the id is missing or the view has a different class.
        target.tvNetAssetLabel = Utils.findRequiredViewAsType(source, R.id.tv_net_asset_label, "field 'tvNetAssetLabel'", TextView.class);
        // A view that is both a field and a click target is looked up once and cast separately, so
        // the stored field and the listener share the same instance.
        view = Utils.findRequiredView(source, R.id.btnMoneyChange, "field 'btnMoneyChange' and method 'onViewClicked'");
        target.btnMoneyChange = Utils.castView(view, R.id.btnMoneyChange, "field 'btnMoneyChange'", StateButton.class);
        viewMoneyChange = view;
        // Debounced, so a repeat click that arrives before the previous one has been dispatched is
        // dropped.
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
        // The fragment replaces this listener in onAdLoaded, so after an ad loads, forwarding to
        // onViewClicked stops for this view.
        view = Utils.findRequiredView(source, R.id.tv_financial_ad, "field 'tvFinancialAd' and method 'onViewClicked'");
        target.tvFinancialAd = Utils.castView(view, R.id.tv_financial_ad, "field 'tvFinancialAd'", TextView.class);
        viewFinancialAd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bsFundAd = Utils.findRequiredViewAsType(source, R.id.bs_fund_ad, "field 'bsFundAd'", BsCardView.class);
        view = Utils.findRequiredView(source, R.id.bs_fund_in_trading, "field 'bsFundInTrading' and method 'onViewClicked'");
        target.bsFundInTrading = Utils.castView(view, R.id.bs_fund_in_trading, "field 'bsFundInTrading'", BsCardView.class);
        viewFundInTrading = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvWaitConfirmNum = Utils.findRequiredViewAsType(source, R.id.tv_wait_confirm_num, "field 'tvWaitConfirmNum'", TextView.class);
        // spaceDivider is declared as a plain View, so no cast is needed.
        target.spaceDivider = Utils.findRequiredView(source, R.id.space_divider, "field 'spaceDivider'");
        // This view and the next four exist only as click targets. Their description names just
        // the method, and a missing id still throws here.
        view = Utils.findRequiredView(source, R.id.tv_trade_record, "method 'onViewClicked'");
        viewTradeRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_service, "method 'onViewClicked'");
        viewService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_exchange, "method 'onViewClicked'");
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
        FundPublicPositionFragment target = this.target;
        // A second call throws because the first call set the target to null. The fragment calls
        // unbind from onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
        target.bsFundAd = null;
        target.bsFundInTrading = null;
        target.tvWaitConfirmNum = null;
        target.spaceDivider = null;

        // Setting each listener to null detaches whatever listener the view holds at that time,
        // including one the fragment installed itself, such as the ad click handler.
        viewMoneyChange.setOnClickListener(null);
        viewMoneyChange = null;
        viewTotalProfitLabel.setOnClickListener(null);
        viewTotalProfitLabel = null;
        viewFinancialAd.setOnClickListener(null);
        viewFinancialAd = null;
        viewFundInTrading.setOnClickListener(null);
        viewFundInTrading = null;
        viewTradeRecord.setOnClickListener(null);
        viewTradeRecord = null;
        viewService.setOnClickListener(null);
        viewService = null;
        viewExchange.setOnClickListener(null);
        viewExchange = null;
        viewMoreEntrance.setOnClickListener(null);
        viewMoreEntrance = null;
        viewExtraSpace.setOnClickListener(null);
        viewExtraSpace = null;
    }
}
