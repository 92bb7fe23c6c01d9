/*
 * Connects InformationDetailActivity's four text fields (title, media, date and content) to the
 * views with matching ids under the given root, and sets them back to null in unbind.
 */
package com.solvotia.wt.quotation.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;

public class InformationDetailActivity_ViewBinding implements Unbinder {
    private InformationDetailActivity target;

    public InformationDetailActivity_ViewBinding(InformationDetailActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view is
        // not a TextView.
        target.tvNewsTitle = Utils.findRequiredViewAsType(source, R.id.tvNewsTitle, "field 'tvNewsTitle'", TextView.class);
        target.tvNewsMedia = Utils.findRequiredViewAsType(source, R.id.tvNewsMedia, "field 'tvNewsMedia'", TextView.class);
        target.tvNewsDate = Utils.findRequiredViewAsType(source, R.id.tvNewsDate, "field 'tvNewsDate'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    }

    @Override
    public void unbind() {
        InformationDetailActivity target = this.target;
        // A second unbind throws; the target reference is dropped before its fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNewsTitle = null;
        target.tvNewsMedia = null;
        target.tvNewsDate = null;
        target.tvContent = null;
    }
}
