/*
 * Puts the password dialog's close icon and code input into its fields and sends close taps to
 * onViewClicked through a debouncing listener. unbind clears both fields and the icon's listener,
 * and it throws if called twice.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.quotation.view.widget.CodeEditTextd;

public class DialogPsdEditView_ViewBinding implements Unbinder {
  private DialogPsdEditView target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View viewIvClose;

  public DialogPsdEditView_ViewBinding(DialogPsdEditView target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the layout lacks ivClose; the message names both the field
    // and the method that need it.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.codeEdit, "field 'codeEdit'", CodeEditTextd.class);
  }

  @Override
  public void unbind() {
    DialogPsdEditView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.codeEdit = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
