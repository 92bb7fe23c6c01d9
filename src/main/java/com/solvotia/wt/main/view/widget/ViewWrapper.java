/*
 * Exposes a view's layout-param width and height through getter/setter pairs in the shape that
 * name-based property animation looks up. @Keep stops the shrinker from renaming them.
 * originHeight and originWidth record the values present at construction, so callers can restore
 * them later.
 */
package com.solvotia.wt.main.view.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

@Keep
public class ViewWrapper {
    public int originHeight = 0;
    public int originWidth = 0;

    @Keep
    private View mTarget;

    @Keep
    public ViewWrapper(View target) {
        mTarget = target;
        // These hold raw layout-param values, which may be MATCH_PARENT (-1) or WRAP_CONTENT (-2)
        // rather than pixels. The target must already have layout params when it is wrapped.
        originHeight = getHeight();
        originWidth = getWidth();
    }

    @Keep
    public int getHeight() {
        return mTarget.getLayoutParams().height;
    }

    @Keep
    public int getWidth() {
        return mTarget.getLayoutParams().width;
    }

    @Keep
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = mTarget.getLayoutParams();
        params.height = height;
        // Writing the params back through setLayoutParams is what requests a new layout. Changing
        // the field alone would not resize the view.
        mTarget.setLayoutParams(params);
    }

    @Keep
    public void setWidth(int width) {
        ViewGroup.LayoutParams params = mTarget.getLayoutParams();
        params.width = width;
        mTarget.setLayoutParams(params);
    }

}
