/*
 * Binds the seven text views of the non-lazy statistics fragment to views with matching ids in the
 * layout, and clears all seven fields on unbind. Each lookup is required, so the layout must
 * supply every id with a TextView, or creating the binding fails.
 */
package com.solvotia.wt.trade.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class TradeTodayStatisticNotLazyFragment_ViewBinding implements Unbinder {

  private TradeTodayStatisticNotLazyFragment target;

  /**
   * findRequiredViewAsType throws, naming the field, if an id is missing or its view is not a
   * TextView.
   */
  public TradeTodayStatisticNotLazyFragment_ViewBinding(TradeTodayStatisticNotLazyFragment target,
      View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvPanCash = Utils.findRequiredViewAsType(source, R.id.tv_pan_cash, "field 'tvPanCash'", TextView.class);
    target.tvMarketValue = Utils.findRequiredViewAsType(source, R.id.tv_market_value, "field 'tvMarketValue'", TextView.class);
    target.tvTodayTurnover = Utils.findRequiredViewAsType(source, R.id.tv_today_turnover, "field 'tvTodayTurnover'", TextView.class);
    target.tvTodayTurnoverAll = Utils.findRequiredViewAsType(source, R.id.tv_today_turnover_all, "field 'tvTodayTurnoverAll'", TextView.class);
    target.tvTodayTotalPl = Utils.findRequiredViewAsType(source, R.id.tv_today_total_pl, "field 'tvTodayTotalPl'", TextView.class);
    target.tvTodayRatioPl = Utils.findRequiredViewAsType(source, R.id.tv_today_ratio_pl, "field 'tvTodayRatioPl'", TextView.class);
  }

  @Override
  public void unbind() {
    TradeTodayStatisticNotLazyFragment target = this.target;
    // A repeated unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvPanCash = null;
    target.tvMarketValue = null;
    target.tvTodayTurnover = null;
    target.tvTodayTurnoverAll = null;
    target.tvTodayTotalPl = null;
    target.tvTodayRatioPl = null;
  }
}
