/*
 * Shows detail pages for one or more securities in a ViewPager under a shared header bar. Launch
 * extras carry a list of IndividualBean, a start position and a list flag. initLayout reads them,
 * binds the header to the selected item, builds the pager and loads a market-specific tip. When
 * the user pages, the listener updates mCurIndividualBean and mCurPosition, rebinds the header and
 * reloads the tip, so those fields follow the visible page. EventBus handlers on the main thread
 * forward matching stock quotes to the header, and for certain tracking and nickname events they
 * redraw the pages through the adapter.
 */
package com.solvotia.wt.quotation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.event2.NickChangeEvent;
import com.solvotia.wt.home.view.TipView;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.bean.IndividualBean;
import com.solvotia.wt.main.bean.TipBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.event.TrackInfo;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.UrlUtils;
import com.solvotia.wt.quotation.event.StockInfoEvent;
import com.solvotia.wt.quotation.presenter.TipPresenter;
import com.solvotia.wt.quotation.view.adapter.IndividualPagerAdapter;
import com.solvotia.wt.quotation.view.fragment.IndividualDetailFragment;
import com.solvotia.wt.quotation.view.widget.IndividualHeaderBar;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.CollectionUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndividualDetailActivity extends BaseActivity implements IndividualDetailFragment.DetailHostListener, TipView {
    /**
     * Extra keys shared by the private startActivity, which writes them, and getIntentParams,
     * which reads them.
     */
    public static final String INDIVIDUAL_LIST = "individual_list";
    public static final String FIRST_POSITION = "first_position";
    public static final String IS_LIST = "is_list";
    @BindView(R.id.tvTipMessage)
    TextView tvTipMessage;
    @BindView(R.id.headerBar)
    IndividualHeaderBar headerBar;
    @BindView(R.id.vpindividual)
    ViewPager vpIndividual;
    /**
     * Replaced in getIntentParams by whatever list the intent holds, which can be null or empty;
     * in that case initViewPager builds no adapter.
     */
    private ArrayList<IndividualBean> mIndividualList = new ArrayList<>();
    private IndividualPagerAdapter mAdapter;
    /**
     * Item whose page is shown. It stays null when the list is empty or the start position lies
     * outside it, and then the header, the tip and quote forwarding are skipped.
     */
    private IndividualBean mCurIndividualBean;
    /**
     * When true, the header is given the list size; otherwise it gets -1. Both public starters
     * pass false.
     */
    private boolean isList;
    private int mCurPosition;
    /**
     * Created in initLayout before onLoadData runs, because refreshDynamicTip calls it without a
     * null check.
     */
    private TipPresenter mQuotationTipPresenter;

    @Override
    public boolean useEventBus() {
        return true;
    }

    /** The header bar has its own back button: no navigation bar above it. */
    @Override
    public View getNavBar() {
        return null;
    }

    /**
     * The next two are DetailHostListener callbacks from the pages: one collapses the header to
     * the name, the other expands its price information.
     */
    @Override
    public void displayPanel() {
        headerBar.collapseToName();
    }

    @Override
    public void displayPrice() {
        headerBar.expandInfo();
    }

    /**
     * Wraps one security in a one-item list and opens it at position 0, not in list mode.
     */
    public static void startActivity(Context context, String assetId, String stockName, MarketType marketType, int secType) {
        ArrayList<IndividualBean> individualList = new ArrayList<>();
        individualList.add(new IndividualBean(assetId, stockName, marketType, secType));
        startActivity(context, individualList, 0, false);
    }

    /**
     * Returns without starting when the list is null or empty, or when the position is at or past
     * its end; a negative position is clamped to 0. Only the chosen item is passed on, so the
     * screen cannot page to its neighbours. Example: with 3 items, position 5 starts nothing and
     * position -2 opens item 0.
     */
    public static void startActivity(Context context, ArrayList<IndividualBean> individualBeans, int position) {
        if (CollectionUtils.isEmpty(individualBeans) || individualBeans.size() <= position) {
            return;
        }
        int finalPosition = position >= 0 ? position : 0;
        ArrayList<IndividualBean> individualBeanArrayList = new ArrayList<>();
        individualBeanArrayList.add(individualBeans.get(finalPosition));
        startActivity(context, individualBeanArrayList, 0, false);
    }

    /**
     * Requires a non-null context, as it calls context.startActivity directly.
     */
    private static void startActivity(Context context, ArrayList<IndividualBean> individualBeans, int position, boolean isList) {
        Intent intent = new Intent(context, IndividualDetailActivity.class);
        intent.putParcelableArrayListExtra(INDIVIDUAL_LIST, individualBeans);
        intent.putExtra(FIRST_POSITION, position);
        intent.putExtra(IS_LIST, isList);
        context.startActivity(intent);
    }

    /**
     * The position is range-checked only when picking the current item. mCurPosition keeps the raw
     * value, which is still passed to the pager and header. Example: a one-item list with position
     * 3 leaves mCurIndividualBean null.
     */
    private void getIntentParams() {
        mIndividualList = getIntent().getParcelableArrayListExtra(INDIVIDUAL_LIST);
        mCurPosition = getIntent().getIntExtra(FIRST_POSITION, 0);
        isList = getIntent().getBooleanExtra(IS_LIST, false);
        if (!CollectionUtils.isEmpty(mIndividualList) && mCurPosition < mIndividualList.size() && mCurPosition >= 0) {
            mCurIndividualBean = mIndividualList.get(mCurPosition);
        }
    }

    /**
     * Passes the list size only in list mode (otherwise -1), together with the current position.
     * Nothing is bound while no item is selected.
     */
    private void initTitleBar() {
        if (mCurIndividualBean != null) {
            headerBar.bindStock(mCurIndividualBean.getStockName(), mCurIndividualBean.getAssetId(),
                    isList ? mIndividualList.size() : -1, mCurPosition,
                    mCurIndividualBean.getMarketType(), mCurIndividualBean.getSecType());
        }
    }

    /**
     * Skipped for a null or empty list, which leaves mAdapter null. The adapter is set before
     * setCurrentItem so the start page exists, and an offscreen limit of 1 keeps one neighbouring
     * page loaded on each side.
     */
    private void initViewPager() {
        if (CollectionUtils.isEmpty(mIndividualList)) {
            return;
        }
        mAdapter = new IndividualPagerAdapter(this, getSupportFragmentManager(), mIndividualList);
        vpIndividual.setAdapter(mAdapter);
        vpIndividual.setCurrentItem(mCurPosition);
        vpIndividual.setOffscreenPageLimit(1);

        vpIndividual.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes mIndividualList because the adapter was built from that
                // same list; the fields are updated before the header and tip read them.
                mCurIndividualBean = mIndividualList.get(position);
                mCurPosition = position;
                initTitleBar();
                refreshDynamicTip();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 按市场加载动态提示
     */
    private void refreshDynamicTip() {
        // HK items request tip source 4 and US items source 5. Any other market leaves the string
        // empty and makes no request, so the tip view keeps its previous state.
        if (mCurIndividualBean != null) {
            String dataSource = "";
            if (MarketType.HK == mCurIndividualBean.getMarketType()) {
                dataSource = "4";
            } else if (MarketType.US == mCurIndividualBean.getMarketType()) {
                dataSource = "5";
            }
            if (!TextUtils.isEmpty(dataSource)) {
                mQuotationTipPresenter.loadTip(this, dataSource);
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_individual_detial;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }


    /**
     * Order matters: views are bound first, the presenter is created before onLoadData needs it,
     * and the intent is read before the header and pager use its values.
     */
    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this, view);
        mQuotationTipPresenter = new TipPresenter(this);
        getIntentParams();
        initTitleBar();
        initViewPager();
        onLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StockInfoEvent event) {
        // Quotes for other stocks, and any quote while the current item has no asset id, are
        // ignored, so only the visible page's header is updated.
        if (mCurIndividualBean != null && !TextUtils.isEmpty(mCurIndividualBean.getAssetId())
                && mCurIndividualBean.getAssetId().equals(event.getStockCode())) {
            headerBar.onEventMainThread(event);
        }
    }

    /**
     * Called from initLayout and again from onRefresh.
     */
    @Override
    public void onLoadData() {
        /* 刷新动态提示 */
        refreshDynamicTip();
        /* 更新用户行情等级 */
        AccountHelper.fetchMarketLevel();
    }

    @Override
    public void onRefresh() {
        onLoadData();
    }

    /**
     * The header listens for its own events only between onResume and onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        headerBar.registerEventBus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        headerBar.unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrackInfo trackInfo) {
        // Codes 101 and 102 both reload the tip and redraw the pages; other codes are ignored.
        switch (trackInfo.getCode()) {
            case 101:
            case 102:
                refreshDynamicTip();
                checkAccountStatus();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NickChangeEvent event) {
        // Only code 204 redraws the pages; the tip is not reloaded here.
        if (event.getCode() == 204) {
            checkAccountStatus();
        }
    }

    /**
     * Asks the pager adapter to refresh its pages; mAdapter is set only when initViewPager ran
     * with a non-empty list.
     */
    private void checkAccountStatus() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A null tip, or one with an empty message, hides the line. Otherwise the message is shown,
     * and a click opens the tip URL with the session appended, titled with the tip title. tip is
     * final because the click listener reads it.
     */
    @Override
    public void dealTipSuccess(final TipBean tip) {
        if (tip != null && !TextUtils.isEmpty(tip.getMessage())) {
            tvTipMessage.setVisibility(View.VISIBLE);
            tvTipMessage.setText(tip.getMessage());
            tvTipMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.openUrl(IndividualDetailActivity.this,
                            null, UrlUtils.appendBsSession(tip.getUrl()), tip.getTitle());
                }
            });
        } else {
            tvTipMessage.setVisibility(View.GONE);
        }
    }

    /**
     * A failed tip load hides the line instead of leaving old text on screen.
     */
    @Override
    public void dealErrorStatus() {
        tvTipMessage.setVisibility(View.GONE);
    }

    /**
     * With no name, the header is updated from the basic path; with a name, it gets the name as
     * well. Both paths use the current item's asset id and security type, and nothing happens
     * while no item is selected.
     */
    @Override
    public void restoreTitle(String name, String secType) {
        if (mCurIndividualBean != null) {
            if (TextUtils.isEmpty(name)) {
                headerBar.updateFromBasic(mCurIndividualBean.getAssetId(), mCurIndividualBean.getSecType(), secType);
            } else {
                headerBar.updateFromDetail(mCurIndividualBean.getAssetId(), mCurIndividualBean.getSecType(), name, secType);
            }
        }
    }
}
