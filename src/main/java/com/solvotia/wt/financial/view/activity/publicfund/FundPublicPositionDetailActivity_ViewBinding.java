/*
 * Connects the activity's view fields and click handler to the views in a given root, and later
 * disconnects them. The constructor looks up each required view by id and assigns it to the
 * matching field. The four clickable views get debouncing listeners that forward to onViewClicked,
 * and they are kept so unbind can remove those listeners. The constructor must run before any
 * bound field is used, and unbind may succeed only once.
 */
package com.solvotia.wt.financial.view.activity.publicfund;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.helper.appbar.AppBarLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.garrevio.common.view.CustomViewPager;

public class FundPublicPositionDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then treats the null as its "already cleared" flag.
     */
    private FundPublicPositionDetailActivity target;

    /**
     * These view references are kept only so unbind can remove the click listeners.
     */
    private View viewFinancialInfo;
    private View viewMarketValueHelp;
    private View viewTotalRevenueHelp;
    private View viewFrozenShareHelp;

    /**
     * Each lookup fails when the id is missing from source or the view has the wrong type, and the
     * description string names the field or method in that error.
     */
    public FundPublicPositionDetailActivity_ViewBinding(final FundPublicPositionDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tvFinancialName = Utils.findRequiredViewAsType(source, R.id.tv_financial_name, "field 'tvFinancialName'", TextView.class);
        target.tvMarketValueTitle = Utils.findRequiredViewAsType(source, R.id.tv_market_value_title, "field 'tvMarketValueTitle'", TextView.class);
        target.tvMarketValue = Utils.findRequiredViewAsType(source, R.id.tv_market_value, "field 'tvMarketValue'", TextView.class);
        target.tvLatestRevenue = Utils.findRequiredViewAsType(source, R.id.tv_latest_revenue, "field 'tvLatestRevenue'", TextView.class);
        target.tvTotalRevenue = Utils.findRequiredViewAsType(source, R.id.tv_total_revenue, "field 'tvTotalRevenue'", TextView.class);
        target.vpDetails = Utils.findRequiredViewAsType(source, R.id.vp_details, "field 'vpDetails'", CustomViewPager.class);
        target.tvLatestNav = Utils.findRequiredViewAsType(source, R.id.tv_latest_nav, "field 'tvLatestNav'", TextView.class);
        target.tvLatestNavDate = Utils.findRequiredViewAsType(source, R.id.tv_latest_nav_date, "field 'tvLatestNavDate'", TextView.class);
        target.tvPositionShare = Utils.findRequiredViewAsType(source, R.id.tv_position_share, "field 'tvPositionShare'", TextView.class);
        target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
        target.tvRedeem = Utils.findRequiredViewAsType(source, R.id.tv_redeem, "field 'tvRedeem'", TextView.class);
        target.tvFrozenShare = Utils.findRequiredViewAsType(source, R.id.tv_frozenShare, "field 'tvFrozenShare'", TextView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.recyclerRefreshLayout = Utils.findRequiredViewAsType(source, R.id.skin_smartrefreshlayout, "field 'recyclerRefreshLayout'", SmartRefreshLayout.class);
        target.tlDetails = Utils.findRequiredViewAsType(source, R.id.tl_details, "field 'tlDetails'", SlidingTabLayout.class);
        view = Utils.findRequiredView(source, R.id.cl_financial_info, "method 'onViewClicked'");
        viewFinancialInfo = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread processes
        // its re-enable post, so a rapid double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_market_value_help, "method 'onViewClicked'");
        viewMarketValueHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_total_revenue_help, "method 'onViewClicked'");
        viewTotalRevenueHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_frozenShare_help, "method 'onViewClicked'");
        viewFrozenShareHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        FundPublicPositionDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvFinancialName = null;
        target.tvMarketValueTitle = null;
        target.tvMarketValue = null;
        target.tvLatestRevenue = null;
        target.tvTotalRevenue = null;
        target.vpDetails = null;
        target.tvLatestNav = null;
        target.tvLatestNavDate = null;
        target.tvPositionShare = null;
        target.tvApply = null;
        target.tvRedeem = null;
        target.tvFrozenShare = null;
        target.appBarLayout = null;
        target.recyclerRefreshLayout = null;
        target.tlDetails = null;

        this.viewFinancialInfo.setOnClickListener(null);
        this.viewFinancialInfo = null;
        this.viewMarketValueHelp.setOnClickListener(null);
        this.viewMarketValueHelp = null;
        this.viewTotalRevenueHelp.setOnClickListener(null);
        this.viewTotalRevenueHelp = null;
        this.viewFrozenShareHelp.setOnClickListener(null);
        this.viewFrozenShareHelp = null;
    }
}
