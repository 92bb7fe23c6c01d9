/*
 * Drives the HK market quotation page, which shows an index grid, a concept and industry grid, ten
 * ranking sections, an IPO calendar and a tip banner. initLayout binds the views, creates the
 * presenter and sets up the lists, and then onLoadData checks the account and asks the presenter
 * for the index, rankings, IPO list and tip. Results come back through the HkMarketView and
 * TipView callbacks, which push data into the adapters or change what is visible. EventBus
 * handlers run on the main thread and either reload everything, reload only the tip, or apply live
 * index data. The newCalendarPending flag links hideLoading to the next showIpoList.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.home.view.HkMarketView;
import com.solvotia.wt.home.view.TipView;
import com.solvotia.wt.ipo.model.bean.IpoInfoBean;
import com.solvotia.wt.main.BaseEventFragment;
import com.solvotia.wt.main.GridDividerItemDecoration;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.BaseResponse;
import com.solvotia.wt.main.bean.MarketIndexBean;
import com.solvotia.wt.main.bean.MarketRankHKBean;
import com.solvotia.wt.main.bean.TipBean;
import com.solvotia.wt.main.bean.UserBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.event.EventConstants;
import com.solvotia.wt.main.event.OffsetHolder;
import com.solvotia.wt.main.event.TrackInfo;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.LogoutHelper;
import com.solvotia.wt.main.util.UrlUtils;
import com.solvotia.wt.main.view.widget.ExpandableHeader;
import com.solvotia.wt.network.ApiRepository;
import com.solvotia.wt.quotation.event.CodeNameEvent;
import com.solvotia.wt.quotation.presenter.HkQuotationPresenter;
import com.solvotia.wt.quotation.view.adapter.ConceptIndustryAdapter;
import com.solvotia.wt.quotation.view.adapter.IndexAdapter;
import com.solvotia.wt.quotation.view.adapter.IpoCalendarAdapter;
import com.solvotia.wt.quotation.view.adapter.MarketAdapter;
import com.qiniu.SocketUtil;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class QuotationHKFragment extends BaseEventFragment implements HkMarketView, TipView {
    private Unbinder unbinder;
    @BindView(R.id.v_divider)
    View divider;
    @BindView(R.id.new_calendar_head)
    LinearLayout newStockCalendarHead;
    @BindView(R.id.tip_message)
    TextView tvTipMessage;
    @BindView(R.id.rvIndex)
    RecyclerView rvIndex;
    @BindView(R.id.new_calendar_title)
    ExpandableHeader newCalendarTitle;
    private MarketAdapter marketOtherAdapter;
    private ConceptIndustryAdapter conceptIndustryAdapter;
    private IndexAdapter indexAdapter;
    private IpoCalendarAdapter newCalendarAdapter;
    @BindView(R.id.ehConceptIndustry)
    ExpandableHeader ehConceptIndustry;
    @BindView(R.id.rvConceptIndustry)
    RecyclerView rvConceptIndustry;
    @BindView(R.id.rv_new_calendar)
    RecyclerView rvNewCalendar;
    @BindView(R.id.rvMarketOther)
    RecyclerView rvMarketOther;

    /**
     * Created in initLayout; refreshData and loadMarketIndex both call into it, so both depend on
     * initLayout having run first.
     */
    private HkQuotationPresenter presenter;
    /**
     * Set by hideLoading after it hides the IPO calendar and cleared by showIpoList, which shows
     * the calendar again only while this is true.
     */
    private boolean newCalendarPending = false;

    /**
     * Builds the ten ranking sections, each with its label, the HK market and fixed moreType,
     * rankMode and groupType codes. With a null bean every section gets null rows, which
     * initRecyclerViews uses to show the section frames before any data arrives.
     */
    private List<MarketAdapter.MarketItem> buildMarketRankItems(MarketRankHKBean rankHKBean) {
        MarketAdapter.MarketItem mainBoard = new MarketAdapter.MarketItem();
        mainBoard.topic = getString(R.string.label_main_board);
        mainBoard.market = MarketType.HK;
        mainBoard.moreType = 8;
        mainBoard.rankMode = 4;
        mainBoard.groupType = 1;
        mainBoard.rows = rankHKBean == null ? null : rankHKBean.getMainboard_chgpct();
        MarketAdapter.MarketItem gem = new MarketAdapter.MarketItem();
        gem.topic = getString(R.string.label_gem);
        gem.market = MarketType.HK;
        gem.moreType = 9;
        gem.rankMode = 4;
        gem.groupType = 1;
        gem.rows = rankHKBean == null ? null : rankHKBean.getGem_chgpct();
        MarketAdapter.MarketItem cbbc_turnover = new MarketAdapter.MarketItem();
        cbbc_turnover.topic = getString(R.string.label_cbbc_turnover);
        cbbc_turnover.market = MarketType.HK;
        cbbc_turnover.moreType = 6;
        cbbc_turnover.rankMode = 5;
        cbbc_turnover.groupType = 4;
        cbbc_turnover.rows = rankHKBean == null ? null : rankHKBean.getCbbc_turnover();
        MarketAdapter.MarketItem warrant_turnover = new MarketAdapter.MarketItem();
        warrant_turnover.topic = getString(R.string.label_warrant_turnover);
        warrant_turnover.market = MarketType.HK;
        warrant_turnover.moreType = 4;
        warrant_turnover.rankMode = 5;
        warrant_turnover.groupType = 4;
        warrant_turnover.rows = rankHKBean == null ? null : rankHKBean.getWarrant_turnover();
        MarketAdapter.MarketItem cbbc_chgpct = new MarketAdapter.MarketItem();
        cbbc_chgpct.topic = getString(R.string.label_cbbc_percent);
        cbbc_chgpct.market = MarketType.HK;
        cbbc_chgpct.moreType = 7;
        cbbc_chgpct.rankMode = 4;
        cbbc_chgpct.groupType = 4;
        cbbc_chgpct.rows = rankHKBean == null ? null : rankHKBean.getCbbc_chgpct();
        MarketAdapter.MarketItem warrant_chgpct = new MarketAdapter.MarketItem();
        warrant_chgpct.topic = getString(R.string.label_warrant_percent);
        warrant_chgpct.market = MarketType.HK;
        warrant_chgpct.moreType = 5;
        warrant_chgpct.rankMode = 4;
        warrant_chgpct.groupType = 4;
        warrant_chgpct.rows = rankHKBean == null ? null : rankHKBean.getWarrant_chgpct();
        MarketAdapter.MarketItem etf_chgpct = new MarketAdapter.MarketItem();
        etf_chgpct.topic = getString(R.string.label_etf);
        etf_chgpct.market = MarketType.HK;
        etf_chgpct.moreType = 3;
        etf_chgpct.rankMode = 4;
        etf_chgpct.groupType = 3;
        etf_chgpct.rows = rankHKBean == null ? null : rankHKBean.getEtf();
        MarketAdapter.MarketItem hkstocks_chgpct = new MarketAdapter.MarketItem();
        hkstocks_chgpct.topic = getString(R.string.label_hk_stock);
        hkstocks_chgpct.market = MarketType.HK;
        hkstocks_chgpct.moreType = 10;
        hkstocks_chgpct.rankMode = 4;
        hkstocks_chgpct.groupType = 1;
        hkstocks_chgpct.rows = rankHKBean == null ? null : rankHKBean.getHkstocks_chgpct();
        MarketAdapter.MarketItem bluechips_chgpct = new MarketAdapter.MarketItem();
        bluechips_chgpct.topic = getString(R.string.label_blue_chips);
        bluechips_chgpct.market = MarketType.HK;
        bluechips_chgpct.moreType = 11;
        bluechips_chgpct.rankMode = 4;
        bluechips_chgpct.groupType = 1;
        bluechips_chgpct.rows = rankHKBean == null ? null : rankHKBean.getBluechips_chgpct();
        MarketAdapter.MarketItem redchips_chgpct = new MarketAdapter.MarketItem();
        redchips_chgpct.topic = getString(R.string.label_red_chips);
        redchips_chgpct.market = MarketType.HK;
        redchips_chgpct.moreType = 12;
        redchips_chgpct.rankMode = 4;
        redchips_chgpct.groupType = 1;
        redchips_chgpct.rows = rankHKBean == null ? null : rankHKBean.getRedchips_chgpct();
        // The add order, not the construction order, sets what the adapter shows: the ETF section
        // is built seventh but added last.
        List<MarketAdapter.MarketItem> marketItems = new ArrayList<>();
        marketItems.add(mainBoard);
        marketItems.add(gem);
        marketItems.add(cbbc_turnover);
        marketItems.add(warrant_turnover);
        marketItems.add(cbbc_chgpct);
        marketItems.add(warrant_chgpct);
        marketItems.add(hkstocks_chgpct);
        marketItems.add(bluechips_chgpct);
        marketItems.add(redchips_chgpct);
        marketItems.add(etf_chgpct);
        return marketItems;
    }

    /**
     * Checks the stored login session with the server; nothing is requested when no session is
     * stored.
     */
    private void fetchUserInfo() {
        if (!AccountHelper.getLoginSession().equals("")) {
            String loginSession = AccountHelper.getLoginSession();
            addSubscription(ApiRepository.getInstance().getAccountInfoResponse(loginSession)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReportingSubscriber<BaseResponse<UserBean>>() {
                        @Override
                        public void onSuccess(BaseResponse<UserBean> baseResponse) {
                            // Only an errno of 603 acts here, calling updateLoggedInUsers(0);
                            // every other response is ignored.
                            if (baseResponse.errno == 603) {
                                LogoutHelper.updateLoggedInUsers(0);
                            }
                        }
                    }));
        }
    }

    /**
     * Must run after view binding, since every RecyclerView and header used here comes from the
     * bound fields.
     */
    private void initRecyclerViews() {
        indexAdapter = new IndexAdapter(getActivity());
        // Starts from empty ranking sections so that showHkRank can later swap in filled ones with
        // setNewData.
        marketOtherAdapter = new MarketAdapter(buildMarketRankItems(null));
        rvIndex.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvIndex.setAdapter(indexAdapter);
        // Nested scrolling and focus are turned off so these grids sit inside the page's own
        // scrolling instead of taking scroll or focus themselves.
        rvIndex.setNestedScrollingEnabled(false);
        rvIndex.setFocusable(false);
        // A transparent divider with spacing 10 only adds gaps between the three-column index
        // cells.
        GridDividerItemDecoration.GridDividerBuilder dividerBuilder = new GridDividerItemDecoration.GridDividerBuilder();
        dividerBuilder.setDividerColor(R.color.transparent);
        dividerBuilder.setSpacing(10.0F);
        rvIndex.addItemDecoration(dividerBuilder.build());
        // false: only the concept and industry grid toggles with its header.
        bindExpandableHeader(ehConceptIndustry, rvConceptIndustry, false);
        ehConceptIndustry.setTopic(getString(R.string.label_concept_industry));
        ehConceptIndustry.setMoreOnclickListener(new MarketAdapter.MoreClickListener(1));
        conceptIndustryAdapter = new ConceptIndustryAdapter(getActivity(), MarketType.HK);
        rvConceptIndustry.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvConceptIndustry.setAdapter(conceptIndustryAdapter);
        rvConceptIndustry.setNestedScrollingEnabled(false);
        rvConceptIndustry.setFocusable(false);
        //港股市场其他
        rvMarketOther.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMarketOther.setAdapter(marketOtherAdapter);
        rvMarketOther.setNestedScrollingEnabled(false);
        //IPO Calendar
        newCalendarTitle.setTopic(getString(R.string.label_new_stock_calendar));
        rvNewCalendar.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        newCalendarAdapter = new IpoCalendarAdapter(getActivity());
        rvNewCalendar.setAdapter(newCalendarAdapter);
        // true: the calendar header also toggles the column head row and the divider, not just the
        // list.
        bindExpandableHeader(newCalendarTitle, rvNewCalendar, true);
        newCalendarTitle.setMoreOnclickListener(new MarketAdapter.MoreClickListener(18));
    }

    /**
     * The arguments are an empty Bundle; nothing is read back from them here.
     */
    public static QuotationHKFragment newInstance() {
        Bundle args = new Bundle();
        QuotationHKFragment fragment = new QuotationHKFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests the tip banner with the argument "1", not the index; the result arrives in
     * dealTipSuccess, and dealErrorStatus hides the banner.
     */
    private void loadMarketIndex() {
        presenter.loadTip(getActivity(), "1");
    }

    /**
     * Each click flips the header and then shows or hides contentView to match. When the content
     * is shown, the header's own divider is hidden, and the reverse happens when it is collapsed.
     */
    private void bindExpandableHeader(final ExpandableHeader header, final View contentView, final boolean isNewCalendar) {
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                header.toggle();
                // This is read after toggle, so it holds the new state: a collapsed header becomes
                // expanded on the first click.
                if (header.expanded) {
                    contentView.setVisibility(View.VISIBLE);
                    header.hideDivider();
                    if (isNewCalendar) {
                        newStockCalendarHead.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    }
                } else {
                    header.showDivider();
                    contentView.setVisibility(View.GONE);
                    if (isNewCalendar) {
                        newStockCalendarHead.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Rebuilds all ten sections from the bean and replaces the adapter's data wholesale.
     */
    @Override
    public void showHkRank(MarketRankHKBean marketRankHKBean) {
        List<MarketAdapter.MarketItem> marketItems = buildMarketRankItems(marketRankHKBean);
        marketOtherAdapter.setNewData(marketItems);
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Subscribes the HK socket to "212"; onVisibleRefresh removes the same subscription.
        SocketUtil.SINGLETON_HK.subscribe("212", null);
    }

    @Override
    public void onVisibleRefresh() {
        super.onVisibleRefresh();
        SocketUtil.SINGLETON_HK.unsubscribe("212", null);
    }

    /**
     * Fires four independent requests without waiting between them; each reports to its own
     * callback, so their results may arrive in any order.
     */
    public void refreshData() {
        Log.e("getFristLoad", "refreshData: ");
        presenter.loadMarketIndex();
        presenter.loadMarketRank();
        presenter.loadIpoList(getActivity());
        loadMarketIndex();
    }

    @Override
    public void dealErrorStatus() {
        tvTipMessage.setVisibility(View.GONE);
    }

    /**
     * A null tip or an empty message hides the banner; otherwise the message is shown and a click
     * opens the tip URL.
     */
    @Override
    public void dealTipSuccess(final TipBean tip) {
        if (tip == null || TextUtils.isEmpty(tip.getMessage())) {
            tvTipMessage.setVisibility(View.GONE);
        } else {
            tvTipMessage.setVisibility(View.VISIBLE);
            tvTipMessage.setText(tip.getMessage());
            tvTipMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The session is appended to the URL, and the page opens only if that result
                    // is non-empty; tip is final so the listener can still read it.
                    if (!UrlUtils.appendBsSession(tip.getUrl()).isEmpty())
                        AppHelper.openUrl(getActivity(), null, UrlUtils.appendBsSession(tip.getUrl()), tip.getTitle());
                }
            });
        }
    }

    /**
     * Hides the IPO calendar title, head row and list, and marks the calendar pending so the next
     * showIpoList shows them again.
     */
    @Override
    public void hideLoading() {
        newCalendarTitle.setVisibility(View.GONE);
        newStockCalendarHead.setVisibility(View.GONE);
        rvNewCalendar.setVisibility(View.GONE);
        newCalendarPending = true;
    }

    /**
     * Order matters here: views are bound before initRecyclerViews uses them, and the presenter
     * exists before onLoadData calls into it.
     */
    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        unbinder = ButterKnife.bind(this, view);
        presenter = new HkQuotationPresenter(this, this);
        initRecyclerViews();
        Log.e("getFristLoad", "initLayout: ");
        onLoadData();
    }

    /**
     * Also fed by live pushes through the CodeNameEvent handler. An empty index list or label list
     * leaves the adapter's previous data in place rather than clearing it.
     */
    @Override
    public void showIndex(MarketIndexBean indexBean) {
        setState(IStateView.ViewState.SUCCESS);
        if (ListUtils.isNotEmpty(indexBean.getIdxs())) {
            indexAdapter.setNewData(indexBean.getIdxs());
        }
        if (ListUtils.isNotEmpty(indexBean.getInduLabs())) {
            conceptIndustryAdapter.setNewData(indexBean.getInduLabs());
        }
    }

    @Override
    public void showLoading() {
        // Only calls resetRefreshStatus; nothing else changes on screen here.
        resetRefreshStatus();
    }

    @Override
    public void showError(Throwable throwable) {
        // Switches the page's state view to ERROR; a later showIndex sets it back to SUCCESS.
        setState(IStateView.ViewState.ERROR);
    }

    /**
     * Clears the view fields bound in initLayout after the base teardown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public boolean isPageTrackEnabled() {
        return true;
    }

    /**
     * Only an offset of 1 triggers a full reload; other offsets are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OffsetHolder holder){
        if (holder.getOffset() == 1){
            onLoadData();
        }
    }

    @Override
    public void onLoadData() {
        fetchUserInfo();
        refreshData();
    }

    /**
     * Only code 401 is handled. Its name carries JSON for a MarketIndexBean, and an empty string
     * or a null parse result is dropped without touching the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeNameEvent event) {
        if (event.getCode() == 401) {
            String json = event.getName();
            if (!TextUtils.isEmpty(json)) {
                MarketIndexBean alivedata = JsonUtils.fromJson(json, MarketIndexBean.class);
                if (alivedata != null) {
                    showIndex(alivedata);
                }
            }
        }
    }

    /**
     * Codes 101 and 102 reload only the tip banner, not the market data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrackInfo trackInfo) {
        int code = trackInfo.getCode();
        if (code == 101 || code == 102) {
            loadMarketIndex();
        }
    }

    /**
     * Any EventConstants event reloads the whole page, including the account check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstants holder) {
        onLoadData();
    }

    /**
     * Sorts the given list in place, so the caller's list is reordered, and then hands it to the
     * calendar adapter.
     */
    @Override
    public void showIpoList(List<IpoInfoBean> ipoInfoBeen) {

        int j;
        // Bubble sort by cut-off time, earliest first: with n items, pass i moves the latest of
        // the first n-i items to position n-i-1. For times parsed as 3000, 1000 and 2000 ms, pass
        // 0 gives 1000, 2000, 3000 and pass 1 changes nothing. A list of zero or one item skips
        // both loops.
        for (int i = 0; i < ipoInfoBeen.size() - 1; i++) {
            for (j = 0; j < ipoInfoBeen.size() - i - 1; j++) {
                //相邻两条按截止时间比较，大的下沉，小的上浮
                long now = DateUtils.parseMillisDefault(ipoInfoBeen.get(j).getCutofftime(), "yyyy-MM-dd HH:mm:ss");
                long next = DateUtils.parseMillisDefault(ipoInfoBeen.get(j + 1).getCutofftime(), "yyyy-MM-dd HH:mm:ss");
                // Only a strictly later time causes a swap, so items with equal times keep their
                // relative order.
                if (now > next) {
                    IpoInfoBean temp = ipoInfoBeen.get(j);
                    ipoInfoBeen.set(j, ipoInfoBeen.get(j + 1));
                    ipoInfoBeen.set(j + 1, temp);
                }
            }
        }

        newCalendarAdapter.setNewData(ipoInfoBeen);
        // Restores the calendar only if hideLoading hid it; the flag is cleared either way.
        if (newCalendarPending) {
            newCalendarTitle.setVisibility(View.VISIBLE);
            newStockCalendarHead.setVisibility(View.VISIBLE);
            rvNewCalendar.setVisibility(View.VISIBLE);
        }
        newCalendarPending = false;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_quotation_hk;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }
}
