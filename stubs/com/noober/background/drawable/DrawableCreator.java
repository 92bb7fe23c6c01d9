// Stand-in for noober BackgroundLibrary (com.noober.background, not served here): only the members the app calls.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Builds gradient backgrounds in code. */
public class DrawableCreator {

    /**
     * Only the gradient angle and colours can be set here; the library's builder also sets shape,
     * corners, solid colour and stroke.
     */
    public static class Builder {
        private int angle;
        private int startColor;
        private int endColor;

        /** Angle in degrees, a multiple of 45: 0 runs left to right, 90 bottom to top. */
        public Builder setGradientAngle(int angle) {
            this.angle = angle;
            return this;
        }

        public Builder setGradientColor(int startColor, int endColor) {
            this.startColor = startColor;
            this.endColor = endColor;
            return this;
        }

        public Drawable build() {
            GradientDrawable.Orientation[] orientations = {
                    GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
                    GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
                    GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
                    GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};
            int index = ((angle % 360 + 360) % 360) / 45;
            return new GradientDrawable(orientations[index], new int[]{startColor, endColor});
        }
    }
}
