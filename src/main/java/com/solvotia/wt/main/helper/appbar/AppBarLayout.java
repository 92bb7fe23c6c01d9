/*
 * Lets listeners take this subclass instead of Material's type: each added listener is wrapped in
 * a Material listener that forwards the offset together with this view.
 */
package com.solvotia.wt.main.helper.appbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's app bar: Material's AppBarLayout, whose offset listeners are handed this type.
 */
public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every call adds a new wrapper, so adding the same listener twice calls it twice on each
     * offset change.
     */
    public void addOnOffsetChangedListener(final OnOffsetChangedListener listener) {
        super.addOnOffsetChangedListener(new com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(com.google.android.material.appbar.AppBarLayout appBarLayout, int verticalOffset) {
                // Passes this subclass rather than the Material-typed argument, so listeners get
                // this type without a cast.
                listener.onOffsetChanged(AppBarLayout.this, verticalOffset);
            }
        });
    }
}
