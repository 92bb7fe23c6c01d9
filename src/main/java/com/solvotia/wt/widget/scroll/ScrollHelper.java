/*
 * getFlingDistance and getFlingVelocity are inverses over the same spline. Both scale by
 * flingFriction times physicalCoeff, which fix the friction and screen density at construction.
 * Distance grows roughly as velocity to the power 1.74, so doubling a velocity multiplies its
 * distance by about 3.3.
 */
package com.solvotia.wt.widget.scroll;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.ViewConfiguration;

/**
 * Converts between a fling's start velocity and the distance it travels, with the deceleration
 * model of {@link android.widget.OverScroller}, so a fling can be handed from one scrolling view
 * to another.
 */
public class ScrollHelper {

    private static final float INFLEXION = 0.35f;
    /**
     * About 2.358; DECELERATION_RATE / (DECELERATION_RATE - 1) is then about 1.74, the exponent of
     * both conversions.
     */
    private static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));

    private final float physicalCoeff;
    private final float flingFriction = ViewConfiguration.getScrollFriction();

    public ScrollHelper(Context context) {
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        physicalCoeff = SensorManager.GRAVITY_EARTH // g (m/s^2)
                * 39.37f // inch/meter
                * ppi
                * 0.84f; // look and feel tuning
    }

    private double getSplineDeceleration(int velocity) {
        // The sign is dropped, so a negative velocity travels the same distance as its positive
        // twin.
        return Math.log(INFLEXION * Math.abs(velocity) / (flingFriction * physicalCoeff));
    }

    /** The distance in pixels a fling at this velocity (pixels per second) travels. */
    public double getFlingDistance(int velocity) {
        if (velocity == 0) {
            return 0;
        }
        double l = getSplineDeceleration(velocity);
        double decelMinusOne = DECELERATION_RATE - 1.0;
        return flingFriction * physicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l);
    }

    /** The start velocity (pixels per second) of a fling that travels this distance. */
    public int getFlingVelocity(double distance) {
        if (distance <= 0) {
            return 0;
        }
        double decelMinusOne = DECELERATION_RATE - 1.0;
        double l = Math.log(distance / (flingFriction * physicalCoeff)) * decelMinusOne / DECELERATION_RATE;
        // The int cast truncates, so a round trip can come back a pixel per second short; the
        // result is never negative.
        return Math.abs((int) (Math.exp(l) * flingFriction * physicalCoeff / INFLEXION));
    }
}
