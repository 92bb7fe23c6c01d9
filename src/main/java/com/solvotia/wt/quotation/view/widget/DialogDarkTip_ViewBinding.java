/*
 * Connects a DialogDarkTip to its inflated views. The constructor looks up the required text view
 * and both tappable views, failing if any is missing, and sends both clicks to onViewClicked.
 * unbind undoes all of this.
 */
package com.solvotia.wt.quotation.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class DialogDarkTip_ViewBinding implements Unbinder {
  private DialogDarkTip target;

  private View cancelView;

  private View phoneView;

  public DialogDarkTip_ViewBinding(DialogDarkTip target, View source) {
    this.target = target;

    View view;
    target.tvCNO = Utils.findRequiredViewAsType(source, R.id.tv_CNO, "field 'tvCNO'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    // The debouncing listener drops a tap that arrives right after another, so a quick double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone, "method 'onViewClicked'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read and then set to null before anything else is cleared, so a second unbind
    // throws instead of clearing twice.
    DialogDarkTip target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvCNO = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
  }
}
