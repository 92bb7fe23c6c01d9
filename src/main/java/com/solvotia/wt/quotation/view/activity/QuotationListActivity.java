/*
 * Shows a tabbed market list whose pages depend on the market type in the launching intent.
 * Callers use one of two startActivity overloads, which store either a MarketType enum or a
 * market-type string, plus the index of the first tab. initLayout binds the views, then initData
 * reads the extras, sets the title and search button, and builds the pager. The Hong Kong market
 * gets three pages (index, industry, concept) and any other market gets only industry and concept,
 * so the same tab index can open a different page depending on the market.
 */
package com.solvotia.wt.quotation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.quotation.view.fragment.ConceptListFragment;
import com.solvotia.wt.quotation.view.fragment.IndexListFragment;
import com.solvotia.wt.quotation.view.fragment.IndustryListFragment;
import com.solvotia.wt.StockFormatUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.baseclass.WaitingView;
import com.garrevio.common.view.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情列表页：指数、行业、概念
 */
public class QuotationListActivity extends BaseActivity<BasePresenter<WaitingView>> {
    /**
     * Intent extra key for the index of the tab selected on open.
     */
    private static final String TAB_TYPE = "TAB_TYPE";

    @BindView(R.id.vpQuotationList)
    ViewPager vpQuotationList;
    @BindView(R.id.tlType)
    SlidingTabLayout tlType;

    /**
     * Read from the intent in initData and applied to tlType only after the adapter is attached.
     */
    private int mTabType;
    private MarketType mMarketType; //市场类型
    private String sMarketType;

    /**
     * Stores the enum under "market_type", which initData reads first; a null context does
     * nothing.
     */
    public static void startActivity(Context context, int tabType, MarketType marketType) {
        if (context != null) {
            Intent intent = new Intent(context, QuotationListActivity.class);
            intent.putExtra(TAB_TYPE, tabType);
            intent.putExtra("market_type", marketType);
            context.startActivity(intent);
        }
    }

    /**
     * Stores the string under "smarket_type"; initData reads it only when no enum extra is present
     * and converts it with MarketType.fromString.
     */
    public static void startActivity(Context context, int tabType, String marketType) {
        if (context != null) {
            Intent intent = new Intent(context, QuotationListActivity.class);
            intent.putExtra(TAB_TYPE, tabType);
            intent.putExtra("smarket_type", marketType);
            context.startActivity(intent);
        }
    }


    @Override
    public void initLayout(View root) {
        super.initLayout(root);
        // Binding must come before initData, because initData and initViewPager use
        // vpQuotationList and tlType.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            // A missing extra gives 0, the first page.
            mTabType = getIntent().getIntExtra(TAB_TYPE, 0);
            mMarketType = (MarketType) getIntent().getSerializableExtra("market_type");
            if (mMarketType == null) {
                sMarketType = getIntent().getStringExtra("smarket_type");
                mMarketType = MarketType.fromString(sMarketType);
            }
        }
        String titl;
        // Every type other than HK, including a null one, takes the us_index_title string.
        if(mMarketType==MarketType.HK){
            titl = getResources().getString(R.string.index_title);
        }else{
            titl = getResources().getString(R.string.us_index_title);
        }
        appNavBar.setTitle(titl);
        appNavBar.setRightIcon(R.drawable.icon_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockSearchActivity.startActivity(QuotationListActivity.this);
            }
        });
        initViewPager();
    }

    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        IndexListFragment indexListFragment = IndexListFragment.newInstance(mMarketType);
        IndustryListFragment industryListFragment = IndustryListFragment.newInstance(mMarketType);
        ConceptListFragment conceptListFragment = ConceptListFragment.newInstance(mMarketType);
        // All three fragments are created, but the index one is added only for HK, matching the
        // optional index title below, so the fragment and title lists keep the same length and
        // order.
        if (StockFormatUtils.INSTANCE.isHongKongMarket(mMarketType)) {
            fragments.add(indexListFragment);
        }
        fragments.add(industryListFragment);
        fragments.add(conceptListFragment);
        List<String> titles = new ArrayList<>();
        if (StockFormatUtils.INSTANCE.isHongKongMarket(mMarketType)) {
            titles.add(getString(R.string.hk_title_index));
        }
        titles.add(getString(R.string.hk_title_industry));
        titles.add(getString(R.string.hk_title_concept));
        // The limit equals the page count minus one, so every page stays loaded: three HK pages
        // give 2, two pages give 1.
        if (StockFormatUtils.INSTANCE.isHongKongMarket(mMarketType)) {
            vpQuotationList.setOffscreenPageLimit(2);
        }else{
            vpQuotationList.setOffscreenPageLimit(1);
        }
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        tabPagerAdapter.setTitles(titles);
        vpQuotationList.setAdapter(tabPagerAdapter);
        // The tab layout reads the pager's adapter when it is attached, so the adapter is set
        // first; tab 1 then selects industry on HK but concept on other markets.
        tlType.setViewPager(vpQuotationList);
        tlType.setCurrentTab(mTabType);
        tlType.notifyDataSetChanged();
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_quotation_list;
    }
}
