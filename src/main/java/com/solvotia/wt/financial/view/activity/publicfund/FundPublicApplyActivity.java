/*
 * Runs the purchase screen for a public fund. It loads the fund detail through the presenter,
 * picks a pay currency, and recomputes the fee, the total due, the exchange-rate tip and the
 * shortfall prompt as the user types an amount. onDetailInfo fills mPayCurrencyMap, calls
 * payMoneyChange to apply that currency's minimum and the step, sets up the dividend options, then
 * queries the balance. The balance callbacks store mBalance, which setNextStepStatus and
 * setExchangeState compare against. The pay button opens a confirmation dialog, then login and
 * trade-token checks, then orderFund; presenter callbacks handle success, shortfall, timeout with
 * retry, and other errors. Most helpers read mFundDetailInfo, so they depend on the detail having
 * loaded.
 */
package com.solvotia.wt.financial.view.activity.publicfund;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.event2.BareEvent;
import com.solvotia.wt.event.FundDialogHelper;
import com.solvotia.wt.data.pair.IntPair;
import com.solvotia.wt.fund.presenter.FundApplyPresenter;
import com.solvotia.wt.mvp.view.FundApplyView;
import com.solvotia.wt.financial.model.bean.FinancialBasicOrder;
import com.solvotia.wt.financial.model.bean.FundApplyOrder;
import com.solvotia.wt.financial.model.bean.FundPublicDetailResult;
import com.solvotia.wt.financial.model.bean.FundPublicDetailResult.InvestCurrencyBean;
import com.solvotia.wt.financial.view.activity.privatefund.FinancialOrderDetailActivity;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.bean.DialogFinancialApplyInfoBean;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.NightModeUtils;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuantityRounder;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.view.widget.DialogBuilder;
import com.solvotia.wt.main.view.widget.DialogFundPublicApplyInfo;
import com.solvotia.wt.main.view.widget.DialogFundPublicPayCurrency;
import com.solvotia.wt.mine.view.activity.ExchangeActivity;
import com.solvotia.wt.trade.model.bean.AssetBean.CurrencyFundInfosBean;
import com.solvotia.wt.trade.model.bean.AssetBean.SummaryFundInfosBean;
import com.solvotia.wt.trade.net.asset.AssetManager;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.ui.BaseDialogFragment.DismissCallback;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.DensityUtils;
import com.garrevio.common.utils.KeyboardObserver;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements the FundApplyView callbacks that the presenter calls after loading fund detail,
 * querying the balance and submitting an order.
 */
public class FundPublicApplyActivity extends BaseActivity<FundApplyPresenter> implements FundApplyView {

    @BindView(R.id.tv_exchange_rate)
    TextView tvExchangeRate;
    @BindView(R.id.tv_financial_name)
    TextView tvFinancialName;
    @BindView(R.id.tv_apply_fee_rate)
    TextView tvApplyFeeRate;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.ll_cash_profit)
    LinearLayout llCashProfit;
    @BindView(R.id.ll_cash_invest)
    LinearLayout llCashInvest;
    @BindView(R.id.iv_cash_profit)
    ImageView ivCashProfit;
    @BindView(R.id.iv_cash_invest)
    ImageView ivCashInvest;
    @BindView(R.id.rl_order_info)
    RelativeLayout rlOrderInfo;
    @BindView(R.id.tv_order_title)
    TextView tvOrderTitle;
    @BindView(R.id.tv_fee_amount_title)
    TextView tvFeeAmountTitle;
    @BindView(R.id.tv_fee_amount)
    TextView tvFeeAmount;
    @BindView(R.id.rl_money_not_enough)
    LinearLayout rlMoneyNotEnough;
    @BindView(R.id.rl_due)
    LinearLayout rlDue;
    @BindView(R.id.tv_due)
    TextView tvDue;
    @BindView(R.id.rl_check)
    RelativeLayout rlCheck;
    @BindView(R.id.cb_agree_protocol)
    ImageView cbAgreeProtocol;
    @BindView(R.id.tv_apply_protocol)
    TextView tvApplyProtocol;
    @BindView(R.id.ll_dividend_type)
    LinearLayout llDividendType;
    @BindView(R.id.rl_apply_info)
    LinearLayout rlApplyInfo;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.rl_balance)
    LinearLayout rlBalance;
    @BindView(R.id.tv_money_not_enough)
    TextView tvMoneyNotEnough;
    @BindView(R.id.rl_fee_amount)
    LinearLayout rlFeeAmount;
    @BindView(R.id.et_order_amount)
    EditText etOrderAmount;
    @BindView(R.id.tv_balance_title)
    TextView tvBalanceTitle;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R.id.ll_apply_protocol)
    LinearLayout llApplyProtocol;
    @BindView(R.id.ll_subscribe_info)
    LinearLayout llSubscribeInfo;
    @BindView(R.id.tv_pay_currency)
    TextView tvPayCurrency;
    @BindView(R.id.ll_operator)
    LinearLayout llOperator;
    @BindView(R.id.tv_money_not_enough_title)
    TextView tvMoneyNotEnoughTitle;

    private Unbinder unbinder;
    private FundDialogHelper mFinancialManager;
    private String mFundId;
    /**
     * Balance string stored by showBalanceInfo, either the NumberUtils-formatted query result or
     * "0" for an account that is not opened; while it is still null, setNextStepStatus keeps the
     * pay button disabled.
     */
    private String mBalance;
    /**
     * The fund's own currency; setRateTip shows the conversion tip only when the pay currency
     * differs from it.
     */
    private String mCurrency = "";
    /**
     * Currency code the user pays in, set by onDetailInfo or the pay-currency dialog; it is the
     * key into mPayCurrencyMap and is sent with the balance query and the order.
     */
    private String mPayCurrency = "";
    /**
     * Dividend choice sent with the order: "CASH" or "REINVEST" from the two selectable rows, or
     * "NONE" when the fund offers no choice.
     */
    private String mDividendType = "CASH";
    private FundPublicDetailResult mFundDetailInfo;
    /**
     * Display name of the pay currency, shown in titles and passed to the confirmation dialog.
     */
    private String moneyName = "";
    /**
     * Toggled by the rl_check row; while false the pay button stays disabled.
     */
    private boolean isAgreeProtocol = true;
    /**
     * Chosen by setExchangeState; decides whether tapping the shortfall prompt opens the exchange
     * screen or the deposit page.
     */
    private boolean gotoExchange = false;
    /**
     * Entered amount plus fee, as a plain string; the text watcher sets it to "0" when the field
     * is empty, and it is compared to mBalance to decide the shortfall prompt.
     */
    private String mDueMoney;
    /**
     * Purchase step used by setKeyBoardHide for lot rounding; payMoneyChange replaces the default
     * "1" with the fund's step length.
     */
    private String mIncreaseAmount = "1";
    private DialogFundPublicPayCurrency dialogPayCurrency;
    /**
     * Set true while the trade password is being verified after confirmation, so that
     * setKeyBoardHide skips the amount correction on the next keyboard hide.
     */
    private boolean isShowPassWordEdit = false;

    /**
     * key is the pay currency code
     */
    private Map<String, FundPublicDetailResult.InvestCurrencyBean> mPayCurrencyMap = new HashMap<>();

    /**
     * Puts the fund id under "fund_id", the key initLayout reads back.
     */
    public static void startActivity(Context context, String fundId) {
        Intent intent = new Intent(context, FundPublicApplyActivity.class);
        intent.putExtra("fund_id", fundId);
        context.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_fund_public_apply;
    }

    /**
     * Views must be bound before any helper below touches them; the listeners are attached before
     * the first load, so data arriving later drives the same recalculation path.
     */
    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        unbinder = ButterKnife.bind(this, view);

        mFundId = getIntent().getStringExtra("fund_id");
        mFinancialManager = new FundDialogHelper();

        initApplyView();

        setEtListener();

        // throttleFirst drops further taps within one second of the first, so a quick double tap
        // opens only one confirmation dialog.
        addSubscription(RxView.clicks(tvNextStep)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showApplyInfo();
                    }
                }));

        // The waiting indicator stays up until a balance result, the unopened-account branch or a
        // detail error dismisses it.
        showWaiting("", true);
        onLoadData();

        appNavBar.setTitle(getString(R.string.financial_apply));
    }

    /**
     * Picks the night or light HTML text for the protocol link and starts with the protocol
     * agreed.
     */
    private void initApplyView() {
        if (NightModeUtils.isNightMode()) {
            tvApplyProtocol.setText(Html.fromHtml(getResources().getString(R.string.apply_protocol)));
        } else {
            tvApplyProtocol.setText(Html.fromHtml(getResources().getString(R.string.apply_protocol_light)));
        }

        tvNextStep.setText(getString(R.string.pay));
        isAgreeProtocol = true;
        cbAgreeProtocol.setEnabled(true);
    }

    private void setEtListener() {
        etOrderAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Recomputes the fee, the total due, the shortfall prompt and the rate tip on every
            // change, including text set by fixAmount and reSetOrderAmount.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String moneyStr = s.toString();
                    // An empty field resets the displays to placeholders and sets the due to "0",
                    // so the shortfall comparison uses zero.
                    if (TextUtils.isEmpty(moneyStr)) {
                        rlMoneyNotEnough.setVisibility(View.INVISIBLE);
                        tvFeeAmount.setText(getResources().getString(R.string.place_holder));
                        tvDue.setText(getResources().getString(R.string.place_holder));
                        mDueMoney = "0";
                        setExchangeState();
                        setRateTip();
                        return;
                    }
                    // Example: amount 1000 with buy rate "0.015" gives a fee of 15 and a due of
                    // 1015, both formatted for display.
                    BigDecimal feeRate = getFeeRate();
                    BigDecimal money = new BigDecimal(moneyStr);
                    BigDecimal fee = money.multiply(feeRate);
                    tvFeeAmount.setText(NumberFormatter.formatAmountString(fee.toPlainString()));

                    BigDecimal due = fee.add(money);
                    mDueMoney = due.toPlainString();
                    tvDue.setText(NumberFormatter.formatAmountString(mDueMoney));
                    setExchangeState();
                    setRateTip();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the pay button after each edit, once the text watcher has updated
                // the due.
                setNextStepStatus();
            }
        });

        // Rounding of the amount to the minimum and the step happens only when the keyboard hides,
        // not while the user is typing.
        KeyboardObserver.with(this).setListener(new KeyboardObserver.KeyboardListener() {
            @Override
            public void onKeyboardHide() {
                setKeyBoardHide();
            }

            @Override
            public void onKeyboardShow() {
            }
        });
    }

    /**
     * Enables the pay button only if every check passes in order: balance and minimum are known,
     * an amount is entered, the protocol is agreed, the amount is at least the minimum, and the
     * amount is not above the balance. The balance check uses the entered amount, not the
     * fee-inclusive due.
     */
    private void setNextStepStatus() {
        try {
            if (TextUtils.isEmpty(mBalance) ||
                    TextUtils.isEmpty(
                            mFundDetailInfo.getMinimumInitialInvestAmount())) {
                LogUtils.info("tag_fund_apply : data not init complete!");
                tvNextStep.setEnabled(false);
                return;
            }

            if (TextUtils.isEmpty(getOrderAmount())) {
                LogUtils.info("tag_fund_apply : apply money is empty!");
                tvNextStep.setEnabled(false);
                return;
            }

            if (!isAgreeProtocol) {
                LogUtils.info("tag_fund_apply : not agree protocol!");
                tvNextStep.setEnabled(false);
                return;
            }

            if (!StringUtils2.isGreaterOrEqual(getOrderAmount(), mFundDetailInfo.getMinimumInitialInvestAmount())) {
                LogUtils.info("tag_fund_apply : input money less than minApplyMoney!");
                tvNextStep.setEnabled(false);
                return;
            }

            if (StringUtils2.isGreater(getOrderAmount(), mBalance)) {
                tvNextStep.setEnabled(false);
                return;
            }

            tvNextStep.setEnabled(true);
        } catch (Exception e) {
            tvNextStep.setEnabled(false);
        }
    }

    @Override
    public void onDetailInfoError(Throwable e) {
        dismissWaiting();
        setState(IStateView.ViewState.ERROR);
    }

    /**
     * An empty buy rate means a zero fee; a non-numeric rate throws to the caller, which catches
     * it.
     */
    private BigDecimal getFeeRate() {
        if (TextUtils.isEmpty(mFundDetailInfo.getBuyRate())) {
            return new BigDecimal("0");
        }

        return new BigDecimal(mFundDetailInfo.getBuyRate());
    }

    @OnClick({R.id.ll_cash_profit, R.id.ll_cash_invest, R.id.rl_money_not_enough, R.id.rl_check,
            R.id.tv_apply_protocol, R.id.tv_pay_currency})
    public void onViewClicked(View view) {
        // Tapping the dividend row that is already selected returns early, so it does nothing.
        switch (view.getId()) {
            case R.id.ll_cash_profit:
                if (llCashProfit.isSelected()) {
                    return;
                }
                clickCashProfit();
                break;

            case R.id.ll_cash_invest:
                if (llCashInvest.isSelected()) {
                    return;
                }
                clickCashInvest();
                break;

            case R.id.rl_check:
                // The tick view's enabled state shows the agreement; the button is re-checked
                // right away.
                isAgreeProtocol = !isAgreeProtocol;
                cbAgreeProtocol.setEnabled(isAgreeProtocol);
                setNextStepStatus();
                break;

            case R.id.rl_money_not_enough:
                // Uses the target chosen by the last setExchangeState call.
                if (gotoExchange) {
                    ExchangeActivity.startActivity(FundPublicApplyActivity.this);
                } else {
                    WebNavigator.openSaveMoney(FundPublicApplyActivity.this);
                }
                break;

            case R.id.tv_apply_protocol:
                if (!TextUtils.isEmpty(mFundId)) {
                    WebNavigator.openFundAgreement(FundPublicApplyActivity.this);
                }
                break;

            case R.id.tv_pay_currency:
                clickPayMoney();
                break;

            default:
                break;
        }
    }

    /**
     * The two dividend rows are exclusive: this selects reinvest and clears cash, and the icons
     * and mDividendType follow.
     */
    private void clickCashInvest() {
        llCashProfit.setSelected(false);
        llCashInvest.setSelected(true);
        ivCashProfit.setImageDrawable(ResourceUtil.getDrawable(R.drawable.dividend_type_not_check));
        ivCashInvest.setImageDrawable(ResourceUtil.getDrawable(R.drawable.dividend_type_check));
        mDividendType = "REINVEST";
    }

    private void clickCashProfit() {
        llCashProfit.setSelected(true);
        llCashInvest.setSelected(false);
        ivCashProfit.setImageDrawable(ResourceUtil.getDrawable(R.drawable.dividend_type_check));
        ivCashInvest.setImageDrawable(ResourceUtil.getDrawable(R.drawable.dividend_type_not_check));
        mDividendType = "CASH";
    }

    /**
     * Opens the pay-currency picker only after login and trade-token checks pass. It offers only
     * the account's currency funds whose code is in mPayCurrencyMap, and returns silently when
     * there are none.
     */
    private void clickPayMoney() {
        if (mFundDetailInfo != null) {
            TradeLoginManager loginManager =
                new TradeLoginManager(FundPublicApplyActivity.this);
            loginManager.checkLogin(new ReadyListener() {
                @Override
                public void onReady() {
                    loginManager.verifyTradeToken(new ReadyListener() {
                        @Override
                        public void onReady() {
                            try {
                                List<CurrencyFundInfosBean> currencyFundInfos =
                                    AssetManager.getInstance().getCurrencyFundInfos();
                                if (currencyFundInfos == null ||
                                    currencyFundInfos.isEmpty()) {
                                    return;
                                }
                                List<CurrencyFundInfosBean> currencyFundInfoList = new ArrayList<>();
                                for (int i = 0; i < currencyFundInfos.size(); i++) {
                                    String moneyType = currencyFundInfos.get(i).getMoneyType();
                                    // Account entries carry a money type, so it is converted to a
                                    // currency code before matching the map keys.
                                    String currency = TradeFormatter.toCurrencyCode(moneyType);
                                    if (mPayCurrencyMap.containsKey(currency)) {
                                        CurrencyFundInfosBean currencyFundInfo =
                                            AssetManager.getInstance().getCurrencyFundInfo(moneyType);
                                        if (currencyFundInfo != null) {
                                            currencyFundInfoList.add(currencyFundInfo);
                                        }
                                    }
                                }
                                if (currencyFundInfoList.isEmpty()) {
                                    return;
                                }
                                dialogPayCurrency = new DialogFundPublicPayCurrency();
                                dialogPayCurrency.setSelectListener(new DialogFundPublicPayCurrency.PayCurrencySelectListener() {
                                    @Override
                                    public void onCurrencySelected(CurrencyFundInfosBean currencyFundInfo) {
                                        String currency =
                                            TradeFormatter.toCurrencyCode(currencyFundInfo.getMoneyType());
                                        // Picking the currency already in use changes nothing.
                                        if (TextUtils.equals(mPayCurrency, currency)) {
                                            return;
                                        }
                                        mPayCurrency = currency;

                                        // A new currency needs a fresh balance, new minimum and
                                        // hint texts, and a cleared amount; clearing the field
                                        // makes the text watcher reset the fee and due.
                                        if (null != presenter) {
                                            presenter.queryBalance(mPayCurrency);
                                        }

                                        payMoneyChange();

                                        if (null != etOrderAmount) {
                                            etOrderAmount.setText("");
                                        }
                                    }
                                });
                                dialogPayCurrency.setCurrencies(currencyFundInfoList);
                                dialogPayCurrency.showDialog(getSupportFragmentManager(),
                                        "DialogFundPublicDividendType");
                            } catch (Exception e) {
                                CrashReport.postCatchedException(e);
                            }
                        }
                    }, false);
                }
            });
        }
    }

    /**
     * 初始化币种相关的所有UI
     */
    private void payMoneyChange() {
        setRateTip();
        FundPublicDetailResult.InvestCurrencyBean currencyBean = mPayCurrencyMap.get(mPayCurrency);
        if (currencyBean != null) {
            mFundDetailInfo.setMinimumInitialInvestAmount(currencyBean.getMinimumInitialInvestAmount());
        }
        moneyName = TradeFormatter.getCurrencyDisplayName(mPayCurrency);
        tvOrderTitle.setText(String.format(getString(R.string.place_apply_money_type),
                getResources().getString(R.string.apply_money), moneyName));

        // The step comes from the fund itself, not from the per-currency entry.
        mIncreaseAmount = mFundDetailInfo.getStepLength();
        // A step of 1 or less gives a hint with only the minimum; a step of "100", for example,
        // gives the hint format that shows both the minimum and the step.
        if (StringUtils2.isGreaterOrEqual("1", mIncreaseAmount)) {
            String minimumApplyMoneyType = String.format(
                    getResources().getString(R.string.fund_public_minimum_apply_units),
                    mFundDetailInfo.getMinimumInitialInvestAmount());
            etOrderAmount.setHint(minimumApplyMoneyType);
        } else {
            String minimumApplyMoneyType = String.format(
                    getResources().getString(R.string.et_order_amount_hint),
                    mFundDetailInfo.getMinimumInitialInvestAmount(), mIncreaseAmount);
            etOrderAmount.setHint(minimumApplyMoneyType);
        }
        
        String moneyNotEnough = String.format(getResources().getString(R.string.money_not_enough), moneyName);
        tvMoneyNotEnoughTitle.setText(moneyNotEnough);
    }

    /**
     * Shows a summary dialog of the order; confirming runs a login check and then trade-token
     * verification before orderFund submits it.
     */
    private void showApplyInfo() {
        if (mFundDetailInfo == null) {
            return;
        }
        DialogFundPublicApplyInfo applyInfo = new DialogFundPublicApplyInfo();
        DialogFinancialApplyInfoBean dialogFinancialApplyInfoBean = new DialogFinancialApplyInfoBean();
        dialogFinancialApplyInfoBean.fundChName = mFundDetailInfo.getProductName();
        dialogFinancialApplyInfoBean.moneyName = moneyName;
        dialogFinancialApplyInfoBean.subscribeAmount = getOrderAmount();
        dialogFinancialApplyInfoBean.fundPublicDueMoney = this.mDueMoney;
        dialogFinancialApplyInfoBean.dividendWay = mDividendType;
        applyInfo.setApplyInfo(dialogFinancialApplyInfoBean);
        applyInfo.setListener(new DismissCallback() {
            @Override
            public void onConfirm() {
                TradeLoginManager loginManager =
                    TradeLoginManager.create(FundPublicApplyActivity.this);
                loginManager.checkLogin(new ReadyListener() {
                    @Override
                    public void onReady() {
                        // Set before verification so that a keyboard hide during verification is
                        // ignored by setKeyBoardHide; it is cleared once verification reports
                        // ready.
                        isShowPassWordEdit = true;
                        loginManager.verifyTradeToken(new ReadyListener() {
                            @Override
                            public void onReady() {
                                isShowPassWordEdit = false;
                                orderFund(false);
                            }
                        }, true);
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        applyInfo.showDialog(getSupportFragmentManager(), "DialogFinancialApplyInfo");
    }

    /**
     * Posts an IntPair event, opens the order detail for the returned order number if there is
     * one, then finishes this screen.
     */
    @Override
    public void applyFundSuccess(FundApplyOrder fundPublicApplyBean) {
        EventBus.getDefault().post(new IntPair(11, 0));
        if (null != fundPublicApplyBean) {
            FinancialOrderDetailActivity.startApplyActivity(this, fundPublicApplyBean.orderNo,
                "3", 2);
        }
        finish();
    }

    private String getOrderAmount() {
        return etOrderAmount.getText().toString();
    }

    /**
     * A null order bean passes empty strings for both the balance and the shortfall to the deposit
     * dialog.
     */
    @Override
    public void onBalanceNotEnough(String message, FinancialBasicOrder
            quickdepositAmountBean) {
        mFinancialManager.showDepositDialog(FundPublicApplyActivity.this,
            quickdepositAmountBean == null ? "" : quickdepositAmountBean.getHsFundBalance(),
            quickdepositAmountBean == null ? "" : quickdepositAmountBean.getLessAmount());
    }

    @Override
    public void onBalanceInfoFailed() {
        tvBalance.setText("--");
        dismissWaiting();
        ToastHelper.showToastText(getResources().getString(R.string.get_balance_fail));
    }

    @Override
    public void onOtherException(String msg) {
        mFinancialManager.showErrorDialog(FundPublicApplyActivity.this, msg);
    }

    /**
     * The timeout dialog cannot be dismissed by back; retry resubmits through orderFund(true),
     * which tells the presenter this is a retry.
     */
    @Override
    public void onTimeOutException() {
        DialogBuilder timeOutDialog = new DialogBuilder(FundPublicApplyActivity.this);
        timeOutDialog.withTitle(R.string.order_time_out);
        timeOutDialog.withMessage(R.string.order_time_out_des);
        timeOutDialog.withCancelable(false);
        timeOutDialog.withNegativeButton(R.string.cancel, null);
        timeOutDialog.withPositiveButton(R.string.retry_order,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderFund(true);
                    }
                }
        );
        timeOutDialog.show();
    }

    /**
     * After storing the new balance, the current amount is written back so that its checks run
     * again against that balance.
     */
    @Override
    public void onBalanceInfoSuccess(String balance) {
        showBalanceInfo(NumberUtils.format(balance));
        reSetOrderAmount();
        dismissWaiting();
    }

    /**
     * Setting the same text fires the text watcher, which recomputes the due and the shortfall
     * against the new mBalance; the cursor is then moved to the end.
     */
    private void reSetOrderAmount() {
        if (!TextUtils.isEmpty(getOrderAmount()) && etOrderAmount != null) {
            etOrderAmount.setText(getOrderAmount());
            etOrderAmount.setSelection(getOrderAmount().length());
        }
    }

    /**
     * mBalance keeps the unformatted-for-display string; only the TextView gets the amount
     * formatting.
     */
    private void showBalanceInfo(String balance) {
        mBalance = balance;
        tvBalance.setText(NumberFormatter.formatAmountString(balance));
    }

    /**
     * Views are unbound after the superclass teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public String getStatisticsName() {
        return "FundPublicApplyActivity_APPLY";
    }

    /**
     * Also runs on refresh and on BareEvent; it loads the fund account first if none is cached,
     * then requests the fund detail.
     */
    @Override
    public void onLoadData() {
        if (AssetManager.getInstance().getFundAccount() == null) {
            AssetManager.getInstance().loadFundAccount();
        }

        presenter.loadFundDetail(this, mFundId);
    }

    /**
     * Builds the pay-currency map from the detail. A single currency is used directly and the
     * picker is hidden. With several, the fund's own currency is preferred, then "HKD"; for
     * example HKD and USD with a CNY fund gives HKD. If neither is listed, mPayCurrency keeps its
     * earlier value.
     */
    @Override
    public void onDetailInfo(FundPublicDetailResult fundDetailInfo) {
        setState(IStateView.ViewState.SUCCESS);
        mFundDetailInfo = fundDetailInfo;

        try {
            mCurrency = fundDetailInfo.getCurrency();

            List<InvestCurrencyBean> investCurrencies = fundDetailInfo.getInvestCurrencies();
            if (null != investCurrencies && !investCurrencies.isEmpty()) {
                if (investCurrencies.size() == 1) {
                    InvestCurrencyBean investCurrencyBean = investCurrencies.get(0);
                    mPayCurrency = investCurrencyBean.getCurrency();
                    mPayCurrencyMap.put(mPayCurrency, investCurrencyBean);
                    tvPayCurrency.setVisibility(View.GONE);
                } else {
                    tvPayCurrency.setVisibility(View.VISIBLE);
                    for (int i = 0; i < investCurrencies.size(); i++) {
                        InvestCurrencyBean investCurrencyBean = investCurrencies.get(i);
                        mPayCurrencyMap.put(investCurrencyBean.getCurrency(), investCurrencyBean);
                    }
                    if (mPayCurrencyMap.containsKey(mCurrency)) {
                        mPayCurrency = mCurrency;
                    } else if (mPayCurrencyMap.containsKey("HKD")) {
                        mPayCurrency = "HKD";
                    }
                }
            } else {
                tvPayCurrency.setVisibility(View.GONE);
            }

            // Must run after mPayCurrency is chosen, because it reads that currency's minimum from
            // the map.
            payMoneyChange();

            tvFinancialName.setText(mFundDetailInfo.getProductName());
            tvApplyFeeRate.setText(NumberFormatter.formatPercent(getFeeRate()));

            String dividendOption = fundDetailInfo.getDividendOption();
            // A null dividend option throws in the switch and skips the balance query below; the
            // catch then shows the error page. An unknown value leaves mDividendType at its last
            // value, "CASH" by default.
            switch (dividendOption) {
                case "BOTH":
                    llDividendType.setVisibility(View.VISIBLE);
                    llCashProfit.setVisibility(View.VISIBLE);
                    llCashInvest.setVisibility(View.VISIBLE);
                    clickCashProfit();
                    break;

                case "CASH":
                    llDividendType.setVisibility(View.VISIBLE);
                    llCashProfit.setVisibility(View.VISIBLE);
                    llCashInvest.setVisibility(View.GONE);
                    clickCashProfit();
                    break;

                case "REINVEST":
                    llDividendType.setVisibility(View.VISIBLE);
                    llCashProfit.setVisibility(View.GONE);
                    llCashInvest.setVisibility(View.VISIBLE);
                    clickCashInvest();
                    break;

                case "NONE":
                    llDividendType.setVisibility(View.GONE);
                    mDividendType = "NONE";
                    break;
                default:
                    break;
            }

            // An account that is not opened skips the balance query and shows a zero balance, so
            // the balance check keeps the pay button disabled for any positive amount.
            if (AccountHelper.isAccountOpened()) {
                presenter.queryBalance(mPayCurrency);
            } else {
                reSetOrderAmount();
                dismissWaiting();
                showBalanceInfo("0");
            }

        } catch (Exception e) {
            // Any exception in this block, including from the switch or the formatting calls,
            // shows the error state.
            LogUtils.debug("onDetailInfo = " + e.getMessage());
            onDetailInfoError(e);
        }
    }

    /**
     * Any BareEvent reloads the fund detail; it is delivered on the main thread, so the view
     * updates are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BareEvent event) {
        onLoadData();
    }

    /**
     * Corrects the amount when the keyboard hides. Example with minimum 1000 and step 100: input
     * 500 is raised to 1000 with a toast, and input 1000 is left alone. For input 1250, if
     * roundToLot returns 1200, the field becomes 1200. A rounded value below the minimum is
     * replaced by the minimum.
     */
    private void setKeyBoardHide() {
        // Consumes one keyboard hide during password verification without touching the amount.
        if (isShowPassWordEdit) {
            isShowPassWordEdit = false;
            return;
        }
        if (mFundDetailInfo != null) {
            try {
                String orderAmount = getOrderAmount();
                if (!TextUtils.isEmpty(orderAmount) && !TextUtils.isEmpty(mFundDetailInfo.getMinimumInitialInvestAmount())) {
                    BigDecimal bigDecimal = new BigDecimal(orderAmount);
                    int result = bigDecimal.compareTo(new BigDecimal(mFundDetailInfo.getMinimumInitialInvestAmount()));
                    if (result < 0) {
                        fixAmount(mFundDetailInfo.getMinimumInitialInvestAmount());
                        return;
                    } else if (result == 0) {
                        return;
                    }
                }
                // Rounds the amount to the step using QuantityRounder; an empty amount passes
                // through and the empty checks below stop any rewrite.
                String roundedQuotient = QuantityRounder.roundToLot(orderAmount, mIncreaseAmount, true);
                if (!TextUtils.isEmpty(orderAmount) && !TextUtils.isEmpty(roundedQuotient) && new BigDecimal(roundedQuotient)
                        .compareTo(new BigDecimal(mFundDetailInfo.getMinimumInitialInvestAmount())) < 0) {
                    fixAmount(mFundDetailInfo.getMinimumInitialInvestAmount());
                    return;
                }

                // The field is rewritten only when rounding changed the value, which avoids a
                // needless toast and text-watcher pass.
                if (!TextUtils.isEmpty(orderAmount) && !orderAmount.equals(roundedQuotient)) {
                    fixAmount(roundedQuotient);
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Setting the text fires the text watcher, so the fee, due and button state follow the
     * corrected amount; the toast tells the user the amount was changed.
     */
    private void fixAmount(String roundedQuotient) {
        etOrderAmount.setText(roundedQuotient);
        etOrderAmount.setSelection(roundedQuotient.length());
        ToastHelper.showToast(R.string.error_amount);
    }

    /**
     * Switches the amount field between a 22sp regular style when empty and a 32sp fake-bold style
     * when filled, adjusting the top margin in dp to match.
     */
    private void setEditTextStyle() {
        RelativeLayout.LayoutParams editTextParam = (RelativeLayout.LayoutParams) etOrderAmount.getLayoutParams();
        if (TextUtils.isEmpty(getOrderAmount())) {
            etOrderAmount.setTextSize(22f);
            editTextParam.setMargins(DensityUtils.dp2px(FundPublicApplyActivity.this, 8f), DensityUtils.dp2px(FundPublicApplyActivity.this, 27f), 0, 0);
            etOrderAmount.setLayoutParams(editTextParam);
            etOrderAmount.getPaint().setFakeBoldText(false);
        } else {
            etOrderAmount.setTextSize(32f);
            editTextParam.setMargins(DensityUtils.dp2px(FundPublicApplyActivity.this, 8f), DensityUtils.dp2px(FundPublicApplyActivity.this, 24f), 0, 0);
            etOrderAmount.setLayoutParams(editTextParam);
            etOrderAmount.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Shows the shortfall prompt when the due exceeds the balance. Example: due 1500, balance
     * 1000, enable-frozen balance 2000 leads to the exchange prompt; with 1200 instead of 2000 it
     * leads to the deposit prompt. A missing summary also leads to the deposit prompt.
     */
    private void setExchangeState() {
        if (StringUtils2.isGreater(mDueMoney, mBalance)) {
            SummaryFundInfosBean summaryFundInfo = AssetManager.getInstance().getSummaryFundInfo(TradeFormatter.currencyNameToCode(mPayCurrency));
            if (summaryFundInfo != null) {
                if (StringUtils2.isGreater(summaryFundInfo.getEnableFrozenBalance(), mDueMoney)) {
                    gotoExchange = true;
                    tvMoneyNotEnough.setText(getResources().getString(R.string.goto_exchange));
                } else {
                    gotoExchange = false;
                    tvMoneyNotEnough.setText(getResources().getString(R.string.goto_deposite));
                }
            } else {
                gotoExchange = false;
                tvMoneyNotEnough.setText(getResources().getString(R.string.goto_deposite));
            }
            rlMoneyNotEnough.setVisibility(View.VISIBLE);
        } else {
            rlMoneyNotEnough.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the conversion tip only when paying in a currency other than the fund's, using that
     * currency's rate with trailing zeros stripped. Example: rate "7.8000" becomes "7.8", and an
     * amount of 100 shows a converted 780 in the fund currency. Any exception hides the tip.
     */
    private void setRateTip() {
        try {
            if (TextUtils.equals(mPayCurrency, mCurrency)) {
                tvExchangeRate.setVisibility(View.GONE);
                return;
            }
            InvestCurrencyBean currencyBean = mPayCurrencyMap.get(mPayCurrency);
            if (currencyBean == null) {
                tvExchangeRate.setVisibility(View.GONE);
                return;
            }
            String orderAmount = getOrderAmount();
            String rate = currencyBean.getRate();
            rate = NumberFormatter.stripZeroSuffix(rate);
            String exchangeRateTip;
            if (TextUtils.isEmpty(orderAmount)) {
                exchangeRateTip = String.format(getResources().getString(R.string.exchange_rate_tip),
                        TradeFormatter.getCurrencyDisplayName(mPayCurrency), rate,
                        TradeFormatter.getCurrencyDisplayName(mCurrency));
            } else {
                orderAmount = StringUtils2.multiply(orderAmount, rate);
                exchangeRateTip = String.format(getResources().getString(R.string.exchange_rate_tip_convert),
                        TradeFormatter.getCurrencyDisplayName(mPayCurrency), rate,
                        TradeFormatter.getCurrencyDisplayName(mCurrency),
                        TradeFormatter.getCurrencyDisplayName(mCurrency),
                        NumberFormatter.formatAmountString(orderAmount));
            }
            tvExchangeRate.setText(exchangeRateTip);
            tvExchangeRate.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            tvExchangeRate.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the current amount, pay currency, dividend type and that currency's rate; the rate is
     * empty when the map has no entry for the pay currency.
     */
    private void orderFund(boolean isRetryOrder) {
        showWaiting("", true);
        String rate = "";
        InvestCurrencyBean currencyBean = mPayCurrencyMap.get(mPayCurrency);
        if (currencyBean != null) {
            rate = currencyBean.getRate();
        }

        presenter.applyFund(FundPublicApplyActivity.this, mFundId, getOrderAmount(), mPayCurrency, rate,
            mDividendType, isRetryOrder);
    }
}
