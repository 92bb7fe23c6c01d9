/*
 * Binds AdvanceWebFragment's web view, progress bar and root layout from a given view, and nulls
 * those three fields again on unbind.
 */
package com.solvotia.wt.main.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.widget.MyAdvancedWebView;

public class AdvanceWebFragment_ViewBinding implements Unbinder {
    private AdvanceWebFragment target;

    public AdvanceWebFragment_ViewBinding(AdvanceWebFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has a different type.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", MyAdvancedWebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        AdvanceWebFragment target = this.target;
        // Throws on a repeated call, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.progressBar = null;
        target.flRoot = null;
    }
}
