/*
 * Shows an order book panel for one asset: bid and ask rows plus a bar comparing the best bid and
 * ask quantities. The fragment arguments set the market, asset and page type. setupViews builds
 * the two RecyclerView adapters and the starting depth level, then OrderBookPresenter loads a
 * snapshot that comes back through showBuySellResult. The first valid snapshot subscribes the
 * asset on the HK or US socket, and later pushes arrive as CodeNameEvent JSON that is applied as
 * diff updates. Shared state is the current asset, market, depth level and the sliced bid/ask
 * lists that refreshLists picks from. Visibility callbacks and EventBus events reload,
 * resubscribe, or switch between the content view and the no-access view.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.event2.NickChangeEvent;
import com.solvotia.wt.asset.event.OrderParams;
import com.solvotia.wt.main.BaseEventFragment;
import com.solvotia.wt.main.bean.AskBean;
import com.solvotia.wt.main.bean.BidBean;
import com.solvotia.wt.main.bean.BuyAndSellBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.event.FlagHolder;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.view.widget.DrawerBlankStatus;
import com.solvotia.wt.main.view.widget.dialog.ListPickerDialog;
import com.solvotia.wt.panel.diff.AskDiffCallback;
import com.solvotia.wt.panel.diff.BidDiffCallback;
import com.solvotia.wt.home.view.BuyAndSellView;
import com.solvotia.wt.home.view.PriceFlashItemAnimator;
import com.solvotia.wt.quotation.event.CodeNameEvent;
import com.solvotia.wt.quotation.event.QuotationEvent;
import com.solvotia.wt.quotation.presenter.OrderBookPresenter;
import com.solvotia.wt.quotation.view.adapter.AskAdapter;
import com.solvotia.wt.quotation.view.adapter.BidAdapter;
import com.qiniu.SocketUtil;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.DensityUtils;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.NumberUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 买卖盘面板
 */
public class BuyAndSellFragment extends BaseEventFragment implements BuyAndSellView {

    @BindView(R.id.tvLevel)
    TextView tvLevel;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.rvBuy)
    RecyclerView rvBuy;
    @BindView(R.id.rvSell)
    RecyclerView rvSell;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.tvBuyTitle)
    TextView tvBuyTitle;
    @BindView(R.id.tvSellTitle)
    TextView tvSellTitle;
    @BindView(R.id.llSwitchButton)
    LinearLayout llSwitchButton;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.tv_left_ratio)
    TextView tvLeftRatio;
    @BindView(R.id.tv_right_ratio)
    TextView tvRightRatio;
    @BindView(R.id.progress_ratio)
    ProgressBar progressBar;
    @BindView(R.id.ll_new_count)
    LinearLayout llNewCount;
    @BindView(R.id.noMarketAccessStatus)
    DrawerBlankStatus noMarketAccessStatus;
    @BindView(R.id.tvBlankStatus)
    TextView tvBlankStatus;
    @BindView(R.id.vSpace)
    View vSpace;
    @BindView(R.id.rlBuySell)
    RelativeLayout rlBuySell;
    @BindView(R.id.vvBuyLink)
    View vvBuyLink;

    private BidAdapter buyAdapter;
    private AskAdapter sellAdapter;

    private String assetId;
    /**
     * Chooses between the "×lot size shares" unit label and the other unit label, and is passed to
     * both adapters. It defaults to true when the argument is missing.
     */
    private boolean showInHand = true;
    /**
     * Page type from the arguments, -1 when absent. Type 1 uses the ten-level titles for HK and
     * hides the switch button. Types 1 and 3 also post the best prices.
     */
    private int pageType;
    private int backColor = -1;

    private OrderBookPresenter presenter;
    private BuyAndSellBean quotationBean;

    /**
     * These six lists are the rows refreshLists chooses from by level. For non-US markets they are
     * subList views over the padded quotation lists: 1, 5 and 10 rows. For US only topBids and
     * topAsks are reassigned.
     */
    private List<BidBean> topBids = new ArrayList<>();
    private List<AskBean> topAsks = new ArrayList<>();

    private List<BidBean> top5Bids = new ArrayList<>();
    private List<AskBean> top5Asks = new ArrayList<>();

    private List<BidBean> allBids = new ArrayList<>();
    private List<AskBean> allAsks = new ArrayList<>();

    private MarketType marketType;
    /**
     * Best bid and ask from the last applied snapshot. They stay "" unless pageType is 1 or 3.
     */
    private String bidPrice = "";
    private String askPrice = "";
    private String subscribeCode = "201";
    /**
     * Depth level, one of 1, 5 or 10. It is 0 until initLevel runs. A value outside these three
     * makes a non-update refresh do nothing.
     */
    private int level;
    /**
     * Created on the first tap of the level selector, then reused.
     */
    private ListPickerDialog levelPopup;

    /**
     * Both sides must be non-null before padQuotation and the subList calls can run.
     */
    private boolean isValidQuotation(BuyAndSellBean quotation) {
        return quotation != null && quotation.getBids() != null && quotation.getAsks() != null;
    }

    /**
     * Pads each side up to rowCount with zero-valued rows, so later subList(0, 5) and subList(0,
     * 10) calls cannot go out of range. One placeholder instance is appended repeatedly. For
     * example, 3 bids with rowCount 10 gives 7 references to the same BidBean. The quotation's own
     * lists are changed in place.
     */
    private void padQuotation(BuyAndSellBean quotation, int rowCount) {
        if (CollectionUtils.size(quotation.getBids()) < rowCount) {
            BidBean bidBean = new BidBean();
            bidBean.setBid("0.0");
            bidBean.setBidQty("0.0");
            bidBean.setChange("0.0");
            bidBean.setSign("+");
            for (int i = CollectionUtils.size(quotation.getBids()); i < rowCount ; i++) {
                quotation.getBids().add(bidBean);
            }
        }

        if (CollectionUtils.size(quotation.getAsks()) < rowCount) {
            AskBean askBean = new AskBean();
            askBean.setAsk("0.0");
            askBean.setAskQty("0.0");
            askBean.setChange("0.0");
            askBean.setSign("+");
            for (int i = CollectionUtils.size(quotation.getAsks()); i < rowCount ; i++) {
                quotation.getAsks().add(askBean);
            }
        }
    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_buy_and_sell;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this, view);

        readArguments();
        setupViews();
        presenter = new OrderBookPresenter(this);
    }

    /**
     * Without a bundle, each field keeps its initializer. The keys match those written by
     * newInstanceWithOptions.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            marketType = (MarketType) bundle.getSerializable("MARKET_TYPE");
            assetId = bundle.getString("ASSET_ID");
            pageType = bundle.getInt("PAGE_TYPE", -1);
            showInHand = bundle.getBoolean("SHOW_INHAND", true);
            backColor = bundle.getInt("BACK_COLOR", -1);
        }
    }

    /**
     * Splits the best bid and ask quantities into two percentages and a progress value. new
     * BigDecimal throws on null or non-numeric text; padded rows supply "0.0". Example: bid 300
     * and ask 100 give 300/400 = 0.7500 at four decimal places, and askRatio = 1 - 0.7500 =
     * 0.2500. The progress is the integer part of the formatted bid percentage, so it relies on
     * formatPercentNumber returning text that Double.valueOf can parse.
     */
    private void updateRatioBar(String bidQTY, String askQTY) {
        BigDecimal bid = new BigDecimal(bidQTY);
        BigDecimal ask = new BigDecimal(askQTY);

       // 双方均为0时平分，避免除以0
       if (bid.signum() == 0 && ask.signum() == 0) {
           tvLeftRatio.setText("50%");
           tvRightRatio.setText("50%");
           tvLeftRatio.setTextColor(StockColors.buySideColor());
           tvRightRatio.setTextColor(StockColors.sellSideColor());
           progressBar.setProgress(50);
       } else {
           // Half-up rounding keeps the scale at 4. Deriving the ask side as one minus the bid
           // side makes the two ratios always sum to exactly 1.
           BigDecimal bidRatio = bid.divide(bid.add(ask), 4, BigDecimal.ROUND_HALF_UP);
           BigDecimal askRatio = BigDecimal.ONE.subtract(bidRatio);

           String bidStr = NumberFormatter.formatPercentNumber(bidRatio);
           String askStr = NumberFormatter.formatPercentNumber(askRatio);

           tvLeftRatio.setText(bidStr + "%");
           tvRightRatio.setText(askStr + "%");
           tvLeftRatio.setTextColor(StockColors.buySideColor());
           tvRightRatio.setTextColor(StockColors.sellSideColor());
           int progress = Double.valueOf(bidStr).intValue();
           progressBar.setProgress(progress);
       }
    }

    /**
     * Sets titles by page type, styles the ratio bar, wires the no-access button and builds both
     * lists. marketType and pageType must already be read, since the adapters and initLevel use
     * them.
     */
    private void setupViews() {

        if (1 == pageType) {
            vSpace.setVisibility(View.VISIBLE);
            tvBuyTitle.setText(getString(MarketType.HK == marketType
                    ? R.string.buy_panel_ten
                    : R.string.buy_panel));
            tvSellTitle.setText(getString(MarketType.HK == marketType
                    ? R.string.sell_panel_ten
                    : R.string.sell_panel));

            llSwitchButton.setVisibility(View.GONE);
        } else {
            vSpace.setVisibility(View.VISIBLE);
            tvBuyTitle.setText(getString(R.string.buy_panel));
            tvSellTitle.setText(getString(R.string.sell_panel));

            llSwitchButton.setVisibility(View.VISIBLE);
        }

        int smallRadius = DensityUtils.dp2px(requireContext(),2F);
        // 股数-买卖盘比例bar
        GradientDrawable progressGradientDrawable = new GradientDrawable();
        progressGradientDrawable.setCornerRadius(smallRadius);
        progressGradientDrawable.setColor(StockColors.sellSideColor());

        GradientDrawable progressDrawable = new GradientDrawable();
        progressDrawable.setCornerRadius(smallRadius);
        progressDrawable.setColor(StockColors.buySideColor());

        ClipDrawable clipProgressDrawable = new ClipDrawable(progressDrawable,Gravity.START, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(clipProgressDrawable);
        progressBar.setBackground(progressGradientDrawable);

        noMarketAccessStatus.setBlankContent(getString(R.string.no_market_access_pre));
        noMarketAccessStatus.setButton(getString(R.string.no_market_access_btn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebNavigator.openBuyMarket(getActivity());
            }
        });

        // Both lists turn off nested scrolling and use PriceFlashItemAnimator, so the change
        // notifications sent by DiffUtil in refreshLists are drawn through that animator.
        LinearLayoutManager buyLayoutManager = new LinearLayoutManager(getActivity());
        buyAdapter = new BidAdapter(getActivity(), marketType, 1 == pageType, showInHand);
        rvBuy.setLayoutManager(buyLayoutManager);
        rvBuy.setNestedScrollingEnabled(false);
        rvBuy.setAdapter(buyAdapter);
        rvBuy.setItemAnimator(new PriceFlashItemAnimator());

        LinearLayoutManager sellLayoutManager = new LinearLayoutManager(getActivity());
        sellAdapter = new AskAdapter(getActivity(), marketType, 1 == pageType, showInHand);
        rvSell.setLayoutManager(sellLayoutManager);
        rvSell.setNestedScrollingEnabled(false);
        rvSell.setAdapter(sellAdapter);
        rvSell.setItemAnimator(new PriceFlashItemAnimator());

        // Runs after both adapters exist, because setLevel pushes the current lists into them.
        initLevel();
    }

    /**
     * Same as newInstanceWithOptions with inHand set to true.
     */
    public static BuyAndSellFragment newInstance(final String assetId,
                                                 final MarketType marketType,
                                                 final int pageType,
                                                 final int backgroundColor) {
        return newInstanceWithOptions(assetId, marketType, pageType, true, backgroundColor);
    }

    public static BuyAndSellFragment newInstanceWithOptions(final String assetId,
                                                           final MarketType marketType,
                                                           final int pageType,
                                                           final boolean inHand,
                                                           final int backgroundColor) {
        BuyAndSellFragment fragment = new BuyAndSellFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("MARKET_TYPE", marketType);
        bundle.putString("ASSET_ID", assetId);
        bundle.putInt("PAGE_TYPE", pageType);
        bundle.putBoolean("SHOW_INHAND", inHand);
        bundle.putInt("BACK_COLOR", backgroundColor);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    @OnClick({R.id.tvUnit, R.id.tvLevel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLevel:
                // Picker positions map to levels 0→1, 1→5 and 2→10. Any other position, including
                // -1, leaves the level unchanged.
                final String[] items = {
                        requireContext().getString(R.string.buy_and_sell_pan_1),
                        requireContext().getString(R.string.buy_and_sell_pan_5),
                        requireContext().getString(R.string.buy_and_sell_pan_10),
                };

                if (levelPopup == null) {
                    levelPopup = new ListPickerDialog(items, getActivity(), new ListPickerDialog.OnItemSelectListener() {
                        @Override
                        public void onItemSelected(Object item, int position) {
                            if (position != -1) {
                                switch (position) {
                                    case 0:
                                        tvLevel.setText("1");
                                        setLevel(1);
                                        break;
                                    case 1:
                                        tvLevel.setText("5");
                                        setLevel(5);
                                        break;
                                    case 2:
                                        tvLevel.setText("10");
                                        setLevel(10);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                    // Marks the ten-level entry as selected only when the dialog is first created.
                    // This matches the level 10 that initLevel sets for non-US markets.
                    levelPopup.selectItem(items[2]);
                }
                levelPopup.show();

                break;
            case R.id.tvUnit:
                // The label needs the lot size from a loaded quotation, so the toggle is ignored
                // until a valid one exists.
                if (!isValidQuotation(quotationBean)) {
                    return;
                }

                if (showInHand) {
                    tvUnit.setText(requireContext().getString(R.string.stock_unit_1));
                    showInHand = false;
                } else {
                    tvUnit.setText("×" + quotationBean.getLotSize() + requireContext().getString(R.string.stock_unit_share));
                    showInHand = true;
                }
                buyAdapter.setFormatted(showInHand);
                sellAdapter.setCompactFormat(showInHand);
                // Broadcasts the new unit choice so that other panels listening for code 501 can
                // follow it.
                EventBus.getDefault().post(new QuotationEvent(501, showInHand));

                break;
            default:
                break;
        }
    }

    /**
     * Reloads the order book only when the posted flag is enabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder flagHolder) {
        if (flagHolder.enabled) {
            presenter.loadOrderBook(assetId, marketType);
        }
    }

    @Override
    public void showBuySellResult(BuyAndSellBean quotation, boolean isUpdate) {
        // Any market other than US needs HK market level access. Without it, the snapshot is
        // dropped and the state is left as it was.
        if (marketType != MarketType.US && !AccountHelper.isHkMarketLevelOpen()) {
            return;
        }
        showState(3);

        quotationBean = quotation;
        if (showInHand) {
            // The unit label is refreshed from the new lot size on every snapshot, whichever unit
            // is shown.
            tvUnit.setText("×" + quotationBean.getLotSize() + requireContext().getString(R.string.stock_unit_share));
        } else {
            tvUnit.setText(requireContext().getString(R.string.stock_unit_1));
        }
        
        if (isValidQuotation(quotationBean)) {
            applyQuotation(quotation, isUpdate);

            // Subscribe to live pushes after the initial load
            if (!isUpdate) {
                onRefreshData();
            }
        }
    }

    @Override
    public void reset() {
        showState(1);
    }

    /**
     * Pads the rows, slices them by level, posts the best prices for page types 1 and 3, then
     * updates the ratio bar and the lists. Both adapters receive the lot size as an int through
     * setDecimals and setDecimalPlaces. Padding must come before slicing: non-US markets need 10
     * rows for subList(0, 10) to succeed.
     */
    private void applyQuotation(BuyAndSellBean quotation, boolean isUpdate) {
        buyAdapter.setDecimals(NumberUtils.toInt(quotation.getLotSize()));
        sellAdapter.setDecimalPlaces(NumberUtils.toInt(quotation.getLotSize()));

        int rowCount = (MarketType.US == marketType ? 1 : 10);
        padQuotation(quotation, rowCount);

        // US keeps only the padded lists for level 1. top5 and all are left as they were, which is
        // fine because initLevel fixes US at level 1.
        if (MarketType.US == marketType) {
            topBids = quotation.getBids();
            topAsks = quotation.getAsks();
        } else {
            topBids = quotation.getBids().subList(0, 1);
            top5Bids = quotation.getBids().subList(0, 5);
            allBids = quotation.getBids();

            topAsks = quotation.getAsks().subList(0, 1);
            top5Asks = quotation.getAsks().subList(0, 5);
            allAsks = quotation.getAsks();
        }

        // Kind 1109 carries the best bid and ask to listeners on order-entry pages.
        if (1 == pageType || 3 == pageType) {
            bidPrice = quotation.getBids().get(0).getBid();
            askPrice = quotation.getAsks().get(0).getAsk();
            EventBus.getDefault().post(new OrderParams(1109,bidPrice,askPrice));
        }

        updateRatioBar(quotation.getBids().get(0).getBidQty(), quotation.getAsks().get(0).getAskQty());
        refreshLists(level, isUpdate);
    }

    /**
     * On an update, each side is diffed against the adapter's current data so only changed rows
     * are notified and animated. replaceItems then stores the new list. It must run after
     * calculateDiff, which reads the old data. Levels other than 1 and 10 fall back to the
     * five-row lists when updating. Without isUpdate, the adapter data is simply replaced, and
     * only levels 1, 5 and 10 are handled.
     */
    private void refreshLists(int level, boolean isUpdate) {
        if (isUpdate) {
            List<BidBean> bidBeans;
            if (level == 1) {
                bidBeans = topBids;
            } else if (level == 10) {
                bidBeans = allBids;
            } else {
                bidBeans = top5Bids;
            }
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new BidDiffCallback(buyAdapter.getData(), bidBeans));
            diffResult.dispatchUpdatesTo(buyAdapter);
            buyAdapter.replaceItems(bidBeans);

            List<AskBean> askBeans;
            if (level == 1) {
                askBeans = topAsks;
            } else if (level == 10) {
                askBeans = allAsks;
            } else {
                askBeans = top5Asks;
            }
            diffResult = DiffUtil.calculateDiff(new AskDiffCallback(sellAdapter.getData(), askBeans));
            diffResult.dispatchUpdatesTo(sellAdapter);
            sellAdapter.replaceItems(askBeans);
        } else {
            switch (level) {
                case 1:
                    buyAdapter.setNewData(topBids);
                    sellAdapter.setNewData(topAsks);
                    break;
                case 5:
                    buyAdapter.setNewData(top5Bids);
                    sellAdapter.setNewData(top5Asks);
                    break;
                case 10:
                    buyAdapter.setNewData(allBids);
                    sellAdapter.setNewData(allAsks);
                    break;
            }
        }
    }

    @Override
    public void onRefreshData() {
        // An empty topBids means no snapshot has been applied yet, so there is nothing to
        // subscribe for.
        if (!ListUtils.isNotEmpty(topBids)) {
            return;
        }
        if (!TextUtils.isEmpty(assetId)) {
            subscribeQuote(true, assetId, marketType);
        }
    }

    /**
     * Stores the level before refreshing, so later pushed updates in applyQuotation slice at the
     * same depth.
     */
    private void setLevel(final int level) {
        this.level = level;
        refreshLists(level, false);
    }

    /**
     * Subscribing happens only while this fragment and its parent are both visible. Unsubscribing
     * always goes through. HK assets use the HK socket and every other market uses the US socket,
     * both with the same subscribeCode.
     */
    private void subscribeQuote(boolean isSubscribe, final String assetId, final MarketType market) {

        if (isSubscribe && !(isFragmentVisible() && isParentVisible(this))) {
            return;
        }


        List<String> assetIds = Collections.singletonList(assetId);

        if (market == MarketType.HK) {
            if (isSubscribe) {
                SocketUtil.SINGLETON_HK.subscribe(subscribeCode, assetIds);
            } else {
                SocketUtil.SINGLETON_HK.unsubscribe(subscribeCode, assetIds);
            }
        } else {
            if (isSubscribe) {
                SocketUtil.SINGLETON_US.subscribe(subscribeCode, assetIds);
            } else {
                SocketUtil.SINGLETON_US.unsubscribe(subscribeCode, assetIds);
            }
        }
    }

    @Override
    public void onVisibleRefresh() {
        super.onVisibleRefresh();

        if (!TextUtils.isEmpty(assetId)) {
            subscribeQuote(false, assetId, marketType);
        }
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        releaseResources();
    }

    /**
     * With an asset, this reloads unless the market is HK without level access, which shows the
     * no-access view instead. Without an asset, it shows the empty content view.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (!TextUtils.isEmpty(assetId)) {
            if (MarketType.HK == marketType && !AccountHelper.isHkMarketLevelOpen()) {
                showState(2);
            } else {
                showState(3);
                presenter.loadOrderBook(assetId, marketType);
            }
        } else {
            showState(1);
        }
    }

    /**
     * Code 404 carries a JSON array of snapshots. Each one whose asset id matches the current
     * asset is applied as a diff update. Entries for other assets and null entries are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeNameEvent codeNameEvent) {
        int code =  codeNameEvent.getCode();
        if (code == 404) {
            List<BuyAndSellBean> unResults = (List<BuyAndSellBean>) JsonUtils.fromJson(
                    codeNameEvent.getName(),
                    ArrayList.class,
                    BuyAndSellBean.class
            );

            if (unResults == null) return;

            for (BuyAndSellBean result : unResults) {
                if (null != assetId && null != result
                        && assetId.equals(result.getAssetId())) {
                    showBuySellResult(result, true);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderParams orderParams) {
        switch (orderParams.getKind()){
            // Kind 1102 switches the asset, but only on page type 1. The old asset is unsubscribed
            // first, and only when it differs from the new one. level is set directly here and
            // takes effect at the next applyQuotation. Loading and subscribing happen only while
            // the fragment is visible.
            case 1102:
                if (1 != pageType)
                    return;
                if (!TextUtils.isEmpty(orderParams.getStockCode())) {
                    if (!TextUtils.isEmpty(assetId) && !assetId.equals(orderParams.getStockCode())) {
                        subscribeQuote(false,assetId,marketType);
                    }
                    assetId = orderParams.getStockCode();
                    marketType = orderParams.getMarket();
                    // HK starts at ten levels and every other market at one. The titles follow the
                    // same rule.
                    level = MarketType.HK == marketType ? 10 :1;
                    tvBuyTitle.setText(getString(MarketType.HK == marketType ? R.string.buy_panel_ten : R.string.buy_panel));
                    tvSellTitle.setText(getString(MarketType.HK == marketType ? R.string.sell_panel_ten : R.string.sell_panel));
                    buyAdapter.setMarketType(marketType);
                    sellAdapter.setMarket(marketType);
                    if ((isFragmentVisible()) ){
                        if (MarketType.HK != marketType || AccountHelper.isHkMarketLevelOpen()){
                            showState(3);
                            presenter.loadOrderBook(assetId,marketType);
                            subscribeQuote(true,assetId,marketType);
                        }else {
                            showState(2);
                        }
                    }
                }else {
                    showState(1);
                }
                break;
            // Kind 1106 reloads the current asset when the market is US or HK level access is
            // open. With no asset, it shows the empty content view.
            case 1106:
                if (!TextUtils.isEmpty(assetId)) {
                    if (MarketType.US == marketType || AccountHelper.isHkMarketLevelOpen()) {
                        presenter.loadOrderBook(assetId, marketType);
                    }
                } else {
                    showState(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * State 2 hides the content and shows the no-access prompt. States 1 and 3 do the reverse.
     * rlTitle is visible in both. Any other value changes nothing.
     */
    private void showState(int i) {
        switch (i) {
            case 2:
                rlContent.setVisibility(View.GONE);
                llNewCount.setVisibility(View.GONE);
                rlTitle.setVisibility(View.VISIBLE);
                noMarketAccessStatus.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 3:
                noMarketAccessStatus.setVisibility(View.GONE);
                rlContent.setVisibility(View.VISIBLE);
                llNewCount.setVisibility(View.VISIBLE);
                rlTitle.setVisibility(View.VISIBLE);
                break;
            default: break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NickChangeEvent nickChangeEvent) {
        // Code 203 re-checks HK level access and switches between the no-access view and the
        // content view.
        if (203 == nickChangeEvent.getCode()) {
            if (MarketType.HK == marketType && !AccountHelper.isHkMarketLevelOpen()) {
                showState(2);
            } else {
                showState(3);
            }
        }
    }
    public String getBidPrice(){
        return bidPrice;
    }
    public String getAskPrice(){
        return askPrice;
    }

    /**
     * US hides the level selector and fixes the depth at 1. Other markets start at 10 on every
     * page type. The label is set from level after setLevel has stored it.
     */
    public void initLevel(){
        if(marketType == MarketType.US) {
            tvLevel.setVisibility(View.GONE);
            setLevel(1);
        } else {
            if (1 == pageType){
                setLevel(10);
            } else {
                setLevel(10);
            }

        }
        tvLevel.setText(level+"");
    }
    /**
     * Loads a fresh snapshot for the current asset. Nothing happens while assetId is empty.
     */
    public void refreshQuote(){
        if(!TextUtils.isEmpty(assetId)) {
            presenter.loadOrderBook(assetId, marketType);
        }
    }
    /**
     * Replaces the asset and market, then reloads and resets the level. With an empty id, the
     * fields are still replaced but nothing is loaded. This path does not change socket
     * subscriptions.
     */
    public void setAsset(String assetIds, MarketType market){
        assetId=assetIds;
        marketType=market;
        if (!TextUtils.isEmpty(assetId)) {
            presenter.loadOrderBook(assetId, marketType);
            initLevel();
        }
    }
}
