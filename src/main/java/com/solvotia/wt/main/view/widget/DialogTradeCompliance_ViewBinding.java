/*
 * Binds the compliance dialog's tip, title and go text views into its fields and sends taps on the
 * go and cancel views to onViewClicked, which branches on view id. unbind clears those fields and
 * both listeners; a second call throws.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class DialogTradeCompliance_ViewBinding implements Unbinder {
  private DialogTradeCompliance target;

  private View viewTvGo;

  /**
   * The cancel view has no field on the target, so this reference is the only way unbind can reach
   * it.
   */
  private View viewTvCancle;

  public DialogTradeCompliance_ViewBinding(DialogTradeCompliance target, View source) {
    this.target = target;

    View view;
    target.tvComplianceTip = Utils.findRequiredViewAsType(source, R.id.tv_compliance_tip, "field 'tvComplianceTip'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'onViewClicked'");
    target.tvGo = Utils.castView(view, R.id.tv_go, "field 'tvGo'", TextView.class);
    viewTvGo = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous one has been
    // handled, so a fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onViewClicked'");
    viewTvCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DialogTradeCompliance target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvComplianceTip = null;
    target.tvTitle = null;
    target.tvGo = null;

    viewTvGo.setOnClickListener(null);
    viewTvGo = null;
    viewTvCancle.setOnClickListener(null);
    viewTvCancle = null;
  }
}
