/*
 * Binds fourteen views of TradeUnCompleteFragment by id: two RecyclerViews plus text views and the
 * linear layouts that hold them. On unbind it sets the same fourteen fields back to null. Every
 * lookup is required, so the layout must contain all fourteen ids with views of the stated types,
 * or construction fails with an exception naming the missing field.
 */
package com.solvotia.wt.trade.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class TradeUnCompleteFragment_ViewBinding implements Unbinder {

  private TradeUnCompleteFragment target;

  /**
   * Binding happens once, when this object is created for the fragment's inflated view. The target
   * reference is kept only so that unbind can clear the fields later.
   */
  public TradeUnCompleteFragment_ViewBinding(TradeUnCompleteFragment target, View source) {
    this.target = target;

    // The id is rvUncomplete while the field is rvUnComplete; the quoted field name is used only
    // in the error message.
    target.rvUnComplete = Utils.findRequiredViewAsType(source, R.id.rvUncomplete, "field 'rvUnComplete'", RecyclerView.class);
    target.tvUncom = Utils.findRequiredViewAsType(source, R.id.tvUncom, "field 'tvUncom'", TextView.class);
    target.linearTop = Utils.findRequiredViewAsType(source, R.id.linearTop, "field 'linearTop'", LinearLayout.class);
    target.tvTopEmpty = Utils.findRequiredViewAsType(source, R.id.tvTopEmpty, "field 'tvTopEmpty'", TextView.class);
    target.linearBottom = Utils.findRequiredViewAsType(source, R.id.linearBottom, "field 'linearBottom'", LinearLayout.class);
    target.tvBottomEmpty = Utils.findRequiredViewAsType(source, R.id.tvBottomEmpty, "field 'tvBottomEmpty'", TextView.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tvOther, "field 'tvOther'", TextView.class);
    target.rvResult = Utils.findRequiredViewAsType(source, R.id.rvResult, "field 'rvResult'", RecyclerView.class);
    target.llUncomAll = Utils.findRequiredViewAsType(source, R.id.llUncomAll, "field 'llUncomAll'", LinearLayout.class);
    target.tvUncomAll = Utils.findRequiredViewAsType(source, R.id.tvUncomAll, "field 'tvUncomAll'", TextView.class);
    target.llFailAll = Utils.findRequiredViewAsType(source, R.id.llFailAll, "field 'llFailAll'", LinearLayout.class);
    target.tvFailAll = Utils.findRequiredViewAsType(source, R.id.tvFailAll, "field 'tvFailAll'", TextView.class);
    target.llTitleTop = Utils.findRequiredViewAsType(source, R.id.llTitleTop, "field 'llTitleTop'", LinearLayout.class);
    target.llTitleBottom = Utils.findRequiredViewAsType(source, R.id.llTitleBottom, "field 'llTitleBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws IllegalStateException because the first one cleared target.
    TradeUnCompleteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled after target is cleared so the fragment no longer holds these views,
    // and any later use of them sees null.
    target.rvUnComplete = null;
    target.tvUncom = null;
    target.linearTop = null;
    target.tvTopEmpty = null;
    target.linearBottom = null;
    target.tvBottomEmpty = null;
    target.tvOther = null;
    target.rvResult = null;
    target.llUncomAll = null;
    target.tvUncomAll = null;
    target.llFailAll = null;
    target.tvFailAll = null;
    target.llTitleTop = null;
    target.llTitleBottom = null;
  }
}
