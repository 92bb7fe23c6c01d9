/*
 * Shows the private-fund position screen: an asset summary panel with profit figures, an optional
 * ad row, a pending-confirmation row, and two child fragments for the fund detail and the position
 * list. Requests go out through the presenter, and results come back through the
 * FinancialPositionView callbacks this class implements. reloadAll asks the presenter for the
 * summary and panel extras and tells each child whose view is ready to reload; it runs on layout,
 * on every resume and on IntPair events. The narrower refreshPanels runs on asset-change events.
 * View fields are filled in initLayout and cleared by unbind in onDestroyView.
 */
package com.solvotia.wt.financial.view.fragment.privatefund;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.data.pair.IntPair;
import com.solvotia.wt.fund.presenter.FinancialPositionPresenter;
import com.solvotia.wt.fund.view.FinancialPositionView;
import com.solvotia.wt.financial.model.bean.FundPrivateSummaryBean;
import com.solvotia.wt.financial.view.activity.privatefund.FinancialOrderActivity;
import com.solvotia.wt.financial.view.activity.privatefund.PrivateFundTradeRecordActivity;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.event.PositionHolder;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.model.bean.Ad;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.main.view.activity.MainActivity;
import com.solvotia.wt.main.view.widget.StateButton;
import com.solvotia.wt.asset.event.CodeHolder;
import com.solvotia.wt.asset.event.PlaceholderBean;
import com.solvotia.wt.asset.event.PlaceholderCode;
import com.solvotia.wt.asset.event.PlaceholderItem;
import com.solvotia.wt.mine.view.activity.ExchangeActivity;
import com.garrevio.common.anim.SimpleAnimatorListener;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinancialPositionFragment extends BaseStateFragment<FinancialPositionPresenter>
        implements FinancialPositionView {
    @BindView(R.id.tv_net_asset_label)
    TextView tvNetAssetLabel;//资产标签
    @BindView(R.id.btn_money_change)
    StateButton btnMoneyChange;//切换按钮
    @BindView(R.id.iv_change_tips)
    ImageView ivChangeTips;
    @BindView(R.id.tv_asset_value)
    TextView tvAssetValue;//资产值
    @BindView(R.id.tv_latest_profit_label)
    TextView tvLatestProfitLabel;//最新收益标签
    @BindView(R.id.tv_latest_profit_time)
    TextView tvLatestProfitTime;//最新收益时间
    @BindView(R.id.ll_latest_profit_holder)
    LinearLayout llLatestProfitHolder;//最新收益容器
    @BindView(R.id.tv_total_profit_label)
    TextView tvTotalProfitLabel;//累计收益标签
    @BindView(R.id.tv_latest_profit_value)
    TextView tvLatestProfitValue;//最近收益值
    @BindView(R.id.tv_total_profit_value)
    TextView tvTotalProfitValue;//累计收益值

    @BindView(R.id.cl_asset_panel)
    ConstraintLayout clAssetPanel;//资产面板
    @BindView(R.id.fl_fund_detail)
    FrameLayout flFundDetail;//理财列表容器
    @BindView(R.id.tv_financial_ad)
    TextView tvFinancialAd;//广告
    @BindView(R.id.v_ad_divider)
    View vAdDivider;
    @BindView(R.id.tv_wait_confirm_num)
    TextView tvWaitConfirmNum;//待确认项
    @BindView(R.id.ll_wait_confirm_item)
    LinearLayout llWaitConfirmItem;//待确认项容器
    @BindView(R.id.space_divider)
    View spaceDivider;

    /**
     * Handle returned by ButterKnife.bind in initLayout. onDestroyView calls unbind on it, which
     * nulls every bound view field and throws if run a second time.
     */
    Unbinder unbinder;

    /**
     * Child fragments created in initLayout and kept so reloadAll and refreshPanels can tell them
     * to reload.
     */
    private PrivateFundDetailFragment detailFragment;
    private FinancialPositionListFragment positionListFragment;


    /**
     * Switches currency with a 200 ms effect. The button squeezes to zero width in 100 ms while
     * the panel background flashes. The presenter then switches currency, and the button grows
     * back over another 100 ms, so the switch happens while the button has zero width.
     */
    private void animateMoneyChangeAndPanel() {
        ObjectAnimator shrinkAnim = ObjectAnimator.ofFloat(btnMoneyChange, "scaleX",
                1f, 0f).setDuration(100);
        ObjectAnimator growAnim = ObjectAnimator.ofFloat(btnMoneyChange, "scaleX",
                0f, 1f).setDuration(100);
        shrinkAnim.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 动画结束时切换显示的资产值
                if (presenter != null) {
                    presenter.switchCurrency();
                }
                // Grow is started from the shrink listener after switchCurrency, so it always
                // follows the switch instead of running alongside it.
                growAnim.start();
            }
        });


        // From and to are both the content colour, so the panel goes from content colour to window
        // colour and back within the same 100 ms: a single flash.
        int selectBackgroundColor = StockColors.resolveColor(R.color.ui_bg_window);
        int fromColor = StockColors.resolveColor(R.color.ui_bg_content);
        int toColor = StockColors.resolveColor(R.color.ui_bg_content);
        ObjectAnimator listColorChange = ObjectAnimator.ofInt(clAssetPanel, "backgroundColor",
                fromColor, selectBackgroundColor, toColor).setDuration(100);
        // ofInt alone would interpolate the packed ARGB int as one number and give wrong colours
        // in between; ArgbEvaluator blends each channel separately.
        listColorChange.setEvaluator(new ArgbEvaluator());

        AnimatorSet animatorSet = new AnimatorSet();
        // Only the flash and the shrink are in the set and run in parallel; the grow is chained
        // from the shrink listener.
        animatorSet.playTogether(listColorChange, shrinkAnim);
        animatorSet.start();
    }

    /**
     * 重新加载所有，如切换货币等都需要重新请求所有数据
     */
    private void reloadAll(boolean isClearDateRange) {
        // With no presenter, only the children reload.
        if (presenter != null) {
            presenter.loadSummary(getContext());
            presenter.loadPanelExtras(getContext());
        }

        // Children are added with commitAllowingStateLoss, which does not run at once, so on the
        // call from initLayout their views may not exist yet; isViewPrepared skips them in that
        // case.
        if (detailFragment != null && detailFragment.isViewPrepared()) {
            detailFragment.onLoadData();
        }
        if (positionListFragment != null && positionListFragment.isViewPrepared()) {
            positionListFragment.onLoadData();
        }
    }

    public FinancialPositionFragment() {

    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    /**
     * 是否支持刷新
     */
    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    /**
     * 算是构造方法
     */
    public static FinancialPositionFragment newInstance() {
        FinancialPositionFragment fragment = new FinancialPositionFragment();
        return fragment;
    }

    /**
     * Lighter reload for asset-change events: the summary and the detail child only, leaving panel
     * extras and the position list untouched.
     */
    private void refreshPanels() {
        if (presenter != null) {
            presenter.loadSummary(getContext());
        }
        if (detailFragment != null && detailFragment.isViewPrepared()) {
            detailFragment.onLoadData();
        }
    }

    @Override
    public void showSummary(FundPrivateSummaryBean.ResultBean summary) {
        // A null summary leaves the previous figures on screen.
        if (summary == null) {
            return;
        }

        //设置最近收益
        tvLatestProfitValue.setText(NumberFormatter.formatAmountSigned(summary.getLastedProfit(), true));
        tvTotalProfitValue.setText(NumberFormatter.formatAmountSigned(summary.getAccumulateProfit(), true));

        // Each profit value gets its own change colour, so latest and accumulated profit can show
        // different colours.
        tvLatestProfitValue.setTextColor(QuoteColor.getChangeColor(summary.getLastedProfit()));
        int color = QuoteColor.getChangeColor(summary.getAccumulateProfit());
        tvTotalProfitValue.setTextColor(color);

        tvAssetValue.setText(NumberFormatter.formatAmount(summary.getMktVal()));
    }

    @Override
    public void hideFinancialAd() {
        // spaceDivider stays visible while at least one of the ad row and the wait-confirm row is
        // shown.
        tvFinancialAd.setVisibility(View.GONE);
        if (llWaitConfirmItem.getVisibility() == View.VISIBLE) {
            spaceDivider.setVisibility(View.VISIBLE);
        } else {
            spaceDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFinancialAd(Ad ad) {
        tvFinancialAd.setVisibility(View.VISIBLE);
        spaceDivider.setVisibility(View.VISIBLE);
        // The divider between the ad and the wait-confirm row copies that row's visibility, so it
        // appears only when both rows show.
        vAdDivider.setVisibility(llWaitConfirmItem.getVisibility());
        tvFinancialAd.setText(ad.title);
        // This listener replaces the one bound for tv_financial_ad, which is why that case in
        // onViewClicked does nothing. A tap opens the ad's androidUrl with its title.
        tvFinancialAd.setOnClickListener(v -> {
            AppHelper.openUrl(getContext(), null, ad.androidUrl, ad.title);
        });
    }

    @Override
    public void setMoneyChangeText(String value) {
        btnMoneyChange.setText(value);
    }

    @Override
    public void initLayout(View root) {
        super.initLayout(root);
        // Binding must come first, because the lines below use bound views.
        unbinder = ButterKnife.bind(this, root);
        // The currency tip stays visible until the first tap on the currency switch, which stores
        // false under this same key.
        boolean show = UserPrefs.getCommonBoolean("TRADE_TAB_CURRENCY_TIPS", true);
        ivChangeTips.setVisibility(show ? View.VISIBLE : View.GONE);

        //理财收益中心列表
        detailFragment = PrivateFundDetailFragment.newInstance("FUND_PANEL_EXPAND_FINANCIAL");
        // Both children are committed with commitAllowingStateLoss, so the commit does not throw
        // if state is already saved; the transactions run later, which is why reloadAll checks
        // isViewPrepared.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_fund_detail, detailFragment);
        transaction.commitAllowingStateLoss();
        //理财流水列表
        positionListFragment = FinancialPositionListFragment.newInstance();
        FragmentTransaction listTransaction = getChildFragmentManager().beginTransaction();
        listTransaction.replace(R.id.positionListContainer, positionListFragment);
        listTransaction.commitAllowingStateLoss();

        // onResume also calls onLoadData, so each resume reloads everything again.
        onLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRouterEvent(PositionHolder positionHolder) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(CodeHolder codeHolder) {
        // CodeHolder and the other asset events below all trigger the same partial refresh.
        refreshPanels();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(PlaceholderCode placeholderCode) {
        refreshPanels();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(PlaceholderItem placeholderItem) {
        refreshPanels();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(IntPair intPair) {
        // IntPair is also handled by onEventMainThread, so one IntPair post runs both
        // refreshPanels and reloadAll.
        refreshPanels();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(PlaceholderBean placeholderBean) {
        refreshPanels();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind on the same binding throws, so this runs once per created view.
        unbinder.unbind();
    }


    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair intPair) {
        // An exception from the reload is reported to Bugly as a caught exception instead of
        // escaping the event handler.
        try {
            reloadAll(true);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_financial_position;
    }

    @Override
    public void onLoadData() {
        reloadAll(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the summary, the extras and any child whose view is ready.
        onLoadData();
    }

    @Override
    public boolean isPageTrackEnabled() {
        return true;
    }

    @OnClick({R.id.v_extra_space, R.id.btn_money_change, R.id.tv_financial_ad, R.id.fl_more_entrance, R.id.ll_wait_confirm_item,
            R.id.btn_trade_record, R.id.btn_help, R.id.btn_exchange, R.id.tv_total_profit_label})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_help:
                WebNavigator.openSaveMoney(getContext());
                break;
            case R.id.btn_exchange://资金兑换
                // Exchange takes two steps in order: checkLogin must report ready before
                // verifyTradeToken is tried, and only the token step's onReady opens
                // ExchangeActivity.
                TradeLoginManager loginManager = TradeLoginManager.create(getContext());
                loginManager.checkLogin(new ReadyListener() {
                    @Override
                    public void onReady() {
                        loginManager.verifyTradeToken(new ReadyListener() {
                            @Override
                            public void onReady() {
                                ExchangeActivity.startActivity(getActivity());
                            }
                        }, false);
                    }
                });
                break;
            // The extra space and the currency button act alike. The first tap also hides the tip
            // and saves false, so the tip stays hidden on later visits.
            case R.id.v_extra_space:
            case R.id.btn_money_change:
                animateMoneyChangeAndPanel();//切换货币
                if (ivChangeTips.getVisibility() == View.VISIBLE) {
                    UserPrefs.putCommonBoolean("TRADE_TAB_CURRENCY_TIPS", false);
                    ivChangeTips.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_total_profit_label://总收益
                AdvancedWebActivity.startActivity(getActivity(), "", getString(R.string.private_fund_url));
                break;
            case R.id.btn_trade_record://交易记录
                PrivateFundTradeRecordActivity.startActivity(getContext());
                break;
            case R.id.tv_financial_ad://广告
                break;
            case R.id.fl_more_entrance://更多入口
                MainActivity.start(getContext());
                // After starting MainActivity, posts a PositionHolder with 305 on the default bus;
                // this fragment's own onRouterEvent also receives it and does nothing.
                EventBus.getDefault().post(new PositionHolder(305));
                break;
            case R.id.ll_wait_confirm_item://确认列表
                FinancialOrderActivity.start(getContext());
                break;
        }
    }

    @Override
    public void showWaitConfirmCount(int waitConfirmCount) {
        // A count of zero or less hides the row. For example, 3 fills wait_confirm_num with 3 and
        // shows the row and the space divider.
        if (waitConfirmCount > 0) {
            tvWaitConfirmNum.setText(ResourceUtil.getFormattedString(R.string.wait_confirm_num, waitConfirmCount));
            llWaitConfirmItem.setVisibility(View.VISIBLE);
            spaceDivider.setVisibility(View.VISIBLE);
            // The divider between the two rows copies the ad's visibility, matching what
            // showFinancialAd does from the other side.
            vAdDivider.setVisibility(tvFinancialAd.getVisibility());
        } else {
            llWaitConfirmItem.setVisibility(View.GONE);
            if (tvFinancialAd.getVisibility() == View.VISIBLE) {
                spaceDivider.setVisibility(View.VISIBLE);
            } else {
                spaceDivider.setVisibility(View.GONE);
            }
        }
    }
}
