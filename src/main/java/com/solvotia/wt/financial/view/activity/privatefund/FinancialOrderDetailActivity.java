/*
 * Shows the detail of one fund order, either a subscription (flag 1) or a redemption (flag 2),
 * reached through the two static launchers that put the order number, flag, entrance and, for
 * subscriptions, the apply type into the Intent. preInit copies those extras into fields, and
 * initLayout binds the views, closes the screen if a required extra is missing and lays out the
 * rows for the order kind. The presenter's fetchOrderDetail returns through
 * onFinancialOrderDetailSuccess or onFinancialOrderDetailError, and a successful result is kept in
 * mDetailBean. The cancel button reuses that bean to fill a confirmation dialog, whose confirm
 * calls the presenter's cancel; a successful cancel reloads the detail and posts an IntPair event.
 * The IntPair subscriber also refetches, for any event values.
 */
package com.solvotia.wt.financial.view.activity.privatefund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.appconfig.AppConfigManager;
import com.solvotia.wt.data.pair.IntPair;
import com.solvotia.wt.fund.presenter.FinancialOrderDetailPresenter;
import com.solvotia.wt.financial.model.bean.FinancialOrderDetailBean;
import com.solvotia.wt.financial.model.bean.FundPublicPositionTradeBean;
import com.solvotia.wt.financial.model.bean.IFastActivityInfo;
import com.solvotia.wt.financial.view.activity.publicfund.FundTradeRecordActivity;
import com.solvotia.wt.financial.view.widget.DialogCancelOrderInfo;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.mvp.view.FinancialOrderDetailView;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.ui.BaseDialogFragment.DismissCallback;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.NumberUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @fileName: FinancialOrderDetailActivity
 * @brief: 订单详情
 */
public class FinancialOrderDetailActivity extends BaseActivity<FinancialOrderDetailPresenter> implements
        FinancialOrderDetailView {
    
    /**
     * Intent extra keys. The order number key is used for redemptions too, not only subscriptions.
     * The apply type uses the literal "applyType" in both startApplyActivity and preInit, so the
     * two must change together.
     */
    public static final String FINANCIAL_APPLY_ORDERNO = "FINANCIAL_APPLY_ORDERNO";
    public static final String FINANCIAL_ORDER_FLAG = "FINANCIAL_ORDER_FLAG";
    public static final String FINANCIAL_ENTRANCE = "FINANCIAL_ENTRANCE";
    
    @BindView(R.id.tv_financial_name)
    TextView tvFinancialName;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_order_state)
    TextView tvOrderState;
    @BindView(R.id.tv_cancel_order)
    TextView tvCancelOrder;
    
    @BindView(R.id.iv_flag)
    ImageView ivFlag;
    @BindView(R.id.iv_success)
    ImageView ivSuccess;
    @BindView(R.id.tv_accept_tip)
    TextView tvAcceptTip;
    @BindView(R.id.tv_accept_time)
    TextView tvAcceptTime;
    @BindView(R.id.tv_success_tip)
    TextView tvSuccessTip;
    @BindView(R.id.tv_success_time)
    TextView tvSuccessTime;
    
    @BindView(R.id.tv_order_amount)
    TextView tvOrderAmount;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.rl_order_total)
    RelativeLayout rlOrderTotal;
    @BindView(R.id.tv_order_total)
    TextView tvOrderTotal;
    @BindView(R.id.rl_arrival_amount)
    RelativeLayout rlArrivalAmount;
    @BindView(R.id.tv_arrival_amount)
    TextView tvArrivalAmount;
    @BindView(R.id.rl_redemption_nav)
    RelativeLayout rlRedemptionNav;
    @BindView(R.id.tv_redemption_nav)
    TextView tvRedemptionNav;
    
    @BindView(R.id.tv_fee_amount)
    TextView tvFeeAmount;
    @BindView(R.id.tv_confirmUnits)
    TextView tvConfirmUnits;
    
    @BindView(R.id.tv_coupon_tips)
    TextView tvCouponTips;
    @BindView(R.id.rl_fee_amount)
    RelativeLayout rlFeeAmount;
    @BindView(R.id.rl_confirmUnits)
    RelativeLayout rlConfirmUnits;
    @BindView(R.id.rl_exchange_rate)
    RelativeLayout rlExchangeRate;
    @BindView(R.id.tv_exchange_rate)
    TextView tvExchangeRate;
    @BindView(R.id.tv_offer_to_buy_title)
    TextView tvOfferToBuyTitle;
    @BindView(R.id.rl_apply_nav)
    RelativeLayout rlApplyNav;
    @BindView(R.id.tv_apply_nav)
    TextView tvApplyNav;
    
    /**
     * Last detail loaded successfully. It is null until the first success, and the cancel click
     * does nothing while it is null.
     */
    private FinancialOrderDetailBean mDetailBean;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    /**
     * 订单类型 1 申购   2 赎回
     */
    private int mFlag;
    /**
     * Set only by startApplyActivity and read only when mFlag is 1. The values "2" and "3" select
     * the subscription labels.
     */
    private String applyType;
    /**
     * 入口，取值 1 或 2
     */
    private int entrance;
    /**
     * Required: an empty value makes initLayout close the screen, and it is sent with every fetch
     * and cancel request.
     */
    private String orderNo;
    /**
     * Assigned at the start of initLayout and released in onDestroy.
     */
    Unbinder unbinder;
    
    @Override
    public void preInit(Bundle bundle) {
        // A missing int extra reads as -1, which is the value initLayout checks to close the
        // screen.
        mFlag = getIntent().getIntExtra(FINANCIAL_ORDER_FLAG, -1);
        applyType = getIntent().getStringExtra("applyType");
        entrance = getIntent().getIntExtra(FINANCIAL_ENTRANCE, -1);
        orderNo = getIntent().getStringExtra(FINANCIAL_APPLY_ORDERNO);
        super.preInit(bundle);
    }
    
    @Override
    public int getLayoutResource() {
        return R.layout.activity_financial_order_detail;
    }
    
    @Override
    public boolean isRefreshEnable() {
        return true;
    }
    
    @Override
    public void initLayout(View contentView) {
        super.initLayout(contentView);
        // Binding comes before the early finish() calls, so unbinder is already set when onDestroy
        // unbinds it.
        unbinder = ButterKnife.bind(this, contentView);
        // Only -1 counts as missing here. Any other flag or entrance value goes on, even though
        // the branches below handle only 1 and 2.
        if (mFlag == -1 || entrance == -1) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            finish();
            return;
        }
        // Entrance 1 hides the bottom button row (view order / finish), and entrance 2 shows it.
        // Any other value leaves the row as laid out. Only entrance 1 can show the cancel button,
        // in onFinancialOrderDetailSuccess.
        switch (entrance) {
            case 1:
                llBtn.setVisibility(View.GONE);
                break;
            case 2:
                llBtn.setVisibility(View.VISIBLE);
                break;
        }
        // The try covers only this static setup. An exception is logged, and the state and title
        // steps after it still run.
        try {
            if (mFlag == 1) { // 申购
                boolean showTips;
                // The coupon tip shows only when the config status is exactly 1. Any other value
                // hides it.
                int conponStatus = AppConfigManager.getAppConfig().getFundPublicCouponTipStatus();
                if (conponStatus == 1) {
                    showTips = true;
                } else {
                    showTips = false;
                }
                String tips = getResources().getString(R.string.fund_public_coupon_tips);
                if (showTips) {
                    tvCouponTips.setVisibility(View.VISIBLE);
                    tvCouponTips.setText(tips);
                } else {
                    tvCouponTips.setVisibility(View.GONE);
                }
                // These subscription rows, and the redemption rows below, are hidden again in
                // onFinancialOrderDetailSuccess when the order status is "5".
                rlApplyNav.setVisibility(View.VISIBLE);
                rlOrderTotal.setVisibility(View.VISIBLE); // 订单总额
                rlConfirmUnits.setVisibility(View.VISIBLE);
                String title = null;
                // Types "3" and "2" share the same labels and flag icon. Any other value matches
                // no case, so the accept and success tips and the flag icon stay as laid out.
                switch (applyType) {
                    case "3": // 认购
                    case "2": // 申购
                        String success = getResources().getString(R.string.apply_success);
                        title = getResources().getString(R.string.apply_accept);
                        tvAcceptTip.setText(title);
                        tvSuccessTip.setText(success);
                        ivFlag.setImageResource(R.drawable.fund_flag_apply);
                        if (2 == entrance) {
                            appNavBar.setTitle(success);
                        }
                        break;
                }
                
            } else if (mFlag == 2) {// 赎回
                // Redemptions show the redemption-NAV and arrival-amount rows, and tvUnit gets a
                // fixed redemption unit string rather than a currency.
                rlRedemptionNav.setVisibility(View.VISIBLE);
                rlArrivalAmount.setVisibility(View.VISIBLE);
                String success = getResources().getString(R.string.redeem_success);
                ivFlag.setImageResource(R.drawable.fund_flag_redeem);
                tvUnit.setText(getString(R.string.redeem_order_unit));
                String title = getResources().getString(R.string.redeem_accept);
                tvAcceptTip.setText(title);
                tvSuccessTip.setText(success);
                if (2 == entrance) {
                    appNavBar.setTitle(success);
                }
            }
        } catch (Exception ex) {
            LogUtils.d("FinancialOrderDetailActivity " + ex.getMessage());
        }
        
        // Only a subscription opened with entrance 2 starts its fetch from this method, under the
        // EXTRA state. Every other combination only sets LOADING here and makes no direct
        // onLoadData call.
        if (entrance == 2 && mFlag == 1) {
            setState(IStateView.ViewState.EXTRA);
            onLoadData();
        } else {
            setState(IStateView.ViewState.LOADING);
        }
        appNavBar.setTitle(getString(R.string.order_detail));
    }
    
    @Override
    public void onLoadData() {
        // The flag goes with the order number so the presenter requests the matching order kind.
        // The result comes back through the view callbacks below.
        if (presenter != null) {
            presenter.fetchOrderDetail(this, orderNo, mFlag);
        }
    }
    
    @Override
    public boolean useNewArchitecture() {
        return true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
    
    @Override
    public boolean useEventBus() {
        return true;
    }
    
    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }
    
    /**
     * 申购
     */
    public static void startApplyActivity(Context context, String orderNo, String applyType, int entrance) {
        // Opens a subscription detail (flag 1). Entrance 1 allows the cancel button, and entrance
        // 2 shows the bottom buttons and fetches immediately.
        Intent intent = new Intent(context, FinancialOrderDetailActivity.class);
        intent.putExtra(FINANCIAL_APPLY_ORDERNO, orderNo);
        intent.putExtra(FINANCIAL_ORDER_FLAG, 1);
        intent.putExtra("applyType", applyType);
        intent.putExtra(FINANCIAL_ENTRANCE, entrance);
        context.startActivity(intent);
    }
    
    /**
     * 赎回
     */
    public static void startRedeemActivity(Context context, String orderNo, int entrance) {
        // Opens a redemption detail (flag 2). No apply type is sent, because the redemption branch
        // never reads it.
        Intent intent = new Intent(context, FinancialOrderDetailActivity.class);
        intent.putExtra(FINANCIAL_APPLY_ORDERNO, orderNo);
        intent.putExtra(FINANCIAL_ORDER_FLAG, 2);
        intent.putExtra(FINANCIAL_ENTRANCE, entrance);
        context.startActivity(intent);
    }
    
    @Override
    public void onFinancialOrderDetailSuccess(FinancialOrderDetailBean data) {
        // The state and waiting dialog are cleared before the null check, so a null result ends
        // loading but leaves every field as it was.
        setState(IStateView.ViewState.SUCCESS);
        dismissWaiting();
        if (data == null) {
            return;
        }
        
        try {
            // Stored before rendering so the cancel dialog can use it even if a later step throws.
            mDetailBean = data;
            String productCurrency = data.getProductCurrency();
            String currency = data.getCurrency();
            // Fee, order total and arrival amount use the order currency name, while NAV and the
            // exchange rate also use the product currency name.
            String productCurrencyName = TradeFormatter.getCurrencyDisplayName(productCurrency);
            String currencyName = TradeFormatter.getCurrencyDisplayName(currency);
            
            tvFinancialName.setText(data.getProductName());
            tvOrderNumber.setText(data.getOrderNo());
            tvAcceptTime.setText(data.getCreateTime());
            tvSuccessTime.setText(data.getTips());
            
            String feeAmount = data.getFee();
            // An empty fee is formatted on its own, without a currency. A non-empty fee is the
            // formatted amount plus the currency name, through the two-argument string_two_param
            // template.
            if (TextUtils.isEmpty(feeAmount)) {
                tvFeeAmount.setText(NumberFormatter.formatAmountString(feeAmount));
            } else {
                String fee = String.format(getResources().getString(R.string.string_two_param), NumberFormatter
                        .formatAmountString(feeAmount), currencyName);
                tvFeeAmount.setText(fee);
            }
            
            String confirmUnits = data.getConfirmUnits();
            // An empty confirm-units value leaves the view unchanged.
            if (!TextUtils.isEmpty(confirmUnits)) {
                tvConfirmUnits.setText(NumberFormatter.formatWithPrecision(this, confirmUnits));
            }
            
            // 跨币种时展示汇率
            if (!TextUtils.isEmpty(productCurrency) && !productCurrency.equals(currency)) {
                // The rate row appears whenever the product currency is set and differs from the
                // order currency, even if the stripped rate is empty. For example, a USD product
                // bought in HKD fills exchange_rate_hold with the HKD name, the rate and the USD
                // name.
                String rate = NumberFormatter.stripZeroSuffix(data.getConversionRate());
                if (!TextUtils.isEmpty(rate)) {
                    rate = String.format(getResources().getString(R.string.exchange_rate_hold, currencyName, rate,
                            productCurrencyName));
                    tvExchangeRate.setText(rate);
                }
                rlExchangeRate.setVisibility(View.VISIBLE);
            }
            // 订单状态 1 处理中 2 成功 3 失败 4 关闭 5 取消
            if (!TextUtils.isEmpty(data.getStatus())) {
                // Status "2" keeps the success text from initLayout and only recolours it. A
                // status outside "1" to "5" leaves the icon and tip as initLayout set them.
                switch (data.getStatus()) {
                    case "1": // 处理中
                        ivSuccess.setImageDrawable(ResourceUtil.getDrawable(R.drawable.ic_process_not_done));
                        tvSuccessTip.setText(getResources().getString(R.string.entrust_dealing_without_char));
                        break;
                    case "2": // 成功
                        ivSuccess.setImageDrawable(ResourceUtil.getDrawable(R.drawable.ic_process_done));
                        tvSuccessTip.setTextColor(ResourceUtil.getColor(R.color.ui_primary));
                        break;
                    case "3": // 失败
                        ivSuccess.setImageDrawable(ResourceUtil.getDrawable(R.drawable.ic_process_close));
                        tvSuccessTip.setTextColor(ResourceUtil.getColor(R.color.ui_assist));
                        tvSuccessTip.setText(getResources().getString(R.string.display_status_des_fail));
                        break;
                    case "4": // 关闭
                        ivSuccess.setImageDrawable(ResourceUtil.getDrawable(R.drawable.ic_process_close));
                        tvSuccessTip.setTextColor(ResourceUtil.getColor(R.color.ui_assist));
                        tvSuccessTip.setText(getResources().getString(R.string.display_status_des_close));
                        break;
                    case "5": // 取消
                        // A cancelled order hides every amount, fee, rate and NAV row, including
                        // the ones initLayout made visible. The tip text then depends on the order
                        // kind.
                        rlOrderTotal.setVisibility(View.GONE);
                        rlArrivalAmount.setVisibility(View.GONE);
                        rlFeeAmount.setVisibility(View.GONE);
                        rlConfirmUnits.setVisibility(View.GONE);
                        rlExchangeRate.setVisibility(View.GONE);
                        rlApplyNav.setVisibility(View.GONE);
                        rlRedemptionNav.setVisibility(View.GONE);
                        ivSuccess.setImageDrawable(ResourceUtil.getDrawable(R.drawable.ic_process_close));
                        tvSuccessTip.setTextColor(ResourceUtil.getColor(R.color.ui_assist));
                        if (mFlag == 1) { // 申购
                            tvSuccessTip.setText(getResources().getString(R.string.display_status_des_cancel));
                        } else if (mFlag == 2) { // 赎回
                            tvSuccessTip.setText(getResources().getString(R.string.display_status_des_cancel_redeem));
                        }
                        break;
                }
            }
            // The status text from the bean is set for every status, including an empty one.
            tvOrderState.setText(data.getStatusTips());
            // The same confirmed NAV is shown by setNav in the subscription or redemption NAV
            // view, depending on the flag.
            String nav = data.getConfirmNavPrice();
            switch (mFlag) {
                case 1: { // 申购
                    // A subscription shows the original amount, passed through toPlainString
                    // before formatting, with the order currency as its unit. The order total is
                    // filled only when the cost string is non-empty.
                    tvOrderAmount.setText(NumberFormatter.formatAmountString(NumberUtils.toPlainString(data
                            .getSubscribeAmount()))); // 申购原额
                    tvUnit.setText(currencyName);
                    if (!TextUtils.isEmpty(data.getSubscribeAmountCost())) {
                        String orderTotalStr = String.format(getResources().getString(R.string.string_two_param),
                                NumberFormatter.formatAmountString(data.getSubscribeAmountCost()), currencyName);
                        tvOrderTotal.setText(orderTotalStr);
                    }
                    
                    setNav(data, productCurrencyName, nav, tvApplyNav);
                    break;
                }
                case 2: // 赎回
                    // A redemption shows the share count with the formatter's precision, and
                    // tvUnit keeps the unit string set in initLayout.
                    tvOrderAmount.setText(NumberFormatter.formatWithPrecision(this, data.getRedemptionShare()));
                    setNav(data, productCurrencyName, nav, tvRedemptionNav);
                    // 到账金额
                    String confirmAmount = data.getConfirmAmount();
                    if (!TextUtils.isEmpty(confirmAmount)) {
                        confirmAmount = String.format(getResources().getString(R.string.string_two_param),
                                NumberFormatter.formatAmountString(confirmAmount), currencyName);
                        tvArrivalAmount.setText(confirmAmount);
                    }
                    break;
            }
            // Checked again on every successful load, so the reload after a cancel hides the
            // button when the order is no longer cancellable.
            if (entrance == 1 && data.isCancelStatus()) { // 入口 1 且订单可取消时显示取消按钮
                tvCancelOrder.setVisibility(View.VISIBLE);
            } else {
                tvCancelOrder.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Rendering errors are reported to Bugly instead of crashing, and whatever was
            // rendered before the failure stays on screen.
            CrashReport.postCatchedException(ex);
        }
    }
    
    @Override
    public void cancelFundPublicOrderError(String msg) {
        // Closes the waiting dialog that onConfirm opened.
        dismissWaiting();
        ToastHelper.showToastText(msg);
    }
    
    @Override
    public void cancelFundPublicOrderSuccess(String msg) {
        // The button is hidden at once, before the reload confirms the new status.
        // onEventMainThread refetches on any IntPair, so while the activity is registered through
        // useEventBus, this post can cause a second fetch here as well as reaching other
        // subscribers.
        tvCancelOrder.setVisibility(View.GONE);
        onLoadData();
        ToastHelper.showToastText(msg);
        
        EventBus.getDefault().post(new IntPair(11, 2));
    }
    
    @Override
    public void onFinancialOrderDetailError(String msg) {
        // The ERROR state replaces the loading or content view, and the message also appears as a
        // toast.
        setState(IStateView.ViewState.ERROR);
        dismissWaiting();
        ToastHelper.showToastText(msg);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair pair) {
        if (presenter != null) {
            presenter.fetchOrderDetail(this, orderNo, mFlag);
        }
    }
    
    /**
     * 显示净值
     */
    private void setNav(FinancialOrderDetailBean data, String productCurrencyName, String nav, TextView textView) {
        // An empty NAV leaves the view untouched. Otherwise the NAV is formatted to four decimals
        // and joined with the product currency name. When a confirm date exists, it uses
        // apply_nav_hold and the date with its time part removed.
        if (!TextUtils.isEmpty(nav)) {
            nav = NumberFormatter.formatFourDecimals(nav);
            String tradeDate = data.getConfirmNavDate();
            if (TextUtils.isEmpty(tradeDate)) {
                nav = String.format(getResources().getString(R.string.string_two_param), nav, productCurrencyName);
            } else {
                // 去掉时间部分，只保留日期
                tradeDate = DateUtils.reformatDate(tradeDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                nav = String.format(getResources().getString(R.string.apply_nav_hold), nav, productCurrencyName,
                        tradeDate);
            }
            textView.setText(nav);
        }
    }
    
    @Override
    public String getStatisticsName() {
        // Gives "FinancialOrderDetailActivity_APPLY" for flag 1 and
        // "FinancialOrderDetailActivity_REDEEM" for flag 2. Any other flag gives the bare class
        // name.
        String type = "";
        if (mFlag == 1) {
            type = "_APPLY";
        } else if (mFlag == 2) {
            type = "_REDEEM";
        }
        return FinancialOrderDetailActivity.class.getSimpleName() + type;
    }
    
    @OnClick({R.id.tv_view_order, R.id.tv_cancel_order, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the trade record list and closes this screen, so going back does not return
            // here.
            case R.id.tv_view_order:
                FundTradeRecordActivity.startActivity(this);
                finish();
                break;
            case R.id.tv_cancel_order: {
                // Cancelling needs a loaded detail, an order number and a presenter. Without them
                // the click is ignored.
                if (mDetailBean == null || TextUtils.isEmpty(orderNo) || presenter == null) {
                    return;
                }
                // Copies the fields the cancel dialog displays into the bean type that
                // DialogCancelOrderInfo accepts.
                FundPublicPositionTradeBean.DataBean dataBean = new FundPublicPositionTradeBean.DataBean();
                dataBean.setOrderType(mDetailBean.getOrderType());
                dataBean.setProductName(mDetailBean.getProductName());
                dataBean.setCurrency(mDetailBean.getCurrency());
                dataBean.setOrderType(mDetailBean.getOrderType());
                dataBean.setSubscribeAmount(mDetailBean.getSubscribeAmount());
                dataBean.setRedemptionShare(mDetailBean.getRedemptionShare());
                dataBean.setDividendType(mDetailBean.getDividendType());
                
                DialogCancelOrderInfo dialogCancelOrder = new DialogCancelOrderInfo();
                dialogCancelOrder.setOrderInfo(dataBean);
                dialogCancelOrder.setListener(new DismissCallback() {
                    @Override
                    public void onConfirm() {
                        // The waiting dialog is closed by cancelFundPublicOrderError, or on
                        // success once the reloaded detail arrives or fails.
                        showWaiting("", false);
                        // Uses the order type from the last loaded detail. The result returns
                        // through cancelFundPublicOrderSuccess or cancelFundPublicOrderError.
                        presenter.cancelFundOrder(FinancialOrderDetailActivity.this, mDetailBean.getOrderType(),
                                orderNo);// 取消订单
                    }
                    
                    @Override
                    public void onCancel() {
                        
                    }
                });
                dialogCancelOrder.show(getSupportFragmentManager(), "DialogCancelOrderInfo");
                break;
            }
            case R.id.tv_finish:
                finish();
                break;
        }
    }
    
    public void onIFastActivitySuccess(IFastActivityInfo data) {
        // Opens the fund activity web page only when the activity status is exactly 2. Null data
        // or any other status only closes the waiting dialog.
        dismissWaiting();
        if (data != null) {
            if (data.getActivityStatus() == 2) {
                WebNavigator.openFundActivity(this);
            }
        }
    }
    
    public void onIFastActivityError(String msg) {
        // Failure only closes the waiting dialog. The message is not shown.
        dismissWaiting();
    }
}
