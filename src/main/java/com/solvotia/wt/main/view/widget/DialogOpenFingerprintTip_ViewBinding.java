/*
 * Attaches click listeners for the cancel view and the confirm view of the open-fingerprint tip to
 * the dialog's onViewClicked. It keeps both views so that unbind can detach them.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class DialogOpenFingerprintTip_ViewBinding implements Unbinder {
    private DialogOpenFingerprintTip target;

    private View cancelView;
    private View confirmView;

    public DialogOpenFingerprintTip_ViewBinding(DialogOpenFingerprintTip target, View source) {
        this.target = target;

        View view;
        // The cancel view is bound first. Both lookups throw if their id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.tv_close_fingetprint_cancle, "method 'onViewClicked'");
        cancelView = view;
        // Each view gets its own debouncing listener, so a quick second tap on the same button is
        // dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The same local variable is reused for the confirm view after the cancel listener is set.
        view = Utils.findRequiredView(source, R.id.tv_close_fingetprint_confirm, "method 'onViewClicked'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Guards against a double unbind before both listeners and view references are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
