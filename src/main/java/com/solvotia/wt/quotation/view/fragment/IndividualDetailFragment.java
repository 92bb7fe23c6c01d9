/*
 * Shows the detail page for one security, identified by the asset id, name, market and secType
 * read from its arguments. initLayout binds the views, starts the app bar scroll tracking, the HK
 * index strip and bottom sheet, and a warrant total request. Once onSecTypeLoaded delivers the
 * secType, setupViews builds the price panel, the chart and a tab pager whose child fragments
 * depend on secType, then sets which action buttons show. onLoadData asks the presenter for quote
 * text until that setup has run, and afterwards refreshes the child fragments. Follow state, trade
 * entry, warrant data and the index strip are driven by presenter callbacks and EventBus events,
 * and the shared refreshing and appBarExpanded flags decide together whether pull-to-refresh is
 * enabled.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.data.api.impl.PanelApiImpl;
import com.solvotia.wt.main.BaseListFragment;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.AttentionStatusBean;
import com.solvotia.wt.main.bean.IndexBean;
import com.solvotia.wt.main.bean.PanelBean;
import com.solvotia.wt.main.bean.StockBaseBean;
import com.solvotia.wt.main.bean.TipBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.event.TrackInfo;
import com.solvotia.wt.main.helper.appbar.AppBarLayout;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.main.navigation.WebNavigator;
import com.solvotia.wt.main.notice.adapter.GroupSelectAdapter;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.NumberFormatter;
import com.solvotia.wt.main.util.ShareUtils;
import com.solvotia.wt.main.util.SkimHistory;
import com.solvotia.wt.main.util.StockCodeHelper;
import com.solvotia.wt.main.util.StockColors;
import com.solvotia.wt.main.util.ToastHelper;
import com.solvotia.wt.main.util.TradeLoginManager;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.view.widget.DialogBuilder;
import com.solvotia.wt.main.view.widget.DialogFundAddFocusInfo;
import com.solvotia.wt.main.view.widget.StateButton;
import com.solvotia.wt.mine.model.bean.SelfStockBean;
import com.solvotia.wt.mine.presenter.MinePresenter;
import com.solvotia.wt.mine.view.StockAttentionView;
import com.solvotia.wt.mine.view.activity.LoginActivity;
import com.solvotia.wt.event2.NickChangeEvent;
import com.solvotia.wt.quotation.event.CodeNameEvent;
import com.solvotia.wt.quotation.event.CountEvent;
import com.solvotia.wt.quotation.event.EmptyEvent;
import com.solvotia.wt.quotation.event.StockInfoEvent;
import com.solvotia.wt.quotation.net.QuotationRequest;
import com.solvotia.wt.quotation.view.activity.SearchWarrantActivity;
import com.solvotia.wt.remind.view.activity.StockRemindSettingActivity;
import com.solvotia.wt.trade.view.activity.TradeModifyActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jakewharton.rxbinding.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tendcloud.tenddata.TCAgent;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.ui.BaseDialogFragment;
import com.garrevio.common.ui.BaseUiFragment;
import com.garrevio.common.ui.stateview.IStateView;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.ToastUtils;
import com.garrevio.common.view.CustomViewPager;
import com.garrevio.common.view.TabPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 个股详情
 */
public class IndividualDetailFragment extends BaseStateFragment<MinePresenter> implements StockAttentionView {
    @BindView(R.id.cl_root)
    CoordinatorLayout clRoot;
    /**
     * Header container whose AppBarLayout scroll flags are cleared and restored around the
     * go-to-top action in onClick.
     */
    @BindView(R.id.ll_fragment)
    LinearLayout llHeader;
    @BindView(R.id.tlIndividual)
    SlidingTabLayout tlIndividual;
    @BindView(R.id.tlSelfIndex)
    SlidingTabLayout tlSelfIndex;
    @BindView(R.id.tv_trade)
    TextView tvTrade;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.rl_focus)
    RelativeLayout rlFocus;
    @BindView(R.id.vpIndividual)
    CustomViewPager vpIndividual;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.fabGoTop)
    FloatingActionButton fabGoTop;
    @BindView(R.id.ivRemind)
    ImageView ivRemind;
    @BindView(R.id.tvRemind)
    TextView tvRemind;
    @BindView(R.id.rlRemind)
    RelativeLayout rlRemind;
    @BindView(R.id.rlTrade)
    RelativeLayout rlTrade;
    @BindView(R.id.tv_open_tip)
    TextView tvOpenTip;
    @BindView(R.id.fl_open_tip)
    FrameLayout flOpenTip;
    @BindView(R.id.vTabDivider)
    View vTabDivider;
    @BindView(R.id.individual_detail_root_view)
    RelativeLayout individualDetailRootView;
    @BindView(R.id.iv_shrink_index)
    ImageView ivShrinkIndex;
    @BindView(R.id.vp_expanded_index)
    ViewPager vpExpandedIndex;
    @BindView(R.id.fl_price)
    FrameLayout flPrice;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_index_name)
    TextView tvIndexName;
    @BindView(R.id.tv_index_price)
    TextView tvIndexPrice;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    /**
     * The HK index strip; setupIndexSheet shows it only when assetId contains "HK", and tapping it
     * toggles the bottom sheet.
     */
    @BindView(R.id.fl_index)
    RelativeLayout flHkIndex;
    /**
     * Bottom sheet container that setupIndexSheet attaches a BottomSheetBehavior to; it holds the
     * expanded index pager.
     */
    @BindView(R.id.flBottomSheetIndex)
    FrameLayout flBottomSheetIndex;
    /**
     * Hosts BuyAndSellFragment; it is hidden when setupChart or updateBuyAndSell decides the
     * buy/sell panel should not show.
     */
    @BindView(R.id.fl_buy_and_sell)
    FrameLayout flBuyAndSell;
    @BindView(R.id.rl_warrant)
    RelativeLayout rlWarrant;
    @BindView(R.id.tv_warrant_count)
    TextView tvWarrantCount;

    /**
     * Shown only when secType is 1 (set in setupViewPager); its click opens
     * WebNavigator.openStockHelp for this stock.
     */
    @BindView(R.id.btn_F10)
    StateButton btnF10;

    private String assetId;
    private String stockName;
    /**
     * The host activity when it implements DetailHostListener, set in onAttach; otherwise null, so
     * every call through it is null-checked.
     */
    private DetailHostListener listener;
    private MarketType marketType;
    /**
     * -1 when the argument is missing, and replaced by onSecTypeLoaded; it selects the tabs, chart
     * type, visible actions and page name.
     */
    private int secType;
    private TabPagerAdapter pagerAdapter;
    /**
     * Set from the FlagHolder event; while true the app bar listener returns early so it cannot
     * re-enable pull-to-refresh.
     */
    private boolean refreshing;
    /**
     * Index of the last selected pager page, which the go-to-top button uses to find the list to
     * scroll.
     */
    private int currentPage;
    /**
     * Taken from the currency field of a matching StockInfoEvent (categories 801 to 804) and
     * handed back to the host in onFragmentVisible; null until such an event arrives.
     */
    private String lastTitle;
    /**
     * Taken from the event's volume field and passed to the host as the subtitle when the page
     * becomes visible again.
     */
    private String lastSubtitle;
    /**
     * Top of flPrice measured up to the AppBarLayout, computed lazily on the first scroll; both
     * bounds at 0 mean not yet measured.
     */
    private int priceTop;
    /**
     * priceTop plus flPrice's measured height; scrolling past it switches the host to showing the
     * price.
     */
    private int priceBottom;
    /**
     * True while the app bar is fully expanded; pull-to-refresh is only allowed in that state.
     */
    private boolean appBarExpanded = true;
    /**
     * Created in setupPricePanel, so a non-null value also tells onLoadData that setupViews has
     * already run.
     */
    private PanelFragment pricePanel;
    private ChartWithTradeByTradeFragment chartFragment;
    private BuyAndSellFragment buyAndSellFragment;
    private QuoteChartFragment quoteChartFragment;
    private ConstituentFragment constituentFragment;//成分股
    private NewsFragment newsFragment;//新闻
    private StockGradeFragment gradeFragment;//评级
    private NoticeFragment noticeFragment;//公告
    private FundFlowFragment fundFragment;//资金流向

    /**
     * Empty until event 808 supplies it; loadWarrantContent does nothing while it is empty.
     */
    private String warrantId = "";
    /**
     * -1 means no warrant type has arrived yet; together with an empty warrantId it holds back the
     * warrant tabs.
     */
    private int warrantType = -1;

    /**
     * Tracks app bar collapse to switch the host between price and panel display. Offset is 0 when
     * expanded and negative while collapsing, so scrollDistance grows as the user scrolls down.
     * Example: priceTop 200 and a 100 px price frame give priceBottom 300; scrolling down past 300
     * calls displayPrice once, and scrolling back to 200 or less calls displayPanel, so between
     * 200 and 300 nothing switches.
     */
    private void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Last scroll distance seen; an unchanged distance returns early and gives no
            // direction.
            int lastOffset = 0;
            boolean priceDisplayed = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Skipping here keeps pull-to-refresh disabled while the FlagHolder event says
                // refreshing, since the next lines would enable it again.
                if (refreshing) {
                    return;
                }
                // Pull-to-refresh is only enabled at offset 0, i.e. with the app bar fully
                // expanded.
                appBarExpanded = offset >= 0;
                refreshLayout.setEnabled(appBarExpanded);

                final int scrollDistance = 0 - offset;
                if (scrollDistance == lastOffset) {
                    return;
                }
                boolean down = scrollDistance > lastOffset;
                // Measured on first use because the layout may not be measured when the listener
                // is added; getViewOffsetTop stops at the AppBarLayout.
                if (priceTop == 0 && priceBottom == 0) {
                    priceTop = getViewOffsetTop(flPrice);
                    priceBottom = priceTop + flPrice.getMeasuredHeight();
                }
                if (down) {
                    // priceDisplayed makes displayPrice fire once per downward crossing; it is
                    // only set when a listener exists.
                    if (!priceDisplayed && scrollDistance > priceBottom) {
                        if (null != listener) {
                            listener.displayPrice();
                            priceDisplayed = true;
                        }
                    }
                } else {
                    // Unlike the downward case this is not gated by priceDisplayed, so
                    // displayPanel is called on each upward step within the top range.
                    if (scrollDistance <= priceTop) {
                        if (null != listener) {
                            listener.displayPanel();
                            priceDisplayed = false;
                        }
                    }
                }
                lastOffset = scrollDistance;
            }
        });
    }

    /**
     * Builds the bottom tab pager for the current secType. Cases 1, 3 and 4 get news, fund flow
     * and notice tabs; 5 gets news and constituents; 7 and 8 get constituents, news and fund flow.
     * Any other secType leaves both the fragment list and the titles empty. Tab titles are matched
     * to fragments by index, so the two lists must be added in the same order.
     */
    private void setupViewPager() {
        // The tab strip, divider and warrant row are revealed 500 ms later on the main thread; the
        // warrant row shows for warrants and HK index types.
        addSubscription(Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        tlIndividual.setVisibility(View.VISIBLE);
                        vTabDivider.setVisibility(View.VISIBLE);
                        boolean show = isWarrant() || isHkIndexType();
                        rlWarrant.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                }));
        if (secType != 1) {
            btnF10.setVisibility(View.GONE);
        } else {
            btnF10.setVisibility(View.VISIBLE);
        }

        // Stays empty when secType matches no case below, giving a tab strip with no titles.
        String[] tabs = {};
        List<Fragment> fragments = new ArrayList<>();

        switch (secType) {
            case 1:
            case 3:
            case 4://权证
                // For a warrant the news list uses the warrant id, and its category comes from
                // warrantType instead of secType.
                newsFragment = NewsFragment.newInstance(StockCodeHelper.getCategory(isWarrant() ? warrantType : secType),
                        marketType, isWarrant() ? warrantId : assetId);
                // Fund flow always uses assetId and the secType's own type code, even for a
                // warrant.
                fundFragment = FundFlowFragment.newInstance(marketType, assetId,
                        StockCodeHelper.getTypeCode(secType));
                // Notices, like news, switch to the warrant id for warrants.
                noticeFragment = NoticeFragment.newInstance(marketType, isWarrant() ? warrantId : assetId);

                // Both market branches add the same three fragments in the same order: news, fund
                // flow, notice.
                if (marketType == MarketType.HK) {
                    fragments.add(newsFragment);
                    tabs = secType == 1
                            ? new String[]{getString(R.string.news),
                            getString(R.string.fund), getString(R.string.notice)}
                            : new String[]{getString(R.string.news),
                            getString(R.string.fund), getString(R.string.notice)};

                    fragments.add(fundFragment);
                    fragments.add(noticeFragment);
                } else {
                    fragments.add(newsFragment);
                    tabs = secType == 1
                            ? new String[]{getString(R.string.news),
                            getString(R.string.fund), getString(R.string.notice)}
                            : new String[]{getString(R.string.news),
                            getString(R.string.fund), getString(R.string.notice)};
                    fragments.add(fundFragment);
                    fragments.add(noticeFragment);
                }
                break;
            case 5:
                newsFragment = NewsFragment.newInstance(StockCodeHelper.getCategory(secType),
                        marketType, assetId);
                // Constituents take the index's own asset id, market and secType.
                constituentFragment = ConstituentFragment.newInstance(assetId, marketType, secType);
                if (marketType == MarketType.HK) {
                    fragments.add(newsFragment);
                    fragments.add(constituentFragment);
                    tabs = new String[]{getString(R.string.news), getString(R.string.constituent_stock)};
                } else {
                    fragments.add(newsFragment);
                    fragments.add(constituentFragment);
                    tabs = new String[]{getString(R.string.news), getString(R.string.constituent_stock)};
                }
                break;
            case 7:
            case 8:
                constituentFragment = ConstituentFragment.newInstance(assetId, marketType, secType);
                fundFragment = FundFlowFragment.newInstance(marketType, assetId,
                        StockCodeHelper.getTypeCode(secType));
                newsFragment = NewsFragment.newInstance(StockCodeHelper.getCategory(secType),
                        marketType, assetId);

                // Constituents come first here, so titles and fragments both start with it.
                tabs = new String[]{getString(R.string.constituent_stock),
                        getString(R.string.news), getString(R.string.fund)};

                fragments.add(constituentFragment);
                fragments.add(newsFragment);
                fragments.add(fundFragment);
                break;
        }
        // A new adapter is made on each call, and only the fragments created in the matching case
        // are added.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        vpIndividual.setAdapter(pagerAdapter);
        // No tab set here has more than three pages, so a limit of 3 on each side keeps every
        // page's fragment and view alive, which refreshChildFragments relies on via
        // isViewPrepared.
        vpIndividual.setOffscreenPageLimit(3);
        vpIndividual.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Decides the go-to-top button: GONE for non-list pages or lists with no data
                // view, VISIBLE if the list is scrolled away from the top, INVISIBLE when it is at
                // the top.
                if (pagerAdapter.getFragment(position) instanceof BaseListFragment) {
                    if (((BaseListFragment) pagerAdapter.getFragment(position)).getDataView() == null) {
                        fabGoTop.setVisibility(View.GONE);
                        return;
                    }
                    // The list is looked up by the rv_single id inside the page's data view;
                    // getScrollOffset returns 0 if it is absent.
                    RecyclerView recyclerView = (RecyclerView) ((BaseListFragment)
                            pagerAdapter.getFragment(position)).getDataView().findViewById(R.id.rv_single);
                    int offsetY = getScrollOffset(recyclerView);
                    if (offsetY > 0) {
                        fabGoTop.setVisibility(View.VISIBLE);
                    } else {
                        fabGoTop.setVisibility(View.INVISIBLE);
                    }
                } else {
                    fabGoTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Binds the titles array to the pager; its length should equal the fragment count.
        tlIndividual.setViewPager(vpIndividual, tabs);
    }

    /**
     * Warrants wait for a warrant id and type before building tabs; every other secType builds
     * them at once.
     */
    private void setupContent() {
        if (secType == 4) {
            loadWarrantContent();
        } else {
            setupViewPager();
        }
    }

    /**
     * Sets up pull-to-refresh: the host's onRefresh and onLoadData run at once, and the header is
     * closed after a fixed 1 s whether or not the loads are done. The error branch also finishes
     * the refresh so the header cannot stay open.
     */
    private void setupRefresh() {
        refreshLayout.setRefreshHeader(createRefreshHeader());
        // Stops the user from interacting with the content while the header is refreshing.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                if (null != listener) {
                    listener.onRefresh();
                }
                onLoadData();
                Subscription cancelSubscription = Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ReportingSubscriber<Long>() {
                            @Override
                            public void onSuccess(Long aLong) {
                                refreshLayout.finishRefresh();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                refreshLayout.finishRefresh();
                            }
                        });
                addSubscription(cancelSubscription);
            }
        });

    }

    /**
     * Runs once secType is known (from onSecTypeLoaded). The order matters: the content views
     * create pricePanel and chartFragment, and updateActionVisibility then hides actions for the
     * final secType.
     */
    private void setupViews() {
        setupRefresh();
        refreshFocusStatus();
        setupContentViews();
        updateActionVisibility();
    }

    /**
     * SecTypes 1, 3 and 4; onLoadData requests the open-account tip only for these in the HK
     * market.
     */
    private boolean isSpecialSecType() {
        return secType == 4
                || secType == 3
                || secType == 1;
    }

    /**
     * Returns until event 808 has set both warrant fields; after that it loads the warrant total
     * for the warrant id and builds the tabs.
     */
    private void loadWarrantContent() {
        if (TextUtils.isEmpty(warrantId) || warrantType == -1) {
            return;
        }
        presenter.loadWarrantTotal(warrantId);
        setupViewPager();
    }

    public IndividualDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Argument keys here must match those in readArguments; secType falls back to -1 there if
     * absent.
     */
    public static IndividualDetailFragment newInstance(String assetId, String stockName,
                                                       MarketType marketType, int secType) {
        IndividualDetailFragment fragment = new IndividualDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("asset_id", assetId);
        bundle.putString("stock_name", stockName);
        bundle.putSerializable("market_type", marketType);
        bundle.putInt("sec_type", secType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Refreshes each child that exists. Which ones exist depends on secType and the chart branch,
     * hence the null checks. Header children (price panel, charts, buy/sell) are gated on being
     * visible; pager children are gated on having a prepared view.
     */
    private void refreshChildFragments() {
        if (pricePanel != null && pricePanel.isFragmentVisible()) {
            pricePanel.reloadIfVisible();
        }
        if (quoteChartFragment != null && quoteChartFragment.isFragmentVisible()) {
            quoteChartFragment.loadProfit(secType, marketType, assetId);
        }
        if (chartFragment != null && chartFragment.isFragmentVisible()) {
            chartFragment.refreshChildFragments();
        }
        if (buyAndSellFragment != null && buyAndSellFragment.isFragmentVisible()) {
            buyAndSellFragment.refreshQuote();
        }
        if (newsFragment != null && newsFragment.isViewPrepared()) {
            newsFragment.requestData();
        }
        if (gradeFragment != null && gradeFragment.isViewPrepared()) {
            gradeFragment.refreshData();
        }
        if (noticeFragment != null && noticeFragment.isViewPrepared()) {
            noticeFragment.requestDataIfVisible();
        }
        if (fundFragment != null && fundFragment.isViewPrepared()) {
            fundFragment.refreshChildren();
        }
        if (constituentFragment != null && constituentFragment.isViewPrepared()) {
            constituentFragment.loadIfVisible();
        }
    }


    @BindView(R.id.iv_focus)
    ImageView ivFocus;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    /**
     * Mirrors whether this asset is followed; the rl_focus click adds the stock when false and
     * cancels when true.
     */
    private boolean focused = false;
    /**
     * False until the first updateFocusState, so the initial status from refreshFocusStatus or the
     * presenter shows no toast; every later change toasts.
     */
    private boolean focusToastShown = false;

    /**
     * Sets the focus icon and text, the focused flag, and posts a sticky CountEvent carrying the
     * asset id, the new state and 1. Example: refreshFocusStatus finds the stock unfollowed and
     * calls this with false: views cleared, event posted, no toast. A later add success calls it
     * with true and shows the add-success toast.
     */
    private void updateFocusState(boolean attention) {
        if (attention) {
            ivFocus.setSelected(true);
            tvFocus.setSelected(true);
            tvFocus.setText(R.string.cancel_focus);
            focused = true;

            EventBus.getDefault().postSticky(
                    new CountEvent(assetId, true, 1));

            if (focusToastShown) {
                ToastHelper.showToastText(getString(R.string.stock_index_add_success));
            }
            focusToastShown = true;
        } else {
            ivFocus.setSelected(false);
            tvFocus.setSelected(false);
            tvFocus.setText(R.string.focus);
            focused = false;
            EventBus.getDefault().postSticky(
                    new CountEvent(assetId, false, 1));

            if (focusToastShown) {
                ToastHelper.showToastText(getString(R.string.stock_index_cancel_success));
            }
            focusToastShown = true;
        }
    }

    /**
     * SecType 4 is treated as a warrant throughout: tabs keyed by warrantId, the warrant search
     * and the warrant row.
     */
    private boolean isWarrant() {
        return secType == 4;
    }

    private void trackPageView(String id) {
        // 行业和概念板块不记录浏览历史
        if (secType != 8 && secType != 7) {
            // The id passed in is StockCodeHelper.getCodeId of the loaded secType.
            SkimHistory.addSkim(stockName, assetId, id);
        }
    }

    /**
     * Asks the presenter to create a group named by the user; onAddGroupSuccessNew adds this asset
     * to the group code it receives.
     */
    private void createGroup(String name) {
        presenter.addSelfGroup(getActivity(), name);
    }


    /**
     * Fills the HK index strip. The name comes from the asset id: two fixed ids map to their own
     * strings, and any other id gets the tech string. Price and percent are coloured by changePct
     * against 0 and show "--" when empty, and an empty price keeps its old colour. A formatted
     * percent without a minus sign gets a leading "+", so a zero change also shows "+".
     */
    private void updateIndexPanel(PanelBean bean) {
        if ("HSI.HK".equals(bean.getAssetId())) {
            tvIndexName.setText(getContext().getString(R.string.hs));
        } else if ("CEI.HK".equals(bean.getAssetId())) {
            tvIndexName.setText(getContext().getString(R.string.gq));
        } else {
            tvIndexName.setText(getContext().getString(R.string.tech));
        }
        tvIndexName.setTextColor(StockColors.getTrendColorFor(NumberUtils.toDouble(bean.getChangePct()), 0.0));
        if (TextUtils.isEmpty(bean.getPrice())) {
            tvIndexPrice.setText("--");
        } else {
            tvIndexPrice.setTextColor(StockColors.getTrendColorFor(NumberUtils.toDouble(bean.getChangePct()), 0.0));
            tvIndexPrice.setText(NumberFormatter.formatPrice2(bean.getPrice()));
        }
        if (TextUtils.isEmpty(bean.getChangePct())) {
            tvPercent.setText("--");
        } else {
            tvPercent.setTextColor(StockColors.getTrendColorFor(NumberUtils.toDouble(bean.getChangePct()), 0.0));
            String percent = NumberFormatter.formatPercent(bean.getChangePct());
            if (percent.contains("-")) {
                tvPercent.setText(percent);
            } else {
                tvPercent.setText("+" + percent);
            }
        }
    }

    /**
     * Fetches the panel for one HK asset with type 5 and shows it on the main thread; initLayout
     * and EmptyEvent both call this with the default index.
     */
    private void loadIndexPanel(String asset) {
        Subscription subscription = new PanelApiImpl()
                .getPanel(MarketType.HK, 5, asset)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QuotationRequest<PanelBean>() {
                    @Override
                    public void onSuccess(PanelBean panelBean) {
                        updateIndexPanel(panelBean);
                    }
                });
        addSubscription(subscription);

    }


    /**
     * Assumes arguments were set by newInstance; a missing secType becomes -1, which sends
     * onLoadData down its quote-text branch.
     */
    private void readArguments() {
        assetId = getArguments().getString("asset_id");
        stockName = getArguments().getString("stock_name");
        marketType = (MarketType) getArguments().getSerializable("market_type");
        secType = getArguments().getInt("sec_type", -1);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_individual_detail;
    }

    /**
     * Estimates how far a list has scrolled as first visible position times that item's height
     * minus its top, so it assumes equal item heights. Example: item 3 visible first, 100 px tall,
     * top at -40 gives 3*100+40 = 340. It returns 0 for a null list or no visible item, and
     * expects a LinearLayoutManager.
     */
    private int getScrollOffset(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return 0;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstItemPosition == RecyclerView.NO_POSITION) {
            return 0;
        }
        View firstItemView = layoutManager.findViewByPosition(firstItemPosition);
        return (firstItemPosition * firstItemView.getHeight()) - firstItemView.getTop();
    }

    /**
     * Adds up getTop through the parent chain and stops at the AppBarLayout, which adds 0, so the
     * result is relative to the app bar. Example: flPrice at 40 inside a header at 60 gives 100.
     */
    private int getViewOffsetTop(View view) {
        if (view instanceof AppBarLayout) {
            return 0;
        }
        int offset = view.getTop();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) {
            return offset;
        }
        return offset + getViewOffsetTop(parent);
    }

    /**
     * HK market with secType 5, 3 or 1; this decides the warrant row and an extra warrant total
     * request.
     */
    private boolean isHkIndexType() {
        return this.marketType == MarketType.HK && (this.secType == 5 || this.secType == 3 || this.secType == 1);
    }

    /**
     * Remind shows for special types and secType 5; trade shows only for special types; focus
     * hides only when the secType is neither. When focus is hidden the share button's width is set
     * to match parent.
     */
    private void updateActionVisibility() {
        if (!StockCodeHelper.isSpecialType(secType)
                && secType != 5) {
            rlRemind.setVisibility(View.GONE);
        }

        if (!StockCodeHelper.isSpecialType(secType)) {
            rlTrade.setVisibility(View.GONE);
            if (secType != 5) {
                rlFocus.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = rlShare.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * A single tab holding the HK index list, shown inside the bottom sheet.
     */
    private void setupExpandedIndex() {
        List<Fragment> fragments = new ArrayList<>(Collections.singleton(IndexFragment.newInstance(IndexFragment.hkTypeKey)));
        List<String> titles = new ArrayList<>(Collections.singleton(getString(R.string.type_hk)));
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        adapter.setTitles(titles);
        vpExpandedIndex.setAdapter(adapter);
        tlSelfIndex.setViewPager(vpExpandedIndex);
    }

    /**
     * Wires the HK index bottom sheet. It cannot be hidden, so it moves between collapsed and
     * expanded, and ivSwitch's selected state follows the expanded state. TCAgent page tracking
     * starts on each strip tap and on a drag, and ends when the sheet collapses.
     */
    private void setupIndexSheet() {
        if (assetId.contains("HK")) {
            flHkIndex.setVisibility(View.VISIBLE);
        } else {
            flHkIndex.setVisibility(View.GONE);
        }
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(flBottomSheetIndex);
        behavior.setHideable(false);
        flHkIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    ivSwitch.setSelected(true);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    ivSwitch.setSelected(false);
                }
                TCAgent.onPageStart(getActivity(), getString(R.string.self_index_tag));
            }
        });
        ivShrinkIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (behavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    ivSwitch.setSelected(false);
                }
            }
        });
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    TCAgent.onPageEnd(getActivity(), getString(R.string.self_index_tag));
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    TCAgent.onPageStart(getActivity(), getString(R.string.self_index_tag));
                }
            }
        });
        setupExpandedIndex();
    }

    /**
     * Picks the chart. Special types get the trade-by-trade chart, plus the buy/sell panel and
     * trading when the market is US or the HK market level is open. Special markets get the same
     * chart without buy/sell. Every other type gets a QuoteChartFragment, which loads profit data
     * straight away. When a chart is used without buy/sell, its container is hidden.
     */
    private void setupChart() {
        boolean hasChart = false;
        boolean showBuySell = false;
        boolean tradeAble = false;
        if (StockCodeHelper.isSpecialType(secType)) {
            hasChart = true;
            if (marketType == MarketType.US
                    || AccountHelper.isHkMarketLevelOpen()) {
                showBuySell = true;
                tradeAble = true;
            }
        } else if (StockCodeHelper.isSpecialMarket(secType)) {
            hasChart = true;
        }

        if (hasChart) {
            StockBaseBean bean = new StockBaseBean();
            bean.setStkName(stockName);
            bean.setAssetId(assetId);
            bean.setStkType(StockCodeHelper.getSubTypeCode(secType, marketType));
            chartFragment = ChartWithTradeByTradeFragment.newInstance(bean, assetId, marketType, tradeAble, secType, false);
            addChildFragment(R.id.fl_chart, chartFragment);
            if (showBuySell) {
                buyAndSellFragment = BuyAndSellFragment.newInstance(assetId, marketType, 3, -1);
                addChildFragment(R.id.fl_buy_and_sell, buyAndSellFragment);
            } else {
                flBuyAndSell.setVisibility(View.GONE);
            }
        } else {
            quoteChartFragment = QuoteChartFragment.newInstance(stockName);
            addChildFragment(R.id.fl_chart, quoteChartFragment);
            quoteChartFragment.loadProfit(secType, marketType, assetId);
        }
    }

    /**
     * Order sets which fragment sits where: price panel, then chart, then tabs or the warrant
     * wait.
     */
    private void setupContentViews() {
        setupPricePanel();
        setupChart();
        setupContent();
    }

    /**
     * With a presenter, HK index types also reload the warrant total. Logged-in users get their
     * follow status from the server; otherwise it is read from the local followed-stock JSON
     * stored under NOT_LOGIN_FOLLOW_KEY.
     */
    private void refreshFocusStatus() {
        if (null != presenter) {
            if (isHkIndexType()) {
                presenter.loadWarrantTotal(assetId);
            }
            if (AccountHelper.hasLoginSession()) {
                presenter.checkAttentionStatus(getActivity(), assetId);
            } else {
                List<String> strings = new ArrayList<>();
                // A missing or empty stored list leaves strings empty, so the asset counts as not
                // followed.
                List<SelfStockBean> stockBeans = (List<SelfStockBean>) JsonUtils.fromJson(
                        UserPrefs.getCommonString("NOT_LOGIN_FOLLOW_KEY"), ArrayList.class, SelfStockBean.class);
                if (!CollectionUtils.isEmpty(stockBeans)) {
                    for (SelfStockBean stockBean : stockBeans) {
                        strings.add(stockBean.getAssetId());
                    }
                }
                if (strings.contains(assetId)) {
                    updateFocusState(true);
                } else {
                    updateFocusState(false);
                }
            }

        }
    }

    /**
     * Runs on NickChangeEvent 203. For special types, an open HK market level adds a new buy/sell
     * child and turns on trade-by-trade; otherwise both are hidden. setupChart always creates
     * chartFragment for special types, so this expects setupViews to have run.
     */
    private void updateBuyAndSell() {
        if (AccountHelper.isHkMarketLevelOpen()) {
            if (StockCodeHelper.isSpecialType(secType)) {
                flBuyAndSell.setVisibility(View.VISIBLE);
                buyAndSellFragment = BuyAndSellFragment.newInstance(assetId, marketType, 3, -1);
                addChildFragment(R.id.fl_buy_and_sell, buyAndSellFragment);
                chartFragment.setShowTradeByTrade(true);
            }
        } else {
            if (StockCodeHelper.isSpecialType(secType)) {
                flBuyAndSell.setVisibility(View.GONE);
                chartFragment.setShowTradeByTrade(false);
            }
        }
    }

    /**
     * Placed in fl_price, the frame whose position the app bar listener measures.
     */
    private void setupPricePanel() {
        pricePanel = PanelFragment.newInstance(stockName, marketType, assetId, secType);
        addChildFragment(R.id.fl_price, pricePanel);
    }

    /**
     * Builds the tracked page name from the market (US or HK) and a type name for each known
     * secType; any other secType uses the base name.
     */
    @Override
    public String getPageName() {
        final String market = getString(marketType == MarketType.US ? R.string.type_us : R.string.type_hk);
        switch (secType) {
            case 1:
                return getString(R.string.detail_page_name, market, getString(R.string.name_stock));
            case 4:
                return getString(R.string.detail_page_name, market, getString(R.string.name_warrant));
            case 3:
                return getString(R.string.detail_page_name, market, getString(R.string.name_etf));
            case 5:
                return getString(R.string.detail_page_name, market, getString(R.string.name_index));
            case 7:
                return getString(R.string.detail_page_name, market, getString(R.string.name_industry));
            case 8:
                return getString(R.string.detail_page_name, market, getString(R.string.name_concept));
            default:
                return super.getPageName();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void populateFundAccount() {

    }

    @Override
    public void onFetchIndexPanelBeanSuccess(List<IndexBean> indexBeans) {

    }

    /**
     * Called with the resolved secType and, in baseBean, a name. A name is adopted only if none
     * came in the arguments, and is then posted as a sticky StockInfoEvent with category 809 in
     * its exchange field; this fragment's own handler has no 809 case. Setup then runs with the
     * new secType, and onLoadData now takes its refresh branch because pricePanel exists.
     */
    @Override
    public void onSecTypeLoaded(int code, String baseBean) {
        this.secType = code;
        if (!TextUtils.isEmpty(baseBean) && TextUtils.isEmpty(stockName)) {
            this.stockName = baseBean;
            StockInfoEvent stockInfoEvent = new StockInfoEvent();
            stockInfoEvent.setCategory(809);
            stockInfoEvent.setExchange(stockName);
            EventBus.getDefault().postSticky(stockInfoEvent);
        }
        setState(IStateView.ViewState.SUCCESS);
        trackPageView(StockCodeHelper.getCodeId(code));
        setupViews();
        onLoadData();
    }

    @Override
    public void onNoData() {
        // The warrant count text shows " -- " in place of a number.
        tvWarrantCount.setText(String.format(getString(R.string.warrant_count), " -- "));
    }

    /**
     * Views must be bound before anything touches them, and arguments read before super.initLayout
     * and the setup calls that use assetId.
     */
    @Override
    public void initLayout(View contentView) {
        ButterKnife.bind(this, contentView);
        readArguments();
        super.initLayout(contentView);
        setupAppBarListener();
        loadIndexPanel(AccountHelper.defaultIndex);
        setupIndexSheet();
        presenter.loadWarrantTotal(assetId);
    }

    @Override
    public void onLoadFailed() {
        setState(IStateView.ViewState.ERROR);
    }

    /**
     * Adds only this asset to the group code passed in, e.g. after createGroup.
     */
    @Override
    public void onAddGroupSuccessNew(String panelCode) {
        List<String> selectedGroupIds = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        selectedGroupIds.add(panelCode);
        codes.add(assetId);
        presenter.addStocks(getActivity(), selectedGroupIds, codes);
    }

    @Override
    public void onAddStockSuccess() {
        updateFocusState(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof DetailHostListener) {
            listener = (DetailHostListener) getActivity();
        }
    }

    /**
     * Status 1 marks the stock followed and updates the views; any other value only clears the
     * flag and leaves the views as they are.
     */
    @Override
    public void onAttentionStatus(AttentionStatusBean bean) {
        if (bean.getOptionalStatus() == 1) {
            updateFocusState(true);
        } else {
            focused = false;
        }
    }

    @Override
    public void onCancelAttantion() {
        updateFocusState(false);
    }

    /**
     * Kept in a field so the dialog's onConfirm can read its adapter and footer.
     */
    private DialogFundAddFocusInfo addFocusDialog;

    @Override
    @OnClick({R.id.rl_share, R.id.rl_focus, R.id.fabGoTop, R.id.iv_close, R.id.rlRemind, R.id.rlTrade, R.id.flWarrent, R.id.tvPriceTip, R.id.btn_F10})
    public void onClick(View v) {

        // Each case handles one of the ids bound in @OnClick; rlTrade and rl_focus's neighbours
        // without a case fall through and do nothing here.
        switch (v.getId()) {
            case R.id.btn_F10:
                WebNavigator.openStockHelp(getContext(), stockName, assetId);

                break;
            case R.id.tvPriceTip:
                // Routes to trading with the loaded tip's URL and title only if the account is
                // open and not cancelled; with no tip loaded nothing happens, and with no usable
                // account the open-account dialog appears.
                if (AccountHelper.isAccountOpened() && !AccountHelper.isAccountCancelled()) {
                    if (tip != null) {
                        AccountHelper.routeToTrade(getActivity(), tip.getUrl(), tip.getTitle());
                    }
                } else {
                    new TradeLoginManager(getContext()).showOpenAccountDialog();
                }
                break;
            case R.id.flWarrent:
                // A warrant with no warrantId yet stops here; otherwise the search uses the
                // warrant id for warrants and the asset id for everything else.
                if (isWarrant()) {
                    if (TextUtils.isEmpty(warrantId)) {
                        return;
                    }
                }
                SearchWarrantActivity.startActivity(getActivity(), isWarrant() ? warrantId : assetId, true, true, true, true, true);
                break;
            case R.id.iv_close:
                DialogBuilder dialog = new DialogBuilder(getActivity());
                dialog.withTitle(R.string.common_dialog_title);
                dialog.withMessage(R.string.close_tip);
                dialog.withNegativeButton(R.string.cancel, null);
                // Confirming hides the tip and stores the flag that onLoadData checks, so the tip
                // is not requested again.
                dialog.withPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        flOpenTip.setVisibility(View.GONE);
                        UserPrefs.putCommonBoolean("IS_CLOSE_INDIVIDUAL_OPEN_TIP", true);
                    }
                });
                dialog.show();
                break;
            case R.id.fabGoTop:
                // Acts only on a list page that has a data view and a non-zero scroll offset. The
                // header's scroll flags are cleared and it is hidden while the list jumps to
                // position 0; 50 ms later the flags are set back to 9 and the header is shown
                // again.
                fabGoTop.setVisibility(View.INVISIBLE);
                // The current page's fragment is cast to BaseStateFragment before the list check
                // below.
                BaseUiFragment fragment = (BaseStateFragment) pagerAdapter.getFragment(currentPage);
                if (fragment instanceof BaseListFragment) {
                    if (fragment.getDataView() == null) {
                        break;
                    }
                    RecyclerView recyclerView = (RecyclerView) fragment.getDataView().findViewById(R.id.rv_single);
                    int offsetY = getScrollOffset(recyclerView);
                    if (offsetY == 0) {
                        break;
                    }
                    AppBarLayout.LayoutParams lp_params = (AppBarLayout.LayoutParams) llHeader.getLayoutParams();
                    lp_params.setScrollFlags(0);   //flag 为0表示不对tab进行拖拽,下面的语句是让标题部分消失
                    llHeader.setLayoutParams(lp_params);
                    llHeader.setVisibility(View.GONE);
                    recyclerView.scrollToPosition(0);
                    llHeader.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppBarLayout.LayoutParams lp_params = (AppBarLayout.LayoutParams) llHeader.getLayoutParams();
                            lp_params.setScrollFlags(9); //恢复标题部分的滚动标志
                            llHeader.setLayoutParams(lp_params);
                            llHeader.setVisibility(View.VISIBLE);
                        }
                    }, 50);
                }
                break;
            case R.id.rl_share:
                // The screenshot is saved under the stock name plus the current time in
                // milliseconds with ".png", then shared along with the root view.
                final Bitmap bitmap = ShareUtils.captureScreen(getActivity());
                String fileName = stockName + System.currentTimeMillis() + ".png";
                ShareUtils.saveAndShareImage(getActivity(), individualDetailRootView, bitmap,
                        fileName, stockName, true);
                break;
            case R.id.rl_focus:

                // When not followed: logged-in users pick groups in a dialog, while logged-out
                // users add the code directly. When followed: the code is removed from the group
                // id stored under group_all_id, which is -1 if none is stored.
                if (!focused) {
                    List<String> codes = new ArrayList<>();
                    codes.add(assetId);
                    if (AccountHelper.hasLoginSession()) {
                        addFocusDialog = new DialogFundAddFocusInfo();
                        addFocusDialog.setListener(new BaseDialogFragment.DismissCallback() {
                            @Override
                            public void onConfirm() {
                                // If the footer checkbox is ticked, a new group named from the
                                // footer text is created; otherwise the code goes into the
                                // selected groups, or is added by code alone when no group is
                                // selected.
                                final GroupSelectAdapter adapter = addFocusDialog.getAdapter();
                                LinearLayout ll = adapter.getFooterLayout();
                                EditText et_group_name = (EditText) ll.findViewById(R.id.et_group_name);
                                CheckBox cb = (CheckBox) ll.findViewById(R.id.footer_cb);
                                if (cb.isChecked()) {
                                    createGroup(et_group_name.getText().toString());
                                } else {
                                    List<String> list = adapter.getSelectedGroupIds();
                                    if (list.size() == 0 && !cb.isChecked()) {
                                        presenter.addStocksByCodes(getActivity(), codes);
                                    } else if (list.size() > 0) {
                                        presenter.addStocks(getActivity(), list, codes);
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        addFocusDialog.showDialog(getFragmentManager(), "DialogFundAddFocusInfo");
                    } else {
                        presenter.addStocksByCodes(getActivity(), codes);
                    }
                } else {
                    int defaultGroup = UserPrefs.getUserInt("group_all_id", -1);
                    List<String> codes = new ArrayList<>();
                    codes.add(assetId);
                    presenter.cancelAttention(getActivity(), String.valueOf(defaultGroup), codes);
                }
                break;
            case R.id.rlRemind:
                // Remind settings need a login session; without one the login screen opens.
                if (AccountHelper.hasLoginSession()) {
                    StockRemindSettingActivity.startActivity(getContext(), assetId);
                } else {
                    LoginActivity.startActivity(getActivity());
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the two trade click subscriptions and nulls them; these are held in their own
        // fields, not passed to addSubscription.
        if (tradeClickSub != null && !tradeClickSub.isUnsubscribed()) {
            tradeClickSub.unsubscribe();
            tradeClickSub = null;
        }
        if (darkTradeClickSub != null && !darkTradeClickSub.isUnsubscribed()) {
            darkTradeClickSub.unsubscribe();
            darkTradeClickSub = null;
        }

    }

    /**
     * Created at most once by the StockInfoEvent handler; the null check stops a second click
     * stream from being added.
     */
    private Subscription tradeClickSub;
    private Subscription darkTradeClickSub;

    /**
     * Sticky, so the last posted StockInfoEvent is delivered on registration as well. Categories
     * 801-804 store the title only for this asset but always set the trade label and handler. 805
     * and 806 take the subtitle from any asset. 807 makes remind and trade show a pre-IPO toast
     * for this asset. 808 supplies the warrant id and type. 810 switches trade to the dark-trading
     * label and handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(final StockInfoEvent event) {
        switch (event.getCategory()) {
            case 801:
            case 802:
            case 803:
            case 804:
                if (assetId != null && assetId.equals(event.getStockCode())) {
                    lastTitle = event.getCurrency();
                    lastSubtitle = event.getVolume();
                }
                tvTrade.setText(getContext().getString(R.string.trade));
                if (null == tradeClickSub) {
                    // RxView.clicks installs rlTrade's click listener, replacing the ButterKnife
                    // one, and throttleFirst drops repeat taps within 1 s. A login check runs
                    // before opening the trade screen.
                    tradeClickSub = RxView.clicks(rlTrade).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void v) {
                            TradeLoginManager.create(getActivity())
                                    .checkLogin(new ReadyListener() {
                                        @Override
                                        public void onReady() {
                                            TradeModifyActivity.startActivity(getActivity(), assetId, stockName, secType, false);
                                        }
                                    });
                        }
                    });

                }
                break;
            case 805:
                lastSubtitle = event.getVolume();
                break;
            case 806:
                lastSubtitle = event.getVolume();
                break;
            case 807:
                if (assetId != null && assetId.equals(event.getStockCode())) {
                    // These listeners replace whichever click listener rlTrade and rlRemind had,
                    // so the order against the trade subscriptions decides which one acts.
                    rlRemind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showToast(getActivity(), getString(R.string.pre_ipo_tip));
                        }
                    });
                    rlTrade.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showToast(getActivity(), getString(R.string.pre_ipo_tip));
                        }
                    });
                }
                break;
            case 808:
                if (this.assetId.equals(event.getStockCode())) {
                    // The warrant id arrives in the event's name field and its type in the market
                    // field.
                    warrantId = event.getStockName();
                    warrantType = event.getMarket();
                    loadWarrantContent();
                }
                break;
            case 810:
                tvTrade.setText(getContext().getString(R.string.stock_status_dark));
                if (null == darkTradeClickSub) {
                    darkTradeClickSub = RxView.clicks(rlTrade).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void v) {
                            TradeLoginManager.create(getActivity())
                                    .checkLogin(new ReadyListener() {
                                        @Override
                                        public void onReady() {
                                            // Same as the normal trade handler but opens the trade
                                            // screen with the final flag true.
                                            TradeModifyActivity.startActivity(getContext(), assetId, stockName, secType, true);
                                        }
                                    });

                        }

                    });

                }

                break;
        }

    }


    /**
     * Before setupViews (pricePanel null), or while secType is negative, it asks the presenter for
     * quote text. Afterwards it refreshes the children and, for secType 1, 3 or 4 in HK with the
     * tip not closed, requests the open-account tip.
     */
    @Override
    public void onLoadData() {
        if (secType >= 0 && pricePanel != null) {
            refreshChildFragments();
            if (isSpecialSecType() && marketType == MarketType.HK
                    && !UserPrefs.getCommonBoolean("IS_CLOSE_INDIVIDUAL_OPEN_TIP", false)) {
                presenter.loadTip(getActivity());
            }
        } else {
            presenter.loadQuoteText(marketType, assetId, secType);
        }

    }

    /**
     * The last tip from showOpenTip, read by the tvPriceTip click; null until a tip arrives.
     */
    private TipBean tip;

    /**
     * The tip is stored even when null or without a message. A tip with a message is shown 500 ms
     * later, and the callback reads the field at that moment; otherwise the tip frame is hidden.
     */
    @Override
    public void showOpenTip(TipBean bean) {
        tip = bean;
        if (bean != null && !TextUtils.isEmpty(bean.getMessage())) {
            addSubscription(Observable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReportingSubscriber<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            flOpenTip.setVisibility(View.VISIBLE);
                            tvOpenTip.setText(tip.getMessage());
                        }
                    }));

        } else {
            flOpenTip.setVisibility(View.GONE);
        }

    }

    @Override
    public void onGroupNames(List<String> strings) {
        // A list without the asset leaves the focus views and flag unchanged.
        rlFocus.setEnabled(true);
        // A match shows the stock as followed: the focus views selected, the unfollow text and the
        // focused flag set.
        if (strings.contains(assetId)) {
            ivFocus.setSelected(true);
            tvFocus.setSelected(true);
            tvFocus.setText(getString(R.string.cancel_focus));
            focused = true;
        }
    }

    @Override
    public void onToast(String str) {
        // Shows the given text, padded with spaces, in the warrant_count format.
        tvWarrantCount.setText(String.format(getString(R.string.warrant_count), " " + str + " "));
    }

    /**
     * Contract for the host activity: onRefresh on pull, displayPrice and displayPanel from app
     * bar scrolling, restoreTitle when the page becomes visible.
     */
    public interface DetailHostListener {
        void onRefresh();

        void displayPrice();

        void displayPanel();

        void restoreTitle(String title, String subtitle);
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        releaseResources();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (null != listener) {
            // Restores the title and subtitle captured from StockInfoEvents; both are null if none
            // has arrived.
            listener.restoreTitle(lastTitle, lastSubtitle);
        }
        onLoadData();
    }


    @Override
    public boolean isEventBusEnabled() {
        // Opts into the base class's EventBus handling that the @Subscribe methods below depend
        // on.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrackInfo eventInfo) {
        // Code 101 reloads the HK page data and the market groups; code 102 only reloads the HK
        // page data.
        switch (eventInfo.getCode()) {
            case 101:
                if (marketType == MarketType.HK) {
                    onLoadData();
                }
                if (presenter != null) {
                    presenter.loadMarketGroups(getActivity());
                }
                break;
            case 102:
                if (marketType == MarketType.HK) {
                    onLoadData();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NickChangeEvent event) {
        switch (event.getCode()) {
            case 203:
                // Code 203 re-evaluates the buy/sell panel against the current HK market level.
                updateBuyAndSell();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(com.qiniu.chart.holder.FlagHolder event) {
        // While enabled, pull-to-refresh is off and the parent is told not to intercept touches.
        // When disabled, refresh comes back only if the app bar is expanded, the same rule the
        // offset listener applies.
        refreshing = event.enabled;
        if (refreshing) {
            refreshLayout.setEnabled(false);
        } else if (appBarExpanded) {
            refreshLayout.setEnabled(true);
        }
        refreshLayout.getParent().requestDisallowInterceptTouchEvent(event.enabled);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeNameEvent event) {
        switch (event.getCode()) {
            case 407:
                // The event's name carries a JSON list of panels; only the entry for the default
                // index updates the strip.
                List<PanelBean> beans = (List<PanelBean>) JsonUtils.fromJson(event.getName(), ArrayList.class,
                        PanelBean.class);
                for (PanelBean bean : beans) {
                    if (AccountHelper.defaultIndex.equals(bean.getAssetId())) {
                        updateIndexPanel(bean);
                    }
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyEvent event) {
        // Reloads the default HK index panel.
        loadIndexPanel(AccountHelper.defaultIndex);
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.ui_bg_content;
    }

    @Override
    public boolean isPageTrackEnabled() {
        return true;
    }
}
