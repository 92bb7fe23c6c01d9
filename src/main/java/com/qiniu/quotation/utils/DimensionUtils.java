/*
 * Converts dp and sp to pixels with the display metrics of the context's resources; sp also
 * follows the user's font scale.
 */
package com.qiniu.quotation.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp/sp 与像素的换算（按当前屏幕密度）
 */
public class DimensionUtils {

    /**
     * dp 转像素，四舍五入取整
     */
    public static int dip2px(Context context, float dp) {
        // For example, 1.5 dp at density 2.625 is 3.9375 px, which rounds to 4.
        return Math.round(toDp(context, dp));
    }

    /**
     * dp 转像素
     */
    public static float toDp(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * sp 转像素（随系统字体缩放）
     */
    public static float toSp(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
