/*
 * Implements ButterKnife's Unbinder for IndexActivity. The constructor looks up vpGuide and
 * guideIndicator in the given view by id and expected type, and unbind clears both fields.
 */
package com.solvotia.wt.mine.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvotia.wt.R;
import com.solvotia.wt.mine.view.widget.CircleIndicator;

public class IndexActivity_ViewBinding implements Unbinder {
    private IndexActivity activity;

    public IndexActivity_ViewBinding(IndexActivity activity, View view) {
        this.activity = activity;
        // findRequiredViewAsType throws when the id is missing or the view has another type. The
        // error message names the field.
        activity.vpGuide = Utils.findRequiredViewAsType(view, R.id.vpGuide, "field 'vpGuide'", ViewPager.class);
        activity.guideIndicator = Utils.findRequiredViewAsType(view, R.id.guide_indicator, "field 'guideIndicator'", CircleIndicator.class);
    }

    @Override
    public void unbind() {
        IndexActivity target = activity;
        // The first unbind nulls activity, so a second call fails here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        target.vpGuide = null;
        target.guideIndicator = null;
    }
}
