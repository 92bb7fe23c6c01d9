package com.garrevio.common.utils;

import android.content.Context;

/**
 * dp to pixels; see {@link DensityUtils}.
 */
public final class DensityUtils2 {

    private DensityUtils2() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    /** A custom colour as "#rrggbb" text. */
    public static String applyCustomColor(int color) {
        return DisplayUtil.convertToRGB(color);
    }
}
