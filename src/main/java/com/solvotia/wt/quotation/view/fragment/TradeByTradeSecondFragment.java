/*
 * Shows a live trade-by-trade list for one asset under a header of price and change figures.
 * initLayout binds the views, reads the arguments, builds the list and creates the presenter.
 * onLoadData asks the presenter for the trade list and panel info. showTradeByTradeUpdate fills
 * the list, clears the loading flag and calls onRefreshData, which subscribes to the socket feeds
 * for this asset. Pushed CodeNameEvent messages then refresh the header or append trades, and the
 * stickToBottom flag, kept by the scroll and touch listeners, decides whether new data flashes the
 * background and scrolls the list to its end.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.home.view.TradeStatisticsView;
import com.solvotia.wt.main.BaseEventFragment;
import com.solvotia.wt.main.bean.PanelBean;
import com.solvotia.wt.main.bean.TradeByTradeApiBean;
import com.solvotia.wt.main.bean.TradeByTradeBean;
import com.solvotia.wt.main.bean.TradeStatisticTypeBean;
import com.solvotia.wt.main.bean.TradeStatisticsDetailBean;
import com.solvotia.wt.main.bean.TransStatisticsBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.quotation.event.BlankEvent;
import com.solvotia.wt.quotation.event.CodeNameEvent;
import com.solvotia.wt.quotation.event.EnabledEvent;
import com.solvotia.wt.quotation.event.QuotationEvent;
import com.solvotia.wt.quotation.presenter.TradeDetailPresenter;
import com.solvotia.wt.quotation.view.adapter.DealListSecondAdapter;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLView;
import com.qiniu.SocketUtil;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Of the TradeStatisticsView callbacks, the statistics ones are left empty here; the trade list,
 * panel and error callbacks are what drive this screen.
 */
public class TradeByTradeSecondFragment extends BaseEventFragment implements TradeStatisticsView {
    @BindView(R.id.rvTradeByTrade)
    RecyclerView rvDeal;

    /**
     * Log tag used by showTradeByTrade and the QuotationEvent handler.
     */
    String tag = "TradeByTrade";


    @BindView(R.id.stock_bg)
    BLView stockBg;

    @BindView(R.id.tvStockName)
    TextView tvStockName;
    @BindView(R.id.tvPriceAndChangePct)
    TextView tvPriceAndChangePct;
    @BindView(R.id.tvPriceAndChangePctRight)
    TextView tvPriceAndChangePctRight;

    @BindView(R.id.listTitle5)
    TextView listTitle5;

    @BindView(R.id.viewFastGo)
    View viewFastGo;

    @BindView(R.id.imageFastGo)
    ImageView imageFastGo;


    /**
     * 是否滚动到底部
     */
    private boolean stickToBottom = true;
    /**
     * 是否能加载更多
     */
    private boolean canLoadMore = true;
    /**
     * Chooses the socket used for subscriptions and the price formatter, and for HK hides the
     * fifth column title; it stays null if no arguments were set.
     */
    private MarketType marketType;
    private String assetId;
    private TradeDetailPresenter presenter;
    private DealListSecondAdapter adapter;
    private int secType = -1;
    /**
     * Subscription code for the panel feed, always sent together with getSecTypeCode() in
     * onRefreshData and removed together in onVisibleRefresh.
     */
    private String panelSecType = "203";


    /**
     * Maps the secType argument to the second subscription code: 1 and 4 both give "200", and any
     * other value, including the default -1 when no argument was read, gives "0".
     */
    private String getSecTypeCode() {
        switch (secType) {
            case 1:
            case 4:
                return "200";

            case 3:
                return "205";

            case 5:
                return "204";

            default:
                return "0";

        }
    }

    /**
     * True from creation and again at each onLoadData until showTradeByTradeUpdate runs, so
     * onRefreshData does not subscribe before the first full list has arrived.
     */
    private boolean loading = true;
    /**
     * Passed to the adapter in initTradeList, so it must be read from the arguments before the
     * list is built.
     */
    private boolean showHand = false;


    /**
     * Only the last batch in the pushed list is used: its trades are appended, and its last trade
     * sets the flash color and the duplicate check.
     */
    private void appendTrades(final List<TradeByTradeApiBean> tradeByTradeBeans) {
        if (stickToBottom) {

            // The last batch must hold at least one trade, because the caller only checks that the
            // outer list is not empty.
            TradeByTradeBean item = tradeByTradeBeans.get(tradeByTradeBeans.size() - 1).getTxs().get(tradeByTradeBeans.get(tradeByTradeBeans.size() - 1).getTxs().size() - 1);

            int colorDefault = getResources().getColor(R.color.text_color_gray_06);

            // "+" uses the up color and "-" the down color; "*" and any other symbol leave the
            // gray default.
            switch (item.getChangeSymbol()) {
                case "+":
                    colorDefault = StockColors.getUpColor();
                    break;
                case "-":
                    colorDefault = StockColors.getDownColor();
                    break;
                case "*":
                    colorDefault = getResources().getColor(R.color.text_color_gray_06);

                    break;
            }
            // Both gradient ends get the same color, so the background is a solid fill.
            stockBg.setBackground(new DrawableCreator.Builder()
                    .setGradientAngle(0)
                    .setGradientColor(colorDefault, colorDefault)
                    .build());

            com.github.florent37.viewanimator.AnimationBuilder animator = com.github.florent37.viewanimator.ViewAnimator.animate(stockBg);
            // Fades 0 to 1 to 0 over 1000 ms as one flash; the view is shown on start and set to
            // GONE on stop so it stays hidden between flashes.
            animator.alpha(0f, 1.0f, 0f);
            animator.duration(1000);
            animator.onStart(new com.github.florent37.viewanimator.AnimationListener.Start() {
                @Override
                public void onStart() {
                    stockBg.setVisibility(View.VISIBLE);

                }
            });

            animator.onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                @Override
                public void onStop() {
                    stockBg.setVisibility(View.GONE);

                }
            });
            animator.start();
        }

        // Drops the whole batch when its last trade has the same timestamp as the adapter's last
        // row. For example, if the last row has timestamp T and a repeated push also ends at T,
        // nothing is added.
        if (adapter.getData() != null && adapter.getData().size() > 0 && tradeByTradeBeans != null && tradeByTradeBeans.size() > 0 && adapter.getData().get(adapter.getData().size() - 1).getTimestamp() == tradeByTradeBeans.get(tradeByTradeBeans.size() - 1).getTxs().get(tradeByTradeBeans.get(tradeByTradeBeans.size() - 1).getTxs().size() - 1).getTimestamp()) {
            return;
        }


        // Trades are appended in batch order, and each add scrolls again while the list is
        // following the bottom.
        for (int i = 0; i < tradeByTradeBeans.get(tradeByTradeBeans.size() - 1).getTxs().size(); i++) {
            adapter.addData(tradeByTradeBeans.get(tradeByTradeBeans.size() - 1).getTxs().get(i));
            if (stickToBottom && !adapter.getData().isEmpty()) {
                rvDeal.smoothScrollToPosition(adapter.getData().size());
            }
        }


    }

    /**
     * Keys must match those written in newInstance; with no bundle the fields keep their defaults
     * (secType -1, showHand false, marketType and assetId null).
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            marketType = (MarketType) bundle.getSerializable("MARKET_TYPE");
            assetId = bundle.getString("ASSET_ID");
            showHand = bundle.getBoolean("IS_SHOW_HAND");
            secType = bundle.getInt("sec_type");
        }
    }

    private void initTradeList() {
        // When scrolling stops at the bottom the list follows new trades again; when it stops
        // elsewhere the fast-go button appears and canLoadMore is re-armed. Dragging or a fling
        // stops the following.
        rvDeal.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (!rvDeal.canScrollVertically(1)) {
                            stickToBottom = true;
                        } else {
                            canLoadMore = true;
                            setFastGoVisible(true);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        stickToBottom = false;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        stickToBottom = false;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // On reaching the bottom during a user scroll, hides the fast-go button once;
                // canLoadMore stays false until the list next comes to rest away from the bottom.
                if (!rvDeal.canScrollVertically(1) && canLoadMore && !stickToBottom) {
                    setFastGoVisible(false);
                    canLoadMore = false;
                }
            }
        });


        rvDeal.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                // During a move, asks the parent not to intercept so a scrolling parent does not
                // take the drag; returning false leaves touch handling to the list itself.
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    stickToBottom = false;
                }
            }
        });

        // The same flag is passed to the adapter so the rows match the hidden or shown header
        // column.
        boolean isShowAno = marketType == MarketType.HK;
        if (isShowAno) {
            listTitle5.setVisibility(View.GONE);
        } else {
            listTitle5.setVisibility(View.VISIBLE);
        }


        adapter = new DealListSecondAdapter();
        adapter.updateMarket(marketType, this.showHand, isShowAno);


        rvDeal.setHasFixedSize(true);
        rvDeal.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvDeal.setAdapter(adapter);
    }


    /**
     * Stores the values under the keys that readArguments reads back.
     */
    public static TradeByTradeSecondFragment newInstance(MarketType type, String assetId, boolean showHand, int secType) {
        Bundle args = new Bundle();
        TradeByTradeSecondFragment fragment = new TradeByTradeSecondFragment();

        Log.e("result", "newInstance: " + type);

        args.putSerializable("MARKET_TYPE", type);
        args.putString("ASSET_ID", assetId);
        args.putBoolean("IS_SHOW_HAND", showHand);
        args.putInt("sec_type", secType);

        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void showError(Throwable e) {
        // On a load error the list is emptied.
        adapter.setNewData(null);
    }

    @Override
    public void reset() {
    }

    @Override
    public void showTransStatistics(TransStatisticsBean transStatisticsBean) {

    }

    @Override
    public void showStatisticType(TradeStatisticTypeBean typeBeans) {
    }

    @Override
    public void showStatisticsDetail(TradeStatisticsDetailBean tradeStatisticsDetailBean) {

    }


    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_by_trade_second;
    }

    @Override
    public void onRefreshData() {
        // Returns until the first trade list has arrived, and subscribes only while both the page
        // and this fragment are visible.
        if (loading) return;

        if (isPageVisible() && isFragmentVisible(this)) {

            // For HK both codes go to the HK socket; otherwise the panel code goes to the US
            // socket and the sec-type code to the HK socket.
            if (marketType == MarketType.HK) {
                SocketUtil.SINGLETON_HK.subscribe(panelSecType, Collections.singletonList(assetId));
                SocketUtil.SINGLETON_HK.subscribe(getSecTypeCode(), Collections.singletonList(assetId));
            } else {
                SocketUtil.SINGLETON_US.subscribe(panelSecType, Collections.singletonList(assetId));
                SocketUtil.SINGLETON_HK.subscribe(getSecTypeCode(), Collections.singletonList(assetId));
            }
        }
    }

    @Override
    public void onVisibleRefresh() {
        // Removes the same subscriptions as onRefreshData, using the same socket for each code, so
        // the two methods must be changed together.
        if (marketType == MarketType.HK) {
            SocketUtil.SINGLETON_HK.unsubscribe(panelSecType, Collections.singletonList(assetId));
            SocketUtil.SINGLETON_HK.unsubscribe(getSecTypeCode(), Collections.singletonList(assetId));

        } else {
            SocketUtil.SINGLETON_US.unsubscribe(panelSecType, Collections.singletonList(assetId));
            SocketUtil.SINGLETON_HK.unsubscribe(getSecTypeCode(), Collections.singletonList(assetId));

        }
    }

    /**
     * The background view and the arrow image are always shown or hidden together.
     */
    public void setFastGoVisible(boolean visible) {
        if (visible) {
            viewFastGo.setVisibility(View.VISIBLE);
            imageFastGo.setVisibility(View.VISIBLE);
        } else {
            viewFastGo.setVisibility(View.GONE);
            imageFastGo.setVisibility(View.GONE);
        }
    }

    @Override
    public void initLayout(View view) {
        // Views must be bound before initTradeList touches them, and the arguments must be read
        // before the list and presenter use marketType and assetId.
        super.initLayout(view);
        ButterKnife.bind(this, view);
        // The check avoids a second registration if the layout is built again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        readArguments();
        initTradeList();
        presenter = new TradeDetailPresenter(this, marketType, assetId);

    }

    @Override
    public void initPanelInfo(PanelBean panelBean) {

        // The change percent and the change amount each get a sign prefix; the amount uses the HK
        // price formatter whatever the market.
        String cent = String.format(getString(R.string.string_two_param), NumberFormatter.signPrefix(panelBean.getChangePct()), NumberFormatter.formatPercent(
                panelBean.getChangePct()));
        String price = String.format(getString(R.string.string_two_param), NumberFormatter.signPrefix(panelBean.getChange()),
                NumberFormatter.formatHkPrice(
                        panelBean.getChange()));
        // Text color and arrow drawable both come from the parsed change percent, so they agree in
        // direction.
        int color = StockColors.getTrendColor(NumberUtils.parseNumber(panelBean.getChangePct()));
        Drawable drawable = StockColors.getTrendDrawable(NumberUtils.parseNumber(panelBean.getChangePct()));
        // setCompoundDrawables uses the bounds as given, so without them the arrow would not be
        // drawn at its own size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        if (marketType == MarketType.HK) {
            tvPriceAndChangePct.setText(String.format(getString(R.string.lastest_price_one),

                    NumberFormatter.formatHkPrice(
                            panelBean.getPrice())));
        } else {
            tvPriceAndChangePct.setText(String.format(getString(R.string.lastest_price_one),

                    NumberFormatter.formatUsPrice(
                            panelBean.getPrice())));

        }

        // Shows the asset id with its market suffix removed, followed by the name.
        tvStockName.setText(NumberFormatter.stripMarketSuffix(panelBean.getAssetId())+panelBean.getName());
        tvPriceAndChangePct.setCompoundDrawables(null, null, drawable, null);
        tvPriceAndChangePctRight.setText(String.format(getString(R.string.two_params_with_two_blank), price, cent));

        tvPriceAndChangePct.setTextColor(color);
        tvPriceAndChangePctRight.setTextColor(color);
    }

    /**
     * Both fast-go views jump the list to its last row.
     */
    @OnClick({R.id.imageFastGo, R.id.viewFastGo})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.imageFastGo:
            case R.id.viewFastGo:
                if (!adapter.getData().isEmpty()) {
                    rvDeal.smoothScrollToPosition(adapter.getData().size());
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initLayout.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BlankEvent event) {


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeNameEvent codeNameEvent) {
        // Code 405 is ignored before the switch.
        if (codeNameEvent.getCode() == 405) {
            return;
        }


        switch (codeNameEvent.getCode()) {
            // codes whose payload is a list of panel quotes
            case 403:
            case 407:
            case 408:
                List<PanelBean> jsonBeans = (List) JsonUtils.fromJson(codeNameEvent.getName(), ArrayList.class, PanelBean.class);
                for (PanelBean bean : jsonBeans) {
                    // The pushed panel list may cover several assets; only the one matching this
                    // fragment's assetId updates the header.
                    if (bean.getAssetId().equals(assetId)) {
                        initPanelInfo(bean);
                    }
                }
                break;

            // code whose payload is a list of trades
            case 406:
                List<TradeByTradeApiBean> tradeByTradeBeans = (List) JsonUtils.fromJson(codeNameEvent.getName(), ArrayList.class, TradeByTradeApiBean.class);
                // A null or empty trade list is skipped, which appendTrades needs since it reads
                // the last element.
                if (ListUtils.isNotEmpty(tradeByTradeBeans)) {
                    appendTrades(tradeByTradeBeans);
                }
                break;


            default:

                break;

        }

    }

    @Override
    public void showTradeByTrade(final TradeByTradeApiBean data) {
        // Only logs the data; the list is not changed here.
        Log.e(tag, "加载更多:" + data.toString());

    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();

        // Reloads the list and panel each time the fragment is shown.
        onLoadData();


    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // Set before the presenter check, so if no presenter exists yet, onRefreshData stays
        // blocked.
        loading = true;
        if (null == presenter) {
            return;
        }

        presenter.loadTradeByTrade(-1);
        presenter.loadPanelInfo(marketType, secType, assetId);
    }

    @Override
    public void showTradeByTradeUpdate(final TradeByTradeApiBean data) {
        // Cleared even when data is null, so onRefreshData still subscribes.
        loading = false;

        if (data != null) {
            // Posting runs the update on the list's message queue, after any pending layout.
            rvDeal.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reverses the list in place, which also reorders the list held by data.
                        Collections.reverse(data.getTxs());
                        // The rows are replaced only when the list is empty or the count differs;
                        // for example, 50 shown rows and a 50-trade response leave the list as it
                        // is.
                        if (adapter.getData().size() == 0 || data.getTxs().size() != adapter.getData().size()) {
                            adapter.setNewData(data.getTxs());
                            if (stickToBottom && !adapter.getData().isEmpty()) {
                                LinearLayoutManager manager = (LinearLayoutManager) rvDeal.getLayoutManager();
                                // Scrolling to the end and stacking from the end keep the newest
                                // rows at the bottom when the list is following.
                                manager.scrollToPositionWithOffset(adapter.getData().size(), 0);
                                manager.setStackFromEnd(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        onRefreshData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final QuotationEvent event) {
        // Only event id 501 is handled, and only by logging it.
        if (event.getEventId() == 501) {

            Log.e(tag, "Event:" + event.toString());

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnabledEvent event) {
        // Any EnabledEvent scrolls the list to its last row.
        if (!adapter.getData().isEmpty()) {
            rvDeal.smoothScrollToPosition(adapter.getData().size());
        }
    }


}
