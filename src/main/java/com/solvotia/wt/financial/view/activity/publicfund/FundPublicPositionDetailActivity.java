/*
 * Shows one public-fund holding: the fund id and balance id arrive as intent extras, the presenter
 * loads the position detail by balance id, and the result fills the header views, while a failure
 * writes placeholders only if nothing has been shown yet. Five order-list fragments share the fund
 * id and sit in a tabbed pager under the header. Pull-to-refresh and IntPair events reload the
 * header and some of the lists. The apply and redeem buttons are throttled and gated by a login
 * check and then a trade-token check. Redeem also needs a loaded detail and chooses a dividend
 * type, either directly or through a dialog.
 */
package com.solvotia.wt.financial.view.activity.publicfund;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.data.pair.IntPair;
import com.solvotia.wt.fund.presenter.FundPositionDetailPresenter;
import com.solvotia.wt.financial.model.bean.FundPublicPositionDetail;
import com.solvotia.wt.financial.view.fragment.publicfund.FundPublicOrderListFragment;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.helper.appbar.AppBarLayout;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.widget.DialogFundPublicDividendType;
import com.solvotia.wt.mvp.view.FundPublicPositionView;
import com.flyco.tablayout.SlidingTabLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.qiniu.quotation.utils.PercentUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils2;
import com.garrevio.common.view.CustomViewPager;
import com.garrevio.common.view.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * View side of the position-detail presenter, which reports back through onPositionDetailSuccess
 * or onPositionDetailFailed after each onLoadData call.
 */
public class FundPublicPositionDetailActivity extends BaseActivity<FundPositionDetailPresenter> implements FundPublicPositionView {

    @BindView(R.id.tv_financial_name)
    TextView tvFinancialName;
    @BindView(R.id.tv_market_value_title)
    TextView tvMarketValueTitle;
    @BindView(R.id.tv_market_value)
    TextView tvMarketValue;
    @BindView(R.id.tv_latest_revenue)
    TextView tvLatestRevenue;
    @BindView(R.id.tv_total_revenue)
    TextView tvTotalRevenue;
    @BindView(R.id.vp_details)
    CustomViewPager vpDetails;
    @BindView(R.id.tv_latest_nav)
    TextView tvLatestNav;
    @BindView(R.id.tv_latest_nav_date)
    TextView tvLatestNavDate;
    @BindView(R.id.tv_position_share)
    TextView tvPositionShare;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.tv_redeem)
    TextView tvRedeem;
    @BindView(R.id.tv_frozenShare)
    TextView tvFrozenShare;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.skin_smartrefreshlayout)
    SmartRefreshLayout recyclerRefreshLayout;
    @BindView(R.id.tl_details)
    SlidingTabLayout tlDetails;

    TabPagerAdapter mAdapter;
    FundPublicOrderListFragment mAllTradeFragment,
            mApplyTradeFragment,
            mRedeemTradeFragment,
            mBonusFragment;
    private FundPublicOrderListFragment mGiveFragment;

    /**
     * Latest successful detail; it stays null until the first success, and the redeem click does
     * nothing while it is null.
     */
    private FundPublicPositionDetail mFinancialPositionDetail = null;
    /**
     * Read from the "fund_id" extra; passed to every list fragment, the apply screen and the fund
     * detail screen.
     */
    private String mFundId;
    private String mFinancialName;
    private Unbinder unbinder;

    /**
     * Read from the "balance_id" extra; this is the key the presenter loads the position detail
     * by.
     */
    private String mPositionId;
    /**
     * Created anew each time redeem finds more than one dividend item.
     */
    private DialogFundPublicDividendType mDialogFundPublicDividendType;

    /**
     * Writes the two extras under the same keys that initLayout reads back, so the key strings
     * must stay in step.
     */
    public static void startActivity(Context context, String fundId, String balanceId) {
        Intent intent = new Intent(context, FundPublicPositionDetailActivity.class);
        intent.putExtra("fund_id", fundId);
        intent.putExtra("balance_id", balanceId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_fund_publick_position_detail;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Views are bound first because every later step uses the bound fields, and the extras are
     * read before the fragments are built because each fragment captures mFundId when it is
     * created.
     */
    @Override
    public void initLayout(View view) {
        super.initLayout(view);

        unbinder = ButterKnife.bind(this, view);

        mFundId = getIntent().getStringExtra("fund_id");
        mPositionId = getIntent().getStringExtra("balance_id");

        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0); once the
        // bar collapses the offset turns negative and pulling is switched off.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                recyclerRefreshLayout.setEnabled(offset >= 0);
            }
        });
        //加载fragment
        List<Fragment> fragments = new ArrayList<>();

        // All fragments get the same fund id plus their own type code, and this list order must
        // match the title order below because the adapter pairs fragments and titles by index.
        mAllTradeFragment = FundPublicOrderListFragment.newInstance(mFundId, 6); //全部
        mApplyTradeFragment = FundPublicOrderListFragment.newInstance(mFundId, 7); //申购
        mRedeemTradeFragment = FundPublicOrderListFragment.newInstance(mFundId, 8); //赎回
        mBonusFragment = FundPublicOrderListFragment.newInstance(mFundId, 9); //分红

        mGiveFragment = FundPublicOrderListFragment.newInstance(mFundId, 11);   //其他

        fragments.add(mAllTradeFragment);
        fragments.add(mApplyTradeFragment);
        fragments.add(mRedeemTradeFragment);
        fragments.add(mBonusFragment);
        fragments.add(mGiveFragment);
        mAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.fund_all));
        titles.add(getString(R.string.fund_apply));
        titles.add(getString(R.string.redeem));
        titles.add(getString(R.string.sub_tab_financial_bonus));
        titles.add(getString(R.string.sub_tab_financial_other));
        mAdapter.setTitles(titles);
        vpDetails.setAdapter(mAdapter);
        // An offscreen limit equal to the tab count keeps all five fragments alive, so the reload
        // calls below reach fragments that exist.
        vpDetails.setOffscreenPageLimit(titles.size());

        tlDetails.setViewPager(vpDetails);

        recyclerRefreshLayout.setRefreshHeader(getRefreshHeader());

        // Reloads the header through onLoadData and then the first four list fragments; the
        // spinner is closed by finishRefresh in the success or failure callback.
        recyclerRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout smartRefreshLayout) {
                onLoadData();
                if (mAllTradeFragment != null) {
                    mAllTradeFragment.onLoadData();
                }
                if (mApplyTradeFragment != null) {
                    mApplyTradeFragment.onLoadData();
                }
                if (mRedeemTradeFragment != null) {
                    mRedeemTradeFragment.onLoadData();
                }
                if (mBonusFragment != null) {
                    mBonusFragment.onLoadData();
                }
            }
        });

        // With throttleFirst, only the first click in each one-second window passes; for clicks at
        // 0.0 s, 0.4 s and 1.2 s, the ones at 0.0 s and 1.2 s get through.
        Subscription applySubscription = RxView.clicks(tvApply)
                // 在1秒内的点击只算一次
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Apply needs only the fund id, not a loaded detail.
                        if (!TextUtils.isEmpty(mFundId)) {
                            TradeLoginManager manager = new TradeLoginManager(FundPublicPositionDetailActivity.this);
                            // The apply screen opens only after both callbacks fire: first the
                            // login check, then trade-token verification inside it. A new manager
                            // is built for each click.
                            manager.checkLogin(new ReadyListener() {
                                @Override
                                public void onReady() {
                                    manager.verifyTradeToken(new ReadyListener() {
                                        @Override
                                        public void onReady() {
                                            FundPublicApplyActivity.startActivity(FundPublicPositionDetailActivity.this, mFundId);
                                        }
                                    }, true);
                                }
                            });
                        }
                    }
                });
        addSubscription(applySubscription);

        Subscription redeemSubscription = RxView.clicks(tvRedeem)
                // 在1秒内的点击只算一次
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Redeem is ignored until a detail has been loaded successfully.
                        if (mFinancialPositionDetail != null) {
                            TradeLoginManager manager = new TradeLoginManager(FundPublicPositionDetailActivity.this);
                            manager.checkLogin(
                                    new ReadyListener() {
                                        @Override
                                        public void onReady() {
                                            manager.verifyTradeToken(
                                                    new ReadyListener() {
                                                        @Override
                                                        public void onReady() {
                                                            List<FundPublicPositionDetail.ItemsBean> items = mFinancialPositionDetail.getItems();
                                                            // The dividend type is chosen from the item count:
                                                            // no items pass an empty string, one item passes its
                                                            // own type, and two or more open a dialog whose
                                                            // selection starts redeem with the picked item's
                                                            // type.
                                                            if (CollectionUtils.isEmpty(items)) {
                                                                FundPublicRedeemActivity.startActivity(FundPublicPositionDetailActivity.this, "", mFinancialPositionDetail);
                                                            } else if (items.size() == 1) {
                                                                FundPublicRedeemActivity.startActivity(FundPublicPositionDetailActivity.this, items.get(0).getDividendType(), mFinancialPositionDetail);
                                                            } else {
                                                                //弹出选择框
                                                                try {
                                                                    mDialogFundPublicDividendType = new DialogFundPublicDividendType();
                                                                    mDialogFundPublicDividendType.setSelectListener(new DialogFundPublicDividendType.DividendTypeSelectListener() {
                                                                        @Override
                                                                        public void onItemSelected(FundPublicPositionDetail.ItemsBean itemsBean) {
                                                                            FundPublicRedeemActivity.startActivity(FundPublicPositionDetailActivity.this, itemsBean.getDividendType(), mFinancialPositionDetail);
                                                                        }
                                                                    });
                                                                    mDialogFundPublicDividendType.setDividendTypes(mFinancialPositionDetail.getItems());
                                                                    mDialogFundPublicDividendType.showDialog(getSupportFragmentManager(), "DialogFundPublicDividendType");
                                                                } catch (Exception e) {
                                                                    CrashReport.postCatchedException(e);
                                                                }
                                                            }
                                                        }
                                                    }, true);
                                        }
                                    });

                        }
                    }
                });
        addSubscription(applySubscription);
        addSubscription(redeemSubscription);

        // The first load runs only after all views and listeners are set, so the callbacks find
        // bound views.
        onLoadData();

        //设置title
        appNavBar.setTitle(getString(R.string.position_detail));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view bindings after the base teardown.
        unbinder.unbind();
    }

    /**
     * The event's payload is not read; any IntPair event reloads the header and the first three
     * list fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair event) {
        onLoadData();
        if (mAllTradeFragment != null) {
            mAllTradeFragment.onLoadData();
        }
        if (mApplyTradeFragment != null) {
            mApplyTradeFragment.onLoadData();
        }
        if (mRedeemTradeFragment != null) {
            mRedeemTradeFragment.onLoadData();
        }
    }

    /**
     * Does nothing while the presenter is null; otherwise the result comes back through the
     * success or failure callback.
     */
    @Override
    public void onLoadData() {
        if (presenter != null) {
            presenter.loadPositionDetail(this, mPositionId);
        }
    }

    /**
     * Always stops the spinner. Placeholders are written only while the market value text is
     * empty, meaning nothing has loaded yet, so a failed refresh keeps the figures already shown.
     */
    @Override
    public void onPositionDetailFailed() {
        recyclerRefreshLayout.finishRefresh();

        if (TextUtils.isEmpty(tvMarketValue.getText().toString())) {
            tvMarketValueTitle.setText(String.format(getString(R.string.position_market_value), "--"));
            tvMarketValue.setText("--");

            tvLatestRevenue.setText("--");
            tvLatestRevenue.setTextColor(StockColors.getColor(R.color.light_text_1));

            tvTotalRevenue.setText("--");
            tvTotalRevenue.setTextColor(StockColors.getColor(R.color.light_text_1));

            tvLatestNav.setText("--");

            tvPositionShare.setText("--");

            tvLatestNavDate.setText("--");

            tvPositionShare.setText("--");

        }
    }

    /**
     * A null detail only stops the spinner. All formatting runs inside the try, so an exception is
     * reported and leaves whatever views were already updated.
     */
    @Override
    public void onPositionDetailSuccess(FundPublicPositionDetail fundPublicPositionDetail) {
        try {
            recyclerRefreshLayout.finishRefresh();

            if (fundPublicPositionDetail != null) {
                mFinancialPositionDetail = fundPublicPositionDetail;
                mFinancialName = fundPublicPositionDetail.getProductName();
                tvFinancialName.setText(mFinancialName);

                tvMarketValueTitle.setText(String.format(getString(R.string.position_market_value), TradeFormatter.getCurrencyName(fundPublicPositionDetail.getCurrency())));
                tvMarketValue.setText(NumberFormatter.formatAmountString(fundPublicPositionDetail.getMktVal()));

                // Redeem is enabled only when the available share is non-empty and not exactly
                // "0"; for example, null, "" or "0" disable it.
                String availableShare = fundPublicPositionDetail.getAvailableShare();
                boolean isZero = StringUtils2.isEqual("0", availableShare);
                if (!TextUtils.isEmpty(availableShare) && !isZero) {
                    tvRedeem.setEnabled(true);
                } else {
                    tvRedeem.setEnabled(false);
                }
                tvPositionShare.setText(NumberFormatter.formatWithPrecision(this, availableShare));

                // The profit is parsed, formatted to two decimals and made plain, and both the
                // sign prefix and the text color are derived from that same string, so they always
                // agree.
                String latestProfit = PercentUtils.formatDecimal(NumberUtils.parse(fundPublicPositionDetail.getLatestProfit()), 2, true);
                latestProfit = NumberFormatter.toPlainStringSafe(latestProfit);
                String signPrefix = NumberFormatter.signPrefix(latestProfit);
                tvLatestRevenue.setTextColor(QuoteColor.getChangeColorFromText(latestProfit));
                tvLatestRevenue.setText(signPrefix + NumberFormatter.formatAmountString(latestProfit));

                String accumulateProfit = PercentUtils.formatDecimal(NumberUtils.parse(fundPublicPositionDetail.getAccumulateProfit()), 2, true);
                accumulateProfit = NumberFormatter.toPlainStringSafe(accumulateProfit);
                signPrefix = NumberFormatter.signPrefix(accumulateProfit);
                tvTotalRevenue.setTextColor(QuoteColor.getChangeColorFromText(accumulateProfit));
                tvTotalRevenue.setText(signPrefix + NumberFormatter.formatAmountString(accumulateProfit));

                // An empty NAV shows the place_holder string instead of formatted digits.
                String latestNav = fundPublicPositionDetail.getUnitNav();
                if (TextUtils.isEmpty(latestNav)) {
                    tvLatestNav.setText(getResources().getString(R.string.place_holder));
                } else {
                    tvLatestNav.setText(NumberFormatter.formatFourDecimalsGrouped(fundPublicPositionDetail.getUnitNav()));
                }

                String latestNavDate = fundPublicPositionDetail.getNavDate();
                // The NAV date is reformatted from a four-digit year to a two-digit year and then
                // inserted into the nav_param template.
                latestNavDate = DateUtils.convertFormat(latestNavDate, "yyyy-MM-dd", "yy-MM-dd");
                latestNavDate = String.format(getResources().getString(R.string.nav_param), latestNavDate);
                tvLatestNavDate.setText(latestNavDate);

                String frozenShare = fundPublicPositionDetail.getFrozenShare();
                if (TextUtils.isEmpty(frozenShare)) {
                    tvFrozenShare.setText(getResources().getString(R.string.place_holder));
                } else {
                    tvFrozenShare.setText(NumberFormatter.formatFourDecimalsGrouped(fundPublicPositionDetail.getFrozenShare()));
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Each help icon opens a calculation-method page keyed by a localized title, and the info area
     * opens the fund detail screen for mFundId.
     */
    @OnClick({R.id.cl_financial_info, R.id.iv_market_value_help, R.id.iv_total_revenue_help, R.id.iv_frozenShare_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_total_revenue_help:
                WebNavigator.openCalculationMethod(this, getResources().getString(R.string.total_revenue));
                break;
            case R.id.iv_market_value_help:
                WebNavigator.openCalculationMethod(this, getResources().getString(R.string.open_market_value));
                break;
            case R.id.cl_financial_info:
                FundPublicDetailActivity.startActivity(this, mFundId);
                break;
            case R.id.iv_frozenShare_help:
                WebNavigator.openCalculationMethod(this, getResources().getString(R.string.frozen_share));
                break;
            default:
                break;
        }
    }
}
