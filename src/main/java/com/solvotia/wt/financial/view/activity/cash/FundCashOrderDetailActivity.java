/*
 * Shows the detail of a single cash-fund order: an apply order (flag 1) or a redeem order (flag
 * 2), chosen by the intent extras that startApplyActivity or startRedeemActivity set. initLayout
 * checks the extras and presets the labels for that flag, and onLoadData asks the presenter for
 * the order. onOrderDetailSuccess then fills the amount, status timeline, net value and settlement
 * rows from the returned bean and shows or hides the cancel button. Each successful load also
 * requests the trade config, whose callback rewrites the bottom tip and is passed to the cancel
 * dialog. A confirmed cancel goes through the presenter; on success it reloads the detail and
 * posts an IntPair event, which this class also handles with a reload.
 */
package com.solvotia.wt.financial.view.activity.cash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.data.pair.IntPair;
import com.solvotia.wt.event.FundCashManager;
import com.solvotia.wt.fund.presenter.FundCashOrderPresenter;
import com.solvotia.wt.financial.model.bean.FundCashOrderBean;
import com.solvotia.wt.financial.model.bean.FundCashTradeConfigBean;
import com.solvotia.wt.financial.view.widget.DialogCancelFundCashOrder;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.login.FundCashConfigListener;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.FontTextView;
import com.solvotia.wt.mvp.view.CashOrderView;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.ui.BaseDialogFragment.DismissCallback;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.LogUtils;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's CashOrderView, receiving detail and cancel results, and as the
 * FundCashConfigListener handed to FundCashManager; every callback writes straight into the bound
 * views.
 */
public class FundCashOrderDetailActivity extends BaseActivity<FundCashOrderPresenter> implements
        CashOrderView, FundCashConfigListener {

    @BindView(R.id.cl_fund_info)
    ConstraintLayout clFundInfo;
    @BindView(R.id.cl_step_one)
    ConstraintLayout clStepOne;
    @BindView(R.id.cl_step_tow)
    ConstraintLayout clStepTow;
    @BindView(R.id.cl_step_three)
    ConstraintLayout clStepThree;
    @BindView(R.id.cl_order_info)
    ConstraintLayout clOrderInfo;
    @BindView(R.id.tv_cancel_order)
    TextView tvCancelOrder;
    @BindView(R.id.ll_order_detail_info)
    LinearLayout llOrderDetailInfo;
    //申购
    @BindView(R.id.rl_apply_nav)
    RelativeLayout rlApplyNav;
    @BindView(R.id.tv_offer_to_buy_title)
    FontTextView tvOfferToBuyTitle;
    @BindView(R.id.rl_subscribe_serial_number)
    RelativeLayout rlSubscribeSerialNumber;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.v_divider_one)
    View vDividerOne;
    @BindView(R.id.rl_confirmUnits)
    RelativeLayout rlConfirmUnits;
    @BindView(R.id.rl_fee_amount)
    RelativeLayout rlFeeAmount;
    @BindView(R.id.rl_redemption_nav)
    RelativeLayout rlRedemptionNav;
    @BindView(R.id.rl_settlement_amount)
    RelativeLayout rlSettlementAmount;
    @BindView(R.id.rl_difference_amount)
    RelativeLayout rlDifferenceAmount;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_confirmUnits_title)
    FontTextView tvConfirmUnitsTitle;
    @BindView(R.id.tv_fee_amount_title)
    FontTextView tvFeeAmountTitle;
    @BindView(R.id.tv_exchange_rate_title)
    FontTextView tvExchangeRateTitle;

    @BindView(R.id.tv_order_amount)
    FontTextView tvOrderAmount;
    @BindView(R.id.tv_financial_name)
    TextView tvFinancialName;
    @BindView(R.id.tv_order_number)
    FontTextView tvOrderNumber;
    @BindView(R.id.tv_redeem_settle_time)
    TextView tvRedeemSettleTime;
    @BindView(R.id.tv_redeem_settle_tip)
    TextView tvRedeemSettleTip;
    @BindView(R.id.iv_redeem_settle)
    ImageView ivRedeemSettle;
    @BindView(R.id.tv_apply_nav)
    FontTextView tvApplyNav;
    @BindView(R.id.tv_redemption_nav)
    FontTextView tvRedemptionNav;
    @BindView(R.id.iv_flag)
    ImageView ivFlag;
    @BindView(R.id.tv_confirmUnits)
    FontTextView tvConfirmUnits;
    @BindView(R.id.tv_fee_amount)
    FontTextView tvFeeAmount;
    @BindView(R.id.tv_settlement_amount)
    FontTextView tvSettlementAmount;
    @BindView(R.id.tv_difference_amount)
    FontTextView tvDifferenceAmount;
    @BindView(R.id.iv_accept)
    ImageView ivAcceot;
    @BindView(R.id.tv_accept_time)
    FontTextView tvAcceptTime;
    @BindView(R.id.v_accept)
    View vAccept;
    @BindView(R.id.tv_accept_tip)
    TextView tvAcceptTip;
    @BindView(R.id.v_arrival)
    View vArrival;
    @BindView(R.id.iv_arrival)
    ImageView ivArrival;
    @BindView(R.id.tv_arrival_time)
    TextView tvArrivalTime;
    @BindView(R.id.tv_arrival_tip)
    TextView tvArrivalTip;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    /**
     * Order number from the intent; every detail load and cancel request uses it, and initLayout
     * closes the screen when it is empty.
     */
    private String orderNo;
    /**
     * 1 for an apply order, 2 for a redeem order, -1 when the extra is missing; it picks the
     * branch in initLayout, onOrderDetailSuccess, onFundCashConfigSuccess and the statistics name.
     */
    private int mFlag;
    /**
     * Caller-supplied entry point, -1 when missing; only the value 2 together with an apply order
     * changes behaviour, by loading at once in initLayout.
     */
    private int entrance;
    public static final String FINANCIAL_ORDER_FLAG = "FINANCIAL_ORDER_FLAG";
    public static final String FINANCIAL_APPLY_ORDERNO = "FINANCIAL_APPLY_ORDERNO";
    /**
     * Last config received in onFundCashConfigSuccess; it stays null until that callback runs and
     * is passed to the cancel dialog as it is.
     */
    private FundCashTradeConfigBean fundCashTradeConfigBean;
    public static final String FINANCIAL_ENTRANCE = "FINANCIAL_ENTRANCE";
    /**
     * Last non-null bean from onOrderDetailSuccess; the cancel button does nothing while it is
     * null, and the redeem tip reads its makeUpEnable flag.
     */
    private FundCashOrderBean mDetailBean;

    private Unbinder unbinder;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_fund_cash_order_detail;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public void preInit(Bundle savedInstanceState) {
        // The -1 defaults mark missing extras so initLayout can reject them; the fields are filled
        // before super.preInit is called.
        mFlag = getIntent().getIntExtra(FINANCIAL_ORDER_FLAG, -1);
        entrance = getIntent().getIntExtra(FINANCIAL_ENTRANCE, -1);
        orderNo = getIntent().getStringExtra(FINANCIAL_APPLY_ORDERNO);
        super.preInit(savedInstanceState);
    }

    @Override
    public void initLayout(View root) {
        super.initLayout(root);
        // Binding comes before the validity checks, so unbinder is set for onDestroy even when the
        // screen finishes at once.
        unbinder = ButterKnife.bind(this, root);

        // A screen opened without the flag, the entrance or the order number closes itself. The
        // return keeps the rest of the setup away from views for an order that will never load.
        if (mFlag == -1 || entrance == -1) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            finish();
            return;
        }
        // The apply tip starts with fixed times until onFundCashConfigSuccess replaces them with
        // the configured cut-off and confirm times; the redeem tip is set only by that callback. A
        // failure here is only logged, so the screen still reaches its loading state.
        try {
            if (mFlag == 1) { // 申购
                ivFlag.setImageResource(R.drawable.fund_flag_apply);
                rlApplyNav.setVisibility(View.VISIBLE);
                tvTips.setText(String.format(getResources().getString(R.string.fund_cash_apply_order_tip), "9:00", "18:30"));
            } else if (mFlag == 2) { // 赎回
                vArrival.setVisibility(View.VISIBLE);
                ivFlag.setImageResource(R.drawable.fund_flag_redeem);
                tvAcceptTip.setText(getResources().getString(R.string.redeem_accept));
                tvConfirmUnitsTitle.setText(getResources().getString(R.string.redeem_units));
                tvArrivalTip.setText(getResources().getString(R.string.capital_arrival));
            }
        } catch (Exception e) {
            LogUtils.d("FinancialOrderDetailActivity " + e.getMessage());
        }
        // Only an apply order opened with entrance 2 starts loading here, in the EXTRA state; any
        // other combination just shows the LOADING state and this method does not call onLoadData
        // for it.
        if (entrance == 2 && mFlag == 1) {
            setState(IStateView.ViewState.EXTRA);
            onLoadData();
        } else {
            setState(IStateView.ViewState.LOADING);
        }
        appNavBar.setTitle(getString(R.string.order_detail));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public String getStatisticsName() {
        // Example: a redeem order gives "FundCashOrderDetailActivity_REDEEM", while any flag other
        // than 1 or 2 leaves the suffix empty.
        String sufix = "";
        if (mFlag == 1) {
            sufix = "_APPLY";
        } else if (mFlag == 2) {
            sufix = "_REDEEM";
        }
        return FundCashOrderDetailActivity.class.getSimpleName() + sufix;
    }

    @Override
    public void onLoadData() {

        // The presenter answers through onOrderDetailSuccess or onOrderDetailError; with no
        // presenter nothing is requested and the state set in initLayout remains.
        if (presenter != null) {
            presenter.loadOrderDetail(this, orderNo);
        }

    }

    @Override
    public void onOrderDetailSuccess(FundCashOrderBean bean) {
        // The config request runs on every successful load, before the null check, so it runs even
        // for a null bean. mDetailBean is assigned further down, so the redeem tip in
        // onFundCashConfigSuccess reads whichever bean is stored when the config result arrives.
        FundCashManager.INSTANCE.loadCashConfig(this);
        // The loading state ends and the waiting dialog opened by a cancel closes before the bean
        // is checked, so a null result still shows the content with its earlier values.
        setState(IStateView.ViewState.SUCCESS);
        dismissWaiting();
        if (bean == null) {
            return;
        }
        // Any exception while filling views, such as a non-numeric position string in the
        // BigDecimal parse below, goes to CrashReport. It also leaves the later views unfilled,
        // including the cancel button's visibility.
        try {
            this.mDetailBean = bean;
            String currencyCode = bean.getCurrency();
            String currency = TradeFormatter.getCurrencyDisplayName(currencyCode);
            // 金额
            tvOrderAmount.setText(NumberFormatter.formatAmountString(bean.getAmount()));
            tvUnit.setText(currency);
            // 项目名称
            tvFinancialName.setText(bean.getSimpleProductResp().getProductName());
            // 订单编号
            tvOrderNumber.setText(bean.getOrderNo());
            // 申请时间
            tvAcceptTime.setText(bean.getCreateTime());
            tvRedeemSettleTime.setText(bean.getSettleDateTips());
            String confirmUnits = bean.getConfirmPosition();
            // Units are shown only when strictly above zero; an empty, zero or negative position
            // leaves the field as it was.
            if (!TextUtils.isEmpty(confirmUnits) && (new BigDecimal(confirmUnits)).compareTo(new BigDecimal(0)) > 0) {
                tvConfirmUnits.setText(NumberFormatter.formatFourDecimals(confirmUnits) + getResources().getString(R.string.redeem_order_unit));
            }
            String fee = bean.getFee();
            // With no fee, the formatter's output is shown without the currency; otherwise the
            // two-part template joins the amount and the currency name.
            if (TextUtils.isEmpty(fee)) {
                tvFeeAmount.setText(NumberFormatter.formatAmountString(fee));
            } else {
                tvFeeAmount.setText(String.format(getResources().getString(R.string.string_two_param), NumberFormatter.formatAmountString(fee), currency));
            }
            // The empty check keeps the switch from receiving a null string. "10" hides the result
            // rows and marks the last step with the close icon and a cancel text chosen by flag.
            // "3" marks both the settlement and arrival steps done, and "2" marks only the arrival
            // step. Any other status leaves the initial timeline.
            if (!TextUtils.isEmpty(bean.getResultStatus())) {
                String orderStatus = bean.getResultStatus();
                switch (orderStatus) {
                    case "10":
                        rlConfirmUnits.setVisibility(View.GONE);
                        rlFeeAmount.setVisibility(View.GONE);
                        rlApplyNav.setVisibility(View.GONE);
                        rlRedemptionNav.setVisibility(View.GONE);
                        rlSettlementAmount.setVisibility(View.GONE);
                        rlDifferenceAmount.setVisibility(View.GONE);
                        ivArrival.setImageDrawable(ResourceUtil.getDrawable(R.drawable.ic_process_close));
                        tvArrivalTip.setTextColor(ResourceUtil.getColor(R.color.ui_assist));
                        if (mFlag == 1) {
                            tvArrivalTip.setText(getResources().getString(R.string.display_status_des_cancel));
                        } else if (mFlag == 2) {
                            tvArrivalTip.setText(getResources().getString(R.string.display_status_des_cancel_redeem));
                        }
                        break;
                    case "3":
                        ivRedeemSettle.setImageDrawable(ResourceUtil.getDrawable(R.drawable.ic_process_done));
                        ivArrival.setImageDrawable(ResourceUtil.getDrawable(R.drawable.ic_process_done));
                        tvArrivalTip.setTextColor(ResourceUtil.getColor(R.color.ui_primary));
                        vArrival.setBackgroundColor(ResourceUtil.getColor(R.color.ui_primary));
                        ivRedeemSettle.setImageDrawable(ResourceUtil.getDrawable(R.drawable.ic_process_done));
                        tvRedeemSettleTip.setTextColor(ResourceUtil.getColor(R.color.ui_primary));
                        break;
                    case "2":
                        ivArrival.setImageDrawable(ResourceUtil.getDrawable(R.drawable.ic_process_done));
                        tvArrivalTip.setTextColor(ResourceUtil.getColor(R.color.ui_primary));
                        vArrival.setBackgroundColor(ResourceUtil.getColor(R.color.ui_primary));
                        break;
                }
            }
            // 成交净值
            String confirmNavPrice = bean.getConfirmNavPrice();
            // For apply orders the arrival line depends on status: check tips for "2", cancel tips
            // for "10", the expected confirm time for "1". Each is written only when its text is
            // non-empty, so other statuses keep the layout default.
            if (mFlag == 1) { // 申购
                setNav(bean, currency, confirmNavPrice, tvApplyNav);
                if ("2".equals(bean.getResultStatus())) {
                    if (!TextUtils.isEmpty(bean.getCheckDateTips())) {
                        tvArrivalTime.setText(bean.getCheckDateTips());
                    }
                } else if ("10".equals(bean.getResultStatus())) {
                    if (!TextUtils.isEmpty(bean.getCancelDateTips())) {
                        tvArrivalTime.setText(bean.getCancelDateTips());
                    }
                } else if ("1".equals(bean.getResultStatus())) {
                    if (!TextUtils.isEmpty(bean.getExpectConfirmTime())) { // 预计确认时间
                        setExpectSubmitTime(bean, tvArrivalTime, false);
                    }
                }
            } else if (mFlag == 2) { // 赎回
                // A cancelled redeem order hides its net value row, and also the settlement and
                // difference rows, even when make-up is enabled.
                boolean cancelled = "10".equals(bean.getResultStatus());
                rlRedemptionNav.setVisibility(cancelled ? View.GONE : View.VISIBLE);
                setNav(bean, currency, confirmNavPrice, tvRedemptionNav);
                if (bean.getMakeUpEnable()) { //补差
                    clStepThree.setVisibility(View.VISIBLE);
                    rlSettlementAmount.setVisibility(cancelled ? View.GONE : View.VISIBLE);
                    rlDifferenceAmount.setVisibility(cancelled ? View.GONE : View.VISIBLE);
                    // Same rule as the fee: an empty value is shown without the currency.
                    if (TextUtils.isEmpty(bean.getSettlementAmount())) {
                        tvSettlementAmount.setText(NumberFormatter.formatAmountString(bean.getSettlementAmount()));
                    } else {
                        tvSettlementAmount.setText(String.format(getResources().getString(R.string.string_two_param), NumberFormatter.formatAmountString(bean.getSettlementAmount()), currency));
                    }
                    if (TextUtils.isEmpty(bean.getDifferenceAmount())) {
                        tvDifferenceAmount.setText(NumberFormatter.formatAmountString(bean.getDifferenceAmount()));
                    } else {
                        tvDifferenceAmount.setText(String.format(getResources().getString(R.string.string_two_param), NumberFormatter.formatAmountString(bean.getDifferenceAmount()), currency));
                    }

                } else {
                    // Without make-up, the third step and the arrival connector that initLayout
                    // made visible are hidden, so the timeline ends at settlement.
                    clStepThree.setVisibility(View.GONE);
                    vArrival.setVisibility(View.GONE);
                    rlSettlementAmount.setVisibility(View.GONE);
                    rlDifferenceAmount.setVisibility(View.GONE);
                }
                // Status "1" fills the submit-before time, reformatted to month, day and time
                // without an empty check, and then the expected settle time. Status "2" prefers
                // the payment tips on the arrival line and falls back to the expected confirm
                // time.
                if ("1".equals(bean.getResultStatus())) {
                    tvArrivalTime.setText(String.format(getResources().getString(R.string.expect_submit_before_time_redeem), DateUtils.reformatDate(bean.getExpectSubmitTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm:ss")));
                    // 预计赎回结算时间
                    setExpectSubmitTime(bean, tvRedeemSettleTime, true);
                } else if ("2".equals(bean.getResultStatus())) {
                    if (!TextUtils.isEmpty(bean.getPaymentDateTips())) { // 赎回资金到账
                        tvArrivalTime.setText(bean.getPaymentDateTips());
                    } else {
                        setExpectSubmitTime(bean, tvArrivalTime, true);
                    }
                    setExpectSubmitTime(bean, tvRedeemSettleTime, true);
                } else if ("3".equals(bean.getResultStatus())) {
                    if (!TextUtils.isEmpty(bean.getPaymentDateTips())) {// 赎回资金到账
                        tvArrivalTime.setText(bean.getPaymentDateTips());
                    }
                } else if ("10".equals(bean.getResultStatus())) {
                    if (!TextUtils.isEmpty(bean.getCancelDateTips())) {
                        tvArrivalTime.setText(bean.getCancelDateTips());
                    }
                }
            }
            //按钮展示
            if (bean.getCancelStatus()) {
                // The button follows the bean's cancel flag on every load, so a reload can show or
                // hide it again.
                tvCancelOrder.setVisibility(View.VISIBLE);
            } else {
                tvCancelOrder.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void onOrderDetailError(String msg) {
        // This path also closes a waiting dialog left open by a cancel whose reload fails.
        setState(IStateView.ViewState.ERROR);
        dismissWaiting();
        ToastHelper.showToastText(msg);
    }

    @Override
    public void cancelOrderSuccess(String msg) {
        // The button is hidden at once so it can't be tapped again during the reload, which then
        // sets it from the new bean.
        tvCancelOrder.setVisibility(View.GONE);
        //请求订单详情
        onLoadData();
        ToastHelper.showToastText(msg);
        // This activity subscribes to IntPair, so while it is registered (useEventBus asks for
        // that) this post also reloads through onEventMainThread, and the detail may be requested
        // twice.
        EventBus.getDefault().post(new IntPair(11, 2));
    }

    @Override
    public void cancelOrderError(String msg) {
        // The waiting dialog opened in onConfirm is closed here on failure. On success it is
        // closed once the reloaded detail arrives or fails.
        dismissWaiting();
        ToastHelper.showToastText(msg);
    }

    /**
     * Opens an apply order; from becomes the entrance extra. A value of -1 makes initLayout close
     * the screen, and 2 makes it load at once.
     */
    public static void startApplyActivity(Context context, String orderNo, int from) {
        Intent intent = new Intent(context, FundCashOrderDetailActivity.class);
        intent.putExtra(FundCashOrderDetailActivity.FINANCIAL_APPLY_ORDERNO, orderNo);
        intent.putExtra(FundCashOrderDetailActivity.FINANCIAL_ORDER_FLAG, 1);
        intent.putExtra(FINANCIAL_ENTRANCE, from);
        context.startActivity(intent);
    }

    /**
     * Same as startApplyActivity but for a redeem order, which never takes the immediate-load path
     * in initLayout.
     */
    public static void startRedeemActivity(Context context, String orderNo, int from) {
        Intent intent = new Intent(context, FundCashOrderDetailActivity.class);
        intent.putExtra(FundCashOrderDetailActivity.FINANCIAL_APPLY_ORDERNO, orderNo);
        intent.putExtra(FundCashOrderDetailActivity.FINANCIAL_ORDER_FLAG, 2);
        intent.putExtra(FINANCIAL_ENTRANCE, from);
        context.startActivity(intent);
    }

    /**
     * Writes the net value only when one is present and otherwise leaves the view as it is. With
     * the product's latest valuation date it uses the three-part template, with the date cut from
     * date-time to date only; without that date it uses the two-part value and currency template.
     */
    private void setNav(FundCashOrderBean bean, String currency, String confirmNavPrice, TextView tvNav) {
        if (!TextUtils.isEmpty(confirmNavPrice)) {
            String valuationDate = bean.getSimpleProductResp().getLatestNavDate();
            if (TextUtils.isEmpty(valuationDate)) {
                tvNav.setText(String.format(getResources().getString(R.string.string_two_param), NumberFormatter.formatFourDecimals(confirmNavPrice), currency));
            } else {
                tvNav.setText(String.format(getResources().getString(R.string.apply_nav_hold), NumberFormatter.formatFourDecimals(confirmNavPrice), currency, DateUtils.reformatDate(valuationDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")));
            }
        }
    }

    /**
     * Returns without change when there is no expected confirm time. It fills the redeem or apply
     * template with that time, reformatted from "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm:ss", which
     * drops the year.
     */
    private void setExpectSubmitTime(FundCashOrderBean bean, TextView tvContent, boolean isRedeem) {
        if (TextUtils.isEmpty(bean.getExpectConfirmTime())) {
            return;
        }
        String apply_comfirm_dec = isRedeem ? getResources().getString(R.string.expect_submit_time_tip_redeem) : getResources().getString(R.string.expect_submit_time_tip);
        tvContent.setText(String.format(apply_comfirm_dec, DateUtils.reformatDate(bean.getExpectConfirmTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm:ss")));
    }

    @OnClick(R.id.tv_cancel_order)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel_order:
                // Clicks are ignored until a detail bean has loaded; the dialog gets the current
                // config, which may still be null, and the loaded order.
                if (mDetailBean != null && !TextUtils.isEmpty(orderNo) && presenter != null) {
                    DialogCancelFundCashOrder dialogCancelFundCashOrder = new DialogCancelFundCashOrder();
                    dialogCancelFundCashOrder.setTradeConfig(fundCashTradeConfigBean);
                    dialogCancelFundCashOrder.setFundCashOrder(mDetailBean);
                    dialogCancelFundCashOrder.setListener(new DismissCallback() {
                        // Dismissing the dialog sends no request.
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            showWaiting("", false);
                            // The presenter reports back through cancelOrderSuccess or
                            // cancelOrderError.
                            presenter.cancelOrder(FundCashOrderDetailActivity.this, orderNo);
                        }
                    });
                    dialogCancelFundCashOrder.show(getSupportFragmentManager(), "DialogCancelOrderInfo");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFundCashConfigSuccess(FundCashTradeConfigBean bean) {
        // Stored for the next cancel dialog. Apply tips take the configured cut-off and confirm
        // times. Redeem tips use the two-time template only when the stored bean has make-up
        // enabled, and the fixed single-step text otherwise.
        this.fundCashTradeConfigBean = bean;
        if (mFlag == 1) {  // 申购
            tvTips.setText(String.format(getResources().getString(R.string.fund_cash_apply_order_tip), bean.getCutOffTime(), bean.getTradeConfirmTime()));
        } else if (mFlag == 2) { // 赎回
            if (mDetailBean != null && mDetailBean.getMakeUpEnable()) {
                tvTips.setText(String.format(getResources().getString(R.string.fund_cash_redeem_order_tip), bean.getCutOffTime(), bean.getTradeConfirmTime()));
            } else {
                tvTips.setText(getResources().getString(R.string.fund_cash_redeem_order_tip_single));
            }
        }
    }

    @Override
    public void onFundCashConfigFail() {
        // Only a toast appears; tvTips keeps its earlier text and the stored config is left
        // unchanged.
        ToastHelper.showToastText(getString(R.string.server_error));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair intPair) {
        if (this.presenter != null) {
            presenter.loadOrderDetail(this, orderNo);
        }
    }
}
