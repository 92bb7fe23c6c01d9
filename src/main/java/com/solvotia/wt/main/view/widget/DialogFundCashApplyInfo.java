/*
 * Shows a confirmation dialog for a fund cash purchase. The caller passes a FundCashApplyBean
 * through setBean, and when initData runs, fillView copies its name and amounts into four text
 * views. Cancel and confirm notify the listener, if one is set, and then dismiss. The window is
 * sized to 85% of the screen width in onStart.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.financial.model.bean.FundCashApplyBean;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.ui.BaseDialogFragment;

public class DialogFundCashApplyInfo extends BaseDialogFragment {
    @BindView(R.id.tv_fund_cash_name)
    TextView tvFundCashName;
    @BindView(R.id.tv_fund_cash_money_type)
    TextView tvFundCashMoneyType;
    @BindView(R.id.tv_money_to_pay)
    TextView tvMoneyToPay;
    @BindView(R.id.tv_purchase_money)
    TextView tvPurchaseMoney;

    private FundCashApplyBean bean;

    private void fillView() {
        // With no bean, the views keep their layout text.
        if (bean == null) return;
        try {
            tvFundCashName.setText(bean.getFundCashName());
            tvFundCashMoneyType.setText(bean.getAmountToPay());
            tvMoneyToPay.setText(bean.getAmountToPay_());
            tvPurchaseMoney.setText(bean.getPurchaseAmount());

        } catch (Exception e) {
            // Any failure while filling is reported to Bugly and swallowed, so the dialog still
            // shows with whatever fields were set before the failure.
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Must be called before initData runs, because fillView is called only from there and a bean
     * set later is never shown.
     */
    public void setBean(FundCashApplyBean bean) {
        this.bean = bean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fund_cash_buy_dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.85),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick({R.id.tv_fund_cash_cancle, R.id.tv_fund_cash_confirm})
    public void onViewClicked(View view) {
        // Ids other than the two buttons fall through and do nothing.
        switch (view.getId()) {
            case R.id.tv_fund_cash_cancle:
                if (null != listener) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_fund_cash_confirm:
                if (null != listener) {
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        fillView();
    }



}
