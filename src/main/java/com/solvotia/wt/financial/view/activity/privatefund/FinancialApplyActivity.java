/*
 * initLayout reads the intent extras, closes the screen at once when there is no fund id, wires
 * the amount field, plan toggle and next button, then starts loading. onLoadData asks the
 * presenter for the fund detail, and in step "2" also for the reservation. onDetailInfo fills in
 * the name, hint and plans, then requests the balance for the fund's currency. The next button
 * runs doApply, which shows FundDialogHelper's dialog and, once onReady fires, sends the order
 * that matches the step type. The presenter answers through the SubscribeView callbacks: success
 * opens the order detail, a timeout offers a retry, and too little balance opens a deposit dialog.
 */
package com.solvotia.wt.financial.view.activity.privatefund;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.event.FundDialogHelper;
import com.solvotia.wt.financial.model.bean.FinancialBasicOrder;
import com.solvotia.wt.financial.model.bean.FinancialDetailResultNew;
import com.solvotia.wt.financial.model.bean.FundWorthInfo;
import com.solvotia.wt.financial.model.bean.ReservationBean;
import com.solvotia.wt.financial.model.bean.SubscribeFundSuccessBean;
import com.solvotia.wt.fund.presenter.SubscribeFundPresenter;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.login.RefreshListener;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.view.widget.DialogBuilder;
import com.solvotia.wt.mvp.view.FinancialDetailView;
import com.solvotia.wt.mvp.view.SubscribeView;
import com.solvotia.wt.trade.model.bean.AssetBean;

import java.util.List;

/**
 * Subscribes to a private fund. The step type of the fund's apply state picks the order:
 * "1" reserves a subscription, "2" pays the final payment of the reservation, any other ("3")
 * places a subscription at once. The amount (and, for "1"/"3", the fee plan) is chosen here;
 * H5 pages may hand in a preset amount and lock period.
 */
public class FinancialApplyActivity extends BaseActivity<SubscribeFundPresenter>
        implements SubscribeView, FinancialDetailView {

    /**
     * Intent extra keys shared by startActivity and initLayout; the keys written must match the
     * keys read.
     */
    private static final String STEP_TYPE = "stepType";
    private static final String FUND_ID = "fundId";
    private static final String APPLY_MONEY = "applyMoney";
    private static final String APPLY_MONTH = "applyMonth";

    private TextView tvFinancialName;
    private TextView tvBalance;
    private TextView tvPlan;
    private EditText etOrderAmount;
    private TextView tvNextStep;

    /**
     * Set once from the intent in initLayout. The value "2" switches the screen into final-payment
     * mode.
     */
    private String mStepType;
    private String mFundId;
    private String mApplyMonth;
    /**
     * Starts empty rather than null; onDetailInfo overwrites it with the fund's name, which may
     * itself be null.
     */
    private String mFundName = "";
    /**
     * Fee plans from the fund detail. When this is null or empty, the plan row is hidden and
     * currentPlanId returns "".
     */
    private List<FinancialDetailResultNew.PlanItemsBean> mPlans;
    /**
     * Index into mPlans. It is reset to 0 on every reload and only changes by search or modulo, so
     * while mPlans is non-empty it stays in range.
     */
    private int mPlanIndex;
    /** The reserved order whose final payment step "2" pays; null until it has loaded. */
    private ReservationBean.OrderBean mReservation;
    /**
     * One helper per screen shows the confirmation, error and deposit dialogs.
     */
    private final FundDialogHelper mFinancialManager = new FundDialogHelper();

    /**
     * applyMoney and applyMonth may be null, and initLayout treats null and empty alike.
     */
    public static void startActivity(Context context, String stepType, String fundId, String applyMoney, String applyMonth) {
        Intent intent = new Intent(context, FinancialApplyActivity.class);
        intent.putExtra(STEP_TYPE, stepType);
        intent.putExtra(FUND_ID, fundId);
        intent.putExtra(APPLY_MONEY, applyMoney);
        intent.putExtra(APPLY_MONTH, applyMonth);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_financial_apply;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        mStepType = getIntent().getStringExtra(STEP_TYPE);
        mFundId = getIntent().getStringExtra(FUND_ID);
        mApplyMonth = getIntent().getStringExtra(APPLY_MONTH);
        // Without a fund id nothing can load, so the screen closes before any view is looked up,
        // and the return stops the rest of setup.
        if (TextUtils.isEmpty(mFundId)) {
            finish();
            return;
        }
        appNavBar.setTitle(getString(R.string.financial_apply));
        tvFinancialName = rootView.findViewById(R.id.tv_financial_name);
        tvBalance = rootView.findViewById(R.id.tv_balance);
        tvPlan = rootView.findViewById(R.id.tv_plan);
        etOrderAmount = rootView.findViewById(R.id.et_order_amount);
        tvNextStep = rootView.findViewById(R.id.tv_next_step);

        // The preset amount is written before the watcher is attached, so it triggers no update;
        // updateNextStep runs explicitly further down.
        String applyMoney = getIntent().getStringExtra(APPLY_MONEY);
        if (!TextUtils.isEmpty(applyMoney)) {
            etOrderAmount.setText(applyMoney);
        }
        etOrderAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextStep();
            }
        });
        tvPlan.setOnClickListener(v -> {
            // Each tap moves to the next fee plan of the fund.
            if (mPlans != null && !mPlans.isEmpty()) {
                // Example: with 3 plans, a tap at index 2 wraps to (2+1) % 3 = 0.
                mPlanIndex = (mPlanIndex + 1) % mPlans.size();
                showPlan();
            }
        });
        // A manual tap is never a retry; only the timeout dialog passes true.
        tvNextStep.setOnClickListener(v -> doApply(false));
        // Sets the initial enabled state, which also covers a preset amount.
        updateNextStep();
        // Every load callback, success or error, calls dismissWaiting, so the waiting view hides
        // on the first answer that arrives.
        showWaiting("", true);
        onLoadData();
    }

    @Override
    public void onLoadData() {
        presenter.fetchDetailInfo(this, this, mFundId);
        // The reservation is fetched only in step "2"; in every other step mReservation stays
        // null.
        if (isFinalPayment()) {
            presenter.fetchReservation(this, mFundId);
        }
    }

    private boolean isFinalPayment() {
        return "2".equals(mStepType);
    }

    /**
     * Example: "0" or "abc" disables the button and "0.01" enables it. In step "2" the typed text
     * is ignored and the button waits for the reservation.
     */
    private void updateNextStep() {
        if (isFinalPayment()) {
            tvNextStep.setEnabled(mReservation != null);
            return;
        }
        String amount = etOrderAmount.getText().toString();
        boolean positive;
        try {
            // The isEmpty check handles the empty field before parsing. parseDouble still throws
            // for text such as "." or "-", and that is caught below as not positive.
            positive = !TextUtils.isEmpty(amount) && Double.parseDouble(amount) > 0;
        } catch (NumberFormatException e) {
            positive = false;
        }
        tvNextStep.setEnabled(positive);
    }

    /**
     * Callers call this only with a non-empty mPlans, so mPlanIndex is in range here.
     */
    private void showPlan() {
        FinancialDetailResultNew.PlanItemsBean plan = mPlans.get(mPlanIndex);
        tvPlan.setText(plan.label);
    }

    private String currentPlanId() {
        // Returns "" when there are no plans, and the subscription calls receive that as the plan
        // id.
        return mPlans == null || mPlans.isEmpty() ? "" : mPlans.get(mPlanIndex).id;
    }

    /**
     * isRetry goes to the presenter unchanged for the renew and apply calls; the final-payment
     * call does not take it.
     */
    private void doApply(final boolean isRetry) {
        // Nothing is sent until the helper's dialog reports onReady; onRefresh does nothing.
        mFinancialManager.showDialog(this, new RefreshListener() {
            @Override
            public void onReady() {
                showWaiting(null, false);
                // The amount is read at confirmation time, so edits made while the dialog is open
                // count.
                String amount = etOrderAmount.getText().toString();
                if (isFinalPayment()) {
                    // This relies on mReservation being set. In step "2" the button stays disabled
                    // until fetchReservationSuccess stores it, and a timeout retry follows only an
                    // earlier send.
                    presenter.subscribeFund(FinancialApplyActivity.this, mReservation.orderNo, mFundName);
                } else if ("1".equals(mStepType)) {
                    presenter.renewFundSubscription(FinancialApplyActivity.this, mFundId, amount, currentPlanId(), isRetry);
                } else {
                    presenter.applyFundSubscription(FinancialApplyActivity.this, mFundId, amount, currentPlanId(), isRetry);
                }
            }

            @Override
            public void onRefresh() {
            }
        });
    }

    @Override
    public void onDetailInfo(FinancialDetailResultNew result) {
        dismissWaiting();
        if (result == null) {
            return;
        }
        mFundName = result.fundChName;
        tvFinancialName.setText(result.fundChName);
        // The minimum amount becomes the hint, while a preset amount from the intent stays in the
        // field.
        etOrderAmount.setHint(result.minSubscribeAmount);
        mPlans = result.planItems;
        // Reset before the search, so a reload never keeps an index from an older, longer list.
        mPlanIndex = 0;
        if (mPlans != null && !mPlans.isEmpty()) {
            // A preset lock period from the H5 page picks its plan; otherwise the first plan.
            for (int i = 0; i < mPlans.size(); i++) {
                // Example: applyMonth "6" picks the first plan whose lockPeriod is "6". No match,
                // or no applyMonth, leaves the first plan selected.
                if (!TextUtils.isEmpty(mApplyMonth) && TextUtils.equals(mApplyMonth, mPlans.get(i).lockPeriod)) {
                    mPlanIndex = i;
                    break;
                }
            }
            showPlan();
        }
        // Final payments hide the plan row, since subscribeFund takes no plan.
        tvPlan.setVisibility(isFinalPayment() || mPlans == null || mPlans.isEmpty() ? View.GONE : View.VISIBLE);
        // The balance request waits for the detail because it needs the fund's currency, so a
        // detail failure leaves the balance unfilled.
        presenter.fetchBalanceInfo(this, result.currency);
    }

    @Override
    public void onDetailInfoError(Throwable t) {
        dismissWaiting();
    }

    @Override
    public void onFundWorth(FundWorthInfo result) {
    }

    @Override
    public void onFundWorthError(Throwable t) {
    }

    @Override
    public void fetchReservationSuccess(ReservationBean result) {
        dismissWaiting();
        // When the reservation is missing, mReservation stays null and the next button stays
        // disabled in step "2".
        if (result == null || !result.hasReservation || result.order == null) {
            ToastHelper.showToast(R.string.server_error);
            return;
        }
        mReservation = result.order;
        // The final payment pays the reserved order; its amount is fixed.
        etOrderAmount.setText(String.valueOf(mReservation.subscribeAmount));
        // The fixed amount cannot be edited. The setText above already ran the watcher with
        // mReservation set, so the button is enabled.
        etOrderAmount.setEnabled(false);
        updateNextStep();
    }

    @Override
    public void fetchReservationException(Throwable t) {
        dismissWaiting();
    }

    @Override
    public void onBalanceInfoSuccess(AssetBean.CurrencyFundInfosBean result) {
        dismissWaiting();
        // The returned balance is shown as is; a null result or an empty balance shows "--".
        String balance = result == null ? null : result.getEnableFrozenBalance();
        tvBalance.setText(TextUtils.isEmpty(balance) ? "--" : balance);
    }

    @Override
    public void onBalanceInfoFailed() {
        dismissWaiting();
        tvBalance.setText("--");
    }

    @Override
    public void subscribeFundSuccess(SubscribeFundSuccessBean result) {
        dismissWaiting();
        if (result != null) {
            // The screen finishes whether or not a result arrived, so a null result simply returns
            // without opening the detail.
            FinancialOrderDetailActivity.startApplyActivity(this, result.orderNo, mStepType, 2);
        }
        finish();
    }

    @Override
    public void onTimeOutException() {
        dismissWaiting();
        // The dialog cannot be cancelled by back or outside tap, so the user must pick cancel or
        // retry. Retry calls doApply(true), which shows the confirmation dialog again before
        // resending.
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setTitle(R.string.order_time_out);
        dialogBuilder.setMessage(R.string.order_time_out_des);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.setPositiveButton(R.string.retry_order, (dialog, which) -> doApply(true));
        dialogBuilder.show();
    }

    @Override
    public void onOtherException(String msg) {
        dismissWaiting();
        mFinancialManager.showErrorDialog(this, msg);
    }

    @Override
    public void onBalanceNotEnough(String msg, FinancialBasicOrder order) {
        dismissWaiting();
        // A null order still opens the deposit dialog, with "" for both amounts.
        mFinancialManager.showDepositDialog(this,
                order == null ? "" : order.getHsFundBalance(),
                order == null ? "" : order.getLessAmount());
    }
}
