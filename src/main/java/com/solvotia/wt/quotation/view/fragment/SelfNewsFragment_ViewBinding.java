/*
 * Binds SelfNewsFragment's single RecyclerView field from the layout by id, throwing when the view
 * is absent or not a RecyclerView. unbind nulls the field and the stored target, so a second
 * unbind throws IllegalStateException.
 */
package com.solvotia.wt.quotation.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class SelfNewsFragment_ViewBinding implements Unbinder {
    private SelfNewsFragment target;

    public SelfNewsFragment_ViewBinding(SelfNewsFragment target, View source) {
        this.target = target;

        target.rvSelfNews = Utils.findRequiredViewAsType(source, R.id.rvSelfNews, "field 'rvSelfNews'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelfNewsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSelfNews = null;
    }
}
