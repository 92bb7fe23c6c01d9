/*
 * Assigns each TextView field of a FundTradeRuleWidget from the view with the matching id inside a
 * source view, and clears those fields again on unbind. The constructor does every lookup at once.
 * findRequiredViewAsType fails if an id is absent or has a different type, and the quoted field
 * name appears in its message.
 */
package com.solvotia.wt.financial.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class FundTradeRuleWidget_ViewBinding implements Unbinder {
  private FundTradeRuleWidget target;

  public FundTradeRuleWidget_ViewBinding(FundTradeRuleWidget target, View source) {
    this.target = target;

    target.tvTradeRule = Utils.findRequiredViewAsType(source, R.id.tv_trade_rule, "field 'tvTradeRule'", TextView.class);
    target.tvBuyStateFirstTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_state_first_time, "field 'tvBuyStateFirstTime'", TextView.class);
    target.tvBuyStateSecondTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_state_second_time, "field 'tvBuyStateSecondTime'", TextView.class);
    target.tvBuyStateThirdTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_state_third_time, "field 'tvBuyStateThirdTime'", TextView.class);
    target.tvStateFirstTime = Utils.findRequiredViewAsType(source, R.id.tv_state_first_time, "field 'tvStateFirstTime'", TextView.class);
    target.tvStateSecondTime = Utils.findRequiredViewAsType(source, R.id.tv_state_second_time, "field 'tvStateSecondTime'", TextView.class);
    target.tvStateThirdTime = Utils.findRequiredViewAsType(source, R.id.tv_state_third_time, "field 'tvStateThirdTime'", TextView.class);
    target.tvStateForthTime = Utils.findRequiredViewAsType(source, R.id.tv_state_forth_time, "field 'tvStateForthTime'", TextView.class);
  }

  @Override
  public void unbind() {
    FundTradeRuleWidget target = this.target;
    // A null target means unbind has already run, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding holds nothing
    // afterwards.
    this.target = null;

    // After this point the widget's setters would hit null fields: setRule and setRuleTip call
    // methods on these views.
    target.tvTradeRule = null;
    target.tvBuyStateFirstTime = null;
    target.tvBuyStateSecondTime = null;
    target.tvBuyStateThirdTime = null;
    target.tvStateFirstTime = null;
    target.tvStateSecondTime = null;
    target.tvStateThirdTime = null;
    target.tvStateForthTime = null;
  }
}
