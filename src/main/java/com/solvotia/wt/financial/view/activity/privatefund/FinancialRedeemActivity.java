/*
 * Lets the user enter a share count to redeem from one position and sends the redemption through
 * FundRedeemPresenter. initLayout reads the position from the intent, shows the available share as
 * the limit, and wires the input, the redeem-all shortcut and the next-step button. Every text
 * change runs checkShare, which clamps the entry to mAvailableShare and enables the button only
 * for a positive share. The button opens mFinancialManager's dialog, whose onReady sends the
 * order. The presenter answers with onRedeemSuccess, onRedeemTimeOut or onRedeemOtherError, and
 * each first dismisses the waiting view shown before the send.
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
import com.solvotia.wt.financial.model.bean.FinancialPositionDetail;
import com.solvotia.wt.financial.model.bean.FinancialRedeemOrder;
import com.solvotia.wt.fund.presenter.FundRedeemPresenter;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.login.RefreshListener;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.view.widget.DialogBuilder;
import com.solvotia.wt.mvp.view.FinancialRedeemView;

import java.math.BigDecimal;

/**
 * Redeems shares of a private-fund position: the share to redeem is at most the available share
 * of the position; after the trade check the order goes out, and a timed-out order can be sent
 * again with the same request id.
 */
public class FinancialRedeemActivity extends BaseActivity<FundRedeemPresenter> implements FinancialRedeemView {

    /**
     * Extra key shared by startActivity and initLayout; the bean travels as a Serializable extra.
     */
    private static final String POSITION_DETAIL = "position_detail_bean";

    private TextView tvFinancialName;
    private TextView tvOrderLimit;
    private EditText etOrderAmount;
    private TextView tvNextStep;

    private FinancialPositionDetail mPosition;
    /**
     * Starts at zero and is set once in initLayout; checkShare compares every entry against it.
     */
    private BigDecimal mAvailableShare = BigDecimal.ZERO;
    private final FundDialogHelper mFinancialManager = new FundDialogHelper();

    public static void startActivity(Context context, FinancialPositionDetail bean) {
        Intent intent = new Intent(context, FinancialRedeemActivity.class);
        intent.putExtra(POSITION_DETAIL, bean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_financial_redeem;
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
        mPosition = (FinancialPositionDetail) getIntent().getSerializableExtra(POSITION_DETAIL);
        // Without a position there is nothing to redeem, so the screen closes before any view or
        // listener is set up.
        if (mPosition == null) {
            finish();
            return;
        }
        appNavBar.setTitle(getString(R.string.financial_redeem));
        tvFinancialName = rootView.findViewById(R.id.tv_financial_name);
        tvOrderLimit = rootView.findViewById(R.id.tv_order_limit);
        etOrderAmount = rootView.findViewById(R.id.et_order_amount);
        tvNextStep = rootView.findViewById(R.id.tv_next_step);

        // parseShare turns an empty or unparsable availableShare into zero. With a zero limit, any
        // positive entry is clamped back to 0 and the button stays disabled.
        mAvailableShare = parseShare(mPosition.availableShare);
        tvFinancialName.setText(mPosition.fundChName);
        tvOrderLimit.setText(getString(R.string.fund_public_redeem_units_limit,
                NumberFormatter.stripZeroSuffix(mAvailableShare.toPlainString())));
        // Stays disabled until checkShare sees a positive share.
        tvNextStep.setEnabled(false);
        etOrderAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires for the setText calls in checkShare and in the redeem-all click, so
                // those programmatic edits are checked the same way as typing.
                checkShare();
            }
        });
        // Writes the whole available share into the field. The resulting text change runs
        // checkShare, which enables the button when that share is above zero.
        rootView.findViewById(R.id.tv_redeem_all).setOnClickListener(v -> {
            String all = NumberFormatter.stripZeroSuffix(mAvailableShare.toPlainString());
            etOrderAmount.setText(all);
            etOrderAmount.setSelection(etOrderAmount.getText().length());
        });
        tvNextStep.setOnClickListener(v -> doRedeem(false));
        showWaiting("", true);
        presenter.loadFundAccount(this);
    }

    /**
     * The share typed in is clamped to the available share; the button needs a share above zero.
     */
    private void checkShare() {
        BigDecimal share = parseShare(etOrderAmount.getText().toString());
        // Trace: with an available share of 100.5, typing 200 makes this branch replace the text
        // with the formatted limit and return. That setText runs checkShare again through the
        // watcher, and the second pass finds the share equal to the limit and enables the button.
        // The return skips setEnabled here because the nested pass has already set it.
        if (share.compareTo(mAvailableShare) > 0) {
            String all = NumberFormatter.stripZeroSuffix(mAvailableShare.toPlainString());
            etOrderAmount.setText(all);
            etOrderAmount.setSelection(all.length());
            return;
        }
        // Text such as "-" parses to zero and "-5" is negative; both leave the button disabled.
        tvNextStep.setEnabled(share.signum() > 0);
    }

    private static BigDecimal parseShare(String text) {
        try {
            // Null or empty text and anything BigDecimal rejects both give zero, so callers never
            // see a NumberFormatException.
            return TextUtils.isEmpty(text) ? BigDecimal.ZERO : new BigDecimal(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * isRetry is false from the next-step button and true from the timeout dialog's retry. Both
     * paths go through mFinancialManager's dialog again, and only its onReady sends the order.
     */
    private void doRedeem(final boolean isRetry) {
        mFinancialManager.showDialog(this, new RefreshListener() {
            @Override
            public void onReady() {
                showWaiting(null, false);
                // Sends the field's raw text as the share, not a parsed BigDecimal; checkShare has
                // already clamped that text to the available share.
                presenter.confirmRedeem(FinancialRedeemActivity.this, mPosition.id,
                        etOrderAmount.getText().toString(), isRetry);
            }

            @Override
            public void onRefresh() {
            }
        });
    }

    @Override
    public void onRedeemSuccess(FinancialRedeemOrder result) {
        dismissWaiting();
        if (result != null) {
            // Opens the order detail only when the presenter returned an order; the screen
            // finishes either way.
            FinancialOrderDetailActivity.startRedeemActivity(this, result.orderNo, 2);
        }
        finish();
    }

    @Override
    public void onRedeemTimeOut() {
        dismissWaiting();
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setTitle(R.string.order_time_out);
        dialogBuilder.setMessage(R.string.order_time_out_des);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        // With setCancelable(false) the user leaves the dialog through one of its two buttons.
        // Cancel just closes it and keeps the entered share; retry calls doRedeem(true).
        dialogBuilder.setPositiveButton(R.string.retry_order, (dialog, which) -> doRedeem(true));
        dialogBuilder.show();
    }

    @Override
    public void onRedeemOtherError() {
        // Only the waiting view is dismissed. The activity stays open with the entry intact, so
        // the user can press the button again.
        dismissWaiting();
    }
}
