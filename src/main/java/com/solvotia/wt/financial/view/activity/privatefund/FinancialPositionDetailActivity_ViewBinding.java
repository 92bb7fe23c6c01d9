/*
 * Wires FinancialPositionDetailActivity's view fields and click handling when the binding is
 * built, and undoes both in unbind. The constructor looks up each view under source and stores it
 * on target. Four views also get a DebouncingOnClickListener that forwards the tapped view to
 * target.onViewClicked, and this object keeps those four views in its own fields so unbind can
 * detach their listeners. unbind must run at most once, after binding; it clears target's fields,
 * removes the listeners and drops every reference this object holds.
 */
package com.solvotia.wt.financial.view.activity.privatefund;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.garrevio.common.view.NoScrollViewPager;
import com.solvotia.wt.R;

/**
 * Binds the views of FinancialPositionDetailActivity to its fields and its clicks to its handlers, as ButterKnife's
 * processor writes it; every view is required, so a missing id fails at bind time.
 */
public class FinancialPositionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null here marks the bindings as cleared, and a later unbind then throws
   * instead of clearing twice.
   */
  private FinancialPositionDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener; cl_financial_info has no matching field on
   * the activity.
   */
  private View viewClFinancialInfo;

  private View viewRlHelp;

  private View viewTvMarketValueTitle;

  private View viewTvAccumulatedIncome;

  /**
   * The quoted descriptions go into the exception Utils raises when an id is absent or has a
   * different view class, so they name the field or handler to look at after a layout change.
   */
  public FinancialPositionDetailActivity_ViewBinding(final FinancialPositionDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivFinancialIcon = Utils.findRequiredViewAsType(source, R.id.iv_financial_icon, "field 'ivFinancialIcon'", ImageView.class);
    target.tvFinancialName = Utils.findRequiredViewAsType(source, R.id.tv_financial_name, "field 'tvFinancialName'", TextView.class);
    target.tvFinancialDescription = Utils.findRequiredViewAsType(source, R.id.tv_financial_description, "field 'tvFinancialDescription'", TextView.class);
    target.tvMarketValue = Utils.findRequiredViewAsType(source, R.id.tv_market_value, "field 'tvMarketValue'", TextView.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
    target.tvRedeem = Utils.findRequiredViewAsType(source, R.id.tv_redeem, "field 'tvRedeem'", TextView.class);
    target.tvLatestRevenue = Utils.findRequiredViewAsType(source, R.id.tv_latest_revenue, "field 'tvLatestRevenue'", TextView.class);
    target.tvTotalRevenue = Utils.findRequiredViewAsType(source, R.id.tv_total_revenue, "field 'tvTotalRevenue'", TextView.class);
    target.tvLatestNav = Utils.findRequiredViewAsType(source, R.id.tv_latest_nav, "field 'tvLatestNav'", TextView.class);
    target.tvLatestNavDate = Utils.findRequiredViewAsType(source, R.id.tv_latest_nav_date, "field 'tvLatestNavDate'", TextView.class);
    target.tvLatestNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_latest_nav_title, "field 'tvLatestNavTitle'", TextView.class);
    target.tvPositionShare = Utils.findRequiredViewAsType(source, R.id.tv_position_share, "field 'tvPositionShare'", TextView.class);
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
    target.tvLockTime = Utils.findRequiredViewAsType(source, R.id.tv_lock_time, "field 'tvLockTime'", TextView.class);
    // tv_market_value_title is both a field and a click source. It is found once as a plain View
    // and cast to TextView for the field, and that same View gets the listener and is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_market_value_title, "field 'tvMarketValueTitle' and method 'onViewClicked'");
    target.tvMarketValueTitle = Utils.castView(view, R.id.tv_market_value_title, "field 'tvMarketValueTitle'", TextView.class);
    viewTvMarketValueTitle = view;
    // All four listeners call the same onViewClicked with the tapped view, so the activity has to
    // tell them apart by the view's id. The debouncing listener drops further clicks until the
    // main thread re-enables them, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLockTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_lock_time_title, "field 'tvLockTimeTitle'", TextView.class);
    target.vpDetails = Utils.findRequiredViewAsType(source, R.id.vp_details, "field 'vpDetails'", NoScrollViewPager.class);
    target.rvHistoryValue = Utils.findRequiredViewAsType(source, R.id.rv_history_value, "field 'rvHistoryValue'", RecyclerView.class);
    // This view and the two after it are bound to the click handler only, with no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.cl_financial_info, "method 'onViewClicked'");
    viewClFinancialInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'onViewClicked'");
    viewRlHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accumulated_income, "method 'onViewClicked'");
    viewTvAccumulatedIncome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FinancialPositionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call to unbind sees null and throws.
    this.target = null;

    target.ivFinancialIcon = null;
    target.tvFinancialName = null;
    target.tvFinancialDescription = null;
    target.tvMarketValue = null;
    target.tvApply = null;
    target.tvRedeem = null;
    target.tvLatestRevenue = null;
    target.tvTotalRevenue = null;
    target.tvLatestNav = null;
    target.tvLatestNavDate = null;
    target.tvLatestNavTitle = null;
    target.tvPositionShare = null;
    target.tvApplyTime = null;
    target.tvLockTime = null;
    target.tvMarketValueTitle = null;
    target.tvLockTimeTitle = null;
    target.vpDetails = null;
    target.rvHistoryValue = null;

    // Each anonymous listener captures target, so removing it from its view ends that view's link
    // back to the activity.
    viewClFinancialInfo.setOnClickListener(null);
    viewClFinancialInfo = null;
    viewRlHelp.setOnClickListener(null);
    viewRlHelp = null;
    viewTvMarketValueTitle.setOnClickListener(null);
    viewTvMarketValueTitle = null;
    viewTvAccumulatedIncome.setOnClickListener(null);
    viewTvAccumulatedIncome = null;
  }
}
