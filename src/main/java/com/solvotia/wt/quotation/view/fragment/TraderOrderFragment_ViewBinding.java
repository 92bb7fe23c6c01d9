/*
 * Binds a trader-order fragment's views: the constructor looks up each required view by id in
 * source, casts it to the field's type and stores it in the target's field. It also routes clicks
 * on tvTitle to target.onViewClicked. unbind nulls every field and removes the click listener, and
 * it can be called only once.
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

public final class TraderOrderFragment_ViewBinding implements Unbinder {
  private TraderOrderFragment target;

  /**
   * Kept only so unbind can remove the click listener from the title view.
   */
  private View titleView;

  public TraderOrderFragment_ViewBinding(final TraderOrderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source, and the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    titleView = view;
    // The debouncing listener suppresses rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.mNestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.tvHkAcount = Utils.findRequiredViewAsType(source, R.id.tvHkAcount, "field 'tvHkAcount'", TextView.class);
    target.tvHkItemAmount = Utils.findRequiredViewAsType(source, R.id.tvHkItemAmount, "field 'tvHkItemAmount'", TextView.class);
    target.listHk = Utils.findRequiredViewAsType(source, R.id.listHk, "field 'listHk'", RecyclerView.class);
    target.layoutHeaderHK = Utils.findRequiredView(source, R.id.layoutHeaderHK, "field 'layoutHeaderHK'");
    target.tvUsAcount = Utils.findRequiredViewAsType(source, R.id.tvUsAcount, "field 'tvUsAcount'", TextView.class);
    target.tvUsItemAmount = Utils.findRequiredViewAsType(source, R.id.tvUsItemAmount, "field 'tvUsItemAmount'", TextView.class);
    target.listUs = Utils.findRequiredViewAsType(source, R.id.listUs, "field 'listUs'", RecyclerView.class);
    target.layoutHeaderUs = Utils.findRequiredView(source, R.id.layoutHeaderUs, "field 'layoutHeaderUs'");
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    TraderOrderFragment target = this.target;
    // A second unbind throws here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mNestedScrollView = null;
    target.tvHkAcount = null;
    target.tvHkItemAmount = null;
    target.listHk = null;
    target.layoutHeaderHK = null;
    target.tvUsAcount = null;
    target.tvUsItemAmount = null;
    target.listUs = null;
    target.layoutHeaderUs = null;
    target.tvEmpty = null;

    // Removing the listener drops the view's reference to target, so the view no longer holds on
    // to the fragment.
    titleView.setOnClickListener(null);
    titleView = null;
  }
}
