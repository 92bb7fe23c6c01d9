/*
 * Holds the mutable settings that KChartRenderer reads whenever it computes and draws: the price
 * drawing kind, the previous close, the moving-average cycles and colours, the line colours and
 * widths, and the fill under the price line. It also stores label, highlight, zoom and interaction
 * settings that the renderer shown here does not read. Each setter only stores its value, with two
 * exceptions: setHeight narrows a float, and setTrendMode switches the kind to TimeSharing. The
 * nested LabelConfig bundles how axis values are written and coloured. KChartType picks the
 * drawing kind, and two kinds are equal when they have the same class.
 */
package com.solvotia.wt.widget.stockChartViewAll.mykchart;

import android.graphics.Color;

import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartConfig;
import com.solvotia.wt.widget.stockChartViewAll.base.HighlightLabelConfig;
import com.solvotia.wt.widget.stockChartViewAll.index.config.ChartDataHolder;
import com.solvotia.wt.widget.stockChartViewAll.listener.HighlightListener;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Settings of the main price chart: how prices are drawn ({@link KChartType}: filled or hollow
 * candles, a close-price line, or the intraday time-sharing line with its average), the previous
 * close (the time-sharing chart is centred on it), whether moving averages of the close are drawn
 * and over which cycles, and the line colours.
 */
public class KChartConfig extends BaseChartConfig {

    /**
     * Each config starts with its own Solid instance, so a label config set on it belongs to this
     * config alone. The renderer tells the kinds apart with is-tests.
     */
    private KChartType kChartType = new KChartType.Solid();
    /**
     * Null until set. The renderer centres the time-sharing range on it only when it is non-null
     * and above zero, so 0 or a negative value leaves the plain range.
     */
    private Float prevClose;
    /**
     * Read only for the candle and Line kinds. In TimeSharing the average-price line takes the
     * place of the moving averages, whatever this flag says.
     */
    private boolean showMa = true;
    /**
     * Arrays.asList gives a fixed-size list, so the default list cannot grow or shrink; setCycles
     * replaces it instead. Each cycle yields one MA line of the close. A cycle of zero or less, or
     * one longer than the data, gives an all-NaN line.
     */
    private List<Integer> cycles = Arrays.asList(5, 10, 20);
    /**
     * Colours are matched to cycles by position. A cycle past the end of this list reuses the last
     * colour: a fourth cycle, 30, would be drawn in the third colour. An empty list falls back to
     * lineColor.
     */
    private List<Integer> maColors = Arrays.asList(
            Color.parseColor("#F5A623"), Color.parseColor("#4A90E2"), Color.parseColor("#BD10E0"));
    /**
     * The colour of the price line for the Line and TimeSharing kinds. Candles use the rise and
     * fall colours instead.
     */
    private int lineColor = Color.parseColor("#2F7CF6");
    /**
     * Used only for the TimeSharing average-price line.
     */
    private int averageLineColor = Color.parseColor("#F5A623");
    /**
     * The width of the price and average lines. MA lines are drawn at half of it, so the default 2
     * gives MA lines of width 1.
     */
    private float lineWidth = 2f;
    /**
     * Null by default. The renderer fills only when this array is non-null and non-empty and the
     * fill is enabled, and it fills with the first entry.
     */
    private int[] timeLineFillColors;
    /**
     * False by default, so a line chart has no fill until this is set.
     */
    private boolean timeLineFillEnabled;
    private boolean conversion;
    /**
     * Null by default, which is the trend-view case.
     */
    private ChartDataHolder stockMainKeParam;
    private HighlightListener onHighlightListener;
    private boolean vwapShown;
    /**
     * Typed Object, so any indicator model can be stored here. A reader has to check the actual
     * type before using it.
     */
    private Object indexChart;
    private LabelConfig leftLabelConfig;
    private LabelConfig rightLabelConfig;
    private HighlightLabelConfig leftHighlightLabelConfig;
    private HighlightLabelConfig rightHighlightLabelConfig;
    /**
     * Null by default. Whether the legend is shown is kept separately in showValueLabel, which is
     * false by default.
     */
    private ChartDataHolder valueLabel;
    private boolean showValueLabel;
    /**
     * Zero by default, so no gap is left.
     */
    private int rightOffset;
    /**
     * Starts true for every new config. Only setInitialState changes it.
     */
    private boolean initialState = true;

    public KChartConfig() {
        super();
    }

    public KChartType getKChartType() {
        return kChartType;
    }

    public void setKChartType(KChartType kChartType) {
        this.kChartType = kChartType;
    }

    /**
     * Another name for setKChartType; both store the same field.
     */
    public void setChartType(KChartType kChartType) {
        setKChartType(kChartType);
    }

    public Float getPrevClose() {
        return prevClose;
    }

    public void setPrevClose(Float prevClose) {
        this.prevClose = prevClose;
    }

    /**
     * The default is true.
     */
    public boolean getShowMa() {
        return showMa;
    }

    public void setShowMa(boolean showMa) {
        this.showMa = showMa;
    }

    /** The moving-average cycles, one line each. */
    public List<Integer> getCycles() {
        return cycles;
    }

    public void setCycles(List<Integer> cycles) {
        // Stores the caller's list itself, without a copy. Later changes to that list show up
        // whenever the renderer next reads the cycles.
        this.cycles = cycles;
    }

    public List<Integer> getMaColors() {
        return maColors;
    }

    public void setMaColors(List<Integer> maColors) {
        // Stored without a copy, as with setCycles.
        this.maColors = maColors;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getAverageLineColor() {
        return averageLineColor;
    }

    public void setAverageLineColor(int averageLineColor) {
        this.averageLineColor = averageLineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** The band height in pixels. */
    public void setHeight(float height) {
        // The cast truncates toward zero, so 120.9 becomes 120. It also selects the int overload
        // instead of calling this method again.
        setHeight((int) height);
    }

    /** The two colours of the gradient under the time-sharing line. */
    public int[] getTimeLineFillColors() {
        return timeLineFillColors;
    }

    public void setTimeLineFillColors(int[] timeLineFillColors) {
        this.timeLineFillColors = timeLineFillColors;
    }

    public boolean getTimeLineFillEnabled() {
        return timeLineFillEnabled;
    }

    public void setTimeLineFillEnabled(boolean timeLineFillEnabled) {
        this.timeLineFillEnabled = timeLineFillEnabled;
    }

    /** Whether prices are shown converted (the stock's own currency unit). */
    public boolean isConversion() {
        return conversion;
    }

    public void setConversion(boolean conversion) {
        this.conversion = conversion;
    }

    /** The indicator lines over the K-line (MA cycles), or null in the trend views. */
    public ChartDataHolder getStockMainKeParam() {
        return stockMainKeParam;
    }

    public void setStockMainKeParam(ChartDataHolder stockMainKeParam) {
        this.stockMainKeParam = stockMainKeParam;
    }

    public HighlightListener getOnHighlightListener() {
        return onHighlightListener;
    }

    public void setOnHighlightListener(HighlightListener onHighlightListener) {
        // Null until set.
        this.onHighlightListener = onHighlightListener;
    }

    public boolean getVwapShown() {
        return vwapShown;
    }

    public void setVwapShown(boolean vwapShown) {
        this.vwapShown = vwapShown;
    }

    /** The indicator picked for the chart under the K-line (volume, MACD or MA parameters). */
    public Object getIndexChart() {
        return indexChart;
    }

    public void setIndexChart(Object indexChart) {
        this.indexChart = indexChart;
    }

    public LabelConfig getLeftLabelConfig() {
        return leftLabelConfig;
    }

    public void setLeftLabelConfig(LabelConfig leftLabelConfig) {
        this.leftLabelConfig = leftLabelConfig;
    }

    public LabelConfig getRightLabelConfig() {
        return rightLabelConfig;
    }

    public void setRightLabelConfig(LabelConfig rightLabelConfig) {
        this.rightLabelConfig = rightLabelConfig;
    }

    public HighlightLabelConfig getLeftHighlightLabelConfig() {
        return leftHighlightLabelConfig;
    }

    public void setLeftHighlightLabelConfig(HighlightLabelConfig leftHighlightLabelConfig) {
        this.leftHighlightLabelConfig = leftHighlightLabelConfig;
    }

    public HighlightLabelConfig getRightHighlightLabelConfig() {
        return rightHighlightLabelConfig;
    }

    public void setRightHighlightLabelConfig(HighlightLabelConfig rightHighlightLabelConfig) {
        this.rightHighlightLabelConfig = rightHighlightLabelConfig;
    }

    /** The MA legend written over the candles when they are wide enough to read. */
    public ChartDataHolder getValueLabel() {
        return valueLabel;
    }

    public void setValueLabel(ChartDataHolder valueLabel) {
        this.valueLabel = valueLabel;
    }

    public boolean getShowValueLabel() {
        return showValueLabel;
    }

    public void setShowValueLabel(boolean showValueLabel) {
        this.showValueLabel = showValueLabel;
    }

    /** Space kept free right of the last candle, in pixels. */
    public int getRightOffset() {
        return rightOffset;
    }

    public void setRightOffset(int rightOffset) {
        this.rightOffset = rightOffset;
    }

    /** True until the chart has been set up for its first data. */
    public boolean getInitialState() {
        return initialState;
    }

    public void setInitialState(boolean initialState) {
        this.initialState = initialState;
    }

    /**
     * All three default to on. They are only stored; nothing in this class reads them.
     */
    private boolean zoomEnabled = true;
    private boolean indexTextEnabled = true;
    private boolean interactive = true;

    /** In trend mode prices are drawn as the time-sharing line. */
    public void setTrendMode(boolean trendMode) {
        // Only true changes anything. Passing false keeps whatever kind is set now and does not
        // switch back to candles.
        if (trendMode) {
            // A fresh TimeSharing instance replaces the old kind, which drops any label config
            // that was set on the old one.
            setKChartType(new KChartType.TimeSharing());
        }
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public boolean isIndexTextEnabled() {
        return indexTextEnabled;
    }

    public void setIndexTextEnabled(boolean indexTextEnabled) {
        this.indexTextEnabled = indexTextEnabled;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Value labels of the price axis: how many, how a value is written, the text size, the colour
     * of a value, the corner radius of their background, and the space kept below and above them.
     * The second form is the label written beside the highest and lowest candle.
     */
    public static class LabelConfig {
        /**
         * All fields are final, so a LabelConfig cannot change once it is built; a different
         * setting needs a new instance.
         */
        private final int labelCount;
        private final Function1<Float, String> formatter;
        private final float textSize;
        private final Function1<Float, Integer> colorProvider;
        private final float corners;
        private final float bottomOffset;
        private final float topOffset;

        /**
         * format and colorOf call formatter and colorProvider directly, so both must be non-null
         * whenever those methods are used.
         */
        public LabelConfig(int labelCount, Function1<Float, String> formatter, float textSize,
                           Function1<Float, Integer> colorProvider, float corners, float bottomOffset, float topOffset) {
            this.labelCount = labelCount;
            this.formatter = formatter;
            this.textSize = textSize;
            this.colorProvider = colorProvider;
            this.corners = corners;
            this.bottomOffset = bottomOffset;
            this.topOffset = topOffset;
        }

        /**
         * The short form fixes two labels, no rounded corners and one colour for every value. It
         * passes margin as the bottom offset and space as the top offset. For example, (f,
         * Color.RED, 8, 4, 24) gives labelCount 2, bottomOffset 4, topOffset 8 and textSize 24.
         */
        public LabelConfig(Function1<Float, String> formatter, final int color, float space, float margin, float textSize) {
            this(2, formatter, textSize, value -> color, 0f, margin, space);
        }

        public int getLabelCount() {
            return labelCount;
        }

        /**
         * The float is boxed to fit the Kotlin function type.
         */
        public String format(float value) {
            return formatter.invoke(value);
        }

        public int colorOf(float value) {
            // The Integer from the provider is unboxed to int, so a null result throws a
            // NullPointerException.
            return colorProvider.invoke(value);
        }

        public float getTextSize() {
            return textSize;
        }

        public float getCorners() {
            return corners;
        }

        public float getBottomOffset() {
            return bottomOffset;
        }

        public float getTopOffset() {
            return topOffset;
        }
    }

    /** How prices are drawn; two types are equal when they are of the same kind. */
    public abstract static class KChartType {

        /**
         * Kept per instance and not part of equality, so two Solid kinds with different label
         * configs still compare equal.
         */
        private LabelConfig labelConfig;

        /** The labels beside the highest and lowest candle, or null for none. */
        public LabelConfig getLabelConfig() {
            return labelConfig;
        }

        public void setLabelConfig(LabelConfig labelConfig) {
            this.labelConfig = labelConfig;
        }

        /**
         * Each factory returns a new instance, and that instance still equals any other of its
         * kind. TimeSharing has no factory and is built with new.
         */
        public static KChartType SOLID() {
            return new Solid();
        }

        public static KChartType HOLLOW() {
            return new Hollow();
        }

        public static KChartType LINE() {
            return new Line();
        }

        @Override
        public boolean equals(Object o) {
            // Compares exact classes rather than using instanceof, so a subclass of Solid would
            // not equal Solid. For example, SOLID().equals(new Solid()) is true and
            // SOLID().equals(LINE()) is false.
            return o != null && o.getClass() == getClass();
        }

        @Override
        public int hashCode() {
            // Hashing on the class keeps equal kinds in the same bucket, consistent with equals.
            return getClass().hashCode();
        }

        /** Candles with filled bodies. */
        public static class Solid extends KChartType {
        }

        /** Candles whose rising bodies are outlined. */
        public static class Hollow extends KChartType {
        }

        /** A line through the closes. */
        public static class Line extends KChartType {
        }

        /** The intraday price line and its average line, centred on the previous close. */
        public static class TimeSharing extends KChartType {
        }
    }
}
