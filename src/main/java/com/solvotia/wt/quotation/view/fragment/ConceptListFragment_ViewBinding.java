/*
 * Connects ConceptListFragment's rvConcept field to the R.id.rvConcept view in the inflated
 * layout. unbind clears the field and the kept target, so a second unbind throws
 * IllegalStateException.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class ConceptListFragment_ViewBinding implements Unbinder {
  private ConceptListFragment target;

  public ConceptListFragment_ViewBinding(ConceptListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when R.id.rvConcept is absent or is not a RecyclerView.
    target.rvConcept = Utils.findRequiredViewAsType(source, R.id.rvConcept, "field 'rvConcept'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ConceptListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvConcept = null;
  }
}
