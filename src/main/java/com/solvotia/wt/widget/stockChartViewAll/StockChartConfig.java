/*
 * Holds the state a StockChart and its child charts share: one owned list of data points with the
 * visible index range, the ordered child charts the view stacks, an optional matrix each child
 * appends to its mapping, and style and touch settings. Children read the data through their
 * StockChart's config on every draw and touch, so nothing is copied into them; setData only calls
 * each child's onReset. No setter here redraws or re-measures the view, so the StockChart's
 * refresh or notifyChanged has to follow a change. Setters store values without checking them.
 */
package com.solvotia.wt.widget.stockChartViewAll;

import android.graphics.Color;
import android.graphics.Matrix;

import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartBuilder;
import com.solvotia.wt.widget.stockChartViewAll.base.BaseStockChart;
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint;
import com.solvotia.wt.widget.stockChartViewAll.listener.ValueListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What a {@link StockChart} shows: the data points, the visible index range, the child charts
 * stacked from top to bottom, the optional transform matrix applied after the value-to-pixel
 * mapping, and how touches act (highlight on touch, scaling).
 */
public class StockChartConfig {

    /** Highlight while the finger is down and moving. */
    public static final int HIGHLIGHT_MODE_TOUCH = 0;

    /**
     * Changed only in place, never reassigned, so the read-only view from getEntities, which
     * children read as kEntities, always shows the current points.
     */
    private final List<ChartPoint> entities = new ArrayList<>();
    /**
     * List order is the stacking order in StockChart, first at the top.
     */
    private final List<BaseStockChart<?>> childCharts = new ArrayList<>();
    private int startIndex;
    /**
     * Until setData the range is [0, -1]: BaseStockChart maps it as one slot wide, and highlightAt
     * and IndicatorChart's visible range clamp the -1 up to the first point.
     */
    private int endIndex = -1;
    /**
     * Held by reference and appended on every child draw, so editing this Matrix object shows on
     * the next frame; it is inverted along with the rest for touches, so it also moves which index
     * a touch selects.
     */
    private Matrix transformMatrix;
    private boolean scaleEnabled = true;
    /**
     * StockChart.onTouchEvent reads this on every event, not only when the finger goes down.
     */
    private boolean touchEnabled = true;
    private int highlightMode = HIGHLIGHT_MODE_TOUCH;
    private float horizontalPadding;
    /**
     * IndicatorChart reads this flag, the colour and the width each time it draws its highlight
     * line, so a change shows on the next draw.
     */
    private boolean showHighlightLine = true;
    private int highlightLineColor = Color.GRAY;
    private float highlightLineWidth = 1f;
    private boolean scrollEnabled = true;
    private boolean highlightEnabled = true;
    private int gridLineColor = Color.LTGRAY;
    private int backgroundColor = Color.TRANSPARENT;
    private int axisLineColor = Color.LTGRAY;
    private int chartMinCount;
    private int bottomPadding;
    private int displayInTotalCount;
    private int currTotalCount;
    private float upDeclineRatio = 1f;
    /**
     * Kept in the order added; the same listener added twice is kept twice.
     */
    private final List<Function1<Float, Unit>> scaleListeners = new ArrayList<>();

    /** Replaces the data; [start, end] is the visible index range. */
    public void setData(List<? extends ChartPoint> data, int start, int end) {
        // The incoming list is copied before entities is cleared, so passing back this config's
        // own getEntities view keeps its points instead of emptying them; a null list leaves no
        // data.
        List<ChartPoint> source = data == null ? null : new ArrayList<ChartPoint>(data);
        entities.clear();
        if (source != null) {
            entities.addAll(source);
        }
        // Stored as given, without clamping to the new size; the child charts clamp the range
        // where they index the data.
        startIndex = start;
        endIndex = end;
        // Children are told after the new points and range are in place, so onReset can already
        // read them; nothing is redrawn here.
        for (BaseStockChart<?> chart : childCharts) {
            chart.onReset();
        }
    }

    /**
     * A read-only view over the live list, not a copy: later setData calls and edits show through
     * it, and writing through it throws UnsupportedOperationException.
     */
    public List<ChartPoint> getEntities() {
        return Collections.unmodifiableList(entities);
    }

    /** Puts [point] in place of the point at [index]. */
    public void replacePoint(int index, ChartPoint point) {
        // An index outside the list throws IndexOutOfBoundsException; the visible range is not
        // moved and no child is reset.
        entities.set(index, point);
    }

    public void removeEntity(int index) {
        // Later points shift one index down while startIndex and endIndex stay put, so the same
        // range then covers the next points.
        entities.remove(index);
    }

    /** Inserts [points] at [index]. */
    public void addEntities(int index, List<? extends ChartPoint> points) {
        // index may equal the size to append; later points shift up by the number inserted while
        // the range stays put.
        entities.addAll(index, points);
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /** Builds the charts and adds them below the ones already there. */
    public void addChildCharts(BaseChartBuilder<?>... builders) {
        // Each built chart is appended directly, without the duplicate check addChart makes.
        for (BaseChartBuilder<?> builder : builders) {
            childCharts.add(builder.build());
        }
    }

    /** Adds charts already built below the ones already there. */
    public void addChildCharts(BaseStockChart<?>... charts) {
        for (BaseStockChart<?> chart : charts) {
            addChart(chart);
        }
    }

    public void addChart(BaseStockChart<?> chart) {
        // contains compares with equals, so a chart already in the list is not added again and is
        // never drawn twice.
        if (!childCharts.contains(chart)) {
            childCharts.add(chart);
        }
    }

    public void removeChart(BaseStockChart<?> chart) {
        // onRecycle runs only when the chart was actually in the list, so removing the same chart
        // twice recycles it once.
        if (childCharts.remove(chart)) {
            chart.onRecycle();
        }
    }

    /**
     * The live list, not a copy: StockChart reads it on every measure, draw and touch, and
     * anything added through it skips the duplicate check.
     */
    public List<BaseStockChart<?>> getChildCharts() {
        return childCharts;
    }

    public Matrix getTransformMatrix() {
        return transformMatrix;
    }

    public void setTransformMatrix(Matrix transformMatrix) {
        this.transformMatrix = transformMatrix;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public int getHighlightMode() {
        return highlightMode;
    }

    public void setHighlightMode(int highlightMode) {
        this.highlightMode = highlightMode;
    }

    /** The left and right padding of the data area, shared by the child charts that line up. */
    public float getHorizontalPadding() {
        return horizontalPadding;
    }

    public void setHorizontalPadding(float horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public boolean getShowHighlightLine() {
        return showHighlightLine;
    }

    public void setShowHighlightLine(boolean showHighlightLine) {
        this.showHighlightLine = showHighlightLine;
    }

    public int getHighlightLineColor() {
        return highlightLineColor;
    }

    public void setHighlightLineColor(int highlightLineColor) {
        this.highlightLineColor = highlightLineColor;
    }

    public float getHighlightLineWidth() {
        return highlightLineWidth;
    }

    public void setHighlightLineWidth(float highlightLineWidth) {
        this.highlightLineWidth = highlightLineWidth;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public int getGridLineColor() {
        return gridLineColor;
    }

    public void setGridLineColor(int gridLineColor) {
        this.gridLineColor = gridLineColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    /** The fewest points the visible range shows when zoomed in. */
    public int getChartMinCount() {
        return chartMinCount;
    }

    public void setChartMinCount(int chartMinCount) {
        this.chartMinCount = chartMinCount;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    /** How many child charts the view shows at most, and how many it holds now. */
    public int getDisplayInTotalCount() {
        return displayInTotalCount;
    }

    public void setDisplayInTotalCount(int displayInTotalCount) {
        this.displayInTotalCount = displayInTotalCount;
    }

    public int getCurrTotalCount() {
        return currTotalCount;
    }

    public void setCurrTotalCount(int currTotalCount) {
        this.currTotalCount = currTotalCount;
    }

    /** The share of the height the main chart takes against the charts under it. */
    public float getUpDeclineRatio() {
        return upDeclineRatio;
    }

    public void setUpDeclineRatio(float upDeclineRatio) {
        this.upDeclineRatio = upDeclineRatio;
    }

    /** Told the new scale (1 for the whole data) when the visible range is scaled. */
    public void addOnScaleListener(Function1<Float, Unit> listener) {
        scaleListeners.add(listener);
    }

    private int priceColor = Color.parseColor("#2F7CF6");
    private int mainType;
    private int subType;
    private ValueListener valueListener;
    private boolean gridEnabled;
    private float lineWidth = 1f;
    private int textColor = Color.GRAY;
    private int leftPadding;
    private int rightPadding;
    private float prevClose;
    private int precision = 2;

    public int getPriceColor() {
        return priceColor;
    }

    public void setPriceColor(int priceColor) {
        this.priceColor = priceColor;
    }

    public int getMainType() {
        return mainType;
    }

    public void setMainType(int mainType) {
        this.mainType = mainType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public ValueListener getValueListener() {
        return valueListener;
    }

    public void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }

    public boolean isGridEnabled() {
        return gridEnabled;
    }

    public void setGridEnabled(boolean gridEnabled) {
        this.gridEnabled = gridEnabled;
    }

    /** The cross line is the highlight line. */
    public void setCrossLineEnabled(boolean enabled) {
        // Writes the same flag as setShowHighlightLine, so whichever of the two runs last decides.
        setShowHighlightLine(enabled);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public float getPrevClose() {
        return prevClose;
    }

    public void setPrevClose(float prevClose) {
        this.prevClose = prevClose;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }
}
