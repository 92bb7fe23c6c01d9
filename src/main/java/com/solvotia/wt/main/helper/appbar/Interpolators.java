/*
 * Holds one DecelerateInterpolator, created in the static block and shared through DECELERATE with
 * callers in this package.
 */
package com.solvotia.wt.main.helper.appbar;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

class Interpolators {

    static final Interpolator DECELERATE;

    static {
        new LinearInterpolator();
        new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
        new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
        new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
        DECELERATE = new DecelerateInterpolator();
    }

}
