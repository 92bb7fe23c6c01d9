/*
 * Shows one followed-stock group as a list of quote rows with intraday mini-charts, sortable by
 * price or change percent, and keeps the rows current from pushed quotes. Group id, flag and name
 * come from the fragment arguments. onViewCreated and onLoadData ask the presenter for the group.
 * The PanelView callback showPanelsSummary fills the rows and requests chart series for a window
 * of up to 18 rows, and showPanels merges those series back in. Series are cached per asset id so
 * later reloads reattach them at once. EventBus messages drive reloads, re-sorting, intraday
 * pushes (code 405) and price pushes (403, 407, 408).
 */
package com.solvotia.wt.quotation.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.StockFormatUtils;
import com.solvotia.wt.panel.PanelParser;
import com.solvotia.wt.panel2.PanelSorter;
import com.solvotia.wt.main.BaseApplication;
import com.solvotia.wt.main.BaseEventFragment;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.FollowGroup;
import com.solvotia.wt.main.bean.IndividualBean;
import com.solvotia.wt.main.bean.PanelBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.constant.SortKeyUtils;
import com.solvotia.wt.main.event.EventConstants;
import com.solvotia.wt.main.event.FlagHolder;
import com.solvotia.wt.main.event.PositionHolder;
import com.solvotia.wt.main.event.QuoteInfo;
import com.solvotia.wt.main.navigation.IndividualNavigator;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.StockCodeHelper;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.view.widget.DialogBuilder;
import com.solvotia.wt.main.view.widget.PageStateView;
import com.solvotia.wt.quotation.event.CodeNameEvent;
import com.solvotia.wt.quotation.presenter.PanelView;
import com.solvotia.wt.quotation.presenter.SelfStockPresenter;
import com.solvotia.wt.quotation.view.activity.StockSearchActivity;
import com.solvotia.wt.quotation.view.adapter.SelfStockListAdapter;
import com.solvotia.wt.widget.linkchart.model.IntradayChartData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Implements PanelView, so the presenter's results arrive through the show* callbacks below, which
 * all write into the shared row list and adapter.
 */
public class SelfStockFragment extends BaseEventFragment<SelfStockPresenter>
        implements PanelView {

    @BindView(R.id.rvFollowStock)
    RecyclerView rvFollowStock;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;


    private SelfStockListAdapter adapter;
    private Unbinder unbinder;
    /**
     * Boxed, so it stays null until the first pull-to-refresh sets it true.
     */
    private Boolean manualRefresh;

    /**
     * All three stay at their defaults until initLayout reads them from the arguments written by
     * newInstance.
     */
    private int groupId = -1;
    /**
     * A flag of -1 puts the page in the EXTRA state and makes onViewCreated and onLoadData skip
     * loading; a flag of 2 stops dismissLoading from reloading.
     */
    private int groupFlag = -1;
    private String groupName;

    /**
     * The single row list handed to the adapter. showPanelsSummary replaces its contents, and
     * showPanels writes chart data into the same objects.
     */
    private List<PanelBean> panels = new ArrayList<>();
    /**
     * Bounds of the row window whose chart data was last requested: first inclusive, last
     * exclusive in the request loops. Price pushes also use them to choose how a row is updated.
     */
    private int firstVisible;
    private int lastVisible;


    /**
     * When true, the next accepted summary restarts the window at row 0 and clears the flag.
     */
    private boolean forceReset = false;


    /**
     * Reused buffer of asset ids passed to loadStocksByIds; cleared before each fill.
     */
    private ArrayList<String> assetIds = new ArrayList<>();
    /**
     * Footer row that opens stock search. onLoadData hides it, and showPanelsSummary shows it
     * again unless the group is one of the two IPO groups.
     */
    private View footerView;

    public SelfStockFragment() {

    }


    /**
     * Chart series per asset id, filled by showPanels and not cleared in this class, so a later
     * summary load can reattach series without waiting for a new request.
     */
    private HashMap<String, List<List<Double>>> dataByAsset = new HashMap<>();
    private HashMap<String, IntradayChartData> timeShareByAsset = new HashMap<>();
    /**
     * Rebuilt from scratch on each accepted summary load, and updated again when showPanels
     * receives rows.
     */
    private HashMap<String, PanelBean> panelByAsset = new HashMap<>();
    /**
     * One shared empty series assigned to rows that have no chart data, so their data is an empty
     * list rather than null.
     */
    private List<List<Double>> emptyData = new ArrayList<>();

    /**
     * Set when the first fetch starts in onViewCreated; showPanels logs the time elapsed since
     * then.
     */
    long loadStartMillis = 0;

    /**
     * Cycles the stored sort value for this group: a price click goes from price_desc to price_asc
     * to default and back to price_desc. Any other value goes to price_desc, so switching from a
     * change-percent sort starts at descending. Example: stored changepct_asc with sort 1 gives
     * price_desc. Sort types other than 1 and 2 leave the value unchanged.
     */
    private void updateSortState(int sort) {
        // The key depends on the group id, so each group keeps its own sort.
        String sortKey = SortKeyUtils.getSortKey(groupId);
        Object sortValue = BaseApplication.getSharedData().get(sortKey);
        String value = "";
        // A missing key is treated as an empty string and falls into the default branches.
        if (sortValue != null) {
            value = sortValue.toString();
        }
        switch (sort) {
            case 1: {
                // 价格
                switch (value) {
                    case "price_desc":
                        BaseApplication.getSharedData().put(SortKeyUtils.getSortKey(groupId), "price_asc");
                        break;

                    case "price_asc":
                        BaseApplication.getSharedData().put(SortKeyUtils.getSortKey(groupId), "default");
                        break;

                    default:
                        BaseApplication.getSharedData().put(SortKeyUtils.getSortKey(groupId), "price_desc");
                        break;
                }
            }
            break;

            // Same three-step cycle for change percent, using the changepct_ values.
            case 2: {
                // 涨跌幅
                switch (value) {
                    case "changepct_desc":
                        BaseApplication.getSharedData().put(SortKeyUtils.getSortKey(groupId), "changepct_asc");
                        break;

                    case "changepct_asc":
                        BaseApplication.getSharedData().put(SortKeyUtils.getSortKey(groupId), "default");
                        break;

                    default:
                        BaseApplication.getSharedData().put(SortKeyUtils.getSortKey(groupId), "changepct_desc");
                        break;
                }
            }
            break;


            default:
                break;
        }
    }


    /**
     * Sort header cells; clicks on them are wired up in initLayout, and updateSortIcons draws the
     * arrows on their text views.
     */
    @BindView(R.id.flSortedPrice)
    FrameLayout flSortedPrice;
    @BindView(R.id.flSortedChangePct)
    FrameLayout flSortedChangePct;
    @BindView(R.id.tvSortedPrice)
    TextView tvSortedPrice;
    @BindView(R.id.tvSortedChangePct)
    TextView tvSortedChangePct;


    /**
     * Passes this group's id and flag to the search screen.
     */
    private void openStockSearch() {
        StockSearchActivity.startActivity(getActivity(), groupId, groupFlag);
    }


    /**
     * Pull-to-refresh reloads the group and posts QuoteInfo code 1010 with the group id. The
     * header is closed by a fixed 1000 ms timer, whether or not the load has finished. The error
     * path closes it too, so the header cannot stay open.
     */
    private void setupRefresh() {
        refreshLayout.setRefreshHeader(createRefreshHeader());
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout h) {
                manualRefresh = true;
                onLoadData();
                org.greenrobot.eventbus.EventBus.getDefault().post(new QuoteInfo(1010, groupId));
                rx.Subscription subscribe = rx.Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ReportingSubscriber<Long>() {
                            @Override
                            public void onResult(Long aLong) {
                                refreshLayout.finishRefresh();
                            }

                            @Override
                            public void onError(Throwable e) {
                                refreshLayout.finishRefresh();
                            }
                        });
                addSubscription(subscribe);

            }
        });
    }

    private void setupList() {
        adapter = new SelfStockListAdapter();
        rvFollowStock.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A change duration of 0 makes frequent row updates from price pushes redraw at once,
        // without a change animation.
        rvFollowStock.getItemAnimator().setChangeDuration(0);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_self_stock, rvFollowStock, false);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStockSearch();
            }
        });

        // The footer is set before the adapter is attached, so it is part of the list from the
        // first layout.
        adapter.setFooterView(footerView);
        rvFollowStock.setAdapter(adapter);

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int position) {
                // Position comes from the adapter click; the guard skips clicks when there is no
                // data.
                if (adapter.getData() != null && adapter.getData().size() > 0) {
                    PanelBean h = adapter.getData().get(position);
                    if (h != null) {
                        // Detail opens with a one-item list at index 0. Market type comes from the
                        // asset id suffix, and security type from the numeric sub-type turned into
                        // a string.
                        ArrayList<IndividualBean> list = new ArrayList<>();
                        IndividualBean individualBean = new IndividualBean();
                        individualBean.setAssetId(h.getAssetId());
                        individualBean.setStockName(h.getName());
                        individualBean.setMarketType(MarketType.fromSymbolSuffix(h.getAssetId()));
                        individualBean.setSecType(StockCodeHelper.getCodeType(NumberUtils.toStringOrEmpty(h.getSecSType())));
                        list.add(individualBean);
                        IndividualNavigator.openDetailList(getActivity(), list, 0);
                    }
                }
            }
        });


        // Each downward scroll event calls requestQuotes, which itself decides whether the window
        // needs to move; upward scrolls request nothing.
        rvFollowStock.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int scrollCount = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    scrollCount++;
                    requestQuotes();
                }
            }
        });
    }

    /**
     * The argument keys here must match the keys initLayout reads back.
     */
    public static SelfStockFragment newInstance(int groupId, int groupFlag, String groupName) {
        SelfStockFragment fragment = new SelfStockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FOLLOW_GROUP_ID", groupId);
        bundle.putInt("FOLLOW_GROUP_FLAG", groupFlag);
        bundle.putString("FOLLOW_GROUP_NAME", groupName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When the last visible row comes within three rows of lastVisible, the window slides forward
     * by 18: the new window starts at the old end. Example: lastVisible 18, last visible row 16
     * (greater than 15), so the window becomes 18 to 36 and ids are taken for existing rows 18 to
     * 35. The loop bound clips the window at the end of the list. Any exception is printed and no
     * request is sent.
     */
    private void requestQuotes() {
        try {
            int lastPos = ((LinearLayoutManager) rvFollowStock.getLayoutManager()).findLastVisibleItemPosition();
            ((SelfStockListAdapter) rvFollowStock.getAdapter()).getData();
            if (lastPos > lastVisible - 3) {
                firstVisible = lastVisible;
                lastVisible = lastVisible + 18;
                List<PanelBean> shownPanels = ((SelfStockListAdapter) rvFollowStock.getAdapter()).getData();
                assetIds.clear();
                for (int i = firstVisible; i < lastVisible && i <= shownPanels.size() - 1; i++) {
                    String assetId = shownPanels.get(i).getAssetId();

                    assetIds.add(assetId);
                }
                //reduce
                if (assetIds.size() > 20) {
                    assetIds = (ArrayList) assetIds.subList(assetIds.size() - 20, assetIds.size() - 1);
                }
                presenter.loadStocksByIds(assetIds, getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the stored sort value to arrow icons. At most one header shows a direction, and an
     * unknown or default value shows the neutral icon on both.
     */
    private void updateSortIcons() {
        String sortKey = SortKeyUtils.getSortKey(groupId);
        Object sortValue = BaseApplication.getSharedData().get(sortKey);
        String value = "";
        if (sortValue != null) {
            value = sortValue.toString();
        }
        switch (value) {
            case "price_desc": {
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_high_to_low, 0);
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0);
            }
            break;

            case "price_asc": {
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_low_to_high, 0);
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0);
            }
            break;

            case "changepct_desc": {
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0);
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_high_to_low, 0);
            }
            break;

            case "changepct_asc": {
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0);
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_low_to_high, 0);
            }
            break;
            default: {
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0);
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0);
            }
            break;
        }
    }

    /**
     * State is updated before the icons so they show the new value. The QuoteInfo code 1009 posted
     * for this group is routed by this fragment's handler to refreshAdapterData.
     */
    private void onSortClicked(int type) {
        updateSortState(type);
        updateSortIcons();
        org.greenrobot.eventbus.EventBus.getDefault().post(new QuoteInfo(1009, groupId));

    }

    /**
     * Does nothing before the presenter and adapter exist. Otherwise it hands the current rows to
     * saveSelfStocks and then redraws the whole list.
     */
    private void refreshAdapterData() {
        if (presenter == null || adapter == null) {
            return;
        }
        presenter.saveSelfStocks(String.valueOf(groupId), adapter.getData());
        adapter.notifyDataSetChanged();
    }


    /**
     * The first pass indexes the incoming series and rows by asset id. The second pass walks the
     * stored rows, not the incoming ones, so rows outside the requested window keep earlier cached
     * series or get the empty series. Example: stored rows A, B, C with only A incoming: A gets
     * its new series, and B and C get what dataByAsset already held, else emptyData.
     */
    @Override
    public void showPanels(List<PanelBean> panels) {


        for (int i = 0; i < panels.size(); i++) {
            List<List<Double>> data = panels.get(i).getData();
            dataByAsset.put(panels.get(i).getAssetId(), data);
            panelByAsset.put(panels.get(i).getAssetId(), panels.get(i));
        }
        if (this.panels != null) {
            for (int i = 0; i < this.panels.size(); i++) {
                String assetId = this.panels.get(i).getAssetId();

                List<List<Double>> data = dataByAsset.get(assetId);
                if (data == null || data.isEmpty()) {
                    this.panels.get(i).setData(emptyData);
                    // Chart data is rebuilt from the series for every stored row and cached in
                    // timeShareByAsset before it is attached to the row.
                    timeShareByAsset.put(assetId, StockFormatUtils.INSTANCE.buildLinkChartData(emptyData));
                    this.panels.get(i).setFenShiTime(timeShareByAsset.get(assetId));

                } else {
                    this.panels.get(i).setData(data);
                    timeShareByAsset.put(assetId, StockFormatUtils.INSTANCE.buildLinkChartData(data));
                    this.panels.get(i).setFenShiTime(timeShareByAsset.get(assetId));
                }

            }
        }
        long now = System.currentTimeMillis();
        Log.e("sdasa", "股票 耗时 2 :" + (now - loadStartMillis));
        Log.e("sdasa", "" + (now - loadStartMillis));
        // The adapter gets the same stored list object, now with chart data attached.
        adapter.setNewData(this.panels);
    }

    @Override
    public void showLoading() {

    }

    /**
     * Clears the NOT_LOGIN_FOLLOW_KEY preference and shows the sync-success toast. It then reloads
     * unless the group flag is 2.
     */
    @Override
    public void dismissLoading() {
        UserPrefs.putCommonString("NOT_LOGIN_FOLLOW_KEY", "");
        ToastHelper.showToast(R.string.follow_sync_success_tip);
        if (groupFlag != 2) {
            onLoadData();
        }
    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_self_stock;
    }

    /**
     * Builds the empty-state page. The branch order matters: stored subscribe and ballot group ids
     * are checked first, then the group name is compared with localized string resources. A group
     * id of -107 hides the action. groupName must be non-null here, since equals is called on it.
     */
    @Override
    public View getEmptyView() {

        PageStateView mView = (PageStateView) View.inflate(getContext(), R.layout.skin_pagestateview_for_self_stock_page, null);
        mView.setTop(10);
        mView.setBackgroundResource(R.color.ui_bg_content);
        mView.setText(requireContext().getString(R.string.not_data_now));
        mView.setTextColor(R.color.ui_text_3);
        mView.setIcon(R.drawable.stock_select_empty);//自选股无数据页
        if (groupId == -107) {
            mView.setActionVisible(false);
        } else {
            mView.setActionVisible(true);
        }
        // Both ids are compared as strings with String.valueOf(groupId); if a preference is null,
        // equals returns false and that branch is skipped.
        String subscribeGroupId = UserPrefs.getCommonString("SUBSCRIBE_FOLLOW_GROUP_ID");

        String ballotGroupId = UserPrefs.getCommonString("BALLOT_FOLLOW_GROUP_ID");


        if (String.valueOf(groupId).equals(subscribeGroupId) || String.valueOf(groupId).equals(ballotGroupId)) {
            mView.setActionButton(requireContext().getString(R.string.look_ipo_news), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //新股
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PositionHolder(310));
                }
            });
            mView.setTVBottomVisible(false);
        } else if (groupName.equals(requireContext().getString(R.string.asset_fund))) {
            mView.setActionButton(requireContext().getString(R.string.asset_fund_market), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //基金
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PositionHolder(306));
                }
            });
            mView.setTVBottomVisible(true);
            mView.setBottomText(requireContext().getString(R.string.self_stock_add), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //股票搜索
                    openStockSearch();
                }
            });
        } else if (groupName.equals(requireContext().getString(R.string.my_the_luckly_num)) || groupName.equals(requireContext().getString(R.string.my_subscrip))) {
            mView.setTVBottomVisible(false);
            mView.setActionButton(requireContext().getString(R.string.look_ipo_news), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //新股
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PositionHolder(310));
                }
            });
        } else {
            //股票搜索
            mView.setTVBottomVisible(false);
            mView.setActionButton(requireContext().getString(R.string.self_stock_add), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //股票搜索
                    openStockSearch();
                }
            });
        }


        return mView;
    }

    /**
     * Views are bound before anything touches them. getArguments must be non-null, so the fragment
     * has to be created through newInstance. A flag of -1 shows the EXTRA state immediately. The
     * two sort headers pass 1 and 2, matching the cases in updateSortState.
     */
    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        unbinder = ButterKnife.bind(this, view);
        groupId = getArguments().getInt("FOLLOW_GROUP_ID");
        groupFlag = getArguments().getInt("FOLLOW_GROUP_FLAG");
        groupName = getArguments().getString("FOLLOW_GROUP_NAME");
        if (groupFlag == -1) {
            setState(IStateView.ViewState.EXTRA);
        }
        setupList();
        setupRefresh();

        flSortedPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortClicked(1);
            }
        });

        flSortedChangePct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortClicked(2);
            }
        });
    }


    /**
     * Sets the SUCCESS state. It applies the rows unless rows are already shown, the new list is
     * non-empty and its first row is from cache. A cached result therefore never replaces a list
     * that is already displayed. Example: cached result on an empty page is shown; a later network
     * result replaces it; a cached result after that is ignored, and the progress bar and chart
     * request are skipped too.
     */
    @Override
    public void showPanelsSummary(List<PanelBean> panels) {
        setState(IStateView.ViewState.SUCCESS);
        if (CollectionUtils.isEmpty(this.panels) || CollectionUtils.isEmpty(panels) || !panels.get(0).isFromCache()) {
            panelByAsset.clear();
            // With no cached series, rows are only tagged and indexed. Otherwise cached series are
            // reattached so rows do not show empty charts while the new request runs.
            if (dataByAsset.isEmpty()) {

                for (int i = 0; i < panels.size(); i++) {
                    MarketType marketType = MarketType.fromSymbolSuffix(panels.get(i).getAssetId());
                    // Fund rows, recognized by asset id suffix, are marked with asset type 2.
                    if (marketType == MarketType.FUND) {
                        panels.get(i).setAssetType(2);
                    }
                    panelByAsset.put(panels.get(i).getAssetId(), panels.get(i));

                }
            } else {
                for (int i = 0; i < panels.size(); i++) {
                    MarketType marketType = MarketType.fromSymbolSuffix(panels.get(i).getAssetId());
                    if (marketType == MarketType.FUND) {
                        panels.get(i).setAssetType(2);
                    }
                    String assetId = panels.get(i).getAssetId();
                    List<List<Double>> data = dataByAsset.get(assetId);
                    if (data == null || data.isEmpty()) {
                        panels.get(i).setData(emptyData);
                        panels.get(i).setFenShiTime(StockFormatUtils.INSTANCE.buildLinkChartData(emptyData));

                    } else {
                        panels.get(i).setData(data);
                        panels.get(i).setFenShiTime(StockFormatUtils.INSTANCE.buildLinkChartData(data));

                    }

                    panelByAsset.put(panels.get(i).getAssetId(), panels.get(i));

                }

            }
            // The new rows are copied into the stored list rather than keeping the caller's
            // reference, so showPanels and the adapter keep working on one list.
            this.panels.clear();
            this.panels.addAll(panels);
            adapter.setNewData(this.panels);
            System.currentTimeMillis();
            // The footer is hidden for the two IPO groups, matched by localized name.
            if (groupName.equals(requireContext().getString(R.string.my_the_luckly_num)) || groupName.equals(requireContext().getString(R.string.my_subscrip))) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
            // The window is taken from the current layout positions. At the top (0), with nothing
            // laid out (-1), or when forced, it becomes the first min(size, 18) rows. Example: 40
            // rows at the top give 0 to 18, and 5 rows give 0 to 5. With rows 7 to 14 visible, ids
            // for rows 7 to 13 are requested.
            firstVisible = ((LinearLayoutManager) rvFollowStock.getLayoutManager()).findFirstVisibleItemPosition();
            lastVisible = ((LinearLayoutManager) rvFollowStock.getLayoutManager()).findLastVisibleItemPosition();
            if (forceReset || firstVisible == 0 || firstVisible == -1) {
                firstVisible = 0;
                lastVisible = Math.min(panels.size(), 18);
                forceReset = false;
            }
            assetIds.clear();
            // This loop stops at the end of the new list, which may be shorter than the window.
            for (int i = firstVisible; i < lastVisible && i < panels.size(); i++) {
                String assetId = panels.get(i).getAssetId();
                assetIds.add(assetId);
            }

            //reduce
            if (assetIds.size() > 20) {
                assetIds = (ArrayList<String>) assetIds.subList(assetIds.size() - 20, assetIds.size() - 1);
            }
            // Requests chart series for the window, which arrive later through showPanels; the
            // load spinner is hidden here.
            presenter.loadStocksByIds(assetIds, getActivity());
            pbLoad.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings after the base class has torn down the view.
        unbinder.unbind();
    }



    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder flagHolder) {
        // Reloads only when the holder is enabled.
        if (flagHolder.enabled) {
            onLoadData();
        }
    }

    /**
     * Called from onResume, pull-to-refresh and several events. footerView must already exist, so
     * initLayout has to run first. The footer stays hidden until the next summary decides its
     * visibility. Without a presenter, or with flag -1, nothing is fetched.
     */
    @Override
    public void onLoadData() {
        footerView.setVisibility(View.GONE);
        if (presenter != null && groupFlag != -1) {
            // Two calls per load: one fetches and caches the group's list, and the other syncs the
            // followed stocks.
            presenter.fetchAndCacheSelfStocks(String.valueOf(groupId), getActivity());
            presenter.syncSelfStocks(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, on top of the fetch started in onViewCreated.
        onLoadData();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner shown here is hidden in showPanelsSummary only when that call applies its
        // rows.
        pbLoad.setVisibility(View.VISIBLE);
        if (presenter != null && groupFlag != -1) {
            loadStartMillis = System.currentTimeMillis();
            presenter.fetchSelfStocks(String.valueOf(groupId), getActivity());
        }
    }

    @Override
    public void showEmpty() {
        // Switches to the EXTRA state only when no rows are shown, so a failed reload keeps an
        // existing list on screen.
        if (CollectionUtils.isEmpty(adapter.getData())) {
            setState(IStateView.ViewState.EXTRA);
        }
    }

    @Override
    public void showError() {
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.withTitle(getString(R.string.common_dialog_title));
        builder.withMessage(getString(R.string.follow_sync_failed_tip));
        // Retry re-runs only the sync call, not the list fetch, and returns early if the presenter
        // is gone; the negative button just closes the dialog.
        builder.withPositiveButton(R.string.follow_sync_retry,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (presenter == null) {
                            return;
                        }
                        presenter.syncSelfStocks(getActivity());
                    }
                });
        builder.withNegativeButton(R.string.next_time, null);

        builder.show().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onRefreshComplete() {
        updateState(IStateView.ViewState.EMPTY, true);
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowGroup groups) {

    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstants constants) {
        // Any EventConstants message triggers a reload, whatever it carries.
        onLoadData();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteInfo info) {
        // Messages whose volume equals this group's id: codes 1005 and 1010 reload, 1009 saves and
        // redraws, and other codes are ignored. For other groups, code 1006 switches this fragment
        // to the stored group_all_id (default -1), so later loads use that group.
        if (info.getVolume() == groupId) {
            switch (info.getCode()) {
                case 1005:
                case 1010:
                    onLoadData();
                    break;
                case 1009:
                    refreshAdapterData();
                    break;
            }
        } else if (info.getCode() == 1006) {
            groupId = UserPrefs.getUserInt("group_all_id", -1);
        }

    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeNameEvent event) {
        // Pushes are dropped while the fragment is not visible.
        if (!isVisible()) {
            return;
        }
        switch (event.getCode()) {
            // Code 405 carries a JSON array whose first element holds the asset id at index 0, a
            // time at 1, a price at 2 and an average price at 5. One series point and one chart
            // point are built from these.
            case 405: {

                String das = event.getName();
                if (!TextUtils.isEmpty(das)) {
                    try {
                        JSONArray array = new JSONArray(das);
                        List<List<Double>> timeShareSpreadList = new ArrayList<>();
                        List<IntradayChartData.ChartPoint> intradayChartData = new ArrayList<>();
                        String assetId = array.getJSONArray(0).optString(0);
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            PanelBean bean = adapter.getData().get(i);
                            if (assetId.equals(bean.getAssetId())) {

                                //查到的股票数据为空
                                if (adapter.getData().get(i).getData().size() == 0) {
                                    // The return ends the whole handler, so a pushed point is
                                    // dropped when the matching row has no chart series.
                                    return;
                                }

                                JSONArray jsonArray = array.getJSONArray(0);
                                List<Double> stock = new ArrayList<>();
                                stock.add(Double.valueOf(jsonArray.optLong(1, 0)));
                                List<List<Double>> sourceData = bean.getData();


                                stock.add(Double.valueOf(jsonArray.optString(2, "0")));
                                stock.add(Double.valueOf(jsonArray.optString(5, "0")));

                                timeShareSpreadList.add(stock);


                                IntradayChartData.ChartPoint chartPoint = new IntradayChartData.ChartPoint();
                                chartPoint.setPrice(Float.parseFloat(jsonArray.optString(2, "0")));
                                chartPoint.setAveragePrice(Float.parseFloat(jsonArray.optString(5, "0")));
                                intradayChartData.add(chartPoint);


                                for (int j = 0; j < sourceData.size(); j++) {
                                    //历史数据时间轴与分时时间轴 (如果相同,则说明push的数据本身就在分时数据基础中,局部更新即可)
                                    if (sourceData.get(j).get(0) == jsonArray.optLong(1, 0)
                                            && adapter.getData().get(i).getData().size() != 0) {
                                        // The adapter is called with true when the pushed time
                                        // equals an existing point's time, and with false
                                        // otherwise.
                                        adapter.upDateReplace(true, i, intradayChartData, timeShareSpreadList);
                                        return;

                                    }
                                }

                                //刷新
                                adapter.upDateReplace(false, i, intradayChartData, timeShareSpreadList);

                            }
                        }
                    } catch (Exception e) {
                        // Parse failures are logged and the push is dropped.
                        LogUtils.logError(e, e.getMessage());
                    }

                }
            }
            break;

            case 403:
            case 407:
            // Codes 403, 407 and 408 carry panel rows to parse. They are indexed by asset id, and
            // each displayed row with a match is compared against its pushed row.
            case 408: {
                List<PanelBean> realTimePanels = PanelParser.parsePanels(event.getName());
                if (CollectionUtils.isEmpty(realTimePanels)) {
                    break;
                }
                ConcurrentHashMap<String, PanelBean> indexed = PanelSorter.indexByAssetId(realTimePanels);
                for (int i = 0; i < adapter.getData().size(); i++) {
                    PanelBean bean = adapter.getData().get(i);
                    if (indexed.containsKey(bean.getAssetId())) {
                        final PanelBean h = indexed.get(bean.getAssetId());
                        boolean needUpdate = false;
                        // US rows compare only the price of the current session phase: regular
                        // price for status 1, before price for -1, after price for -2. Any other
                        // status never updates the row. Example: status -1 with before prices 10.1
                        // and 10.2 updates the row even if the regular price is unchanged. Other
                        // markets compare the regular price.
                        if (MarketType.fromSymbolSuffix(h.getAssetId()) == MarketType.US) {
                            boolean marketOpen = h.getSessionStatus() == 1;
                            boolean beforeOpen = h.getSessionStatus() == -1;
                            boolean afterOpen = h.getSessionStatus() == -2;
                            boolean differentPrice = marketOpen && !StringUtils2.isSame(bean.getPrice(), h.getPrice());
                            boolean differentBeforePrice = beforeOpen && !StringUtils2.isSame(bean.getBeforePrice(), h.getBeforePrice());
                            boolean differentAfterPrice = afterOpen && !StringUtils2.isSame(bean.getAfterPrice(), h.getAfterPrice());
                            needUpdate = differentPrice || differentBeforePrice || differentAfterPrice;
                        } else {
                            needUpdate = !StringUtils2.isSame(bean.getPrice(), h.getPrice());
                        }
                        if (needUpdate) {
                            // Rows outside the window are updated at once. Rows inside it,
                            // including the row at lastVisible, are updated from a timer
                            // subscription on the applied schedulers.
                            if (i < firstVisible || i > lastVisible) {
                                adapter.upDateChange(i, h);
                            } else {
                                // The index is copied into a local because the anonymous
                                // subscriber can capture only effectively final values, like h.
                                int pos = i;
                                addSubscription(rx.Observable.timer((i - firstVisible + 1) * 0, TimeUnit.MILLISECONDS)
                                        .compose(RxUtil.applySchedulers())
                                        .subscribe(new ReportingSubscriber<Long>() {
                                            @Override
                                            public void onResult(Long aLong) {
                                                adapter.upDateChange(pos, h);
                                            }
                                        }));
                            }
                        }
                    }
                }

            }
        }
    }

}
