/*
 * Holds the time bar's settings, which TimeBarChart reads while it draws. The bar's height is
 * derived rather than set directly: the constructor and the text size and text margin setters
 * recompute it through updateHeight. A height set directly therefore lasts only until one of those
 * setters runs. The nested Type classes choose the label pattern and time zone; Type itself gives
 * hour-and-minute labels in the device's zone, and each subclass overrides only what differs.
 */
package com.solvotia.wt.widget.stockChartViewAll.mytimebar;

import android.content.res.Resources;
import android.util.TypedValue;

import android.graphics.Color;

import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartConfig;

import kotlin.jvm.functions.Function1;

/**
 * Settings of the time bar under a stock chart: label text size and colour, the space above and
 * below the labels (the bar is as tall as the text plus twice that margin), the left and right
 * padding (to line up with the chart above), the bar's background and top-line colours, and the
 * kind of time axis ({@link Type}).
 */
public class TimeBarConfig extends BaseChartConfig {

    /** 10sp and 3dp on the screen's density until a caller sets them. */
    private float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, Resources.getSystem().getDisplayMetrics());
    /**
     * Resources.getSystem() gives display metrics without any Context, so a config can be created
     * before a view exists.
     */
    private float textMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().getDisplayMetrics());
    /**
     * Zero until set; TimeBarChart insets the first and last labels by this amount.
     */
    private float horizontalPadding;
    private int backgroundColor = Color.TRANSPARENT;
    private int textColor = Color.GRAY;
    private int lineColor = Color.LTGRAY;
    /**
     * Plain by default, so labels are full dates.
     */
    private Type type = new Type.Plain();
    private int barSpace;
    private float upDeclineRatio = 1f;

    public TimeBarConfig() {
        super();
        // Sets the height from the default text size and margin, so the height is correct before
        // any setter is called.
        updateHeight();
    }

    private void updateHeight() {
        // Rounded up to whole pixels. For example, text of 20 px and a margin of 6 px give 32, and
        // text of 20.5 px gives ceil(32.5) = 33.
        setHeight((int) Math.ceil(textSize + 2 * textMargin));
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        updateHeight();
    }

    public float getTextMargin() {
        return textMargin;
    }

    public void setTextMargin(float textMargin) {
        this.textMargin = textMargin;
        updateHeight();
    }

    public float getHorizontalPadding() {
        return horizontalPadding;
    }

    public void setHorizontalPadding(float horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /** The space between two bars, in pixels. */
    public int getBarSpace() {
        return barSpace;
    }

    public void setBarSpace(int barSpace) {
        this.barSpace = barSpace;
    }

    public float getUpDeclineRatio() {
        return upDeclineRatio;
    }

    public void setUpDeclineRatio(float upDeclineRatio) {
        this.upDeclineRatio = upDeclineRatio;
    }

    /**
     * The kind of time axis, and how its labels are written: dates for K-lines, hours and minutes
     * for one trading day (a US session or the HK day), month and day for five days.
     */
    public abstract static class Type {

        /**
         * Used by every Type that does not override it, which includes HKOneDay and all the US
         * session types.
         */
        public String getPattern() {
            return "HH:mm";
        }

        /** The zone the labels are written in: the device's, in which the charts hold US times as New York wall-clock time. */
        public java.util.TimeZone getTimeZone() {
            return java.util.TimeZone.getDefault();
        }

        /** Dates of the first, middle and last visible point, spread over the bar. */
        public static class Plain extends Type {
            @Override
            public String getPattern() {
                return "yyyy-MM-dd";
            }
        }

        /** The HK trading day, written in Hong Kong time. */
        public static class HKOneDay extends Type {
            @Override
            public java.util.TimeZone getTimeZone() {
                // A fixed zone, so these labels read the same on any device.
                return java.util.TimeZone.getTimeZone("Asia/Hong_Kong");
            }
        }

        /** US pre-market. */
        public static class BeforeMarket extends Type {
        }

        /** The US regular session. */
        public static class OnThePlate extends Type {
        }

        /** US after-hours. */
        public static class AfterHours extends Type {
        }

        /** The whole US day, pre-market to after-hours. */
        public static class AllDay extends Type {
        }

        /**
         * Five-day labels show only month and day, written in the device's zone.
         */
        public static class FiveDays extends Type {
            @Override
            public String getPattern() {
                return "MM/dd";
            }
        }

        /** K-line periods; the zoom step maps a scale to the label spacing. */
        public static class NMonth extends Plain {
            /**
             * NMonth inherits Plain's full-date pattern and the device's zone. The zoom step is
             * null until a caller sets one.
             */
            private Function1<Float, Float> zoomStep;

            public Function1<Float, Float> getZoomStep() {
                return zoomStep;
            }

            public void setZoomStep(Function1<Float, Float> zoomStep) {
                this.zoomStep = zoomStep;
            }
        }
    }
}
