/*
 * Shows the US market quotation page. It has a three-column grid of market indices, a collapsible
 * concept/industry grid, a tip banner and six ranking panels. initLayout binds the views, creates
 * the UsQuotationPresenter and sets up the adapters and "more" listeners. onLoadData, the
 * OffsetHolder event and the EventConstants event all end in refreshData, which asks the presenter
 * for indices, ranks and the tip. The presenter answers through the UsMarketView and TipView
 * callbacks (showIndex, showUsRank, dealTipSuccess, dealErrorStatus, showError). Index data can
 * also arrive as JSON on a CodeNameEvent, and tapping a ranked row opens a detail list built from
 * that panel's rows.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.home.view.TipView;
import com.solvotia.wt.home.view.UsMarketView;
import com.solvotia.wt.main.BaseEventFragment;
import com.solvotia.wt.main.GridDividerItemDecoration.GridDividerBuilder;
import com.solvotia.wt.main.bean.IndexBean;
import com.solvotia.wt.main.bean.IndividualBean;
import com.solvotia.wt.main.bean.MarketIndexBean;
import com.solvotia.wt.main.bean.MarketRankUSBean;
import com.solvotia.wt.main.bean.TipBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.event.EventConstants;
import com.solvotia.wt.main.event.OffsetHolder;
import com.solvotia.wt.main.event.TrackInfo;
import com.solvotia.wt.main.navigation.IndividualNavigator;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.view.widget.ExpandableHeader;
import com.solvotia.wt.main.view.widget.ExpandableRankView;
import com.solvotia.wt.quotation.event.CodeNameEvent;
import com.solvotia.wt.quotation.presenter.UsQuotationPresenter;
import com.solvotia.wt.quotation.view.activity.QuotationListActivity;
import com.solvotia.wt.quotation.view.activity.UsEtfListActivity;
import com.solvotia.wt.quotation.view.activity.UsStockListActivity;
import com.solvotia.wt.quotation.view.adapter.ConceptIndustryAdapter;
import com.solvotia.wt.quotation.view.adapter.IndexAdapter;
import com.qiniu.SocketUtil;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.listener.ItemClickListener;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.ListUtils;
import com.garrevio.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Created through newInstance with an empty arguments bundle. The three flag overrides below all
 * return true, turning on the base class's state view, automatic loading and pull-to-refresh for
 * this page.
 */
public class QuotationUSFragment extends BaseEventFragment implements UsMarketView, TipView {
    /**
     * Tip banner. It is hidden when the tip request fails, returns no bean or returns an empty
     * message.
     */
    @BindView(R.id.tvTipMessage)
    TextView tvTipMessage;
    @BindView(R.id.rvIndex)
    RecyclerView rvIndex;
    @BindView(R.id.ehConceptIndustry)
    ExpandableHeader ehConceptIndustry;
    @BindView(R.id.rvConceptIndustry)
    RecyclerView rvConceptIndustry;
    @BindView(R.id.expandableRankEtf)
    ExpandableRankView expandableRankEtf;
    @BindView(R.id.expandableRankChineseConcept)
    ExpandableRankView expandableRankChineseConcept;
    @BindView(R.id.expandableRankStar)
    ExpandableRankView expandableRankStar;
    @BindView(R.id.expandableRankNYSE)
    ExpandableRankView expandableRankNYSE;
    @BindView(R.id.expandableRankNasdaq)
    ExpandableRankView expandableRankNasdaq;
    @BindView(R.id.expandableRankASE)
    ExpandableRankView expandableRankASE;

    /**
     * Kept from initLayout so onDestroyView can null every bound view field once the view is gone.
     */
    private Unbinder unbinder;

    private IndexAdapter indexAdapter;
    private ConceptIndustryAdapter conceptAdapter;

    /**
     * Created in initLayout. refreshData and loadRankData dereference it, so they must not run
     * before initLayout.
     */
    private UsQuotationPresenter presenter;

    /**
     * Reads the ButterKnife-bound fields, so it must run after binding. It wires the adapters and
     * layout managers and gives each "more" link a numeric key that MoreClickListener turns into a
     * destination screen.
     */
    private void initViews() {
        // 指数
        indexAdapter = new IndexAdapter(getActivity());
        // Three index cards per row, with nested scrolling switched off on this RecyclerView.
        rvIndex.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvIndex.setAdapter(indexAdapter);
        rvIndex.setNestedScrollingEnabled(false);
        // The divider is transparent, so the 10 spacing only adds gaps between the index cards.
        GridDividerBuilder dividerBuilder = new GridDividerBuilder();
        dividerBuilder.setDividerColor(R.color.transparent);
        dividerBuilder.setSpacing(10.0F);
        rvIndex.addItemDecoration(dividerBuilder.build());

        // 概念、行业
        bindExpandHeader(ehConceptIndustry, rvConceptIndustry);
        ehConceptIndustry.setTopic(getString(R.string.label_concept_industry));
        // Key 1 falls into MoreClickListener's 0–2 branch and opens QuotationListActivity with key
        // 1 and the US market.
        ehConceptIndustry.setMoreOnclickListener(new MoreClickListener(1));
        conceptAdapter = new ConceptIndustryAdapter(getActivity(), MarketType.US);
        rvConceptIndustry.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvConceptIndustry.setAdapter(conceptAdapter);
        rvConceptIndustry.setNestedScrollingEnabled(false);

        // ETF
        expandableRankEtf.setTopic(getString(R.string.label_etf));
        // Key 3 opens the US ETF list screen.
        expandableRankEtf.setOnMoreClickListener(new MoreClickListener(3));

        // 中国概念股
        expandableRankChineseConcept.setTopic(getString(R.string.lable_chinese_concept));
        // Keys 13 to 17 are shifted down by 13 before UsStockListActivity is opened. For example,
        // 13 here becomes page 0, and 17 for the ASE panel becomes page 4.
        expandableRankChineseConcept.setOnMoreClickListener(new MoreClickListener(13));

        expandableRankStar.setTopic(getString(R.string.lable_star));
        expandableRankStar.setOnMoreClickListener(new MoreClickListener(14));

        // 纽交所
        expandableRankNYSE.setTopic(getString(R.string.lable_nyse));
        expandableRankNYSE.setOnMoreClickListener(new MoreClickListener(15));

        // 纳斯达克
        expandableRankNasdaq.setTopic(getString(R.string.lable_nasdaq));
        expandableRankNasdaq.setOnMoreClickListener(new MoreClickListener(16));

        // 美交所
        expandableRankASE.setTopic(getString(R.string.lable_ase));
        expandableRankASE.setOnMoreClickListener(new MoreClickListener(17));
    }

    /**
     * 创建实例
     */
    public static QuotationUSFragment newInstance() {
        Bundle args = new Bundle();
        QuotationUSFragment fragment = new QuotationUSFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isStateViewEnabled() {
        return true;
    }

    @Override
    public boolean isAutoLoadData() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_quotation_us;
    }

    /**
     * Reloads only the tip banner by passing "2" to loadTip. Called from refreshData and from
     * TrackInfo events 101 and 102.
     */
    private void loadRankData() {
        presenter.loadTip(getActivity(), "2");
    }

    /**
     * 点击标题展开或收起内容
     */
    private void bindExpandHeader(ExpandableHeader expandableHeader, View dividerView) {
        // toggle runs before expanded is read, so the branch sees the new state. When expanded,
        // the header hides its divider and the content view shows. When collapsed, the divider
        // shows and the content view goes GONE, so it takes no space.
        expandableHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandableHeader.toggle();
                if (expandableHeader.expanded) {
                    expandableHeader.hideDivider();
                    dividerView.setVisibility(View.VISIBLE);
                } else {
                    expandableHeader.showDivider();
                    dividerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // After the base refresh, subscribes the US socket singleton with key "212".
        // onVisibleRefresh unsubscribes the same key.
        SocketUtil.SINGLETON_US.subscribe("212", null);
    }

    @Override
    public void showUsRank(final MarketRankUSBean bean) {
        // A null bean returns early and leaves all six panels as they were.
        if (bean == null) return;

        // Each panel gets 4, the US market type and its row list. Each row is a list of strings
        // whose index 0 is the code and index 1 the name, as the click handlers read them.
        expandableRankEtf.setData(4, MarketType.US, bean.getEtf());
        expandableRankEtf.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rebuilds the list from every ETF row on each tap, so the detail screen gets the
                // whole panel and opens at the tapped position. ETF entries are tagged 3, while
                // the other panels tag theirs 1.
                ArrayList<IndividualBean> list = new ArrayList<>();
                for (int i = 0; i < bean.getEtf().size(); i++) {
                    List<String> stock = bean.getEtf().get(i);
                    String code = NumberUtils.safeString(stock.get(0));
                    String stockName = NumberUtils.safeString(stock.get(1));
                    list.add(new IndividualBean(code, stockName, MarketType.US, 3));
                }
                IndividualNavigator.openDetailList(getActivity(), list, position);
            }
        });

        expandableRankChineseConcept.setData(4, MarketType.US, bean.getChinastk_chgpct());
        expandableRankChineseConcept.setOnItemClickListener(new RankItemClickListener(bean.getChinastk_chgpct(), "104"));

        expandableRankStar.setData(4, MarketType.US, bean.getStarstk_chgpct());
        expandableRankStar.setOnItemClickListener(new RankItemClickListener(bean.getStarstk_chgpct(), "105"));

        expandableRankNYSE.setData(4, MarketType.US, bean.getNewyork_chgpct());
        expandableRankNYSE.setOnItemClickListener(new RankItemClickListener(bean.getNewyork_chgpct(), "101"));

        expandableRankNasdaq.setData(4, MarketType.US, bean.getNasdaq_chgpct());
        expandableRankNasdaq.setOnItemClickListener(new RankItemClickListener(bean.getNasdaq_chgpct(), "102"));

        expandableRankASE.setData(4, MarketType.US, bean.getAmerica_chgpct());
        expandableRankASE.setOnItemClickListener(new RankItemClickListener(bean.getAmerica_chgpct(), "103"));
    }

    /**
     * Shared tap handler for the five non-ETF panels. It keeps the panel's row list and, on each
     * tap, converts every row into an IndividualBean tagged 1 before opening the detail list at
     * the tapped position.
     */
    private class RankItemClickListener implements ItemClickListener {

        private List<List<String>> rankList;

        RankItemClickListener(List<List<String>> rankList, String code) {
            this.rankList = rankList;
        }

        @Override
        public void onItemClick(View view, int position) {
            ArrayList<IndividualBean> list = new ArrayList<>();
            for (List<String> stock : rankList) {
                String code = NumberUtils.safeString(stock.get(0));
                String stockName = NumberUtils.safeString(stock.get(1));
                list.add(new IndividualBean(code, stockName, MarketType.US, 1));
            }
            IndividualNavigator.openDetailList(getActivity(), list, position);
        }
    }

    @Override
    public void onVisibleRefresh() {
        super.onVisibleRefresh();
        SocketUtil.SINGLETON_US.unsubscribe("212", null);
    }

    /**
     * Sends the three requests one after another without waiting. Results come back separately
     * through showIndex, showUsRank and dealTipSuccess or dealErrorStatus.
     */
    public void refreshData() {
        presenter.loadMarketIndex();
        presenter.loadMarketRank();
        loadRankData();
    }

    @Override
    public void dealErrorStatus() {
        // The field is null after onDestroyView unbinds, so a late callback must not touch the
        // view.
        if (tvTipMessage != null) {
            tvTipMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void dealTipSuccess(final TipBean bean) {
        if (tvTipMessage != null && tvTipMessage != null) {
            // A null bean or an empty message hides the banner instead of showing blank text.
            if (bean == null || TextUtils.isEmpty(bean.getMessage())) {
                tvTipMessage.setVisibility(View.GONE);
            } else {
                tvTipMessage.setVisibility(View.VISIBLE);
                tvTipMessage.setText(bean.getMessage());
                // Tapping the banner opens the tip's URL with its title through AppHelper.openUrl.
                // The bean is captured as final for the listener.
                tvTipMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppHelper.openUrl(getActivity(), null, bean.getUrl(), bean.getTitle());
                    }
                });
            }
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        unbinder = ButterKnife.bind(this, rootView);
        // Binding must come first because initViews dereferences the bound fields. The fragment is
        // passed twice because it is both the market view and the tip view.
        presenter = new UsQuotationPresenter(this, this);
        initViews();
    }

    @Override
    public void showIndex(MarketIndexBean marketIndexBean) {
        // The state switches to SUCCESS first. Each list replaces the adapter data only when it is
        // non-empty, so an update without indices or labels keeps the current grid contents.
        setState(IStateView.ViewState.SUCCESS);

        if (ListUtils.isNotEmpty(marketIndexBean.getIdxs())) {
            indexAdapter.setNewData(marketIndexBean.getIdxs());
            for (IndexBean indexBean : marketIndexBean.getIdxs()) {
            }
        }
        if (ListUtils.isNotEmpty(marketIndexBean.getInduLabs())) {
            conceptAdapter.setNewData(marketIndexBean.getInduLabs());
        }
    }

    @Override
    public void showLoading() {
        // Only ends the pull-to-refresh indicator; the state view is left as it is.
        resetRefreshStatus();
    }

    @Override
    public void showError(Throwable throwable) {
        setState(IStateView.ViewState.ERROR);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this every bound view field is null, and a second unbind throws in the binding
        // class.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OffsetHolder holder) {
        // Only offset 1 triggers a reload; other offsets are ignored.
        if (holder.getOffset() == 1) {
            onLoadData();
        }
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeNameEvent event) {
        // Code 402 carries index JSON in the event's name field. Empty text or a null parse result
        // is ignored; otherwise the data is shown just as a presenter result would be.
        if (event.getCode() == 402) {
            String index = event.getName();
            if (!TextUtils.isEmpty(index)) {
                MarketIndexBean marketIndexBean = JsonUtils.fromJson(index, MarketIndexBean.class);

                if (marketIndexBean != null) {
                    showIndex(marketIndexBean);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrackInfo info) {
        int code = info.getCode();
        // TrackInfo codes 101 and 102 refresh only the tip banner, not the indices or ranks.
        if (code == 101 || code == 102) {
            loadRankData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstants event) {
        // Every EventConstants event triggers a full reload, whatever its value.
        onLoadData();
    }

    /**
     * 点击更多
     */
    private class MoreClickListener implements View.OnClickListener {
        int position;

        private MoreClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Keys outside 0–3 and 13–17 match no case and do nothing.
            switch (position) {
                case 0:
                case 1:
                case 2:
                    // Keys 0 to 2 pass through unchanged as the list type.
                    QuotationListActivity.startActivity(getActivity(), position, MarketType.US);
                    break;
                case 3:
                    UsEtfListActivity.startActivity(getActivity());
                    break;
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                    // Keys 13 to 17 become pages 0 to 4. For example, 16 (Nasdaq) gives page 3.
                    UsStockListActivity.starter(getActivity(), position - 13);
                    break;
            }
        }
    }

}
