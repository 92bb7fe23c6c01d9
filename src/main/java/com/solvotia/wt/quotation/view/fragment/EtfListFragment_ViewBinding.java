/*
 * Connects EtfListFragment's rvQuotation field to the R.id.rvQuotation RecyclerView. unbind clears
 * the field and the stored target, so calling unbind twice throws IllegalStateException.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvotia.wt.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EtfListFragment_ViewBinding implements Unbinder {
  private EtfListFragment target;

  public EtfListFragment_ViewBinding(EtfListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not a RecyclerView.
    target.rvQuotation = Utils.findRequiredViewAsType(source, R.id.rvQuotation, "field 'rvQuotation'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EtfListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvQuotation = null;
  }
}
