/*
 * Converts dp to pixels with the application's display density, detaches a view from its parent,
 * and renders a view offscreen into a bitmap.
 */
package com.qiniu.format;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.garrevio.common.app.ApplicationHolder;

/**
 * View helpers of the quote library: dp to pixels, detaching a view from its parent, and drawing a
 * view into a bitmap.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static Resources getResources() {
        return ApplicationHolder.getApplication().getResources();
    }

    /**
     * dp to whole pixels, rounded.
     */
    public static int dp(float dp) {
        // Example: at density 2.0, dp(10.5f) is 21; at density 1.5, dp(1f) is round(1.5) = 2.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Detaches the view from its parent, if it has one, so it can be added elsewhere.
     */
    public static void removeFromParent(View view) {
        // Only a ViewGroup parent can remove the view; any other parent, or no parent, leaves it
        // where it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Lays the view out at the given size and draws it into a new bitmap of that size.
     */
    public static Bitmap captureView(View view, int width, int height) {
        // EXACTLY specs force the given size regardless of the view's layout params. A width or
        // height of 0 makes createBitmap throw.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
