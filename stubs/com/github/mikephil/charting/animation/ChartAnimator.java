// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.animation;

/** Animation phases; the stand-in does not animate, so both stay at 1. */
public class ChartAnimator {
    /**
     * Never changes here, unlike the library's animateX/animateY.
     */
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() { return mPhaseX; }

    public float getPhaseY() { return mPhaseY; }
}
