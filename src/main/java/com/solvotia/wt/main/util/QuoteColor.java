/*
 * Chooses rise, fall or neutral colours from a numeric change and can prefix the shown text with a
 * sign. getChangeColorOr decides through StringUtils2.isPositive and isNegative. The view helpers
 * compare with plain > and < and return 1, -1 or 0, so callers know which direction was applied.
 * When the value is negative and the text already starts with a minus, no second minus is added.
 */
package com.solvotia.wt.main.util;

import android.widget.TextView;

import com.garrevio.common.skin.support.widget.BsCardView;
import com.garrevio.common.utils.NumberUtils;
import com.garrevio.common.utils.StringUtils2;

public class QuoteColor {

    public static int getChangeColor(double value) {
        return getChangeColorOr(value, StockColors.getTertiaryTextColor());
    }

    public static int getChangeColorOr(double value, int defaultColor) {
        if (StringUtils2.isPositive(value)) {
            return StockColors.getUpColor();
        } else if (StringUtils2.isNegative(value)) {
            return StockColors.getDownColor();
        } else {
            return defaultColor;
        }
    }

    public static int getChangeColorFromText(String text) {
        return getChangeColor(NumberUtils.parseDouble(text));
    }

    public static int applyCardChange(BsCardView view, TextView changeText, double value, boolean modifyText) {
        String text = NumberUtils.asString(changeText.getText());

        String signed;
        int result;
        if (value > 0) {
            view.setCardBackgroundColor(StockColors.getUpColor());
            signed = "+";
            result = 1;
        } else if (value < 0) {
            view.setCardBackgroundColor(StockColors.getDownColor());
            // For example, value -1.2 with text "-1.2%" keeps the text as it is, while text "1.2%"
            // becomes "-1.2%".
            signed = text.indexOf("-") == 0 ? "" : "-";
            result = -1;
        } else {
            // Zero uses a colour resource id rather than a colour value, which is why
            // setCardBackgroundColorRes is called here.
            view.setCardBackgroundColorRes(StockColors.getUnusualColorRes());
            signed = "";
            result = 0;
        }

        // When modifyText is false, only the colour changes and the text stays as it was.
        if (modifyText) {
            changeText.setText(signed + text);
        }

        return result;
    }

    public static int applyTextChange(TextView view, double value, boolean modifyText) {
        String text = NumberUtils.asString(view.getText());

        String signed;
        int result;
        if (value > 0) {
            view.setTextColor(StockColors.getUpColor());
            signed = "+";
            result = 1;
        } else if (value < 0) {
            view.setTextColor(StockColors.getDownColor());
            signed = text.indexOf("-") == 0 ? "" : "-";
            result = -1;
        } else {
            view.setTextColor(StockColors.getTertiaryTextColor());
            signed = "";
            result = 0;
        }

        if (modifyText) {
            view.setText(signed + text);
        }

        return result;
    }

    public static void applySignToText(TextView view, double value) {
        String text = NumberUtils.asString(view.getText());
        String signed;
        // Zero counts as non-negative here, so "0.00" becomes "+0.00". applyTextChange adds no
        // sign for zero.
        if (value >= 0) {
            signed = "+";
        } else if (value < 0) {
            signed = text.indexOf("-") == 0 ? "" : "-";
        } else {
            signed = "";
        }

        view.setText(signed + text);
    }

    public static String formatSignedValue(double value) {
        String symbol = value > 0 ? "+" : "";

        // Only positive values get a plus, because a negative already prints its own minus. For
        // example, 1.5 gives "+1.5" and -2.0 gives "-2.0".
        return symbol + value;
    }
}
