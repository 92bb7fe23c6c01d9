/*
 * Turns the user's stored colour mode into quote colours and resources. mode() reads the string
 * under COLOR_UP_DOWN from the "common_info" preferences on every call, so a changed setting
 * applies on the next lookup with no cache. Rise, fall, buy and sell all resolve through
 * getUpColor and getDownColor. Fixed colours come from the skin library by resource id, and the
 * trend helpers compare a nullable value with a base to pick up, down or even.
 */
package com.solvotia.wt.main.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.solvotia.wt.R;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.utils.PrefUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * The quote colours: rise and fall follow the user's "COLOR_UP_DOWN" setting (red up / green
 * down by default, green up / red down, or the two colours the user picked); unchanged values are
 * grey.
 */
public class StockColors {

    private static final String MODE_KEY = "COLOR_UP_DOWN";
    private static final String RED_UP_GREEN_DOWN = "COLOR_RED_UP_GREEN_DOWN";
    private static final String GREEN_UP_RED_DOWN = "COLOR_GREEN_UP_RED_DOWN";
    private static final String CUSTOMIZED = "COLOR_UP_DOWN_COSTOMIZE";

    private static Context app() {
        return ApplicationHolder.getApplication();
    }

    private static String mode() {
        // A missing key or a non-String value yields the red-up default; an unknown string acts
        // like red-up everywhere except the custom branch.
        Object mode = PrefUtils.getValue(app(), MODE_KEY, String.class, RED_UP_GREEN_DOWN, "common_info");
        return mode instanceof String ? (String) mode : RED_UP_GREEN_DOWN;
    }

    private static int customColor(String key, String defaultColor) {
        // The fallback colour is parsed from hex on each call, both as the preference default and
        // when the stored value is not an Integer.
        Object color = PrefUtils.getValue(app(), key, Integer.class, Color.parseColor(defaultColor), "common_info");
        return color instanceof Integer ? (Integer) color : Color.parseColor(defaultColor);
    }

    /** The colour of the current skin (its {@code _light} twin in the light theme). */
    public static int resolveColor(int colorRes) {
        return SkinCompatResources.getColor(app(), colorRes);
    }

    public static int resolveColorFor(Context context, int colorRes) {
        return SkinCompatResources.getColor(context, colorRes);
    }

    public static int getColor(int colorRes) {
        return resolveColor(colorRes);
    }

    /**
     * Of a pair of colour resources for red and for green, the one that means a rise.
     */
    public static int pickUpDownColorResId(int redRes, int greenRes) {
        // Only the green-up mode picks greenRes; red-up, custom and unknown modes all get redRes.
        return GREEN_UP_RED_DOWN.equals(mode()) ? greenRes : redRes;
    }

    public static int getUpColor() {
        String mode = mode();
        // Custom mode returns the stored picks, not skin colours, so they do not follow the skin.
        if (CUSTOMIZED.equals(mode)) {
            return customColor("SAVE_COLOR_UP_COSTOMIZE", "#FA4D4D");
        }
        // Otherwise up is ui_green in green-up mode and ui_red in every other mode, resolved
        // through the current skin.
        return resolveColor(GREEN_UP_RED_DOWN.equals(mode) ? R.color.ui_green : R.color.ui_red);
    }

    public static int getDownColor() {
        String mode = mode();
        if (CUSTOMIZED.equals(mode)) {
            return customColor("SAVE_COLOR_DOWN_COSTOMIZE", "#00C0BB");
        }
        return resolveColor(GREEN_UP_RED_DOWN.equals(mode) ? R.color.ui_red : R.color.ui_green);
    }

    public static int getEvenColor() {
        return resolveColor(R.color.quotation_text_even);
    }

    public static int getRiseColor() {
        return getUpColor();
    }

    public static int getFallColor() {
        return getDownColor();
    }

    /**
     * The buy side uses the up colour and the sell side the down colour, so both follow the mode.
     */
    public static int buySideColor() {
        return getUpColor();
    }

    public static int sellSideColor() {
        return getDownColor();
    }

    /**
     * The colour resource of values and candles that neither rose nor fell.
     */
    public static int getUnusualColorRes() {
        // Returns a resource id, not a resolved colour; pass it through resolveColor before
        // painting.
        return R.color.quotation_text_even;
    }

    public static int getTertiaryTextColor() {
        return resolveColor(R.color.ui_text_3);
    }

    public static int getWindowBgColor() {
        return resolveColor(R.color.ui_bg_window);
    }

    public static int getContentBgColor() {
        return resolveColor(R.color.ui_bg_content);
    }

    public static int getRiseBackground() {
        // Backgrounds know only two modes: custom and unknown modes get the red background for a
        // rise, whatever custom colours are picked.
        return GREEN_UP_RED_DOWN.equals(mode()) ? R.drawable.market_index_bg_green : R.drawable.market_index_bg_red;
    }

    public static int getFallBackground() {
        return GREEN_UP_RED_DOWN.equals(mode()) ? R.drawable.market_index_bg_red : R.drawable.market_index_bg_green;
    }

    /**
     * The rise colour above base, the fall colour below it, grey when equal or when there is no
     * value.
     */
    public static int getTrendColorFor(Double value, double base) {
        // Compares with exact ==, so values that differ only by rounding still count as a rise or
        // fall. Example: value 10.5 with base 10 gives the up colour, and null or 10.0 gives grey.
        if (value == null || value == base) {
            return getEvenColor();
        }
        return value > base ? getUpColor() : getDownColor();
    }

    public static int getTrendColorFor(Double value, int base) {
        // The int base is widened to double, so 3 compares as 3.0.
        return getTrendColorFor(value, (double) base);
    }

    public static int getTrendColor(Double value) {
        return getTrendColorFor(value, 0d);
    }

    public static int getTrendColor(Double value, double base) {
        return getTrendColorFor(value, base);
    }

    public static int compareColor(Double value, double base) {
        return getTrendColorFor(value, base);
    }

    /**
     * An up arrow for a rise, a down arrow for a fall, an empty drawable otherwise.
     */
    public static Drawable getTrendDrawable(Double value) {
        // Returns a transparent drawable rather than null, so callers can set it without a check;
        // -0.0 also counts as zero.
        if (value == null || value == 0d) {
            return new ColorDrawable(Color.TRANSPARENT);
        }
        return ContextCompat.getDrawable(app(), value > 0 ? R.drawable.ic_arror_up : R.drawable.ic_arror_down);
    }

    public static Drawable arrowDrawable(Double value) {
        return getTrendDrawable(value);
    }

    /**
     * Shows the up or down arrow against base in the view, and hides it when equal.
     */
    public static void setTrendIcon(Double value, double base, ImageView view) {
        if (view == null) {
            return;
        }
        if (value == null || value == base) {
            // INVISIBLE keeps the icon's space, so neighbouring text does not shift when the value
            // returns to base.
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setImageResource(value > base ? R.drawable.ic_arror_up : R.drawable.ic_arror_down);
    }
}
