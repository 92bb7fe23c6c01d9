/*
 * Slides a FloatingActionButton off screen and back in response to vertical nested scrolls inside
 * a CoordinatorLayout. onStartNestedScroll accepts only the vertical axis, so onNestedScroll sees
 * only vertical deltas. onNestedScroll hides the button on every scroll from an
 * AppBarRecyclerView. For other targets it shows or hides the button from the consumed and
 * unconsumed deltas. hideButton's listener keeps isAnimating current so that a running hide is not
 * restarted. showButton clears that listener before animating back.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewCompat;

import com.solvotia.wt.quotation.view.widget.AppBarRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * 滚动隐藏/显示
 */
public class TranslateShowHideFabBehavior extends FloatingActionButton.Behavior {

    private static final Interpolator INTERPOLATOR = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();

    /**
     * Set only by hideButton's listener. It is true from the start of a hide until that hide ends
     * or is cancelled.
     */
    private boolean isAnimating = false;

    /**
     * CoordinatorLayout creates behaviors named in layout XML by reflection through this (Context,
     * AttributeSet) signature, so it must stay even though both arguments are unused.
     */
    public TranslateShowHideFabBehavior(Context context, AttributeSet attributeSet) {
        super();
    }

    /**
     * Slides the fab back to zero translation, its layout position,
     * and clears any listener left by hideButton.
     */
    private void showButton(FloatingActionButton fab) {
        // Visibility is restored first because a completed hide leaves the button INVISIBLE.
        fab.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(fab);
            animator.translationY(0);
            animator.setInterpolator(INTERPOLATOR);
            animator.withLayer();
            // Clearing the listener stops the hide listener from marking the view INVISIBLE when
            // this show animation ends.
            animator.setListener(null);
            animator.start();
        }
    }

    private void hideButton(final FloatingActionButton fab) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(fab);
            // Moving 1.5 times the button's height pushes it fully below its layout position: a 56
            // px button moves 84 px down.
            animator.translationY((int) (fab.getHeight() * 1.5));
            animator.setInterpolator(INTERPOLATOR);
            animator.withLayer();
            //Set a listener to know when animating
            animator.setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationCancel(View view) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationEnd(View view) {
                    isAnimating = false;
                    // Setting INVISIBLE at the end means the off-screen button no longer receives
                    // touches, and it is the state that the show test in onNestedScroll checks.
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationStart(View view) {
                    isAnimating = true;
                }
            });
            animator.start();
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int
        dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
            type);
        // For this target the button is hidden on every nested scroll event, whichever direction
        // is being scrolled.
        if (target instanceof AppBarRecyclerView) {
            if (child != null) {
                hideButton(child);
            }
        }
        // consumed 有值说明没滑到底部消失，unconsumed有值说明划到顶部了
        if (dyConsumed > 0 && dyUnconsumed == 0 && child.getVisibility() != View.VISIBLE) {
            // Shows the button only when it is not already VISIBLE, which in practice means after
            // a finished hide.
            showButton(child);
        } else if (dyConsumed == 0 && dyUnconsumed < 0 && !isAnimating && child.getVisibility() == View.VISIBLE) {
            // Skipped while a hide is still running or after it has finished, so repeated scroll
            // events don't restart the animation.
            hideButton(child);
        }
    }

    /**
     * Returning false for any other value also rejects a combined axes value (horizontal plus
     * vertical is 3), so onNestedScroll runs only for purely vertical scrolls.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View
        directTargetChild, View target, int nestedScrollAxes, int type) {
        // 2: vertical scroll axis
        return nestedScrollAxes == 2;
    }
}
