/*
 * Hosts a two-tab screen of fund lists for MarketType.HK, with an EtfListFragment on each tab.
 * initLayout binds the views and reads the requested tab index from the launching intent. It then
 * puts a search button on the navigation bar that opens StockSearchActivity. Only after that does
 * it build the pager, so the index is known before the tabs are drawn. The two static
 * startActivity methods differ only in whether they pass that index; without it, the first tab is
 * shown.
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
import com.solvotia.wt.quotation.view.fragment.EtfListFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.baseclass.WaitingView;
import com.garrevio.common.view.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EtfListActivity extends BaseActivity<BasePresenter<WaitingView>> {
    /**
     * Extra key written by startActivity(Context, int) and read in initLayout; both must use this
     * same constant.
     */
    private static final String TAB_TYPE = "TAB_TYPE";

    @BindView(R.id.vpQuotationList)
    ViewPager vpQuotationList;


    @BindView(R.id.tlType)
    SlidingTabLayout tlType;
    /**
     * Tab shown at start: 0 selects the first page added in initViewPager and 1 the second. It
     * stays 0 when the extra is absent.
     */
    private int mTabType;

    private void initViewPager() {

        // Fragments and titles are matched by index, so the two lists must be filled in the same
        // order.
        List<Fragment> fragments = new ArrayList<>();
        EtfListFragment etfList = EtfListFragment.newInstance(302, MarketType.HK);
        EtfListFragment fundList = EtfListFragment.newInstance(301, MarketType.HK);
        fragments.add(etfList);
        fragments.add(fundList);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.hk_title_etf));
        titles.add(getString(R.string.hk_title_trust_fund));

        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either list.
        vpQuotationList.setOffscreenPageLimit(2);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        tabPagerAdapter.setTitles(titles);
        vpQuotationList.setAdapter(tabPagerAdapter);
        // The tab layout takes its tabs from the pager's adapter, so the adapter is set first.
        tlType.setViewPager(vpQuotationList);

        tlType.setCurrentTab(mTabType);
        tlType.notifyDataSetChanged();

    }

    public static void startActivity(Context context, int tabType) {
        // Does nothing when the context is null.
        if (context != null) {
            Intent intent = new Intent(context, EtfListActivity.class);
            intent.putExtra(TAB_TYPE, tabType);
            context.startActivity(intent);
        }
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            mTabType = getIntent().getIntExtra(TAB_TYPE, 0);
        }

        appNavBar.setRightImage(R.drawable.icon_search, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StockSearchActivity.startActivity(EtfListActivity.this);
            }
        });
        // Runs after mTabType is read, because initViewPager selects that tab.
        initViewPager();
        appNavBar.setTitle(getString(R.string.etf_title));
    }

    /**
     * Passes no tab extra, so initLayout falls back to index 0.
     */
    public static void startActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, EtfListActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_etf_list;
    }
}
