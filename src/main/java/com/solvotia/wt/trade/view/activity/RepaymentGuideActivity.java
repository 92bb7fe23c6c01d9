/*
 * Shows how much must be repaid in one currency and offers three ways to cover it: depositing,
 * exchanging currency or selling stock. The currency code comes from the "fundId" extra and is
 * used both for the labels and for the presenter query. RepaymentPresenter answers through
 * onRepaymentInfo or onRepaymentInfoError, which set the page state and fill in the amounts.
 * Pull-to-refresh and the asset-change events lead back to onLoadData, which repeats the query.
 */
package com.solvotia.wt.trade.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.asset.event.CodeHolder;
import com.solvotia.wt.asset.event.PlaceholderBean;
import com.solvotia.wt.asset.event.PlaceholderCode;
import com.solvotia.wt.asset.event.PlaceholderItem;
import com.solvotia.wt.ipo.contract.RepaymentView;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.mine.view.activity.ExchangeActivity;
import com.solvotia.wt.mine.view.widget.SettingItem;
import com.solvotia.wt.trade.model.bean.RepaymentInfoResult;
import com.solvotia.wt.trade.presenter.RepaymentPresenter;
import com.garrevio.common.ui.stateview.IStateView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RepaymentGuideActivity extends BaseActivity<RepaymentPresenter> implements RepaymentView {

    /**
     * The constant is the intent key string, not a currency. initLayout reads the currency code
     * back under this key.
     */
    public static final String EXTRA_CURRENCY = "fundId";

    @BindView(R.id.tv_repayment_label)
    TextView tvRepaymentLabel;
    @BindView(R.id.tv_repayment_value)
    TextView tvRepaymentValue;
    @BindView(R.id.si_repayment_fund_save)
    SettingItem siRepaymentFundSave;
    @BindView(R.id.si_repayment_fund_exchange)
    SettingItem siRepaymentFundExchange;
    @BindView(R.id.si_repayment_stock_sell)
    SettingItem siRepaymentStockSell;
    @BindView(R.id.tv_repayment_desc)
    TextView tvRepaymentDesc;
    @BindView(R.id.tv_repayment_question)
    TextView tvRepaymentQuestion;

    /**
     * Set once in initLayout from the launching intent and reused for every query and label.
     */
    private String mCurrency;

    public static void start(Context context, String currency) {
        Intent intent = new Intent(context, RepaymentGuideActivity.class);
        intent.putExtra(EXTRA_CURRENCY, currency);
        context.startActivity(intent);
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this);
        mCurrency = getIntent().getStringExtra(EXTRA_CURRENCY);
        // repayment_us is a format string that takes the currency's display name as its argument.
        tvRepaymentLabel.setText(getString(R.string.repayment_us, TradeFormatter.getCurrencyName(mCurrency, this)));
        // The page stays in LOADING until a RepaymentView callback replaces it with SUCCESS or
        // ERROR.
        setState(IStateView.ViewState.LOADING);
        appNavBar.setTitle(getString(R.string.activity_title_repayment));
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // With no presenter the call does nothing, and the page keeps its current state.
        if (presenter != null) {
            presenter.queryRepaymentInfo(this, mCurrency);
        }
    }

    @Override
    public void onRepaymentInfo(RepaymentInfoResult repaymentInfo) {
        setState(IStateView.ViewState.SUCCESS);
        // The amount goes through formatAmountString; repay_prompt is shown as received.
        tvRepaymentValue.setText(NumberFormatter.formatAmountString(repaymentInfo.repay_balance));
        tvRepaymentDesc.setText(repaymentInfo.repay_prompt);

        // Each option row shows its balance and the currency name through a format string, for
        // example exchange_balance inside repayment_guide_exchange and stock_balance inside
        // repayment_guide_balance.
        siRepaymentFundExchange.setDesc(getString(R.string.repayment_guide_exchange,
                NumberFormatter.formatAmountString(repaymentInfo.exchange_balance),
                TradeFormatter.getCurrencyName(mCurrency, this)));
        siRepaymentStockSell.setDesc(getString(R.string.repayment_guide_balance,
                NumberFormatter.formatAmountString(repaymentInfo.stock_balance),
                TradeFormatter.getCurrencyName(mCurrency, this)));
    }

    @Override
    public void onRepaymentInfoError(Throwable e) {
        setState(IStateView.ViewState.ERROR);
    }

    /**
     * ButterKnife routes taps on these four views here, and the switch picks the destination by
     * view id. The exchange option passes the current currency along.
     */
    @OnClick({R.id.tv_repayment_question,
            R.id.si_repayment_fund_save,
            R.id.si_repayment_fund_exchange,
            R.id.si_repayment_stock_sell})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_repayment_question:
                WebNavigator.openAccountPaidPoints(this);
                break;
            case R.id.si_repayment_fund_save:
                WebNavigator.openSaveMoney(this);
                break;
            case R.id.si_repayment_fund_exchange:
                ExchangeActivity.startActivity(this, true, mCurrency);
                break;
            case R.id.si_repayment_stock_sell:
                TradeModifyActivity.startActivity(this, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_repayment_guide;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * The four overloads each take a different event type and all rerun onLoadData on the main
     * thread, so an event of any of these types refreshes the amounts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(CodeHolder event) {
        onLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(PlaceholderCode event) {
        onLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(PlaceholderItem event) {
        onLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(PlaceholderBean event) {
        onLoadData();
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }
}
