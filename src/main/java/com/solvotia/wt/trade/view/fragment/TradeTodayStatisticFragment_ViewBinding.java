/*
 * Binds the seven text views of the lazily loaded statistics fragment to the views with matching
 * ids in its layout, and on unbind sets all seven fields back to null. Each lookup is required, so
 * the layout must contain every one of these ids with a TextView behind it.
 */
package com.solvotia.wt.trade.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class TradeTodayStatisticFragment_ViewBinding implements Unbinder {

  private TradeTodayStatisticFragment target;

  /**
   * If an id is missing from source or its view has another type, findRequiredViewAsType throws
   * with the field named in the message.
   */
  public TradeTodayStatisticFragment_ViewBinding(TradeTodayStatisticFragment target,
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
    TradeTodayStatisticFragment target = this.target;
    // Guarding on target makes a repeated unbind throw instead of silently doing nothing.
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
