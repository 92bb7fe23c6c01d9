/*
 * Shows a confirmation dialog for a public fund application. The caller passes a
 * DialogFinancialApplyInfoBean through setApplyInfo, and initData calls fillView. fillView writes
 * the fund name, a due title built from moneyName, the formatted due and subscription amounts, and
 * the dividend way. Cancel and confirm notify the listener and dismiss, and the window is 85% of
 * the screen width.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.main.bean.DialogFinancialApplyInfoBean;
import com.solvotia.wt.main.util.NumberFormatter;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.ui.BaseDialogFragment;

public class DialogFundPublicApplyInfo extends BaseDialogFragment {
    @BindView(R.id.tv_financial_name)
    TextView tvFinancialName;
    @BindView(R.id.tv_due_title)
    TextView tvDueTitle;
    @BindView(R.id.tv_due_money)
    TextView tvDueMoney;
    @BindView(R.id.ll_apply_money)
    LinearLayout llApplyMoney;
    @BindView(R.id.tv_apply_money)
    TextView tvApplyMoney;
    @BindView(R.id.tv_dividend_way)
    TextView tvDividendWay;
    @BindView(R.id.rl_dividend_way)
    LinearLayout rlDividendWay;

    private DialogFinancialApplyInfoBean applyInfo;

    private void fillView() {
        if (applyInfo == null) return;
        try {
            tvFinancialName.setText(applyInfo.fundChName);
            // R.string.due_holder is used as a format pattern, and String.format fills it with
            // moneyName using the default locale.
            String fundPublicDueTitle = String.format(getResources().getString(R.string.due_holder), applyInfo.moneyName);
            tvDueTitle.setText(fundPublicDueTitle);
            tvDueMoney.setText(NumberFormatter.formatAmountString(applyInfo.fundPublicDueMoney));
            tvApplyMoney.setText(NumberFormatter.formatAmountString(applyInfo.subscribeAmount));
            // Only the exact values CASH and REINVEST show the dividend row, each with its own
            // text. Any other value, including null, hides the row, and TextUtils.equals accepts
            // null, so a missing dividendWay does not throw.
            if (TextUtils.equals("CASH", applyInfo.dividendWay)) {
                tvDividendWay.setText(getString(R.string.cash_profit));
                rlDividendWay.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("REINVEST", applyInfo.dividendWay)) {
                tvDividendWay.setText(getString(R.string.cash_invest));
                rlDividendWay.setVisibility(View.VISIBLE);
            } else {
                rlDividendWay.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Errors are reported to Bugly and swallowed. Views set before the failure keep their
            // new text, and later ones keep the layout text.
            CrashReport.postCatchedException(e);
        }
    }


    /**
     * Takes effect only if called before initData, because initData is the only caller of
     * fillView.
     */
    public void setApplyInfo(DialogFinancialApplyInfoBean applyInfo) {
        this.applyInfo = applyInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fund_public_apply_info;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // On a 720 px wide screen the width is (int) 612.0, which is 612 px.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.85),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Both buttons call the listener, when set, before dismiss(). Other ids do nothing.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (null != listener) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_sure:
                if (null != listener) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        fillView();
    }
}
