/*
 * Shows one fund position. It reads a fund id and a balance id from the starting intent, asks the
 * presenter for the position detail and its revenue history, and fills the header views and a
 * history list from the view callbacks. initLayout binds the views, sets up the list and a
 * one-page pager holding PositionRevenueFragment, wires the throttled apply and redeem clicks,
 * then loads data. Any IntPair event on the event bus triggers the same load again. A successful
 * detail is stored for the redeem click, and it sets whether apply and redeem are enabled from the
 * fund status, lock status and total share.
 */
package com.solvotia.wt.financial.view.activity.privatefund;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.event.FundUtils;
import com.solvotia.wt.data.pair.IntPair;
import com.solvotia.wt.fund.presenter.FinancialPositionDetailPresenter;
import com.solvotia.wt.mvp.view.FinancialPositionDetailView;
import com.solvotia.wt.fund.adapter.PositionRevenueAdapter;
import com.solvotia.wt.financial.model.bean.FinancialPositionDetail;
import com.solvotia.wt.financial.view.fragment.privatefund.PositionRevenueFragment;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.qiniu.quotation.utils.PercentUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.imageloader.ImageLoader;
import com.garrevio.common.view.NoScrollViewPager;
import com.garrevio.common.view.TabPagerAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 理财持仓详情界面
 *
 */
public class FinancialPositionDetailActivity extends BaseActivity<FinancialPositionDetailPresenter> implements FinancialPositionDetailView {
    @BindView(R.id.iv_financial_icon)
    ImageView ivFinancialIcon;
    @BindView(R.id.tv_financial_name)
    TextView tvFinancialName;
    @BindView(R.id.tv_financial_description)
    TextView tvFinancialDescription;
    @BindView(R.id.tv_market_value)
    TextView tvMarketValue;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.tv_redeem)
    TextView tvRedeem;
    @BindView(R.id.tv_latest_revenue)
    TextView tvLatestRevenue;
    @BindView(R.id.tv_total_revenue)
    TextView tvTotalRevenue;
    @BindView(R.id.tv_latest_nav)
    TextView tvLatestNav;
    @BindView(R.id.tv_latest_nav_date)
    TextView tvLatestNavDate;
    @BindView(R.id.tv_latest_nav_title)
    TextView tvLatestNavTitle;
    @BindView(R.id.tv_position_share)
    TextView tvPositionShare;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    @BindView(R.id.tv_lock_time)
    TextView tvLockTime;
    @BindView(R.id.tv_market_value_title)
    TextView tvMarketValueTitle;
    @BindView(R.id.tv_lock_time_title)
    TextView tvLockTimeTitle;
    @BindView(R.id.vp_details)
    NoScrollViewPager vpDetails;
    @BindView(R.id.rv_history_value)
    RecyclerView rvHistoryValue;
    /**
     * Set from fundChName on each successful detail load.
     */
    private String mFinancialName;

    /**
     * The only page of vpDetails; it is built from the same fund and position ids.
     */
    PositionRevenueFragment mRevenueFragment;
    TabPagerAdapter mAdapter;
    private PositionRevenueAdapter mRvAdapter;
    private Unbinder unbinder;
    private String mFundId;
    /**
     * Taken from the "balance_id" extra, so startActivity's balanceId becomes the position id
     * passed to every presenter call.
     */
    private String mPositionId;
    /**
     * Never changed in the code shown, so only the first page of revenue history is requested.
     */
    protected int pageNo = 1;
    protected int pageSize = 20;

    public static void startActivity(Context context, String fundId, String balanceId) {
        Intent intent = new Intent(context, FinancialPositionDetailActivity.class);
        intent.putExtra("fund_id", fundId);
        intent.putExtra("balance_id", balanceId);
        context.startActivity(intent);
    }

    @Override
    public void initLayout(View parent) {
        super.initLayout(parent);
        // Kept so that onDestroy can release the bindings made here.
        unbinder = ButterKnife.bind(this, parent);
        mFundId = getIntent().getStringExtra("fund_id");
        mPositionId = getIntent().getStringExtra("balance_id");
        mRvAdapter = new PositionRevenueAdapter();
        rvHistoryValue.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvHistoryValue.setAdapter(mRvAdapter);

        List<Fragment> fragments = new ArrayList<>();
        mRevenueFragment = PositionRevenueFragment.newInstance(mFundId, mPositionId);
        fragments.add(mRevenueFragment);
        mAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        vpDetails.setAdapter(mAdapter);
        // throttleFirst keeps the first click and drops any others within the next second;
        // RxBinding's click observable must be subscribed on the main thread, hence subscribeOn.
        Subscription applySubscription = RxView.clicks(tvApply)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Clicks do nothing while the fund id extra is missing or empty.
                        if (!TextUtils.isEmpty(mFundId)) {
                            FinancialApplyActivity.startActivity(FinancialPositionDetailActivity.this, "3", mFundId, "", "");
                        }
                    }
                });
        addSubscription(applySubscription);

        Subscription redeemSubscription = RxView.clicks(tvRedeem)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Redeem uses the last successful detail, so clicks before the first
                        // successful load are ignored.
                        if (mFinancialPositionDetail != null) {
                            FinancialRedeemActivity.startActivity(FinancialPositionDetailActivity.this, mFinancialPositionDetail);
                        }
                    }
                });
        addSubscription(redeemSubscription);
        // Loading starts here, after the adapters exist, because the success callbacks write into
        // them.
        onLoadData();
        appNavBar.setTitle(getString(R.string.position_detail));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_financial_position_detail;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * The pair's values are not read; any IntPair posted while registered causes a full reload on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair pair) {
        onLoadData();
    }

    @Override
    public void onLoadData() {
        // With no presenter, nothing is requested and the views keep their current text.
        if (presenter != null) {
            presenter.fetchPositionDetail(this, mPositionId);
            presenter.fetchPositionRevenue(this, pageNo, mPositionId);
        }
    }

    @Override
    public void onPositionDetailFailed() {
        // A non-empty market value means a previous callback already filled the screen, so that
        // data is kept instead of being replaced by placeholders.
        if (!TextUtils.isEmpty(tvMarketValue.getText().toString())) {
            return;
        }
        // The currency slot of the title gets "--" because no detail is available.
        tvMarketValueTitle.setText(String.format(getString(R.string.position_market_value), "--"));
        tvMarketValue.setText("--");
        tvLatestRevenue.setText("--");
        tvLatestRevenue.setTextColor(StockColors.resolveColor(R.color.light_text_1));
        tvTotalRevenue.setText("--");
        tvTotalRevenue.setTextColor(StockColors.resolveColor(R.color.light_text_1));
        tvLatestNav.setText("--");
        tvPositionShare.setText("--");
        tvApplyTime.setText("--");
        tvLockTime.setText("--");
        tvLatestNavDate.setText("--");
    }
    /**
     * Stays null until the first non-null detail arrives; the redeem click checks it.
     */
    private FinancialPositionDetail mFinancialPositionDetail = null;

    @Override
    public void onPositionDetailSuccess(FinancialPositionDetail financialPositionDetail) {
        // A null result leaves whatever is on screen untouched.
        if(financialPositionDetail==null){
            return;
        }
        // Any exception while filling the views, for example a share string that new BigDecimal
        // cannot parse, is reported through CrashReport; views set before the failure keep their
        // new values.
        try {
            mFinancialPositionDetail = financialPositionDetail;
            mFinancialName = financialPositionDetail.fundChName;
            tvFinancialName.setText(mFinancialName);
            tvFinancialDescription.setText(financialPositionDetail.fundEnName);

            ImageLoader.INSTANCE.displayWithPlaceholder(financialPositionDetail.fundIconUrl, R.drawable.icon_log, ivFinancialIcon);

            // 持仓市值
            tvMarketValueTitle.setText(String.format(getString(R.string.position_market_value), TradeFormatter.getCurrencyDisplayName(financialPositionDetail.currency)));
            // Each profit value is formatted once, and that one string drives the sign prefix, the
            // colour and the shown amount, so the three always agree.
            tvMarketValue.setText(NumberFormatter.formatAmountString(financialPositionDetail.mktVal));
            // 最近盈亏
            String latestProfit = NumberFormatter.toPlainStringSafe(PercentUtils.formatDecimal(NumberUtils.toDouble(financialPositionDetail.lastedProfit), 2, true));
            	String latestPrefix = NumberFormatter.signPrefix(latestProfit);
				tvLatestRevenue.setTextColor(QuoteColor.getChangeColorFromText(latestProfit));
				tvLatestRevenue.setText(latestPrefix + NumberFormatter.formatAmountString(latestProfit));

            // 累计收益
				String accumulateProfit = NumberFormatter.toPlainStringSafe(PercentUtils.formatDecimal(NumberUtils.toDouble(financialPositionDetail.accumulateProfit), 2, true));
            	String accumulatePrefix = NumberFormatter.signPrefix(accumulateProfit);
				tvTotalRevenue.setTextColor(QuoteColor.getChangeColorFromText(accumulateProfit));
				tvTotalRevenue.setText(accumulatePrefix + NumberFormatter.formatAmountString(accumulateProfit));

			// 最近净值
			tvLatestNav.setText(TextUtils.isEmpty(financialPositionDetail.unitNav)? "--" : NumberFormatter.formatAmountString(financialPositionDetail.unitNav));
			// 更新日期
			String navDate =  DateUtils.reformatDate(financialPositionDetail.navDate, "yy-MM-dd", "MM-dd");

			tvLatestNavDate.setText(navDate);
			tvLatestNavTitle.setText(String.format(getString(R.string.nav_param), navDate));

            // An empty share string counts as zero; for example, available "100.50" with an empty
            // frozen share gives "100.50".
            BigDecimal availableShareDecimal = new BigDecimal("0");
            BigDecimal frozenShareDecimal = new BigDecimal("0");
            if (!TextUtils.isEmpty(financialPositionDetail.availableShare)) {
                availableShareDecimal = new BigDecimal(financialPositionDetail.availableShare);
            }
            if (!TextUtils.isEmpty(financialPositionDetail.frozenShare)) {
                frozenShareDecimal = new BigDecimal(financialPositionDetail.frozenShare);
            }
            // 持仓份额
            String positionShare = availableShareDecimal.add(frozenShareDecimal).toPlainString();

			// The total is available plus frozen share.
			tvPositionShare.setText(NumberFormatter.formatAmountString(positionShare));
            // 锁定期
            if (TextUtils.isEmpty(financialPositionDetail.lockPeriod)) {
                tvLockTime.setVisibility(View.GONE);
                tvLockTimeTitle.setVisibility(View.GONE);
            } else {
                tvLockTime.setVisibility(View.VISIBLE);
                tvLockTimeTitle.setVisibility(View.VISIBLE);
                // The value is shown as the lock period followed by FundUtils' label for lockUnit.
                tvLockTime.setText(financialPositionDetail.lockPeriod + FundUtils.getUnitLabel(financialPositionDetail.lockUnit));
            }

            // Only the date part of the subscribe time is shown.
            String subTime = DateUtils.reformatDate(financialPositionDetail.subscribeTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            tvApplyTime.setText(subTime);

            String status = financialPositionDetail.fundStatus;
            // 赎回按钮状态
            boolean tvRedeemEnable = !TextUtils.isEmpty(status) && !"4".equals(status);
            // A locked position disables redeem whatever the status is.
            tvRedeem.setEnabled(financialPositionDetail.lockStatus ? false : tvRedeemEnable);
            // This is a text comparison, so redeem is turned off only when the sum prints exactly
            // as "0.00"; for example, "0.00" plus "0" gives "0.00".
            if (positionShare.equals("0.00")) {
                tvRedeem.setEnabled(false);
            }
            // Apply follows only the status; the lock and the share total do not affect it.
            tvApply.setEnabled(tvRedeemEnable);

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void requestHistoryValueSuccess(List data) {
        // Replaces the list contents with the page received.
        mRvAdapter.setNewData(data);
    }

    /**
     * Failures are ignored, so the list keeps its earlier rows.
     */
    @Override
    public void requestHistoryValueError(Throwable e) {

    }

    @OnClick({R.id.cl_financial_info, R.id.rl_help, R.id.tv_market_value_title, R.id.tv_accumulated_income})
    public void onViewClicked(View view) {
        // Only the three help cases below use this URL.
        String helpUrl = getString(R.string.private_fund_url);
        switch (view.getId()) {
            case R.id.cl_financial_info:
                FinancialDetailActivity.startActivity(this, mFundId);
                break;
            case R.id.rl_help:  // 持有帮助
            case R.id.tv_market_value_title:
            case R.id.tv_accumulated_income:
                // The help page opens with an empty title.
                AdvancedWebActivity.startActivity(this, "", helpUrl);
                break;
        }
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
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }
}
