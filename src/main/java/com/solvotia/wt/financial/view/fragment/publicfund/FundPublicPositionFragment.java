/*
 * Shows the public fund holdings tab: total market value, latest and cumulative profit, an
 * optional ad card and a count of orders awaiting confirmation, with child fragments for fund
 * detail and the position list. The presenter loads the data and calls back into the view methods
 * here. refreshData and refreshAssets pass a reload to the presenter and to each child whose view
 * is ready. The first load starts 700 ms after initLayout, and later reloads come from refresh
 * through onLoadData and from EventBus events delivered on the main thread. Bound views are
 * released in onDestroyView, so no callback may touch them after that.
 */
package com.solvotia.wt.financial.view.fragment.publicfund;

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
import com.solvotia.wt.asset.event.PlaceholderBean;
import com.solvotia.wt.asset.event.CodeHolder;
import com.solvotia.wt.asset.event.PlaceholderCode;
import com.solvotia.wt.asset.event.PlaceholderItem;
import com.solvotia.wt.financial.model.bean.FinancialTotalPositionInfo;
import com.solvotia.wt.financial.view.activity.privatefund.FinancialOrderActivity;
import com.solvotia.wt.financial.view.activity.publicfund.FundTradeRecordActivity;
import com.solvotia.wt.fund.presenter.FinancialHomePresenter;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.event.EventConstants;
import com.solvotia.wt.main.event.PositionHolder;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.QuoteColor;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.model.bean.Ad;
import com.solvotia.wt.main.view.activity.MainActivity;
import com.solvotia.wt.main.view.widget.StateButton;
import com.solvotia.wt.mine.view.activity.ExchangeActivity;
import com.solvotia.wt.mvp.view.FinancialTotalPositionView;
import com.tencent.bugly.crashreport.CrashReport;
import com.garrevio.common.anim.SimpleAnimatorListener;
import com.garrevio.common.skin.support.widget.BsCardView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class FundPublicPositionFragment extends BaseStateFragment<FinancialHomePresenter> implements FinancialTotalPositionView {


    @BindView(R.id.tv_net_asset_label)
    TextView tvNetAssetLabel;
    @BindView(R.id.btnMoneyChange)
    StateButton btnMoneyChange;
    @BindView(R.id.iv_change_tips)
    ImageView ivChangeTips;
    @BindView(R.id.tv_asset_value)
    TextView tvAssetValue;
    @BindView(R.id.tv_latest_profit_label)
    TextView tvLatestProfitLabel;
    @BindView(R.id.tv_latest_profit_time)
    TextView tvLatestProfitTime;
    @BindView(R.id.ll_latest_profit_holder)
    LinearLayout llLatestProfitHolder;
    @BindView(R.id.tv_total_profit_label)
    TextView tvTotalProfitLabel;
    @BindView(R.id.tv_latest_profit_value)
    TextView tvLatestProfitValue;
    @BindView(R.id.tv_total_profit_value)
    TextView tvTotalProfitValue;
    @BindView(R.id.cl_asset_panel)
    ConstraintLayout clAssetPanel;
    @BindView(R.id.fl_fund_detail)
    FrameLayout flFundDetail;
    @BindView(R.id.tv_financial_ad)
    TextView tvFinancialAd;
    @BindView(R.id.bs_fund_ad)
    BsCardView bsFundAd;
    @BindView(R.id.bs_fund_in_trading)
    BsCardView bsFundInTrading;
    @BindView(R.id.tv_wait_confirm_num)
    TextView tvWaitConfirmNum;
    @BindView(R.id.space_divider)
    View spaceDivider;
    /**
     * Child fragments are created in initLayout, and reload calls skip each child until its own
     * view is prepared.
     */
    private PublicFundDetailFragment detailFragment;
    private FundPublicPositionListFragment listFragment;
    Unbinder binder;
    /**
     * Holds the delayed first-load timer so that onDestroyView can cancel it before the views are
     * unbound.
     */
    private rx.Subscription firstLoadSubscription;


    /**
     * The currency button shrinks horizontally to zero over 100 ms. When that ends, the presenter
     * switches to the next position, and the button then grows back over another 100 ms, so the
     * switch happens while the button is collapsed. At the same time the asset panel background
     * goes from the content colour to the window colour and back within 100 ms.
     */
    private void startMoneyChangeAnimation() {
        final ObjectAnimator subtractAnimation = ObjectAnimator.ofFloat(btnMoneyChange, "scaleX", 1f, 0f).setDuration(100);
        final ObjectAnimator addAnimation = ObjectAnimator.ofFloat(btnMoneyChange, "scaleX", 0f, 1f).setDuration(100);
        subtractAnimation.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (presenter != null) {
                    presenter.switchToNextPosition();
                }

                addAnimation.start();
            }
        });

        int colorStart = StockColors.resolveColor(R.color.ui_bg_window);
        int colorMiddle = StockColors.resolveColor(R.color.ui_bg_content);
        final ObjectAnimator backgroundChangeAnimator = ObjectAnimator.ofInt(clAssetPanel, "backgroundColor", colorMiddle, colorStart, colorMiddle).setDuration(100);
        // ofInt alone would interpolate the packed colour as one integer and pass through
        // unrelated colours. ArgbEvaluator blends each channel on its own.
        backgroundChangeAnimator.setEvaluator(new ArgbEvaluator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(backgroundChangeAnimator, subtractAnimation);
        animatorSet.start();
    }


    /**
     * Full reload: the summary and the ad through the presenter, plus both child fragments if
     * their views are ready.
     */
    private void refreshData(boolean force) {
        if (presenter != null) {
            presenter.loadFinancialMainInfo(getContext());
            presenter.loadAd(getContext());
        }
        if (detailFragment != null && detailFragment.isViewPrepared()) {
            detailFragment.onLoadData();
        }

        if (listFragment != null && listFragment.isViewPrepared()) {
            listFragment.onLoadData();
        }
    }

    public static FundPublicPositionFragment newInstance() {
        FundPublicPositionFragment fragment = new FundPublicPositionFragment();
        return fragment;
    }


    /**
     * Narrower reload used by the asset-change events. It reloads only the summary and the detail
     * child, and leaves the ad and the position list untouched.
     */
    private void refreshAssets() {
        if (presenter != null) {
            presenter.loadFinancialMainInfo(getContext());
        }
        if (detailFragment != null && detailFragment.isViewPrepared()) {
            detailFragment.onLoadData();
        }
    }

    @Override
    public boolean isPageTrackEnabled() {
        return true;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_fund_public_position;
    }


    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_content;

    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public void onTotalPositionInfo(FinancialTotalPositionInfo info) {
        // A null result keeps the values already shown.
        if (info == null) {
            return;
        }
        tvLatestProfitValue.setText(NumberFormatter.formatAmountTextSigned(getContext(),info.lastedProfit, true));
        tvLatestProfitTime.setText(info.lastedProfitDate);
        tvTotalProfitValue.setText(NumberFormatter.formatAmountTextSigned(getContext(), info.accumulateProfit, true));
        // The colour comes from each raw profit value on its own, so latest and total profit can
        // show different colours.
        tvLatestProfitValue.setTextColor(QuoteColor.getChangeColorFromText(info.lastedProfit));
        int color = QuoteColor.getChangeColorFromText(info.accumulateProfit);
        tvTotalProfitValue.setTextColor(color);
        tvAssetValue.setText(NumberFormatter.formatAmountString(info.mktVal));
    }

    @Override
    public void onAdEmpty() {
        bsFundAd.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(final Ad advert) {
        bsFundAd.setVisibility(View.VISIBLE);
        spaceDivider.setVisibility(View.GONE);
        tvFinancialAd.setText(advert.title);
        // This replaces the click listener bound for tv_financial_ad. Once an ad has loaded, its
        // clicks open the ad URL instead of reaching onViewClicked, and each later load swaps in
        // the newest ad's title and URL.
        tvFinancialAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.openUrl(getContext(),null, advert.androidUrl, advert.title);
            }
        });
    }

    @Override
    public void setMoneyChangeText(String currencyName) {
        btnMoneyChange.setText(currencyName);
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        binder = ButterKnife.bind(FundPublicPositionFragment.this, view);
        // The flag defaults to true when it was never stored, so the currency tip shows until the
        // user first taps the switch.
        boolean showChangeTips = UserPrefs.getCommonBoolean("TRADE_TAB_CURRENCY_TIPS", true);
        ivChangeTips.setVisibility(showChangeTips ? View.VISIBLE : View.GONE);
        detailFragment = PublicFundDetailFragment.newInstance("FUND_PANEL_EXPAND_FINANCIAL");
        FragmentTransaction detailTransaction = getChildFragmentManager().beginTransaction();
        detailTransaction.replace(R.id.fl_fund_detail, detailFragment);
        // commitAllowingStateLoss lets the transaction go through even after the state has been
        // saved. The cost is that the change can be lost if the fragment is restored from that
        // saved state.
        detailTransaction.commitAllowingStateLoss();

        listFragment = FundPublicPositionListFragment.newInstance();
        FragmentTransaction listTransaction = getChildFragmentManager().beginTransaction();
        listTransaction.replace(R.id.positionListContainer, listFragment);
        listTransaction.commitAllowingStateLoss();

        // first load after a short delay, delivered on the main thread
        firstLoadSubscription = rx.Observable.timer(700, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new ReportingSubscriber<Long>() {
            @Override
            public void onResult(Long aLong) {
                // The timer emits a single tick, and its value is ignored.
                onLoadData();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(CodeHolder holder) {
        refreshAssets();
    }

    @Override
    public void onDestroyView() {
        // Cancelling first stops the delayed onLoadData from running after the views are gone.
        if (firstLoadSubscription != null) {
            firstLoadSubscription.unsubscribe();
        }
        super.onDestroyView();
        // Unbinding sets every bound view field to null and throws if done twice. Any view
        // callback that arrives after this point would hit null fields.
        binder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair pair) {
        try {
            refreshData(true);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void onLoadData() {
        refreshData(false);
    }


    @OnClick({R.id.btnMoneyChange, R.id.tv_trade_record, R.id.fl_service, R.id.fl_exchange, R.id.fl_more_entrance,R.id.v_extra_space, R.id.tv_total_profit_label,R.id.bs_fund_in_trading, R.id.tv_financial_ad})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The extra space acts as a second touch target for the currency switch.
            case R.id.v_extra_space:
            case R.id.btnMoneyChange:
                startMoneyChangeAnimation();
                // The tip hides after the first tap, and the stored false keeps it hidden in later
                // sessions.
                if (ivChangeTips.getVisibility() == View.VISIBLE) {
                    UserPrefs.putCommonBoolean("TRADE_TAB_CURRENCY_TIPS", false);
                    ivChangeTips.setVisibility(View.GONE);
                }

                break;
            case R.id.bs_fund_in_trading:
                FinancialOrderActivity.start(getContext());
                break;
            case R.id.tv_total_profit_label:
                WebNavigator.openPositionEarnings(getContext(),requireContext().getString(R.string.total_revenue));
                break;
            case R.id.fl_service:
                WebNavigator.openSaveMoney(getContext());
                break;
            case R.id.tv_trade_record:
                FundTradeRecordActivity.startActivity(getContext());
                break;

            // Each step continues from the previous step's onReady callback. The login check runs
            // first, then the trade token is verified, and only then does the exchange screen
            // open.
            case R.id.fl_exchange:
                final TradeLoginManager loginManager = TradeLoginManager.create(FundPublicPositionFragment.this.getContext());
                loginManager.checkLogin(new ReadyListener() {
                    @Override
                    public void onReady() {
                        loginManager.verifyTradeToken(new ReadyListener() {
                            @Override
                            public void onReady() {
                                ExchangeActivity.startActivity(FundPublicPositionFragment.this.getActivity());
                            }
                        }, false);
                    }
                });

                break;


            case R.id.fl_more_entrance:
                MainActivity.start(getContext());
                // Posts a PositionHolder carrying 305 right after starting MainActivity, and its
                // subscribers act on that value.
                EventBus.getDefault().post(new PositionHolder(305));
                break;
        }
    }

    @Override
    public void showWaitConfirmCount(int count) {
        // A positive count shows the card with the formatted text and hides the divider. Zero or
        // less only hides the card.
        if (count > 0) {
            tvWaitConfirmNum.setText(ResourceUtil.getFormattedString(R.string.wait_confirm_num, count));
            bsFundInTrading.setVisibility(View.VISIBLE);
            spaceDivider.setVisibility(View.GONE);
        } else {
            bsFundInTrading.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(PlaceholderCode holder) {
        refreshAssets();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(PlaceholderItem holder) {
        refreshAssets();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstants constants) {
        // Reloads only the summary, not the children or the ad.
        if (presenter != null) {
            presenter.loadFinancialMainInfo(getContext());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(IntPair holder) {
        refreshAssets();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(PlaceholderBean holder) {
        refreshAssets();
    }
}
