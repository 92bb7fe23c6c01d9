/*
 * Binds the views of a DialogFinancialApplyInfo with ButterKnife. The constructor looks up each
 * view by id in the source view and stores it into the target's fields, and it sends clicks on the
 * cancel and confirm views to the target's onViewClicked. unbind undoes this by clearing every
 * bound field and removing both click listeners, and it may run only once per binding.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class DialogFinancialApplyInfo_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value here marks the binding as already
     * released.
     */
    private DialogFinancialApplyInfo target;

    /**
     * Kept only so unbind can remove the click listener from the cancel view, because that
     * listener holds a reference to the target.
     */
    private View cancelView;
    private View sureView;

    /**
     * Every lookup is required. If an id is missing from source, or the view is not of the
     * requested class, the ButterKnife utility throws and the dialog cannot be bound, so the
     * layout must contain all these ids with matching types. The description strings appear only
     * in that error message.
     */
    public DialogFinancialApplyInfo_ViewBinding(final DialogFinancialApplyInfo target, View source) {
        this.target = target;

        View view;
        target.tvFinancialName = Utils.findRequiredViewAsType(source, R.id.tv_financial_name, "field 'tvFinancialName'", TextView.class);
        target.tvDueTitle = Utils.findRequiredViewAsType(source, R.id.tv_due_title, "field 'tvDueTitle'", TextView.class);
        target.tvDueMoney = Utils.findRequiredViewAsType(source, R.id.tv_due_money, "field 'tvDueMoney'", TextView.class);
        target.tvAlreadyPayEarnestTitle = Utils.findRequiredViewAsType(source, R.id.tv_already_pay_earnest_title, "field 'tvAlreadyPayEarnestTitle'", TextView.class);
        target.tvAlreadyPayEarnest = Utils.findRequiredViewAsType(source, R.id.tv_already_pay_earnest, "field 'tvAlreadyPayEarnest'", TextView.class);
        // The rl and ll prefixed rows are typed as LinearLayout, so changing such a row in the
        // layout to another view class makes this lookup fail at bind time.
        target.rlAlreadyPayEarnest = Utils.findRequiredViewAsType(source, R.id.rl_already_pay_earnest, "field 'rlAlreadyPayEarnest'", LinearLayout.class);
        target.tvOfferToBuyTitle = Utils.findRequiredViewAsType(source, R.id.tv_offer_to_buy_title, "field 'tvOfferToBuyTitle'", TextView.class);
        target.tvOfferToBuy = Utils.findRequiredViewAsType(source, R.id.tv_offer_to_buy, "field 'tvOfferToBuy'", TextView.class);
        target.rlOfferToBuy = Utils.findRequiredViewAsType(source, R.id.rl_offer_to_buy, "field 'rlOfferToBuy'", LinearLayout.class);
        target.tvDiscountsTitle = Utils.findRequiredViewAsType(source, R.id.tv_discounts_title, "field 'tvDiscountsTitle'", TextView.class);
        target.tvDiscounts = Utils.findRequiredViewAsType(source, R.id.tv_discounts, "field 'tvDiscounts'", TextView.class);
        target.llDiscounts = Utils.findRequiredViewAsType(source, R.id.ll_discounts, "field 'llDiscounts'", LinearLayout.class);
        target.tvSubscribeMoneyTitle = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_money_title, "field 'tvSubscribeMoneyTitle'", TextView.class);
        target.tvSubscribeMoney = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_money, "field 'tvSubscribeMoney'", TextView.class);
        target.rlSubscribeMoney = Utils.findRequiredViewAsType(source, R.id.rl_subscribe_money, "field 'rlSubscribeMoney'", LinearLayout.class);
        target.tvDividendTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_dividend_time_title, "field 'tvDividendTimeTitle'", TextView.class);
        target.tvDividendTime = Utils.findRequiredViewAsType(source, R.id.tv_dividend_time, "field 'tvDividendTime'", TextView.class);
        target.rlDividendTime = Utils.findRequiredViewAsType(source, R.id.rl_dividend_time, "field 'rlDividendTime'", LinearLayout.class);
        target.tvDividendSchemeTitle = Utils.findRequiredViewAsType(source, R.id.tv_dividend_scheme_title, "field 'tvDividendSchemeTitle'", TextView.class);
        target.tvDividendScheme = Utils.findRequiredViewAsType(source, R.id.tv_dividend_scheme, "field 'tvDividendScheme'", TextView.class);
        target.rlDividendScheme = Utils.findRequiredViewAsType(source, R.id.rl_dividend_scheme, "field 'rlDividendScheme'", LinearLayout.class);
        // The cancel view is both a field and a click target. It is fetched once untyped and then
        // cast for the field, and that same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        // The debouncing listener ignores further clicks until the main thread runs the re-enable
        // it posts after a click. A fast double tap therefore calls onViewClicked once, and the
        // target tells the two buttons apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Follows the same pattern as the cancel view, and both listeners forward to the same
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlCancelSure = Utils.findRequiredViewAsType(source, R.id.rl_cancel_sure, "field 'rlCancelSure'", LinearLayout.class);
        target.tvApplyMoney = Utils.findRequiredViewAsType(source, R.id.tv_apply_money, "field 'tvApplyMoney'", TextView.class);
        target.llApplyMoney = Utils.findRequiredViewAsType(source, R.id.ll_apply_money, "field 'llApplyMoney'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DialogFinancialApplyInfo target = this.target;
        // A second unbind call fails here instead of touching the target's fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the released views be collected while the dialog object may live
        // on. Dialog code must not use these fields after unbind.
        target.tvFinancialName = null;
        target.tvDueTitle = null;
        target.tvDueMoney = null;
        target.tvAlreadyPayEarnestTitle = null;
        target.tvAlreadyPayEarnest = null;
        target.rlAlreadyPayEarnest = null;
        target.tvOfferToBuyTitle = null;
        target.tvOfferToBuy = null;
        target.rlOfferToBuy = null;
        target.tvDiscountsTitle = null;
        target.tvDiscounts = null;
        target.llDiscounts = null;
        target.tvSubscribeMoneyTitle = null;
        target.tvSubscribeMoney = null;
        target.rlSubscribeMoney = null;
        target.tvDividendTimeTitle = null;
        target.tvDividendTime = null;
        target.rlDividendTime = null;
        target.tvDividendSchemeTitle = null;
        target.tvDividendScheme = null;
        target.rlDividendScheme = null;
        target.tvCancel = null;
        target.tvSure = null;
        target.rlCancelSure = null;
        target.tvApplyMoney = null;
        target.llApplyMoney = null;

        // Listeners are removed through the saved views because the target's tvCancel and tvSure
        // fields were already nulled above.
        cancelView.setOnClickListener(null);
        cancelView = null;
        sureView.setOnClickListener(null);
        sureView = null;
    }
}
