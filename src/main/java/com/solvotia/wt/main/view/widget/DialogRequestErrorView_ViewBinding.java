/*
 * Looks up the error view's message text view into its field and clears it on unbind; it attaches
 * no listeners.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class DialogRequestErrorView_ViewBinding implements Unbinder {
  private DialogRequestErrorView target;

  public DialogRequestErrorView_ViewBinding(DialogRequestErrorView target, View source) {
    this.target = target;

    target.dialogMessegeTv = Utils.findRequiredViewAsType(source, R.id.dialogMessegeTv, "field 'dialogMessegeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogRequestErrorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of quietly succeeding.
    this.target = null;

    target.dialogMessegeTv = null;
  }
}
