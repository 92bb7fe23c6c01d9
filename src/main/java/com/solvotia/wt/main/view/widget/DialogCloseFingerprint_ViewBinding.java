/*
 * Attaches click handling to the two DialogCloseFingerprint buttons and removes it on unbind. Both
 * ids route to the same onViewClicked, which tells them apart by view id.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class DialogCloseFingerprint_ViewBinding implements Unbinder {
    private DialogCloseFingerprint target;

    /**
     * These references are kept so that unbind can detach the listeners set here.
     */
    private View cancelView;
    private View confirmView;

    public DialogCloseFingerprint_ViewBinding(final DialogCloseFingerprint target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_close_fingetprint_cancle, "method 'onViewClicked'");
        cancelView = view;
        // The debouncing listener ignores a click that follows too closely on another, so a rapid
        // double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_close_fingetprint_confirm, "method 'onViewClicked'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind throw; the listeners are then cleared so
        // the views stop holding the fragment through them.
        target = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
