/*
 * Shows a live trade-by-trade list for one asset in a RecyclerView, fed by an initial snapshot,
 * socket pushes and the list's own scroll state. initLayout binds views, registers on EventBus and
 * reads the arguments written by newInstance, and it builds the adapter and the
 * TradeDetailPresenter only when a market type is present. onVisible and refresh mark the fragment
 * idle and request a snapshot with loadTradeByTrade(-1). showTradeByTradeUpdate replaces the rows,
 * clears idle and lets onRefreshData subscribe topic "203" on the HK or US socket. CodeNameEvent
 * with code 406 carries further trades as JSON, which appendTrades adds, while the autoScroll and
 * loadMoreArmed flags decide whether the list follows new rows and when SwitchEvent is posted.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.quotation.event.CodeNameEvent;
import com.solvotia.wt.quotation.event.BlankEvent;
import com.solvotia.wt.quotation.event.EnabledEvent;
import com.solvotia.wt.quotation.event.QuotationEvent;
import com.solvotia.wt.quotation.event.SwitchEvent;
import com.solvotia.wt.quotation.event.ToggleEvent;
import com.solvotia.wt.quotation.presenter.TradeDetailPresenter;
import com.solvotia.wt.quotation.view.activity.TransByTradeActivity;
import com.solvotia.wt.quotation.view.adapter.DealListAdapter;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLView;
import com.qiniu.SocketUtil;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeByTradeFragment extends BaseEventFragment implements TradeStatisticsView {

    @BindView(R.id.rvTradeByTrade)
    RecyclerView rvDeal;

    private DealListAdapter dealAdapter;
    private MarketType marketType;
    private TradeDetailPresenter presenter;
    /**
     * Asset code from the "ASSET_ID" argument; it is the single key subscribed and unsubscribed on
     * the socket, and it is passed to the presenter and the detail activity.
     */
    private String assetId;
    String TAG = "TradeByTrade";
    /**
     * True while the list should follow new rows: it is set when a scroll comes to rest at the
     * bottom and cleared by any drag or settling scroll, including the smoothScrollToPosition
     * calls made here, so it stays false until such a scroll ends at the bottom.
     */
    private boolean autoScroll = true;
    /**
     * Lets the bottom-reached SwitchEvent(false) fire once; it is rearmed only when the list comes
     * to rest away from the bottom.
     */
    private boolean loadMoreArmed = true;
    /**
     * Holds -1 until initArgs runs; Bundle.getInt then yields 0 if "sec_type" is absent.
     */
    private int secType = -1;
    @BindView(R.id.stock_bg)
    BLView stockBg;

    /**
     * Topic passed to both subscribe and unsubscribe, so the two calls must use the same value to
     * pair up.
     */
    private String subscribeType = "203";

    /**
     * True from onVisible or refresh until a snapshot reaches showTradeByTradeUpdate; while it is
     * true onRefreshData does nothing, so the socket stream starts only after the snapshot.
     */
    private boolean idle = true;


    private boolean showHand = false;

    @Override
    public void showError(Throwable e) {
        // Marks the adapter's load-more as failed; dealAdapter exists only if initLayout found a
        // market type.
        dealAdapter.loadMoreFail();
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showTransStatistics(TransStatisticsBean bean) {

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_by_trade;
    }

    @Override
    public void reset() {

    }

    @Override
    public void onRefreshData() {
        // Subscribing needs both a delivered snapshot (idle false) and both visibility checks
        // passing.
        if (idle) return;
        if (isPageVisible() && isFragmentVisible(this)) {
            if (marketType == MarketType.HK) {
                SocketUtil.SINGLETON_HK.subscribe(subscribeType, Collections.singletonList(assetId));
            } else {
                SocketUtil.SINGLETON_US.subscribe(subscribeType, Collections.singletonList(assetId));
            }
        }
    }


    @Override
    public void onVisibleRefresh() {
        // Uses the same socket choice as onRefreshData: HK for MarketType.HK, and US for every
        // other value, including null.
        if (marketType == MarketType.HK) {
            SocketUtil.SINGLETON_HK.unsubscribe(subscribeType, Collections.singletonList(assetId));
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(subscribeType, Collections.singletonList(assetId));
        }
    }

    public View createEmptyView() {
        // A new view is inflated on each call; it is handed to the adapter when
        // showTradeByTradeUpdate receives a null snapshot.
        View inflate = View.inflate(getContext(),
                R.layout.fragment_state_not_nested_little, null);
        return inflate;
    }

    @Override
    public void initPanelInfo(PanelBean bean) {

    }

    public void refresh() {
        // Setting idle first keeps onRefreshData from subscribing until the new snapshot lands;
        // the null check covers a call before initLayout or after one that had no market type.
        idle = true;
        if (null != presenter) {
            presenter.loadTradeByTrade(-1);
        }
    }

    @Override
    public void showStatisticType(TradeStatisticTypeBean type) {
    }

    @Override
    public void showStatisticsDetail(TradeStatisticsDetailBean bean) {
    }

    @Override
    public void showTradeByTrade(TradeByTradeApiBean bean) {
        Log.e(TAG, "加载更多:" + bean.toString());
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this, view);
        // EventBus throws if the same subscriber registers twice, so the check guards a repeated
        // initLayout.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initArgs();
        // Without a market type the list gets no adapter and presenter stays null, so refresh and
        // onVisible then skip loading.
        if (marketType == null) {
            return;
        }

        setupRecyclerView();

        presenter = new TradeDetailPresenter(this, marketType, assetId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initLayout.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeNameEvent codeNameEvent) {
        // Code 406 marks an event whose name holds a JSON array of TradeByTradeApiBean; other
        // codes are ignored, and an empty result appends nothing.
        if (codeNameEvent.getCode() == 406) {
            List<TradeByTradeApiBean> tradeByTradeApiBeans = (List<TradeByTradeApiBean>) JsonUtils.fromJson(codeNameEvent.getName(),
                    ArrayList.class,
                    TradeByTradeApiBean.class);
            if (ListUtils.isNotEmpty(tradeByTradeApiBeans)) {
                appendTrades(tradeByTradeApiBeans);
            }
        }
    }


    /**
     * 思路：直接append到队尾，很容易有数据重复的情况
     */
    private void appendTrades(List<TradeByTradeApiBean> beans) {
        // The flash plays only while following new rows; its colour comes from the newest trade in
        // the push, the last trade of the last bean.
        if (autoScroll) {
            TradeByTradeBean item = beans
                    .get(beans.size() - 1)
                    .getTxs().get(beans
                            .get(beans.size() - 1)
                            .getTxs().size() - 1);

            int color_user;
            color_user = getResources().getColor(R.color.text_color_gray_06);
            // "+" picks the up colour, "-" the down colour, and "*" or any other symbol keeps the
            // gray set just above.
            switch (item.getChangeSymbol()) {
                case "+":
                    color_user = StockColors.getUpColor();
                    break;
                case "-":
                    color_user = StockColors.getDownColor();
                    break;
                case "*":
                    color_user = getResources().getColor(R.color.text_color_gray_06);
                    break;
                default:
                    break;
            }
            Drawable drawable = new DrawableCreator.Builder().setGradientAngle(0).setGradientColor(color_user, color_user).build();
            stockBg.setBackground(drawable);

            com.github.florent37.viewanimator.AnimationBuilder viewAnimator = com.github.florent37.viewanimator.ViewAnimator.animate(stockBg);
            // Fades the overlay from 0 to 1 and back to 0 over 1000 ms, making it visible only for
            // the run and hiding it with GONE when it stops.
            viewAnimator
                    .alpha(0, 1, 0f)
                    .duration(1000)
                    .onStart(new com.github.florent37.viewanimator.AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            stockBg.setVisibility(View.VISIBLE);
                        }
                    }).onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                @Override
                public void onStop() {
                    stockBg.setVisibility(View.GONE);

                }
            }).start();
        }
        // Duplicate guard: if the last shown row has the same timestamp as the push's newest
        // trade, the whole push is dropped. For example, a last row at 1000 and a push ending at
        // 1000 adds nothing, even if earlier trades in it are new, while a push ending at 1001 is
        // appended in full.
        if (null != dealAdapter.getData()) {
            if (dealAdapter.getData().size() > 0 && beans != null && beans.size() > 0) {
                if (dealAdapter.getData().get(dealAdapter.getData().size() - 1).getTimestamp() == beans.get(beans.size() - 1).getTxs().get(beans.get(beans.size() - 1).getTxs().size() - 1).getTimestamp()) {
                    return;
                }
            }
        }
        // The trades of every bean in the push are appended in order.
        // Each append also posts ToggleEvent(true) and scrolls to the end while auto-scroll is on.
        for (TradeByTradeApiBean apiBean : beans) {
            for (int i = 0; i < apiBean.getTxs().size(); i++) {
                dealAdapter.addData(apiBean.getTxs().get(i));
                EventBus.getDefault().post(new ToggleEvent(true));
                if (autoScroll && !dealAdapter.getData().isEmpty()) {
                    rvDeal.smoothScrollToPosition(dealAdapter.getData().size());
                }
            }
        }
    }


    private void initArgs() {
        // Keys must match those written by newInstance; with no arguments every field keeps its
        // default and marketType stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            marketType = (MarketType) bundle.getSerializable("MARKET_TYPE");
            assetId = bundle.getString("ASSET_ID");
            showHand = bundle.getBoolean("IS_SHOW_HAND");
            secType = bundle.getInt("sec_type");
            Log.e("result", "initArgs: " + marketType);
        }
    }

    private void setupRecyclerView() {
        rvDeal.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // At rest at the bottom the list resumes following; at rest elsewhere it
                    // rearms the bottom trigger and posts SwitchEvent(true).
                    case RecyclerView.SCROLL_STATE_IDLE: // 静止，没有滚动
                        if (!rvDeal.canScrollVertically(1)) { // 到达底部，停留在，设置autoScroll
                            autoScroll = true;
                        } else {
                            loadMoreArmed = true;
                            EventBus.getDefault().post(new SwitchEvent(true));
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: // 正在被外部拖拽,一般为用户正在用手指滚动
                    case RecyclerView.SCROLL_STATE_SETTLING: // 自动滚动开始
                        autoScroll = false;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!rvDeal.canScrollVertically(1)) { // 到达底部
                    // autoScroll is false during any drag or settling scroll, so reaching the
                    // bottom then posts SwitchEvent(false) once per arming.
                    if (loadMoreArmed && !autoScroll) {
                        EventBus.getDefault().post(new SwitchEvent(false));
                        loadMoreArmed = false;  // 滑到底加载更多只触发一次
                    }
                }
            }
        });

        rvDeal.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // 如果为移动事件，则禁止父布局拦截
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    // Stops parents from taking over move gestures so the list scrolls itself;
                    // returning false leaves the event to RecyclerView.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    autoScroll = false;
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


        dealAdapter = new DealListAdapter();
        dealAdapter.setMarketType(marketType, showHand, false);
        rvDeal.setHasFixedSize(true);
        rvDeal.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        rvDeal.setAdapter(dealAdapter);
        dealAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                Log.e("result", "onItemClick: " + marketType);
                // Every row opens the same detail screen for this asset; the clicked position is
                // not passed on.
                TransByTradeActivity.starter(requireContext(), marketType, assetId, showHand, secType, 0);
            }
        });
    }

    /**
     * Builds the arguments that initArgs reads back; codeName is stored under "ASSET_ID".
     */
    public static TradeByTradeFragment newInstance(MarketType market, String codeName, int secType, boolean showHand) {
        TradeByTradeFragment tradeByTradeFragment = new TradeByTradeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MARKET_TYPE", market);
        bundle.putString("ASSET_ID", codeName);
        bundle.putBoolean("IS_SHOW_HAND", showHand);
        bundle.putInt("sec_type", secType);
        tradeByTradeFragment.setArguments(bundle);
        return tradeByTradeFragment;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Each time the page becomes visible, socket subscription is held off and a fresh snapshot
        // is requested.
        idle = true;
        if (null == presenter) return;
        presenter.loadTradeByTrade(-1);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        releaseResources();
    }

    @Override
    public void showTradeByTradeUpdate(TradeByTradeApiBean trades) {
        // Cleared before the null check, so the final onRefreshData can subscribe even when trades
        // is null.
        idle = false;
        if (trades != null) {
            // The list work goes onto the view's message queue, so the onRefreshData call at the
            // end runs before the rows are replaced.
            rvDeal.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reversing happens before the comparison, so an unchanged snapshot
                        // compares equal to rows that were shown in reversed order.
                        Collections.reverse(trades.getTxs());
                        // The list is replaced when it is empty or the snapshot's trades differ
                        // from the rows already shown.
                        if (dealAdapter.getData().size() == 0 || !trades.getTxs().equals(dealAdapter.getData())) {
                            dealAdapter.setNewData(trades.getTxs());
                            if (trades.getTxs().size() > 0) {
                                // The ToggleEvent flag tells whether rows exist: true for a
                                // non-empty snapshot, false for an empty one.
                                EventBus.getDefault().post(new ToggleEvent(true));
                            } else {
                                EventBus.getDefault().post(new ToggleEvent(false));
                            }
                            if (autoScroll && !dealAdapter.getData().isEmpty()) {
                                rvDeal.smoothScrollToPosition(dealAdapter.getData().size());
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while updating is printed and swallowed, so it does not
                        // propagate out of the posted Runnable.
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // A null snapshot shows the empty view and leaves the current rows untouched.
            View emptyView = createEmptyView();
            dealAdapter.setEmptyView(emptyView);
        }
        // Subscribes only when the page and this fragment are visible; idle is already false at
        // this point.
        onRefreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuotationEvent event) {
        // Only event id 501 is handled, and only by logging it.
        if (event.getEventId() == 501) {
            Log.e(TAG, "Event:" + event.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnabledEvent activityScrollEvent) {

        // Jumps to the end whenever rows exist, whatever the state of autoScroll.
        if (!dealAdapter.getData().isEmpty()) {
            rvDeal.smoothScrollToPosition(dealAdapter.getData().size());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BlankEvent activityNoDataEvent) {
    }
}
