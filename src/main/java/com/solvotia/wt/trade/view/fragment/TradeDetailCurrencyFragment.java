/*
 * Shows one currency's account figures and order tabs inside the trading screen, and routes taps
 * to login-gated screens or web pages. The currency code arrives as a fragment argument.
 * initLayout binds the views, sets currency-specific labels, builds the position, uncompleted and
 * completed tabs, and registers the fragment with the AssetManager singleton as the view for that
 * currency. Data comes back through the FundView callbacks, which fill the bound views. Reloads
 * are requested by refreshTradeData on visibility changes and event-bus events. The
 * todayProfitMode flag, flipped by a throttled button, selects which profit figure the view shows.
 */
package com.solvotia.wt.trade.view.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.ipo.contract.FundView;
import com.solvotia.wt.ipo.model.bean.TradingIpoBean;
import com.solvotia.wt.ipo.view.activity.IpoHistoryActivity;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.event.PositionHolder;
import com.solvotia.wt.main.event.RefreshEvent;
import com.solvotia.wt.main.event.TrackInfo;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.model.bean.Ad;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.view.activity.MainActivity;
import com.solvotia.wt.main.view.widget.FontTextView;
import com.solvotia.wt.main.view.widget.StateButton;
import com.solvotia.wt.main.view.widget.StateFrameLayout;
import com.solvotia.wt.mine.view.activity.ExchangeActivity;
import com.solvotia.wt.mine.view.activity.MineAssetActivity;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.solvotia.wt.trade.net.asset.AssetManager;
import com.solvotia.wt.trade.view.activity.TradeModifyActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.skin.support.widget.BsCardView;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.DensityUtils;
import com.garrevio.common.utils.NetUtils;
import com.garrevio.common.utils.StringUtils2;
import com.garrevio.common.view.NoScrollViewPager;
import com.garrevio.common.view.TabPagerAdapter2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements FundView so AssetManager can push data for the currency registered in initLayout;
 * every callback writes to views bound there, so the callbacks expect a bound view.
 */
public class TradeDetailCurrencyFragment extends BaseStateFragment implements FundView {

    @BindView(R.id.v2)
    View v2;
    @BindView(R.id.fl_fund_detail)
    FrameLayout flFundDetail;
    @BindView(R.id.tv_stock_ad)
    TextView tvStockAd;
    @BindView(R.id.bs_stock_ad)
    BsCardView bsStockAd;
    @BindView(R.id.tv_ipo_in_trading)
    TextView tvIpoInTrading;
    @BindView(R.id.tv_ipo_in_trading_)
    TextView tvIpoInTrading_;
    @BindView(R.id.bs_ipo_in_trading)
    BsCardView bsIpoInTrading;
    @BindView(R.id.rl_total_security)
    RelativeLayout rlTotalSecurity;
    @BindView(R.id.tv_Risk_control_status)
    StateButton tvRiskControlStatus;
    @BindView(R.id.tv_Risk_control_ratio_)
    TextView tvRiskControlRatio_;
    @BindView(R.id.tv_purchasing_power_)
    TextView tvPurchasingPower_;
    @BindView(R.id.vp_trade_info)
    NoScrollViewPager vpTradeInfo;
    @BindView(R.id.tl_trade_info)
    SlidingTabLayout tlTradeInfo;
    private Unbinder unbinder;

    @BindView(R.id.btn_change_position_profit)
    StateButton btnChangePositionProfit;
    @BindView(R.id.tv_trade_position_profit_value)
    FontTextView tvTradePositionProfitValue;
    @BindView(R.id.tv_trade_position_profit)
    TextView tvTradePositionProfit;

    @BindView(R.id.rl_pledge_worth)
    RelativeLayout rlPledgeWorth;
    @BindView(R.id.rl_need_pay_cash_deposit)
    RelativeLayout rlNeedPayCashDeposit;
    @BindView(R.id.rl_total_cash)
    RelativeLayout rlTotalCash;
    @BindView(R.id.rl_debt_ratio)
    RelativeLayout rlDebtRatio;
    @BindView(R.id.cl_financing_limit)
    RelativeLayout clFinancingLimit;


    @BindView(R.id.tv_position_label)
    TextView tvPositionLabel;
    @BindView(R.id.tv_position_value)
    FontTextView tvPositionValue;
    @BindView(R.id.tv_enable_money)
    TextView tvEnableMoney;
    @BindView(R.id.tv_enable_money_value)
    FontTextView tvEnableMoneyValue;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.tv_withdraw_value)
    FontTextView tvWithdrawValue;
    @BindView(R.id.tv_frozen_cash)
    TextView tvFrozenCash;
    @BindView(R.id.tv_frozen_cash_value)
    FontTextView tvFrozenCashValue;
    @BindView(R.id.tv_pledge_worth)
    TextView tvPledgeWorth;
    @BindView(R.id.tv_pledge_worth_value)
    FontTextView tvPledgeWorthValue;
    @BindView(R.id.tv_debt)
    TextView tvDebt;
    @BindView(R.id.tv_debt_value)
    FontTextView tvDebtValue;
    /**
     * Shown instead of the help icon when the margin call is anything other than "0";
     * onViewClicked checks its visibility as the second condition for a deposit tap.
     */
    @BindView(R.id.btn_need_pay_cash_deposit_label)
    StateButton btnNeedPayCashDepositLabel;
    /**
     * Bound to the pledge-worth help icon; in onViewClicked its taps open the available-balance
     * calculation page.
     */
    @BindView(R.id.iv_pledge_worth_help)
    ImageView ivEnableMoneyHelp;
    /**
     * Bound to ivInterestRateHelp; updateAssetValues shows it only when the margin call equals
     * "0", and onViewClicked reads that visibility to choose which page a deposit tap opens.
     */
    @BindView(R.id.ivInterestRateHelp)
    ImageView ivNeedPayCashDepositHelp;
    @BindView(R.id.tv_need_pay_cash_deposit_label)
    TextView tvNeedPayCashDepositLabel;
    @BindView(R.id.tv_need_pay_cash_deposit_value)
    FontTextView tvNeedPayCashDepositValue;
    @BindView(R.id.fl_more_entrance)
    StateFrameLayout flMoreEntrance;
    @BindView(R.id.tv_more_entrance)
    TextView tvMoreEntrance;

    @BindView(R.id.ll_business)
    LinearLayout llBusiness;
    @BindView(R.id.fl_ipo_entrance)
    StateFrameLayout flIpoEntrance;
    @BindView(R.id.tv_ipo_entrance)
    TextView tvIpoEntrance;
    @BindView(R.id.fl_exchange_entrance)
    StateFrameLayout flExchangeEntrance;
    @BindView(R.id.tv_exchange_entrance)
    TextView tvExchangeEntrance;
    @BindView(R.id.fl_charge_entrance)
    StateFrameLayout flChargeEntrance;
    @BindView(R.id.tv_charge_entrance)
    TextView tvChargeEntrance;
    @BindView(R.id.fl_trade_entrance)
    StateFrameLayout flTradeEntrance;
    @BindView(R.id.tv_trade_entrance)
    TextView tvTradeEntrance;
    @BindView(R.id.ll_asset_container)
    LinearLayout llAssetContainer;
    @BindView(R.id.ll_net_asset)
    LinearLayout llNetAsset;

    /**
     * Bundle keys written by newInstance; initLayout reads the money type back with the first key.
     */
    private static String moneyTypeArgKey = "money_type";
    private static String totalMoneyAmountArgKey = "totalMoneyAmount";
    private static String currentMoneyIndexArgKey = "currentMoneyIndex";
    /**
     * Currency code for this page. initLayout replaces the "2" default with the argument before
     * any label, tab or AssetManager call uses it, and the value is passed on to the child tabs
     * and AssetManager.
     */
    private String moneyType = "2";
    /**
     * false shows total position profit and true shows today's profit; both toggleProfitMode and
     * updateAssetValues read it.
     */
    private boolean todayProfitMode = false;

    /**
     * Flips between total and today's profit and redraws only the profit row from the cached
     * currency info. The lock is on the class object, so it is shared by every instance. The flag
     * flips first and stays flipped even when nothing is cached. In that case the texts are left
     * unchanged, and the value follows the new mode on the next updateAssetValues, which reads the
     * same flag.
     */
    private void toggleProfitMode() {
        synchronized (TradeDetailCurrencyFragment.class) {
            todayProfitMode = !todayProfitMode;
            AssetBean.CurrencyFundInfosBean currencyFundInfosBean = AssetManager.getInstance().getCurrencyFundInfo(moneyType);
            if (currencyFundInfosBean != null) {
                // The button names the mode a tap switches to, so in today mode it shows the
                // position title, and in position mode it shows "today".
                String btnText = todayProfitMode ? getResources().getString(R.string.position_title)
                        : getResources().getString(R.string.today);
                btnChangePositionProfit.setText(btnText);
                String txtTitle = todayProfitMode ? getResources().getString(R.string.today_position_profit)
                        : getResources().getString(R.string.trade_position_profit);
                tvTradePositionProfit.setText(txtTitle);
                String value = "";
                if (todayProfitMode) {
                    value = currencyFundInfosBean.getCurrDayProfit();
                } else {
                    value = currencyFundInfosBean.getProfit();
                }
                tvTradePositionProfitValue.setText(NumberFormatter.formatAmountString(value));
                // Double.valueOf throws on a null or non-numeric profit. As in updateAssetValues,
                // the failure is reported and the colour stays as it was.
                try {
                    QuoteColor.applyTextChange(tvTradePositionProfitValue, Double.valueOf(value), true);
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            }
        }
    }

    /**
     * Requires a trade login and then a verified trade token before opening the financing page;
     * each step starts the next from its ready callback, so the page opens only from the innermost
     * callback.
     */
    private void onFinancingClicked() {
        final TradeLoginManager tradeLoginManager = TradeLoginManager.create(getActivity());
        tradeLoginManager.checkLogin(new ReadyListener() {
            @Override
            public void onReady() {
                tradeLoginManager.verifyTradeToken(new ReadyListener() {
                    @Override
                    public void onReady() {
                        WebNavigator.openImproveFinancing(getContext());
                    }
                }, false);
            }
        });
    }

    /**
     * Builds the three order tabs and sizes each tab so the titles and margins together span the
     * screen width. The null-adapter check skips the whole build when the pager already has an
     * adapter.
     */
    private void setupTradeTabs() {
        vpTradeInfo.setNoScroll(true);
        if (vpTradeInfo.getAdapter() == null) {
            List<Fragment> fragments = new ArrayList<>();
            // Each child fragment is created with this page's money type.
            fragments.add(PositionFragment.newInstance(moneyType));

            fragments.add(TradeUnCompleteFragment.newInstance(moneyType, 1, false));
            fragments.add(TradeCompleteFragment.newInstance(moneyType, 1, false));

            // With three pages the limit is 2, so all three pages stay created whichever tab is
            // selected.
            vpTradeInfo.setOffscreenPageLimit(fragments.size() - 1);
            List<String> titles = new ArrayList<>();
            titles.add(getString(R.string.trade_tab_position));

            titles.add(getString(R.string.trade_tab_uncomplete));
            titles.add(getString(R.string.trade_tab_complete));
            TabPagerAdapter2 tabPagerAdapter2 = new TabPagerAdapter2(getChildFragmentManager(), fragments, titles);
            vpTradeInfo.setAdapter(tabPagerAdapter2);
            tlTradeInfo.setViewPager(vpTradeInfo);
            //设置每个title之间的距离
            View titleContainer;
            // The tab layout's first child holds one view per title; the sizing below runs only
            // when that child exists and is a ViewGroup.
            titleContainer = tlTradeInfo.getChildAt(0);
            if (titleContainer != null && (titleContainer instanceof ViewGroup)) {
                Paint textPaint = new Paint();
                // Titles are measured with the font_secondary_1 dimension, so the computed widths
                // depend on that size.
                textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_secondary_1));
                //获取每个title的宽度总和
                int titlesWidth = 0;
                for (int index = 0; index < tabPagerAdapter2.getCount(); index++) {
                    String title = titles.get(index);
                    titlesWidth = (int) (titlesWidth + textPaint.measureText(title));

                }
                //设置左边距和右边距
                int leftEdge = DensityUtils.dp2px(getActivity(), 50.0F);
                int rightEdge = DensityUtils.dp2px(getActivity(), 30.0F);
                // Space left for the gaps between tabs. Example: a 1080 px screen at density 3
                // gives edges of 150 and 90 px, and titles measuring 300 px in total leave 1080 -
                // 150 - 90 - 300 = 540.
                int totalMarginWidth = DensityUtils.getScreenWidth() - leftEdge - rightEdge - titlesWidth;
                //设置每个item的improveMargin,其中边距是三个item共用的
                int improveMargin = totalMarginWidth / (2 * Math.max(1, ((ViewGroup) titleContainer).getChildCount() - 1));
                // titles.get uses the child index, so this loop expects exactly one child per
                // title.
                for (int index = 0; index < ((ViewGroup) titleContainer).getChildCount(); index++) {
                    String title = titles.get(index);
                    int left = index == 0 ? leftEdge : improveMargin;
                    int right = index == ((ViewGroup) titleContainer).getChildCount() - 1 ? rightEdge : improveMargin;
                    View titleView = ((ViewGroup) titleContainer).getChildAt(index);
                    ViewGroup.LayoutParams params = titleView.getLayoutParams();
                    // Continuing the example, the tabs get their title width plus 150+135, 135+135
                    // and 135+90; the three widths sum to the full 1080 px.
                    params.width = (int) (textPaint.measureText(title) + left + right);
                    titleView.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Stores the currency and two integers as fragment arguments, which the framework restores
     * when the fragment is recreated; initLayout expects the currency argument to be present.
     */
    public static TradeDetailCurrencyFragment newInstance(String currency, int totalMoneyAmount, int currentMoneyIndex) {

        TradeDetailCurrencyFragment tradeFragment = new TradeDetailCurrencyFragment();
        Bundle args = new Bundle();
        args.putString(moneyTypeArgKey, currency);
        args.putInt(totalMoneyAmountArgKey, totalMoneyAmount);
        args.putInt(currentMoneyIndexArgKey, currentMoneyIndex);
        tradeFragment.setArguments(args);
        return tradeFragment;
    }


    /**
     * Requests fresh data only when the page is visible, a session exists, the account is opened
     * and the network is up; otherwise it does nothing. Without a fund account or its cash account
     * it loads the account first; otherwise it reloads assets. No result is returned here.
     */
    private void refreshTradeData() {
        if (isFragmentVisible() && AccountHelper.hasLoginSession() && AccountHelper.isAccountOpened() && NetUtils.isNetworkAvailable(getActivity())) {
            if (AssetManager.getInstance().getFundAccount() == null || AssetManager.getInstance().getFundAccount().getCash_account() == null) {
                AssetManager.getInstance().loadFundAccount();
            } else {
                AssetManager.getInstance().loadAssets(true);
            }
        }
    }

    /**
     * Fills the position, profit and balance rows from one currency's info; null input leaves
     * every view unchanged. A single try covers all the steps. If the profit is null or not
     * numeric, Double.valueOf throws after the profit text is set, the exception is reported, and
     * the balance, debt and margin-call rows keep their old values.
     */
    private void updateAssetValues(AssetBean.CurrencyFundInfosBean currencyFundInfo) {
        if (currencyFundInfo == null) {
            return;
        }


        try {

            tvPositionValue.setText(NumberFormatter.formatAmountString(currencyFundInfo.getMarketValue()));
            String value = "";
            if (todayProfitMode) {
                value = currencyFundInfo.getCurrDayProfit();
            } else {
                value = currencyFundInfo.getProfit();
            }
            tvTradePositionProfitValue.setText(NumberFormatter.formatAmountString(value));
            QuoteColor.applyTextChange(tvTradePositionProfitValue, Double.valueOf(value), true);
            tvEnableMoneyValue.setText(NumberFormatter.formatVolumeOrZero(currencyFundInfo.getEnableCurrencyBalance(), true));
            tvWithdrawValue.setText(NumberFormatter.formatVolumeOrZero(currencyFundInfo.getFetchBalanceT(), true));
            tvFrozenCashValue.setText(NumberFormatter.formatVolumeOrZero(currencyFundInfo.getAllFrozenBalance(), true));
            tvPledgeWorthValue.setText(NumberFormatter.formatVolumeOrZero(currencyFundInfo.getMarginValue(), true));
            tvDebtValue.setText(NumberFormatter.formatVolumeOrZero(currencyFundInfo.getDebt(), true));
            String marginCall = currencyFundInfo.getMarginCall();
            // A margin call of exactly "0" shows the help icon; any other value shows the label
            // button. onViewClicked relies on exactly one of the two being visible.
            if (StringUtils2.isEqual("0", marginCall)) {
                btnNeedPayCashDepositLabel.setVisibility(View.GONE);
                ivNeedPayCashDepositHelp.setVisibility(View.VISIBLE);
            } else {
                btnNeedPayCashDepositLabel.setVisibility(View.VISIBLE);
                ivNeedPayCashDepositHelp.setVisibility(View.GONE);
            }
            tvNeedPayCashDepositValue.setText(NumberFormatter.formatVolumeOrZero(marginCall, true));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

    }


    @Override
    public void onCurrencyFundInfo(AssetBean.CurrencyFundInfosBean currencyFundInfo) {
        updateAssetValues(currencyFundInfo);
    }

    /**
     * Shows the IPO card only for a non-null bean with a positive count, and hides it otherwise.
     * The count highlight starts at a fixed character offset of 10 and spans as many characters as
     * the count has digits, so a count of 12 colours characters 10 and 11. The localized text must
     * therefore place the count at that offset.
     */
    @Override
    public void onTradingIpo(TradingIpoBean bean) {
        resetRefreshStatus();
        if (bean != null && bean.getIpoCount() > 0) {
            bsIpoInTrading.setVisibility(View.VISIBLE);
            String content_number = String.format(getString(R.string.my_ipo_in_trading), bean.getIpoCount() + "");
            String deposit = NumberFormatter.formatAmountString(bean.getDepositTotal()) + "";
            String content_deposit = String.format(getString(R.string.my_ipo_in_trading_), deposit);

            SpannableString countText = new SpannableString(content_number);
            SpannableString depositText = new SpannableString(content_deposit);
            countText.setSpan(new ForegroundColorSpan(StockColors.resolveColor(R.color.ui_primary)), 10,
                    (bean.getIpoCount() + "").length() + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The highlight covers the amount, wherever the language's text places it.
            depositText.setSpan(new ForegroundColorSpan(StockColors.resolveColor(R.color.ui_primary)), content_deposit.indexOf(deposit),
                    content_deposit.indexOf(deposit) + deposit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvIpoInTrading.setText(countText);
            tvIpoInTrading_.setText(depositText);
            // The divider v2 is hidden whenever the IPO card is shown, just as onAdLoaded hides it
            // when an ad is shown.
            v2.setVisibility(View.GONE);
        } else {
            bsIpoInTrading.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the ad card, so only a later onAdLoaded shows it again.
     */
    @Override
    public void onFundRefresh() {
        resetRefreshStatus();
        bsStockAd.setVisibility(View.GONE);
        setState(IStateView.ViewState.SUCCESS);
    }

    /**
     * The ad is captured by the click listener, which is replaced on each load, so a tap opens the
     * URL of the most recently loaded ad.
     */
    @Override
    public void onAdLoaded(final Ad ad) {
        resetRefreshStatus();
        bsStockAd.setVisibility(View.VISIBLE);
        tvStockAd.setText(ad.title);
        tvStockAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.openUrl(getContext(), null, ad.androidUrl, ad.title);
            }
        });
        v2.setVisibility(View.GONE);
    }

    /**
     * Order matters: views are bound before anything touches them, and moneyType is read from the
     * arguments before the labels, tabs and AssetManager registration, which all use it.
     * getArguments must be non-null, so the fragment is meant to be created through newInstance.
     */
    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        unbinder = ButterKnife.bind(this, rootView);
        moneyType = getArguments().getString(moneyTypeArgKey);
        updateCurrencyLabels();
        setupTradeTabs();
        AssetManager.getInstance().setListView(moneyType, this);
        // throttleFirst passes the first tap and drops any others within 500 ms, so a quick double
        // tap flips the mode only once.
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(btnChangePositionProfit).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                toggleProfitMode();
            }
        }));
    }

    /**
     * Writes the risk ratio as a percentage and a three-tier status, then the purchasing power.
     * The tiers are tested in order, against "100" and then "120" with StringUtils2.isGreaterThan,
     * and the last branch takes any ratio that neither test accepts. A non-null summary is
     * expected.
     */
    @Override
    public void onSummaryFundInfo(AssetBean.SummaryFundInfosBean summaryFundInfo) {
        String riskRatio = summaryFundInfo.getRiskRatio();
        tvRiskControlRatio_.setText(requireContext().getString(R.string.percent_a_param,NumberFormatter.formatTwoDecimals(riskRatio)));
        if (StringUtils2.isGreaterThan("100", riskRatio)) {
            tvRiskControlStatus.setText(R.string.tag_safe);
            tvRiskControlStatus.stateHelper.setColorRes(R.color.safe_green);
        } else if (StringUtils2.isGreaterThan("120", riskRatio)) {
            tvRiskControlStatus.setText(R.string.tag_warning);
            tvRiskControlStatus.stateHelper.setColorRes(R.color.ui_assist);
        } else {
            tvRiskControlStatus.setText(R.string.tag_force);
            tvRiskControlStatus.stateHelper.setColorRes(R.color.ui_red);
        }
        tvPurchasingPower_.setText(NumberFormatter.formatTwoDecimals(summaryFundInfo.getEnableBalance()));
        setState(IStateView.ViewState.SUCCESS);
    }

    /**
     * Unbinds after the base teardown so the bound views are released with the view; initLayout
     * binds again when the next view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Starts the guarded fund refresh and the ad and IPO loads together. Each answers through its
     * own callback, and onFundRefresh, onAdLoaded and onTradingIpo each reset the refresh
     * indicator.
     */
    @Override
    public void onLoadData() {
        refreshTradeData();
        AssetManager.getInstance().loadAds();
        AssetManager.getInstance().loadIpoData();
    }

    /**
     * Runs on the main thread, and refreshTradeData checks the session and visibility again, so a
     * login event reloads only when the page can show the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(TrackInfo trackInfo) {
        refreshTradeData();
    }

    /**
     * Same guarded reload, triggered by a positions refresh event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPositionsEvent(RefreshEvent refreshEvent) {
        refreshTradeData();
    }

    /**
     * One handler for every tappable entry; each listed id has its own case below.
     */
    @OnClick({R.id.fl_trade_entrance, R.id.fl_more_entrance, R.id.fl_charge_entrance, R.id.fl_ipo_entrance,
            R.id.bs_ipo_in_trading, R.id.fl_exchange_entrance, R.id.tv_enable_money,
            R.id.iv_pledge_worth_help, R.id.tv_need_pay_cash_deposit_label, R.id.ivInterestRateHelp,
            R.id.btn_need_pay_cash_deposit_label, R.id.rl_purchasing_power, R.id.tv_financing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_more_entrance:
                // Posts a PositionHolder carrying 305 to event-bus subscribers; this class has no
                // subscriber for it.
                org.greenrobot.eventbus.EventBus.getDefault().post(new PositionHolder(305));
                break;
            case R.id.fl_trade_entrance:
                // Opens the order screen for this currency only after the login check reports
                // ready.
                TradeLoginManager loginManager = TradeLoginManager.create(getActivity());
                loginManager.checkLogin(new ReadyListener() {
                    @Override
                    public void onReady() {
                        TradeModifyActivity.startActivity(getActivity(), moneyType);
                    }
                });
                break;
            case R.id.fl_charge_entrance://充值存款
                WebNavigator.openSaveMoney(getContext());
                break;
            case R.id.fl_ipo_entrance:
                // The event is posted first, then MainActivity is started.
                org.greenrobot.eventbus.EventBus.getDefault().post(new PositionHolder(310));
                MainActivity.start(getActivity());
                break;
            case R.id.bs_ipo_in_trading://正在认购(我的打新)
                IpoHistoryActivity.startActivity(getActivity());
                break;
            case R.id.fl_exchange_entrance://换汇
                ExchangeActivity.startActivity(getActivity());
                break;
            case R.id.tv_financing://申请融资
                onFinancingClicked();
                break;
            case R.id.tv_enable_money://可用金额
                WebNavigator.openCalculationMethod(getContext(), requireContext().getString(R.string.avalible_balance));
                break;
            case R.id.rl_purchasing_power://购买力
                WebNavigator.openCalculationMethod(getContext(), requireContext().getString(R.string.purchasing_power));
                break;
            case R.id.iv_pledge_worth_help://质押物价值
                WebNavigator.openCalculationMethod(getContext(), requireContext().getString(R.string.avalible_balance));
                break;
            case R.id.btn_need_pay_cash_deposit_label:
            case R.id.tv_need_pay_cash_deposit_label:
            case R.id.ivInterestRateHelp://需补存保证金
                // The page opened follows the visibility set in updateAssetValues. If the help
                // icon is visible, the required-deposit calculation page opens. Otherwise the
                // label button must be visible and AssetManager must report a non-empty currency
                // type to open the asset screen; failing both, the tap does nothing.
                if (ivNeedPayCashDepositHelp.getVisibility() == View.VISIBLE) {
                    WebNavigator.openCalculationMethod(getContext(), requireContext().getString(R.string.required_deposit));
                } else if (btnNeedPayCashDepositLabel.getVisibility() == View.VISIBLE
                        && !TextUtils.isEmpty(AssetManager.getInstance().getCurrencyType())) {
                    MineAssetActivity.start(getContext());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reloads trade data each time the page becomes visible; the guard in refreshTradeData skips
     * the reload when logged out, offline or hidden.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        refreshTradeData();
    }

    /**
     * Runs the full load, ads and IPO included, and then the guarded trade refresh once more.
     */
    @Override
    public void onVisibleLoad() {
        super.onVisibleLoad();
        onLoadData();
        refreshTradeData();
    }

    /**
     * Maps the money type to a label set. "2" selects the hkd strings and "1" the us strings. "0"
     * selects the rmb strings and is the only case that also relabels the position row. Any other
     * code leaves -1, so the layout's labels stay. A null moneyType makes the string switch throw
     * NullPointerException.
     */
    private void updateCurrencyLabels() {
        int selectedCurrency = -1;
        switch (moneyType) {
            case "0":
                selectedCurrency = 2;
                break;
            case "1":
                selectedCurrency = 1;
                break;
            case "2":
                selectedCurrency = 0;
                break;
        }
        switch (selectedCurrency) {
            case 0:
                tvEnableMoney.setText(requireContext().getString(R.string.total_sum_hkd));
                tvWithdraw.setText(requireContext().getString(R.string.Withdraw_hkd));
                tvFrozenCash.setText(requireContext().getString(R.string.frozen_hkd));
                tvPledgeWorth.setText(requireContext().getString(R.string.pledge_worth_hkd));
                tvDebt.setText(requireContext().getString(R.string.debt_hkd));
                break;
            case 1:
                tvEnableMoney.setText(requireContext().getString(R.string.enable_us));
                tvWithdraw.setText(requireContext().getString(R.string.availble_withdraw_us));
                tvFrozenCash.setText(requireContext().getString(R.string.frozen_us));
                tvPledgeWorth.setText(requireContext().getString(R.string.pledge_worth_us));
                tvDebt.setText(requireContext().getString(R.string.debt_us));
                break;
            case 2:
                tvPositionLabel.setText(requireContext().getString(R.string.a_stock_position));
                tvEnableMoney.setText(requireContext().getString(R.string.enable_rmb));
                tvWithdraw.setText(requireContext().getString(R.string.availble_withdraw_rmb));
                tvFrozenCash.setText(requireContext().getString(R.string.frozen_rmb));
                tvPledgeWorth.setText(requireContext().getString(R.string.pledge_worth_rmb));
                tvDebt.setText(requireContext().getString(R.string.debt_rmb));
                break;
        }

    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_detail_currency;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_trade_window;
    }
}
