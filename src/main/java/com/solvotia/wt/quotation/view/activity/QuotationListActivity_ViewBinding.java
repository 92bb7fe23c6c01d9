/*
 * Fills the pager and tab layout fields of QuotationListActivity from the given root view,
 * requiring both ids to exist with the expected view types. unbind clears the fields and the
 * stored target.
 */
package com.solvotia.wt.quotation.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.flyco.tablayout.SlidingTabLayout;

public class QuotationListActivity_ViewBinding implements Unbinder {
  private QuotationListActivity target;

  public QuotationListActivity_ViewBinding(QuotationListActivity target, View source) {
    this.target = target;

    target.vpQuotationList = Utils.findRequiredViewAsType(source, R.id.vpQuotationList, "field 'vpQuotationList'", ViewPager.class);
    target.tlType = Utils.findRequiredViewAsType(source, R.id.tlType, "field 'tlType'", SlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    QuotationListActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpQuotationList = null;
    target.tlType = null;
  }
}
