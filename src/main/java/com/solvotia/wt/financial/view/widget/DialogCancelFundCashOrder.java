/*
 * Shows a confirmation dialog for cancelling a cash-fund order, filling the order-type label,
 * amount, currency and a tip from a FundCashOrderBean and an optional FundCashTradeConfigBean.
 * Callers pass both through the setters before the fragment's initData runs, since that is the
 * only place they are read. initData first fills the tip with a default cut-off of "9:00", and
 * bindOrderInfo then overwrites views according to the order type. Both buttons forward to the
 * inherited listener and dismiss the dialog, and onStart sizes the window.
 */
package com.solvotia.wt.financial.view.widget;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundCashOrderBean;
import com.solvotia.wt.financial.model.bean.FundCashTradeConfigBean;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.FontTextView;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.ui.BaseDialogFragment;

public class DialogCancelFundCashOrder extends BaseDialogFragment {


    @BindView(R.id.tv_order_type)
    FontTextView tvOrderType;
    @BindView(R.id.tv_amuont)
    FontTextView tvAmuont;
    @BindView(R.id.tv_money_type)
    FontTextView tvMoneyType;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_amuont_title)
    TextView tvAmuontTitle;
    @BindView(R.id.tv_money_type_title)
    TextView tvMoneyTypeTitle;
    /**
     * Read only by bindOrderInfo; a null order leaves every view as the layout and initData set
     * it.
     */
    private FundCashOrderBean fundCashOrder;
    /**
     * Optional; it is used only for order type "1", to supply the cut-off time in the tip.
     */
    private FundCashTradeConfigBean tradeConfig;


    private void bindOrderInfo() {
        if (fundCashOrder == null) {
            return;
        }
        // Any exception while filling views is reported to Bugly and swallowed, so the dialog
        // still shows whatever views were set before the failure.
        try {
            String orderType = fundCashOrder.getOrderType();
            // An empty order type returns before currency and amount are set, so both keep their
            // layout text.
            if (TextUtils.isEmpty(orderType)) {
                return;
            }
            tvMoneyType.setText(TradeFormatter.getCurrencyDisplayName(fundCashOrder.getCurrency()));
            tvAmuont.setText(NumberFormatter.formatAmountString(fundCashOrder.getAmount()));
            // Type "1" makes the tip visible and, when a cut-off time is configured, replaces the
            // default "9:00" with it. Type "2" switches the titles to redemption wording and
            // leaves the tip as initData set it. Any other type gets only currency and amount.
            switch (orderType) {
                case "1":
                    tvTip.setVisibility(View.VISIBLE);
                    if (tradeConfig != null && !TextUtils.isEmpty(tradeConfig.getCutOffTime())) {
                        tvTip.setText(String.format(getContext().getString(R.string.fund_cash_apply_order_dialog_tip), tradeConfig.getCutOffTime()));
                    }
                    tvOrderType.setText(getContext().getString(R.string.apply_cancel));
                    break;
                case "2":
                    tvAmuontTitle.setText(getContext().getString(R.string.redemption_amount_title));
                    tvMoneyTypeTitle.setText(getContext().getString(R.string.fund_redeem_money_type));
                    tvOrderType.setText(getContext().getString(R.string.redeem_cancel));
                    break;
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    public void setTradeConfig(FundCashTradeConfigBean tradeConfig) {
        this.tradeConfig = tradeConfig;
    }

    public void setFundCashOrder(FundCashOrderBean fundCashOrder) {
        this.fundCashOrder = fundCashOrder;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // The dialog takes 85% of the screen width, e.g. 918px on a 1080px wide screen, and
            // wraps its content height.
            dialog.getWindow().setLayout((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onViewClicked(View view) {
        // Each button notifies the listener only when one is set and then dismisses, so the dialog
        // closes even without a listener.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_sure:
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cancel_fund_cash_order;
    }

    @Override
    protected void initData() {
        super.initData();
        // The default tip uses "9:00" and is set before bindOrderInfo, so a configured cut-off
        // time for type "1" can overwrite it.
        tvTip.setText(String.format(getContext().getString(R.string.fund_cash_apply_order_dialog_tip), "9:00"));
        bindOrderInfo();
    }
}
