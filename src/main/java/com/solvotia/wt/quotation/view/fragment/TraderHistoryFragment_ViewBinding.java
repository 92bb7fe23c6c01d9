/*
 * Assigns the trader history fragment's view fields from its layout and sends clicks on the title
 * and on both amount views to onViewClicked, and unbind undoes all of it. Every lookup requires
 * the view id to exist, and typed lookups also check the view class. The amount views are not
 * stored in the fragment; they are held here only so that their listeners can be removed.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public final class TraderHistoryFragment_ViewBinding implements Unbinder {
  private TraderHistoryFragment target;

  /**
   * These three views are kept only to clear their click listeners in unbind.
   */
  private View tvTitleView;

  private View tvItemAmountView;

  private View tvItemAmountUsView;

  public TraderHistoryFragment_ViewBinding(final TraderHistoryFragment target, View source) {
    this.target = target;

    // One local variable is reused for each clickable view before it is stored in its own field.
    View view;
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    // The debouncing listener ignores a repeat click that comes before the current one has
    // finished.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.mNestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.tvHkAcount = Utils.findRequiredViewAsType(source, R.id.tvHkAcount, "field 'tvHkAcount'", TextView.class);
    target.listHk = Utils.findRequiredViewAsType(source, R.id.listHk, "field 'listHk'", RecyclerView.class);
    // The two complete layouts are taken as plain views, with no type check.
    target.layoutCompleteHk = Utils.findRequiredView(source, R.id.layoutCompleteHk, "field 'layoutCompleteHk'");
    target.tvUsAcount = Utils.findRequiredViewAsType(source, R.id.tvUsAcount, "field 'tvUsAcount'", TextView.class);
    target.listUs = Utils.findRequiredViewAsType(source, R.id.listUs, "field 'listUs'", RecyclerView.class);
    target.layoutCompleteUs = Utils.findRequiredView(source, R.id.layoutCompleteUs, "field 'layoutCompleteUs'");
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    // This view only needs a click listener, so no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.tvItemAmount, "method 'onViewClicked'");
    tvItemAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvItemAmountUs, "method 'onViewClicked'");
    tvItemAmountUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TraderHistoryFragment target = this.target;
    // A second call to unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mNestedScrollView = null;
    target.tvHkAcount = null;
    target.listHk = null;
    target.layoutCompleteHk = null;
    target.tvUsAcount = null;
    target.listUs = null;
    target.layoutCompleteUs = null;
    target.tvEmpty = null;

    // Removing the listeners drops their references to the fragment.
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    tvItemAmountView.setOnClickListener(null);
    tvItemAmountView = null;
    tvItemAmountUsView.setOnClickListener(null);
    tvItemAmountUsView = null;
  }
}
