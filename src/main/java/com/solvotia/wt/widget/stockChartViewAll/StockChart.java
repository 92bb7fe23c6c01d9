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
 * bottom, each in a band as tall as its config asks (a band of height 0 or less shares the space
 * left over). With touch enabled, touching and dragging highlights the data point under the
 * finger in every child chart, until the finger lifts; the main chart's highlight listener is
 * told when the drag starts, each highlighted point, and when it ends.
 */
public class StockChart extends View {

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
        requestLayout();
        invalidate();
    }

    /** Redraws after the data or the settings changed. */
    public void refresh() {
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
        int wanted = getPaddingTop() + getPaddingBottom();
        for (BaseStockChart<?> child : children()) {
            wanted += Math.max(0, child.preferredHeight());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<BaseStockChart<?>> charts = children();
        if (charts.isEmpty()) {
            return;
        }
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        float fixed = 0;
        int flexible = 0;
        for (BaseStockChart<?> child : charts) {
            if (child.preferredHeight() > 0) {
                fixed += child.preferredHeight();
            } else {
                flexible++;
            }
        }
        float flexibleHeight = flexible == 0 ? 0 : Math.max(0, available - fixed) / flexible;
        float top = getPaddingTop();
        for (BaseStockChart<?> child : charts) {
            BaseChartConfig childConfig = child.getChartConfig();
            float bandWidth = childConfig.getWidth() > 0 ? childConfig.getWidth() : getWidth();
            float bandHeight = child.preferredHeight() > 0 ? child.preferredHeight() : flexibleHeight;
            child.setBounds(bandWidth, bandHeight);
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
                getParent().requestDisallowInterceptTouchEvent(true);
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
                return true;
            case MotionEvent.ACTION_MOVE:
                highlightAt(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                for (BaseStockChart<?> child : children()) {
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
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void highlightAt(float x) {
        for (BaseStockChart<?> child : children()) {
            child.highlightAt(x);
            HighlightListener highlightListener = highlightListenerOf(child);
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
