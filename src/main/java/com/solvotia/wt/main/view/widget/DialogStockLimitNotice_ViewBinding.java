/*
 * Binds the stock-limit notice. Its content text is optional, while the confirm view is required
 * and forwards taps to onViewClicked. unbind clears the text field and the listener.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public final class DialogStockLimitNotice_ViewBinding implements Unbinder {
  private DialogStockLimitNotice target;

  private View viewConfirm;

  public DialogStockLimitNotice_ViewBinding(final DialogStockLimitNotice target, View source) {
    this.target = target;

    View view;
    // The optional lookup leaves the field null when the layout has no such id, so the dialog must
    // cope with a missing content view.
    target.limitNoticeContentTv = Utils.findOptionalViewAsType(source, R.id.limit_notice_content_tv, "field 'limitNoticeContentTv'", FontTextView.class);
    // The confirm view gets no field, only a click route, so this holder is the only reference
    // unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.limit_notice_confirm_tv, "method 'onViewClicked'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DialogStockLimitNotice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.limitNoticeContentTv = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
