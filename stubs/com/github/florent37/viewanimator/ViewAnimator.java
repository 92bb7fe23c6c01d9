// Stand-in for florent37 ViewAnimator 1.x (com.github.florent37.viewanimator, not served here): only the members the app calls.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

/** A running animation of some views. */
public class ViewAnimator {
    private final AnimatorSet animatorSet;

    ViewAnimator(AnimatorSet animatorSet, final AnimationListener.Start onStart, final AnimationListener.Stop onStop) {
        this.animatorSet = animatorSet;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (onStart != null) onStart.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onStop != null) onStop.onStop();
            }
        });
    }

    /** Starts describing an animation of the views. */
    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }

    ViewAnimator start() {
        animatorSet.start();
        return this;
    }

    /** Stops the animation; the stop listener runs. */
    public void cancel() {
        animatorSet.cancel();
    }
}
