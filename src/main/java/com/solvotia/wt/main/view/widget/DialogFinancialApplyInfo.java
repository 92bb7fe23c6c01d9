/*
 * A dialog fragment that summarizes a fund application before the user confirms it. setBean has to
 * be called before initData, because initData calls fillInfo, which reads the bean once. fillInfo
 * writes names, amounts, the lock period and the dividend scheme into the bound views, then hides
 * rows and computes the amount due according to the application type. Cancel and confirm both
 * notify the base class's listener, if one is set, and then dismiss. Any exception while filling,
 * such as an unparsable amount, is reported to the crash reporter instead of crashing the dialog.
 */
package com.solvotia.wt.main.view.widget;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.event.FundUtils;
import com.solvotia.wt.main.bean.DialogFinancialApplyInfoBean;
import com.solvotia.wt.main.util.NumberFormatter;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.ui.BaseDialogFragment;

public class DialogFinancialApplyInfo extends BaseDialogFragment {

    @BindView(R.id.tv_financial_name)
    TextView tvFinancialName;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_due_title)
    TextView tvDueTitle;
    @BindView(R.id.tv_due_money)
    TextView tvDueMoney;
    @BindView(R.id.tv_apply_money)
    TextView tvApplyMoney;
    @BindView(R.id.ll_apply_money)
    LinearLayout llApplyMoney;
    @BindView(R.id.tv_discounts)
    TextView tvDiscounts;
    @BindView(R.id.ll_discounts)
    LinearLayout llDiscounts;
    @BindView(R.id.rl_dividend_scheme)
    LinearLayout rlDividendScheme;
    @BindView(R.id.tv_dividend_time)
    TextView tvDividendTime;
    @BindView(R.id.rl_dividend_time)
    LinearLayout rlDividendTime;
    @BindView(R.id.tv_discounts_title)
    TextView tvDiscountsTitle;
    @BindView(R.id.tv_dividend_scheme)
    TextView tvDividendScheme;
    @BindView(R.id.tv_dividend_time_title)
    TextView tvDividendTimeTitle;
    @BindView(R.id.tv_dividend_scheme_title)
    TextView tvDividendSchemeTitle;
    @BindView(R.id.tv_subscribe_money_title)
    TextView tvSubscribeMoneyTitle;
    @BindView(R.id.tv_subscribe_money)
    TextView tvSubscribeMoney;
    @BindView(R.id.tv_offer_to_buy_title)
    TextView tvOfferToBuyTitle;
    @BindView(R.id.tv_offer_to_buy)
    TextView tvOfferToBuy;
    @BindView(R.id.rl_subscribe_money)
    LinearLayout rlSubscribeMoney;
    @BindView(R.id.rl_offer_to_buy)
    LinearLayout rlOfferToBuy;
    @BindView(R.id.tv_already_pay_earnest_title)
    TextView tvAlreadyPayEarnestTitle;
    @BindView(R.id.tv_already_pay_earnest)
    TextView tvAlreadyPayEarnest;
    @BindView(R.id.rl_already_pay_earnest)
    LinearLayout rlAlreadyPayEarnest;
    @BindView(R.id.rl_cancel_sure)
    LinearLayout rlCancelSure;
    /**
     * Holds the data to show; while it is null, every view keeps its layout defaults.
     */
    private DialogFinancialApplyInfoBean bean;

    public void setBean(DialogFinancialApplyInfoBean bean) {
        this.bean = bean;
    }

    private void fillInfo(){
        // Without a bean nothing is filled, but the dialog still shows and its buttons still work.
        if(bean == null){
            return;
        }
        try {
            tvFinancialName.setText(bean.fundChName);
            String dueTitle = getResources().getString(R.string.due_holder);
            // The due_holder string is a format pattern, and the currency name is substituted into
            // it.
            dueTitle = String.format(dueTitle,bean.moneyName);
            tvDueTitle.setText(dueTitle);
            tvApplyMoney.setText(NumberFormatter.formatAmountString(bean.subscribeAmount));
            String lockUnit = FundUtils.getUnitLabel(bean.lockUnit);
            // The lock period and the unit label are joined with no space between them.
            tvDividendTime.setText(bean.lockPeriod+lockUnit);
            // Only codes 0 and 1 set a scheme text; any other code leaves the layout's text. A
            // null code makes the switch throw NullPointerException, which the catch below
            // reports.
            switch (bean.interestType){
                case "0":
                    tvDividendScheme.setText(getContext().getString(R.string.default_dividend));
                    break;
                case "1":
                    tvDividendScheme.setText(getContext().getString(R.string.by_month_dividend));
                    break;
            }
            // Each application type hides the rows that do not apply to it; an unknown type hides
            // nothing and leaves the due amount unset.
            switch (bean.applyType){
                case "3":
                    rlAlreadyPayEarnest.setVisibility(View.GONE);
                    rlSubscribeMoney.setVisibility(View.GONE);
                    tvOfferToBuy.setText(NumberFormatter.formatAmountString(bean.feeAmount));
                    // Due is subscription plus fee, e.g. 10000 + 100 gives 10100.
                    double due = Double.parseDouble(bean.subscribeAmount) + Double.parseDouble(bean.feeAmount);
                    tvDueMoney.setText(NumberFormatter.formatAmount(due));
                    break;
                case "1":
                    rlAlreadyPayEarnest.setVisibility(View.GONE);
                    rlOfferToBuy.setVisibility(View.GONE);
                    llApplyMoney.setVisibility(View.GONE);
                    tvSubscribeMoney.setText(NumberFormatter.formatAmountString(bean.subscribeAmount));
                    // For this type, the due figure is the reservation amount itself, and the
                    // apply-money row is hidden.
                    tvDueMoney.setText(NumberFormatter.formatAmountString(bean.reservationAmount));
                    break;
                case "2":
                    rlSubscribeMoney.setVisibility(View.GONE);
                    tvAlreadyPayEarnest.setText(NumberFormatter.formatAmountString(bean.reservationAmount));
                    tvOfferToBuy.setText(bean.feeAmount);
                    // Due is subscription plus fee minus the reservation already paid, e.g. 10000
                    // + 100 - 2000 gives 8100.
                    double feeToBuy = Double.parseDouble(bean.subscribeAmount) + Double.parseDouble(bean.feeAmount) - Double.parseDouble(bean.reservationAmount);
                    tvDueMoney.setText(NumberFormatter.formatAmount(feeToBuy));
                    break;
            }
        }catch (Exception e){
            // Views filled before the failure keep their new values; the rest stay as laid out.
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 85% of the screen width (1080 px gives 918 px); height wraps the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onViewClicked(View view) {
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
    protected void initData() {
        super.initData();
        // The bean read here is whatever setBean stored before this call.
        fillInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_financial_apply_info;
    }


}
