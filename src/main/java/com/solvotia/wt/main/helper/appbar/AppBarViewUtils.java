/*
 * Static helpers for an app-bar view. They give it a bounds-shaped outline and an elevation driven
 * by view state, either built in code or inflated from the view's stateListAnimator attribute.
 */
package com.solvotia.wt.main.helper.appbar;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.solvotia.wt.R;

class AppBarViewUtils {


    /**
     * BOUNDS makes the outline, and therefore the elevation shadow, follow the view's rectangular
     * bounds.
     */
    static void setBoundsOutline(View view) {
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }

    /**
     * A StateListAnimator uses the first state set that matches, so the order of addState matters.
     * An enabled, collapsible, not-collapsed view goes to 0. Any other enabled view goes to the
     * given elevation. The empty set catches disabled views and jumps to 0 with no duration. A
     * negative attribute id means that state must be absent.
     */
    static void applyElevationAnimator(final View view, float elevation) {
        final int duration = view.getResources().getInteger(R.integer.app_bar_elevation_anim_duration);
        StateListAnimator stateListAnimator = new StateListAnimator();
        // No elevation while enabled, collapsible and not collapsed
        stateListAnimator.addState(new int[]{android.R.attr.enabled, R.attr.state_collapsible, -R.attr.state_collapsed},
                ObjectAnimator.ofFloat(view, "elevation", 0f).setDuration(duration));
        // Otherwise animate to our elevation when we're enabled
        stateListAnimator.addState(new int[]{android.R.attr.enabled},
                ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(duration));
        // Animate to 0dp when we're disabled
        stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(view, "elevation", 0f).setDuration(0));
        view.setStateListAnimator(stateListAnimator);
    }


    /**
     * The array holds a single attribute, so index 0 in loadStateListAnimator refers to
     * android.R.attr.stateListAnimator.
     */
    private static final int[] STATE_LIST_ANIMATOR_ATTRS = new int[]{
            android.R.attr.stateListAnimator
    };


    static void loadStateListAnimator(View view, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
        final Context context = view.getContext();
        // If the attribute is unset, the view keeps its current animator. The finally block
        // recycles the TypedArray even if inflation throws.
        TypedArray a = context.obtainStyledAttributes(attrs, STATE_LIST_ANIMATOR_ATTRS,
                defStyleAttr, defStyleRes);
        try {
            if (a.hasValue(0)) {
                StateListAnimator sla = AnimatorInflater.loadStateListAnimator(context,
                        a.getResourceId(0, 0));
                view.setStateListAnimator(sla);
            }
        } finally {
            a.recycle();
        }
    }



}
