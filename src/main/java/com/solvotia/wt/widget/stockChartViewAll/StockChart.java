/*
 * Lays out and drives the child charts held by a StockChartConfig. Measuring adds up the band
 * heights. Drawing works out the same bands again, gives each child its size through setBounds and
 * draws it on a canvas shifted down to its band. Touches send the finger's x to every child's
 * highlightAt. The config is the only state shared with the children, which read the data from it
 * through this view. A child's mapping is rebuilt only when it draws, so a touch is resolved
 * against the most recent frame.
 */
package com.solvotia.wt.widget.stockChartViewAll;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvotia.wt.widget.stockChartViewAll.base.BaseChartConfig;
import com.solvotia.wt.widget.stockChartViewAll.base.BaseStockChart;
import com.solvotia.wt.widget.stockChartViewAll.listener.ChartListener;
import com.solvotia.wt.widget.stockChartViewAll.listener.HighlightListener;
import com.solvotia.wt.widget.stockChartViewAll.mykchart.KChartConfig;

import java.util.List;

/**
 * The stock chart view: the child charts of its {@link StockChartConfig} stacked from top to
 * bottom, each in a band as tall as its config asks (40dp when it asks for none, the main chart at
 * least 100dp); the view grows with the bands, and space beyond them goes to the main chart. With touch enabled, touching and dragging highlights the data point under the
 * finger in every child chart, until the finger lifts; the main chart's highlight listener is
 * told when the drag starts, each highlighted point, and when it ends.
 */
public class StockChart extends View {

    /**
     * Null until setConfig; every path treats null as no children and no touch handling.
     */
    private StockChartConfig config;

    public StockChart(Context context) {
        super(context);
    }

    public StockChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StockChartConfig getConfig() {
        return config;
    }

    public void setConfig(StockChartConfig config) {
        this.config = config;
        // Layout is requested as well as a redraw because the band heights, and so the measured
        // height, come from the config's children.
        requestLayout();
        invalidate();
    }

    /** Redraws after the data or the settings changed. */
    public void refresh() {
        // Same pair of calls as setConfig, for edits made inside the current config, which never
        // signals the view on its own.
        requestLayout();
        invalidate();
    }

    /** The data of the config changed: redraw. */
    public void notifyChanged() {
        refresh();
    }

    private List<BaseStockChart<?>> children() {
        return config == null ? java.util.Collections.<BaseStockChart<?>>emptyList() : config.getChildCharts();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2: a main chart asking 0 and one indicator asking 0 want 200 + 80 px
        // plus vertical padding; the width takes whatever the parent offers.
        int wanted = getPaddingTop() + getPaddingBottom();
        for (BaseStockChart<?> child : children()) {
            wanted += bandHeight(child);
        }
        // resolveSize lets an exact or smaller limit from the parent win over the wanted height;
        // onDraw then gives the shortfall or surplus to the main chart.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(wanted, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    /**
     * A child's band: the height its config asks for; a child that asks for none gets a band of
     * 40dp, and the main chart (the K-line or time-sharing chart) at least 100dp.
     */
    private int bandHeight(BaseStockChart<?> child) {
        float density = getResources().getDisplayMetrics().density;
        // preferredHeight is open, so a subclass may ask for more than its config's height.
        // Example at density 3: asking 0 gives 120 px, and a KChartConfig child asking 200 px
        // still gets 300 px.
        int band = child.preferredHeight() > 0 ? child.preferredHeight() : Math.round(40 * density);
        return child.getChartConfig() instanceof KChartConfig ? Math.max(band, Math.round(100 * density)) : band;
    }

    /** The bands from top to bottom; the space the view has beyond them goes to the main chart (or the first child). */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<BaseStockChart<?>> charts = children();
        if (charts.isEmpty()) {
            return;
        }
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        float used = 0;
        // Ends as the index of the last KChartConfig child, or 0 when there is none.
        int main = 0;
        for (int i = 0; i < charts.size(); i++) {
            used += bandHeight(charts.get(i));
            if (charts.get(i).getChartConfig() instanceof KChartConfig) {
                main = i;
            }
        }
        // Example: 1000 px available and bands of 200 + 80 + 80 leave 640 px, so the main band is
        // drawn 840 px tall; when the view is shorter than the bands this is negative and the main
        // band shrinks by the shortfall.
        float extra = available - used;
        float top = getPaddingTop();
        for (int i = 0; i < charts.size(); i++) {
            BaseStockChart<?> child = charts.get(i);
            BaseChartConfig childConfig = child.getChartConfig();
            // Every band starts at x 0 of the view; only its width comes from the config when that
            // is above 0.
            float bandWidth = childConfig.getWidth() > 0 ? childConfig.getWidth() : getWidth();
            float bandHeight = bandHeight(child) + (i == main ? extra : 0);
            // Bounds are set again on every draw, so a child's drawing area and matrices exist
            // only once the view has drawn.
            child.setBounds(bandWidth, bandHeight);
            // restoreToCount returns the canvas to its state before the translate even if the
            // child leaves saves open, so each band is shifted from the view's top by the running
            // total, not by the previous band.
            int save = canvas.save();
            canvas.translate(0, top);
            child.draw(canvas);
            canvas.restoreToCount(save);
            top += bandHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (config == null || !config.isTouchEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag away while the finger moves over
                // the points.
                getParent().requestDisallowInterceptTouchEvent(true);
                // All listeners hear the start before the first point is highlighted below.
                for (BaseStockChart<?> child : children()) {
                    ChartListener listener = child.getChartConfig().getListener();
                    if (listener != null) {
                        listener.onStart();
                    }
                    HighlightListener highlightListener = highlightListenerOf(child);
                    if (highlightListener != null) {
                        highlightListener.onDragStart();
                    }
                }
                highlightAt(event.getX());
                // Returning true claims the gesture, so the MOVE, UP and CANCEL events that follow
                // reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                highlightAt(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                for (BaseStockChart<?> child : children()) {
                    // clearHighlight invalidates too; the single invalidate below still redraws
                    // the view when there are no children.
                    child.clearHighlight();
                    ChartListener listener = child.getChartConfig().getListener();
                    if (listener != null) {
                        listener.onEnd();
                    }
                    HighlightListener highlightListener = highlightListenerOf(child);
                    if (highlightListener != null) {
                        highlightListener.onDragEnd();
                    }
                }
                invalidate();
                // Only a real lift counts as a click; a cancelled gesture does not.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                // Other actions, such as a second finger going down, are left to View.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void highlightAt(float x) {
        for (BaseStockChart<?> child : children()) {
            // Each child maps x through its own matrix, so bands with different widths or padding
            // may pick different indices.
            child.highlightAt(x);
            HighlightListener highlightListener = highlightListenerOf(child);
            // A child's highlight is null here only when there is no data, so the listener hears
            // nothing then.
            if (highlightListener != null && child.getHighlight() != null) {
                highlightListener.onHighlight(child.getHighlight());
            }
        }
        invalidate();
    }

    /** The main chart's listener for highlights while dragging, if the child is the main chart. */
    private static HighlightListener highlightListenerOf(BaseStockChart<?> child) {
        return child.getChartConfig() instanceof KChartConfig
                ? ((KChartConfig) child.getChartConfig()).getOnHighlightListener() : null;
    }
}
