/*
 * Binds the privacy-policy dialog's views into its fields and sends taps on the cancel and confirm
 * text views to the dialog's single onViewClicked handler. The constructor must run against the
 * inflated content view before the dialog reads those fields. unbind reverses the work: it clears
 * the fields and detaches both click listeners, and it may run only once.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class DialogPrivitePolicy_ViewBinding implements Unbinder {
  private DialogPrivitePolicy target;

  /**
   * Held so unbind can remove the click listener from the same view it was set on.
   */
  private View viewTvCancel;

  private View viewTvSure;

  public DialogPrivitePolicy_ViewBinding(DialogPrivitePolicy target, View source) {
    this.target = target;

    View view;
    // Required lookup: if the layout lacks this id, the constructor throws IllegalStateException,
    // and the message names the field.
    target.tvPriviteProxy = Utils.findRequiredViewAsType(source, R.id.tv_privite_proxy, "field 'tvPriviteProxy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    // Both text views share onViewClicked, which tells them apart by view id. The debouncing
    // listener drops a repeat tap that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    viewTvSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlCancelSure = Utils.findRequiredViewAsType(source, R.id.rl_cancel_sure, "field 'rlCancelSure'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DialogPrivitePolicy target = this.target;
    // A second unbind fails here rather than dereferencing view holders that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPriviteProxy = null;
    target.tvCancel = null;
    target.tvSure = null;
    target.rlCancelSure = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
  }
}
