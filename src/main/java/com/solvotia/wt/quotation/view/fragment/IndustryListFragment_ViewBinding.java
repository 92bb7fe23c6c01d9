/*
 * Binds rvIndustry of an IndustryListFragment to its view by id and fails at bind time if the view
 * is missing. unbind clears the field and throws if called a second time, because target is nulled
 * first.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class IndustryListFragment_ViewBinding implements Unbinder {
  private IndustryListFragment target;

  public IndustryListFragment_ViewBinding(IndustryListFragment target, View source) {
    this.target = target;

    target.rvIndustry = Utils.findRequiredViewAsType(source, R.id.rvIndustry, "field 'rvIndustry'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    IndustryListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvIndustry = null;
  }
}
