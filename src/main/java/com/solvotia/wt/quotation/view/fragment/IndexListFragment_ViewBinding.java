/*
 * Binds rvQuotation of an IndexListFragment to the view with that id and clears it on unbind; a
 * second unbind throws because target is nulled on the first.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class IndexListFragment_ViewBinding implements Unbinder {
  private IndexListFragment target;

  public IndexListFragment_ViewBinding(IndexListFragment target, View source) {
    this.target = target;

    target.rvQuotation = Utils.findRequiredViewAsType(source, R.id.rvQuotation, "field 'rvQuotation'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    IndexListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvQuotation = null;
  }
}
