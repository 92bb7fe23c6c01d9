/*
 * Shows a stock chart child fragment beside an optional trade-by-trade list child fragment,
 * configured from the argument bundle written by newInstanceWithFlags. initLayout binds the views,
 * reads the arguments, lays out for trade-page or quotation-page mode, then attaches the chart and
 * the trade panel. Later steps read fields that readArguments sets, so that order matters. While
 * the user drags the chart's cross line, the callbacks hide the tab row and fill a title strip
 * with the time-sharing or K-line values at that point. Tab changes record chartPeriod, keep the
 * trade panel only on the time-price tab and ask the chart to reload. chartPeriod is forwarded to
 * the big-chart screen together with chartParam, which arrives by NoticeEvent.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.event2.NickChangeEvent;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.bean.StockBaseBean;
import com.solvotia.wt.main.bean.TimeSharingBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.util.TradeFormatter;
import com.solvotia.wt.quotation.event.NoticeEvent;
import com.qiniu.quotation.activitys.StockBigChartActivity;
import com.qiniu.quotation.fragments.axislabel2.StockChartModuleFragment;
import com.qiniu.quotation.utils.PercentUtils;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.DensityUtils;
import com.garrevio.common.utils.NumberUtils;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChartWithTradeByTradeFragment extends BaseStateFragment implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.stock_chart_title_k)
    FrameLayout stockChartTitleK;
    @BindView(R.id.stock_chart_title_timesharing)
    FrameLayout stockChartTitleTimeSharing;
    @BindView(R.id.stock_chart_title_timesharing_time)
    TextView tvTime;
    @BindView(R.id.stock_chart_title_timesharing_price)
    TextView tvPrice;
    @BindView(R.id.stock_chart_title_timesharing_change)
    TextView tvChange;
    @BindView(R.id.stock_chart_title_timesharing_changepercent)
    TextView tvChangePercent;
    @BindView(R.id.stock_chart_title_timesharing_deal)
    TextView tvDeal;
    @BindView(R.id.stock_chart_title_timesharing_average)
    TextView tvAverage;
    @BindView(R.id.stock_chart_title_k_date)
    TextView tvKDate;
    @BindView(R.id.stock_chart_title_k_change)
    TextView tvKChange;
    @BindView(R.id.stock_chart_title_k_hight)
    TextView tvKHight;
    @BindView(R.id.stock_chart_title_k_low)
    TextView tvKLow;
    @BindView(R.id.stock_chart_title_k_close)
    TextView tvKClose;
    @BindView(R.id.stock_chart_title_k_changepercent)
    TextView tvKChangePercent;

    @BindView(R.id.rgChart)
    RadioGroup rgChart;
    @BindView(R.id.flTradeByTrade)
    FrameLayout flTradeByTrade;
    @BindView(R.id.flChartFragment)
    FrameLayout flChartFragment;
    @BindView(R.id.ivToggle)
    ImageView ivToggle;
    @BindView(R.id.view_divider)
    View divider;

    // Chart fragment
    private StockChartModuleFragment chartFragment;
    /**
     * Raw asset id from the arguments; only tab switches use it, as the asset passed to
     * reloadIfSameAsset, while the trade panel takes its id from stockBean instead.
     */
    private String assetId;
    /**
     * Passed to both child fragments and the big-chart screen, picks the time suffix for US quotes
     * and is used to extract the stock code that NoticeEvent titles are matched against.
     */
    private MarketType marketType;
    // TradeByTrade fragment
    private TradeByTradeFragment tradeByTradeFragment;
    // 是否显示 TradeByTrade
    private boolean showTradeByTrade;
    // 是否是交易页面
    private boolean isTradePage;
    // 是否显示手数
    private boolean showHand = true;
    // 逐笔面板是否展开
    private boolean panelExpanded = true;
    // 当前 tab
    private int chartPeriod;
    /**
     * Must be non-null once initLayout runs: the cross-line callbacks, the trade panel setup and
     * the NoticeEvent handler all call methods on it without a check.
     */
    private StockBaseBean stockBean;
    /**
     * Stays null until a NoticeEvent for this stock arrives; a later matching event overwrites it,
     * and the value is forwarded unchanged when the big chart opens.
     */
    private String chartParam;
    /**
     * -1 is kept when the argument is missing.
     */
    private int stockMarketType = -1;
    /**
     * Pixel width of the expanded trade panel, set only when the panel is shown; otherwise it
     * stays 0 and a toggle animates from 0 to 0.
     */
    private int tradeByTradeWidth;

    /**
     * Bolds the child whose position equals the given index, so callers pass a tab index from 0 to
     * 4, not a view id; every child of rgChart must be a RadioButton or the cast throws.
     */
    private void highlightChartTab(int checkedId) {
        for (int i = 0; i < rgChart.getChildCount(); i++) {
            RadioButton child = (RadioButton) rgChart.getChildAt(i);
            child.getPaint().setFakeBoldText(i == checkedId);
        }
    }

    /**
     * Without a bundle every field keeps its default (showHand true, stockMarketType -1, the rest
     * null or false). With a bundle, a missing "IS_SHOW_HAND" reads as false and overrides the
     * true default, but both factory methods always write every key.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            stockBean = (StockBaseBean) bundle.getSerializable("STOCK_BASE_BEAN");
            assetId = bundle.getString("asset_id");
            marketType = (MarketType) bundle.getSerializable("market_type");
            showTradeByTrade = bundle.getBoolean("IS_SHOW_TRADE_BY_TRADE");
            isTradePage = bundle.getBoolean("IS_TRADE_PAGE");
            showHand = bundle.getBoolean("IS_SHOW_HAND");
            stockMarketType = bundle.getInt("smarket_type", -1);
        }
    }

    private void initChartFragment() {
        // The chart is told whether this is a quotation page by passing the inverse of
        // isTradePage.
        chartFragment = StockChartModuleFragment.newInstance(marketType, stockBean, !isTradePage, true);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.flChartFragment, chartFragment);
        // commitAllowingStateLoss does not throw if the host state is already saved, and since the
        // commit runs later, the listener below is set before the chart fragment starts.
        fragmentTransaction.commitAllowingStateLoss();
        chartFragment.setCrossLineListener(new StockChartModuleFragment.CrossLineListener() {
            @Override
            public void onTimeSharingCross(TimeSharingBean item, double yesterdayK) {
                // Touching the time-sharing chart swaps the tab row for the time-sharing title
                // strip and blocks tab clicks until the cross line is dismissed.
                rgChart.setClickable(false);
                rgChart.setVisibility(View.GONE);
                stockChartTitleTimeSharing.setVisibility(View.VISIBLE);
                stockChartTitleK.setVisibility(View.GONE);
                if (marketType == MarketType.US) {
                    tvTime.setText(DateUtils.formatHourMinute(item.getTimeMillis()) + " 美东");
                } else {
                    tvTime.setText(DateUtils.formatHourMinute(item.getTimeMillis()) + "");
                }
                tvPrice.setText(PercentUtils.formatStringPrice(item.getNowPrice(), stockBean.getStkType()));
                // With no previous close the change cannot be divided, so fixed zero texts are
                // shown instead.
                if (yesterdayK == 0) {
                    tvChangePercent.setText("0.00%");
                    tvChange.setText("0.000");
                } else {
                    // Ratio, not percent: now 10.5 with previous close 10.0 gives 0.05, and
                    // formatSignedPercent does the scaling.
                    double changePercent = (Float.parseFloat(item.getNowPrice()) - yesterdayK) / yesterdayK;
                    tvChangePercent.setText(PercentUtils.formatSignedPercent(changePercent));
                    tvChange.setText(PercentUtils.formatSignedPrice(Float.parseFloat(item.getNowPrice()) - yesterdayK, stockBean.getStkType()));
                }
                tvDeal.setText(PercentUtils.formatSharesString(item.getTurnover()));
                tvAverage.setText(PercentUtils.formatStringPrice(item.getAveragePrice(), stockBean.getStkType()));
                // Reads the change back from the text just displayed, so the formatted value must
                // stay parseable by Double.parseDouble; "0.000" from the zero branch gives 0.
                // Price, change and percent then all get one color from the sign of that change.
                double changeValue = Double.parseDouble(tvChange.getText() + "");
                tvPrice.setTextColor(StockColors.getTrendColorFor(NumberUtils.toDouble(changeValue), 0));
                tvChange.setTextColor(StockColors.getTrendColorFor(NumberUtils.toDouble(changeValue), 0));
                tvChangePercent.setTextColor(StockColors.getTrendColorFor(NumberUtils.toDouble(changeValue), 0));
            }

            @Override
            public void onCrossLineDismissed() {
                // Both title strips are hidden and tab clicks are allowed again; the tab row
                // itself stays GONE, as setupLayoutByMode also leaves it.
                stockChartTitleTimeSharing.setVisibility(View.GONE);
                stockChartTitleK.setVisibility(View.GONE);
                rgChart.setClickable(true);
                rgChart.setVisibility(View.GONE);
            }

            @Override
            public void onKLineCross(Map<String, String> params) {
                rgChart.setClickable(false);
                rgChart.setVisibility(View.GONE);
                stockChartTitleTimeSharing.setVisibility(View.GONE);
                stockChartTitleK.setVisibility(View.VISIBLE);

                tvKDate.setText(DateUtils.formatMillisDefault(Long.parseLong(params.get("date")), "yyyy-MM-dd"));
                tvKHight.setText(PercentUtils.formatStringPrice(params.get("hight"), stockBean.getStkType()));
                // High, low and open are colored against the previous close, while close and the
                // percent are colored by the sign of "change".
                tvKHight.setTextColor(StockColors.getTrendColorFor(
                        NumberUtils.toDouble(params.get("hight")),
                        NumberUtils.toDouble(params.get("yesterday"))));
                tvKLow.setText(PercentUtils.formatStringPrice(params.get("low"), stockBean.getStkType()));
                tvKLow.setTextColor(StockColors.getTrendColorFor(
                        NumberUtils.toDouble(params.get("low")),
                        NumberUtils.toDouble(params.get("yesterday"))));
                // Despite its name, tvKChange shows the open price.
                tvKChange.setText(PercentUtils.formatStringPrice(params.get("open"), stockBean.getStkType()));
                tvKChange.setTextColor(StockColors.getTrendColorFor(
                        NumberUtils.toDouble(params.get("open")),
                        NumberUtils.toDouble(params.get("yesterday"))));
                tvKClose.setText(PercentUtils.formatStringPrice(params.get("close"), stockBean.getStkType()));
                double changeValue = Double.parseDouble(params.get("change"));
                tvKChangePercent.setText(PercentUtils.formatStringDecimal(params.get("changepercent"), 2, true) + "%");
                tvKChangePercent.setTextColor(StockColors.getTrendColorFor(NumberUtils.toDouble(changeValue), 0));
                tvKClose.setTextColor(StockColors.getTrendColorFor(NumberUtils.toDouble(changeValue), 0));
            }
        });
    }

    /**
     * Each call with the panel enabled builds a new TradeByTradeFragment that replaces any earlier
     * one, so returning to the time-price tab or a code 204 event rebuilds the list. The toggle
     * icon is hidden on both paths.
     */
    private void updateTradeByTradeView() {
        ivToggle.setVisibility(View.GONE);
        if (showTradeByTrade) {
            flTradeByTrade.setVisibility(View.VISIBLE);
            // 110dp converted to pixels; at a density of 3 this is 330px, the full width used by
            // the collapse animation.
            tradeByTradeWidth = DensityUtils.dpToPx(getActivity(), 110f);
            tradeByTradeFragment = TradeByTradeFragment.newInstance(marketType, stockBean.getAssetId(),
                    stockBean.getSecSType(), showHand);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.flTradeByTrade, tradeByTradeFragment);
            transaction.commitAllowingStateLoss();
        } else {
            flTradeByTrade.setVisibility(View.GONE);
        }
    }

    /**
     * On the trade page the tabs get no listener, so chartPeriod stays 0. Margins and the 190dp
     * chart height are set in pixels, and the casts need both containers to sit in a
     * RelativeLayout.
     */
    private void setupLayoutByMode() {
        if (isTradePage) {
            rgChart.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            ivToggle.setVisibility(View.GONE);
            // 交易页：调整 flTradeByTrade 的 margin
            RelativeLayout.LayoutParams tradeParams = (RelativeLayout.LayoutParams) flTradeByTrade.getLayoutParams();
            tradeParams.setMargins(0, DensityUtils.dpToPx(getActivity(), 18f), 0, 0);
            flTradeByTrade.setLayoutParams(tradeParams);
            // 交易页：调整 flChartFragment 的 margin 和高度
            RelativeLayout.LayoutParams chartParams = (RelativeLayout.LayoutParams) flChartFragment.getLayoutParams();
            chartParams.height = DensityUtils.dpToPx(getActivity(), 190f);
            chartParams.setMargins(0, DensityUtils.dpToPx(getActivity(), 18f), 0, 0);
            flChartFragment.setLayoutParams(chartParams);
        } else {
            // 非交易页：监听 tab 切换
            rgChart.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            rgChart.setOnCheckedChangeListener(this);
            // Bolds the first tab to match the default chartPeriod of 0.
            highlightChartTab(0);
        }
    }

    /**
     * Same as newInstanceWithFlags with lot display switched on.
     */
    public static ChartWithTradeByTradeFragment newInstance(StockBaseBean stockBaseBean, String assetId, MarketType marketType,
                                                            boolean isShowTradeByTrade, int smarketType, boolean isTradePage) {
        return newInstanceWithFlags(stockBaseBean, assetId, marketType,
                isShowTradeByTrade, smarketType, isTradePage, true);
    }

    /**
     * 传入 IS_SHOW_HAND 控制 TradeByTradeFragment 手数显示
     */
    public static ChartWithTradeByTradeFragment newInstanceWithFlags(StockBaseBean stockBaseBean, String assetId,
                                                                     MarketType marketType, boolean isShowTradeByTrade,
                                                                     int smarketType, boolean isTradePage,
                                                                     boolean isShowHand) {
        ChartWithTradeByTradeFragment fragment = new ChartWithTradeByTradeFragment();
        // These keys must match the ones readArguments reads back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("STOCK_BASE_BEAN", stockBaseBean);
        bundle.putString("asset_id", assetId);
        bundle.putSerializable("market_type", marketType);
        bundle.putBoolean("IS_SHOW_TRADE_BY_TRADE", isShowTradeByTrade);
        bundle.putBoolean("IS_TRADE_PAGE", isTradePage);
        bundle.putBoolean("IS_SHOW_HAND", isShowHand);
        bundle.putInt("smarket_type", smarketType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The panel starts expanded. Each call flips panelExpanded and animates to the other end; with
     * a width of 330px a collapse runs from 330 to 0.
     */
    private void toggleTradeByTrade() {
        if (panelExpanded) {
            animateTradeWidth(tradeByTradeWidth, 0);
            ivToggle.setImageResource(R.drawable.icon_unfold);
            panelExpanded = false;
        } else {
            animateTradeWidth(0, tradeByTradeWidth);
            ivToggle.setImageResource(R.drawable.icon_fold);
            panelExpanded = true;
        }
    }

    /**
     * A new 300 ms animator is built for each call; every frame writes the current value into the
     * panel's layout width and reapplies the params so the layout is redone.
     */
    private void animateTradeWidth(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams tradeParams = flTradeByTrade.getLayoutParams();
                tradeParams.width = animatedValue;
                flTradeByTrade.setLayoutParams(tradeParams);
            }
        });
        animator.start();
    }

    /**
     * Both children are null until initLayout creates them, and the trade child stays null while
     * the panel has never been shown, hence the checks.
     */
    public void refreshChildFragments() {
        if (tradeByTradeFragment != null) {
            tradeByTradeFragment.refresh();
        }
        if (chartFragment != null) {
            chartFragment.reloadCurrentChart();
        }
    }

    /**
     * Touches bound views, so it may only be called after initLayout has bound them.
     */
    public void setShowTradeByTrade(boolean showTradeByTrade) {
        this.showTradeByTrade = showTradeByTrade;
        updateTradeByTradeView();
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this, view);
        // Runs after binding and before layout setup, since every later step reads the argument
        // fields.
        readArguments();
        setupLayoutByMode();
        initChartFragment();
        updateTradeByTradeView();
    }

    @OnClick({R.id.ivToggle, R.id.ivBig})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivToggle:
                toggleTradeByTrade();
                break;
            case R.id.ivBig:
                StockBigChartActivity.start(getContext(), marketType, stockBean, chartPeriod, chartParam, stockMarketType);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each tab id to a period from 0 to 4 and bolds the matching tab; an unknown id falls
        // back to period 0.
        switch (checkedId) {
            case R.id.rbTimePrice:
                chartPeriod = 0;
                highlightChartTab(0);
                break;
            case R.id.rbFiveDay:
                chartPeriod = 1;
                highlightChartTab(1);
                break;
            case R.id.rbKDay:
                chartPeriod = 2;
                highlightChartTab(2);
                break;
            case R.id.rbKWeek:
                chartPeriod = 3;
                highlightChartTab(3);
                break;
            case R.id.rbKMonth:
                chartPeriod = 4;
                highlightChartTab(4);
                break;
            default:
                chartPeriod = 0;
                highlightChartTab(0);
                break;
        }
        // Only the time-price tab keeps the trade panel, rebuilt through updateTradeByTradeView;
        // every other tab hides the panel and the toggle.
        if (checkedId == R.id.rbTimePrice) {
            updateTradeByTradeView();
        } else {
            flTradeByTrade.setVisibility(View.GONE);
            ivToggle.setVisibility(View.GONE);
        }
        if (chartFragment != null) {
            chartFragment.reloadIfSameAsset(chartPeriod, assetId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NickChangeEvent event) {
        if (event.getCode() == 204) {
            setShowTradeByTrade(AccountHelper.isUsMarketLevelOpen());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoticeEvent item) {
        if (TextUtils.equals(item.getTitle(), TradeFormatter.extractStockCode(marketType, stockBean.getAssetId()))) {
            chartParam = item.getContent();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_chart_with_trade_by_trade;
    }
}
