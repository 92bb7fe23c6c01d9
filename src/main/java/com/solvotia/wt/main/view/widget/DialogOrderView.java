/*
 * Renders the body of an order confirmation from an EntrustNoticeBean: order action, name, asset
 * id, price, amounts and sum. For revert orders it shows the remaining amount. For buy orders
 * whose fund account type is not "0", it may show a balance warning built from the order amount
 * and the available cash. updateCashEnableAmount stores a new cash value in the current bean and
 * redraws the whole view.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.EntrustNoticeBean;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.TradeFormatter;
import com.garrevio.common.utils.StringUtils2;

public class DialogOrderView extends LinearLayout {

    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_asset_id)
    TextView tvAssetId;
    @BindView(R.id.tv_stock_name)
    TextView tvStockName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tvOutPriceTip)
    TextView tvOutPriceTip;
    @BindView(R.id.tvAllAmount)
    TextView tvAllAmount;
    @BindView(R.id.tvLeftAmount)
    TextView tvLeftAmount;
    @BindView(R.id.tvSum)
    TextView tvSum;
    @BindView(R.id.tv_balance_tip)
    TextView tvBalanceTip;
    @BindView(R.id.tvTipTitle)
    TextView tvTipTitle;
    @BindView(R.id.llBalanceTip)
    LinearLayout llBalanceTip;
    @BindView(R.id.llWarrantTip)
    LinearLayout llWarrantTip;
    @BindView(R.id.tv_dark_tip)
    TextView tvDarkTip;

    /**
     * The bean last passed to setEntrustNoticeBean. It stays null until then, and
     * updateCashEnableAmount does nothing while it is null.
     */
    private EntrustNoticeBean entrustNotice;

    public DialogOrderView(Context context) {
        super(context);
        // Inflates into this layout as the parent before binding, so every @BindView field must
        // exist in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.common_order_dialog_body_layout, this);
        ButterKnife.bind(this);
    }

    void showBalanceTip(String balanceToast){
        // Fills the placeholder in the balance_not_enough_stock resource with the given text.
        tvBalanceTip.setText(String.format(getContext().getResources().getString(R.string.balance_not_enough_stock), balanceToast));
    }

    /**
     * A null Boolean fails on unboxing, so callers must pass true or false.
     */
    public void setDarkTipVisible(Boolean visible){
        if (visible){
            tvDarkTip.setVisibility(VISIBLE);
        }else{
            tvDarkTip.setVisibility(GONE);
        }
    }

    public void updateCashEnableAmount(String cashEnableAmount){
        if (null != entrustNotice){
            entrustNotice.setCashEnableAmount(cashEnableAmount);
            // Redraws every field, not just the balance tip, from the changed bean.
            setEntrustNoticeBean(entrustNotice);
        }
    }

    /**
     * Must get a non-null bean. Each call resets the visibility of the left-amount, balance-tip,
     * warrant-tip and tip-title views.
     */
    public void setEntrustNoticeBean(EntrustNoticeBean entrustNotice) {
        this.entrustNotice = entrustNotice;
        tvType.setText(TradeFormatter.getOrderActionName(entrustNotice.getType(),getContext()));
        tvStockName.setText(entrustNotice.getStockName());
        tvAssetId.setText(NumberFormatter.stripMarketSuffix(entrustNotice.getAssetId()));
        tvPrice.setText(entrustNotice.getPriceWithUnitName());
        tvOutPriceTip.setText(entrustNotice.getOutMarketPriceTip());
        tvAllAmount.setText(entrustNotice.getAllAmountWithUnitName());

        // For a revert order the balance tip is hidden whatever the cash value.
        if ("revert".equals(entrustNotice.getType())){
            tvLeftAmount.setVisibility(VISIBLE);
            tvLeftAmount.setText(entrustNotice.getLeftAmount());

            llBalanceTip.setVisibility(GONE);
        }else{
            tvLeftAmount.setVisibility(GONE);
            if ("buy".equals(entrustNotice.getType()) && !"0".equals(entrustNotice.getFundAccountType())){
                // An empty cash value means it is not known yet, so the tip shows the calculating
                // text in place of an amount.
                if (TextUtils.isEmpty(entrustNotice.getCashEnableAmount())){
                    llBalanceTip.setVisibility(VISIBLE);
                    showBalanceTip(getContext().getResources().getString(R.string.calculate_ing));
                }else if (StringUtils2.isGreater(entrustNotice.getOrderAmount(), entrustNotice.getCashEnableAmount())){
                    llBalanceTip.setVisibility(VISIBLE);
                    tvBalanceTip.setTextColor(getContext().getResources().getColor(R.color.ui_assist));
                    // The tip amount is the result of StringUtils2.subtractToString on the order
                    // amount and the cash enable amount.
                    showBalanceTip(StringUtils2.subtractToString(entrustNotice.getOrderAmount(), entrustNotice.getCashEnableAmount()));
                }else{
                    llBalanceTip.setVisibility(GONE);
                }
            }else{
                llBalanceTip.setVisibility(GONE);
            }
        }

        tvSum.setText(entrustNotice.getSumWithUnitName());

        // Both views are hidden on every call, whatever the order type.
        llWarrantTip.setVisibility(View.GONE);
        tvTipTitle.setVisibility(View.GONE);
    }
}
