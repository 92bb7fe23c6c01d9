/*
 * Shows a confirmation dialog for cancelling a public fund order, filling fund name, currency,
 * amount, dividend method and titles from a FundPublicPositionTradeBean.DataBean. setOrderInfo
 * must be called before initData, the only place bindOrderInfo runs. The order type decides how
 * the amount is read and whether the titles and tip switch to redemption wording. Both buttons
 * forward to the inherited listener and dismiss, and onStart sizes the window.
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
import com.solvotia.wt.financial.model.bean.FundPublicPositionTradeBean;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.FontTextView;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.ui.BaseDialogFragment;

public class DialogCancelOrderInfo extends BaseDialogFragment {


    @BindView(R.id.tv_fund_name)
    FontTextView tvFundName;
    @BindView(R.id.tv_amuont)
    FontTextView tvAmuont;
    @BindView(R.id.tv_money_type)
    FontTextView tvMoneyType;
    @BindView(R.id.tv_dividend_way)
    FontTextView tvDividendWay;
    @BindView(R.id.tv_fund_name_title)
    FontTextView tvFundNameTitle;
    @BindView(R.id.tv_amuont_title)
    FontTextView tvAmuontTitle;
    @BindView(R.id.tv_money_type_title)
    FontTextView tvMoneyTypeTitle;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    /**
     * A null value skips all binding and leaves the layout's texts.
     */
    private FundPublicPositionTradeBean.DataBean orderInfo;

    private void bindOrderInfo() {
        if (orderInfo == null) {
            return;
        }
        // Exceptions are reported to Bugly and swallowed; anything after the failing step stays
        // unset, including the dividend method.
        try {
            String orderType = orderInfo.getOrderType();
            // An empty order type returns before even the fund name is set.
            if (TextUtils.isEmpty(orderType)) {
                return;
            }
            tvFundName.setText(orderInfo.getProductName());
            tvMoneyType.setText(TradeFormatter.getCurrencyDisplayName(orderInfo.getCurrency()));
            switch (orderType) {
                case "1"://申购
                    // The subscription amount arrives as a string and is parsed here. A null or
                    // non-numeric value throws, which the catch reports, and the dividend text is
                    // then skipped.
                    tvAmuont.setText(NumberFormatter.formatAmount(Double.parseDouble(orderInfo.getSubscribeAmount())));
                    break;
                case "2"://赎回
                    tvTip.setText(getContext().getString(R.string.fund_cancel_redeem_order_tip));
                    // For redemptions, the share string is formatted directly, without parsing it
                    // as a number.
                    tvAmuont.setText(NumberFormatter.formatAmountString(orderInfo.getRedemptionShare()));
                    tvFundNameTitle.setText(getContext().getString(R.string.fund_redeem_name));
                    tvAmuontTitle.setText(getContext().getString(R.string.fund_redeem_amount));
                    tvMoneyTypeTitle.setText(getContext().getString(R.string.fund_redeem_money_type));
                    break;
            }
            // Only the exact values "CASH" and "REINVEST" set the dividend text; any other value,
            // including null, leaves it as laid out.
            if (TextUtils.equals("CASH", orderInfo.getDividendType())) {
                tvDividendWay.setText(getContext().getString(R.string.cash_profit));
            } else if (TextUtils.equals("REINVEST", orderInfo.getDividendType())) {
                tvDividendWay.setText(getContext().getString(R.string.cash_invest));
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    public void setOrderInfo(FundPublicPositionTradeBean.DataBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The window is 85% of the screen width, e.g. 918px on a 1080px screen, with its
            // height wrapping the content.
            int width = dm.widthPixels;
            // 85% of screen width, e.g. 918px on a 1080px screen, with height wrapping content.
            dialog.getWindow().setLayout((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onViewClicked(View view) {
        // Each button notifies the listener only when one is set and dismisses either way.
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
        return R.layout.dialog_cancel_order_info;
    }

    @Override
    protected void initData() {
        super.initData();
        // Binding happens once, here; a setOrderInfo call made after initData does not refresh the
        // views.
        bindOrderInfo();
    }
}
