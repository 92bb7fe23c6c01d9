/*
 * Lists per-trade deals for one asset in a RecyclerView and opens TransByTradeActivity when a row
 * is tapped. initLayout reads the market type, asset id, show-hand flag and security type from the
 * arguments. Only when a market type is present does it set up the list and create a
 * TradeDetailPresenter. A refresh asks the presenter for statistics detail and panel info, and the
 * results come back through the TradeStatisticsView callbacks: the panel's change percent sets the
 * price colour, and the detail list replaces the adapter data. Scroll state posts
 * SwitchEvent(false) through EventBus, and an EnabledEvent scrolls the list to its end.
 */
package com.solvotia.wt.quotation.view.fragment;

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
import com.solvotia.wt.main.bean.TradeStatisticTypeBean;
import com.solvotia.wt.main.bean.TradeStatisticsDetailBean;
import com.solvotia.wt.main.bean.TransStatisticsBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.quotation.event.CodeNameEvent;
import com.solvotia.wt.quotation.event.EnabledEvent;
import com.solvotia.wt.quotation.event.QuotationEvent;
import com.solvotia.wt.quotation.event.SwitchEvent;
import com.solvotia.wt.quotation.presenter.TradeDetailPresenter;
import com.solvotia.wt.quotation.view.activity.TransByTradeActivity;
import com.solvotia.wt.quotation.view.adapter.DealListByTransAdapter;
import com.noober.background.view.BLView;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class TradeByTradeByTransFragment extends BaseEventFragment implements TradeStatisticsView {
    @BindView(R.id.rvTradeByTrade)
    RecyclerView rvDeal;
    @BindView(R.id.stock_bg)
    BLView stockBg;
    String tag = "TradeByTrade";
    private DealListByTransAdapter adapter;//逐笔
    /**
     * Set by the scroll listeners. isAtBottom is true after the list comes to rest with nothing
     * more below it, and false while dragging, settling or moving a finger. isUserScrolling is set
     * when the list rests anywhere else.
     */
    private boolean isUserScrolling;
    private TradeDetailPresenter presenter;
    private boolean isAtBottom;
    private MarketType marketType;
    private String assetId;
    /**
     * Stays -1 unless the arguments supply a security type. It is passed to the presenter's panel
     * request and to TransByTradeActivity.
     */
    private int secType = -1;
    /**
     * Reset to true on each refresh.
     */
    private boolean isFirstLoad = true;
    private boolean isShowHand = false;

    /**
     * The keys must match those in newInstance. With no arguments the fields keep their defaults
     * (marketType null, secType -1, isShowHand false), and initLayout then stops early.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            marketType = (MarketType) args.getSerializable("MARKET_TYPE");
            assetId = args.getString("ASSET_ID");
            isShowHand = args.getBoolean("IS_SHOW_HAND");
            secType = args.getInt("sec_type");
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_by_trade;
    }

    private void setupListeners() {
        rvDeal.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Direction 1 means downward. When the list stops and cannot scroll further down,
                // it is at the bottom. Otherwise it counts as user scrolling and posts
                // SwitchEvent(false).
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isAtBottom = false;
                        return;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isAtBottom = false;
                        return;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (!rvDeal.canScrollVertically(1)) {
                            isAtBottom = true;
                        } else {
                            isUserScrolling = true;
                            org.greenrobot.eventbus.EventBus.getDefault().post(new SwitchEvent(false));
                        }
                        return;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Posts SwitchEvent(false) on every scroll callback while the list cannot scroll
                // further down, so a single fling can post it many times.
                if (!rvDeal.canScrollVertically(1)) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new SwitchEvent(false));
                }
            }
        });
        rvDeal.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    isAtBottom = false;
                }
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Asking the parent not to intercept on a move keeps drags inside this list.
                // Returning false leaves the touch to the RecyclerView itself.
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        adapter = new DealListByTransAdapter();
        // The adapter needs the market type and show-hand flag, so this must run after
        // readArguments.
        adapter.setMarketType(marketType, isShowHand);
        // Tells the RecyclerView that changes in adapter content do not change its own size.
        rvDeal.setHasFixedSize(true);
        rvDeal.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        rvDeal.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

                Log.e("result", "onItemClick: "+marketType );

                // Tapping any row opens the activity for the whole asset with the arguments this
                // fragment received; the tapped position is not passed on.
                TransByTradeActivity.starter(requireContext(),
                        marketType,
                        assetId,
                        isShowHand,
                        secType,1);
            }
        });
    }

    /**
     * The keys written here are the ones readArguments reads back.
     */
    public static TradeByTradeByTransFragment newInstance(MarketType marketType, String assetId, int secType, boolean isShowHand) {

        TradeByTradeByTransFragment fragment = new TradeByTradeByTransFragment();
        Bundle args = new Bundle();
        args.putSerializable("MARKET_TYPE", marketType);
        args.putString("ASSET_ID", assetId);
        args.putBoolean("IS_SHOW_HAND", isShowHand);
        args.putInt("sec_type", secType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void showError(Throwable error) {

        // An error only marks the adapter's load-more as failed.
        adapter.loadMoreFail();
    }


    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onRefreshData() {

        if (isFirstLoad) {
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void onVisibleRefresh() {

    }

    @Override
    public void initLayout(View root) {
        super.initLayout(root);
        ButterKnife.bind(this, root);
        readArguments();
        // Without a market type, neither the adapter nor the presenter is created, so
        // onFragmentRefresh then returns early.
        if (marketType == null) {
            return;
        }
        setupListeners();
        // The presenter's results arrive in callbacks that use the adapter, which setupListeners
        // has just created.
        presenter = new TradeDetailPresenter(this, marketType, assetId);
    }

    @Override
    public void initPanelInfo(PanelBean panelBean) {

        // The panel's change percent, parsed to a number, picks the price colour the adapter uses
        // for its rows.
        int trendColor = StockColors.getTrendColor(NumberUtils.parseValue(panelBean.getChangePct()));
        adapter.setPriceColor(trendColor);
    }

    @Override
    public void showStatisticsDetail(TradeStatisticsDetailBean detailList) {
        // A non-empty list sets the adapter total from the maximum total percent, replaces the
        // data and scrolls toward the end of the list. Float.valueOf throws if that percent is not
        // a number. A null or empty list shows the empty view instead.
        if (detailList.getList() != null && detailList.getList().size() > 0) {

            adapter.setTotal(Float.valueOf(detailList.getMaximumPercent().getTotalPercent()));
            adapter.setNewData(detailList.getList());
            rvDeal.smoothScrollToPosition(adapter.getData().size());
        } else {
            adapter.setEmptyView(getEmptyView());
        }

    }


    @Override
    public void showStatisticType(TradeStatisticTypeBean trendRange) {

    }

    @Override
    public void showTransStatistics(TransStatisticsBean daysList) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeNameEvent event) {
        if (event.getCode() == 406) {
            List<TradeByTradeApiBean> list = (List<TradeByTradeApiBean>) JsonUtils.fromJson(event.getName(), ArrayList.class, TradeByTradeApiBean.class);
            if (ListUtils.isNotEmpty(list)) {
                handleMoreTrades(list);
            }
        }
    }

    private void handleMoreTrades(List<TradeByTradeApiBean> list) {

    }

    @Override
    public void showTradeByTrade(TradeByTradeApiBean detailList) {
        Log.e(tag, "加载更多:" + detailList.toString());

    }


    @Override
    public void showTradeByTradeUpdate(TradeByTradeApiBean trends) {

    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        releaseResources();
    }

    /**
     * Sets isFirstLoad. If a presenter exists, it then loads the default statistics detail and the
     * panel info for this market, security type and asset.
     */
    @Override
    public void onFragmentRefresh() {
        super.onFragmentRefresh();
        isFirstLoad = true;
        if (presenter == null) {
            return;
        }
        presenter.loadDefaultTradeStatisticsDetail();
        presenter.loadPanelInfo(marketType, secType, assetId);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuotationEvent event) {
        // Event id 501 is only logged.
        if (event.getEventId() == 501) {
            Log.e(tag, "Event:" + event.toString());

        }

    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnabledEvent event) {
        if (!adapter.getData().isEmpty()) {
            rvDeal.smoothScrollToPosition(adapter.getData().size());
        }
    }


}
