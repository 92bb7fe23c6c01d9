/*
 * Runs two kinds of view animation: a static background colour flash, and padding slides on
 * TextViews through a lazily created singleton. animateChildren walks a view tree, goes into
 * visible ViewGroups only, and gives each TextView to the top or bottom padding animator. Each
 * animator reads the TextView's height once at start, so a view not yet laid out (height 0) does
 * not move.
 */
package com.solvotia.wt.main.util;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public class AnimationHelper {
    private static AnimationHelper instance;

    private AnimationHelper() {
    }

    /**
     * Goes from the content colour to the window colour and back in 200 ms. The ArgbEvaluator
     * blends each colour channel on its own; plain int interpolation would pass through unrelated
     * colours.
     */
    public static void flashBackground(View view) {
        int originColor = StockColors.getWindowBgColor();
        int targetColor = StockColors.getContentBgColor();
        ObjectAnimator flash = ObjectAnimator
                .ofInt(view, "backgroundColor", targetColor, originColor, targetColor).setDuration(200);
        flash.setEvaluator(new ArgbEvaluator());
        flash.start();
    }

    public static AnimationHelper getInstance() {
        if (instance == null) {
            instance = new AnimationHelper();
        }
        return instance;
    }

    public void animateChildren(ViewGroup root, boolean isClose, boolean isTop, int duration) {
        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                if (child.getVisibility() == View.VISIBLE) {
                    animateChildren((ViewGroup) child, isClose, isTop, duration);
                }
            }
            if (child instanceof TextView) {
                if (isTop) {
                    // The same isClose flag is passed as animateTopPadding's isOpen parameter.
                    // When it is true, the top padding shrinks from the text height to 0.
                    animateTopPadding((TextView) child, isClose, duration);
                } else {
                    animateBottomPadding((TextView) child, isClose, duration);
                }
            }

        }
    }

    /**
     * With isClose true, the bottom padding grows linearly from 0 to the height; with false, it
     * shrinks back to 0. setPadding writes all four sides, so left, right and top are reset to 0
     * on every frame.
     */
    public void animateBottomPadding(final TextView textView, boolean isClose, int duration) {
        int textHeight = textView.getHeight();
        ValueAnimator anim = ObjectAnimator.ofInt(isClose ? 0 : textHeight, isClose ? textHeight : 0);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                textView.setPadding(0, 0, 0, height);
            }
        });
        anim.start();
    }

    /**
     * With isOpen true, the top padding shrinks from the height to 0; with false, it grows from 0
     * to the height. As in the bottom variant, the other three sides are forced to 0 on each
     * update.
     */
    public void animateTopPadding(final TextView textView, boolean isOpen, int duration) {
        int textHeight = textView.getHeight();
        ValueAnimator anim = ObjectAnimator.ofInt(isOpen ? textHeight : 0, isOpen ? 0 : textHeight);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                textView.setPadding(0, height, 0, 0);
            }
        });
        anim.start();
    }
}
