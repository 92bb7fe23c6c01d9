package com.solvotia.wt.widget.stockChartViewAll;

import android.graphics.Color;
import android.graphics.Matrix;

import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartBuilder;
import com.solvotia.wt.widget.stockChartViewAll.base.BaseStockChart;
import com.solvotia.wt.widget.stockChartViewAll.entity.ChartPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a {@link StockChart} shows: the data points, the visible index range, the child charts
 * stacked from top to bottom, the optional transform matrix applied after the value-to-pixel
 * mapping, and how touches act (highlight on touch, scaling).
 */
public class StockChartConfig {

    /** Highlight while the finger is down and moving. */
    public static final int HIGHLIGHT_MODE_TOUCH = 0;

    private final List<ChartPoint> entities = new ArrayList<>();
    private final List<BaseStockChart<?>> childCharts = new ArrayList<>();
    private int startIndex;
    private int endIndex = -1;
    private Matrix transformMatrix;
    private boolean scaleEnabled = true;
    private boolean touchEnabled = true;
    private int highlightMode = HIGHLIGHT_MODE_TOUCH;
    private float horizontalPadding;
    private boolean showHighlightLine = true;
    private int highlightLineColor = Color.GRAY;
    private float highlightLineWidth = 1f;

    /** Replaces the data; [start, end] is the visible index range. */
    public void setData(List<? extends ChartPoint> data, int start, int end) {
        entities.clear();
        if (data != null) {
            entities.addAll(data);
        }
        startIndex = start;
        endIndex = end;
        for (BaseStockChart<?> chart : childCharts) {
            chart.onReset();
        }
    }

    public List<ChartPoint> getEntities() {
        return Collections.unmodifiableList(entities);
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /** Builds the charts and adds them below the ones already there. */
    public void addChildCharts(BaseChartBuilder<?>... builders) {
        for (BaseChartBuilder<?> builder : builders) {
            childCharts.add(builder.build());
        }
    }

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
}
