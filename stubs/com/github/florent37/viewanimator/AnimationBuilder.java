// Stand-in for florent37 ViewAnimator 1.x (com.github.florent37.viewanimator, not served here): only the members the app calls.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Collects what to animate on the views, then starts it. */
public class AnimationBuilder {
    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    private long duration = 3000;
    private AnimationListener.Start onStart;
    private AnimationListener.Stop onStop;

    AnimationBuilder(View... views) {
        this.views = views;
    }

    /** Animates the alpha of each view through the given values. */
    public AnimationBuilder alpha(float... alpha) {
        for (View view : views) animators.add(ObjectAnimator.ofFloat(view, View.ALPHA, alpha));
        return this;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start listener) {
        onStart = listener;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop listener) {
        onStop = listener;
        return this;
    }

    public ViewAnimator start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        return new ViewAnimator(set, onStart, onStop).start();
    }
}
