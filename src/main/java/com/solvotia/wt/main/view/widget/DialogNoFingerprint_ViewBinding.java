/*
 * Connects the confirm view of the no-fingerprint dialog to its onViewClicked method, and removes
 * that click listener again on unbind.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class DialogNoFingerprint_ViewBinding implements Unbinder {
    private DialogNoFingerprint target;

    private View confirmView;

    public DialogNoFingerprint_ViewBinding(DialogNoFingerprint target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with the confirm id.
        view = Utils.findRequiredView(source, R.id.tv_no_fingetprint_confirm, "method 'onViewClicked'");
        confirmView = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives before the first one
        // has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Throws on a second call, and the click listener is removed so later taps no longer reach
        // the dialog.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
