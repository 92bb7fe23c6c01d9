// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Base of all charts: holds the data, the selection, the marker and the texts, and draws the
 * "no data" text when there is nothing to show.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    public static final int PAINT_INFO = 7;
    public static final int PAINT_DESCRIPTION = 11;

    protected T mData;
    protected ChartAnimator mAnimator = new ChartAnimator();
    protected com.github.mikephil.charting.utils.ViewPortHandler mViewPortHandler =
            new com.github.mikephil.charting.utils.ViewPortHandler();
    protected Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean mTouchEnabled = true;
    protected boolean mDrawMarkers = true;
    protected IMarker mMarker;
    protected Highlight mHighlight;
    protected Entry mHighlightedEntry;
    protected OnChartValueSelectedListener mSelectionListener;
    protected float mExtraTopOffset;
    protected float mExtraRightOffset;
    protected float mExtraBottomOffset;
    protected float mExtraLeftOffset;
    private String mNoDataText = "No chart data available.";
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();

    public Chart(Context context) {
        this(context, null, 0);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(dp(12f));
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mDescPaint.setTextSize(dp(8f));
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        mHighlightedEntry = null;
        notifyDataSetChanged();
    }

    public T getData() { return mData; }

    public void clear() {
        mData = null;
        mHighlight = null;
        mHighlightedEntry = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    /** The data changed: recompute on the next draw. */
    public void notifyDataSetChanged() {
        // This only invalidates, so nothing is recomputed until the next draw. In MPAndroidChart,
        // the chart subclasses recompute axis ranges, offsets and the legend as soon as this is
        // called.
        invalidate();
    }

    public void setNoDataText(String text) { mNoDataText = text; }

    public void setNoDataTextColor(int color) { mInfoPaint.setColor(color); }

    public Paint getPaint(int which) {
        switch (which) {
            case PAINT_INFO: return mInfoPaint;
            case PAINT_DESCRIPTION: return mDescPaint;
            default: return null;
        }
    }

    public void setDescription(Description description) { mDescription = description; }

    public Description getDescription() { return mDescription; }

    public Legend getLegend() { return mLegend; }

    public com.github.mikephil.charting.utils.ViewPortHandler getViewPortHandler() { return mViewPortHandler; }

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }

    public void setDrawMarkers(boolean enabled) { mDrawMarkers = enabled; }

    public boolean isDrawMarkersEnabled() { return mDrawMarkers; }

    public void setMarker(IMarker marker) { mMarker = marker; }

    public IMarker getMarker() { return mMarker; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { mSelectionListener = listener; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = left;
        mExtraTopOffset = top;
        mExtraRightOffset = right;
        mExtraBottomOffset = bottom;
    }

    public void setExtraTopOffset(float offset) { mExtraTopOffset = offset; }

    public void setExtraRightOffset(float offset) { mExtraRightOffset = offset; }

    public void setExtraBottomOffset(float offset) { mExtraBottomOffset = offset; }

    public void setExtraLeftOffset(float offset) { mExtraLeftOffset = offset; }

    public Highlight getHighlighted() { return mHighlight; }

    /** Selects the entry (null clears the selection) and tells the listener. */
    protected void highlightValue(Highlight highlight, Entry entry) {
        mHighlight = entry == null ? null : highlight;
        mHighlightedEntry = entry;
        if (mSelectionListener != null) {
            if (mHighlight == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(entry, mHighlight);
            }
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // no child views
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The no-data text also shows here when the data is not null but holds no entries.
        // MPAndroidChart's Chart shows it only when the data is null.
        if (isEmpty()) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        drawChart(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    /** Draws axes and data; the content area is set in the view port handler before markers draw. */
    protected abstract void drawChart(Canvas canvas);

    protected void drawDescription(Canvas canvas) {
        if (mDescription == null || !mDescription.isEnabled() || TextUtils.isEmpty(mDescription.getText())) return;
        mDescPaint.setColor(mDescription.getTextColor());
        mDescPaint.setTextSize(dp(mDescription.getTextSize()));
        // The text is placed from the view's own right and bottom edges. MPAndroidChart also
        // subtracts the view port's right and bottom offsets.
        canvas.drawText(mDescription.getText(), getWidth() - dp(mDescription.getXOffset()),
                getHeight() - dp(mDescription.getYOffset()), mDescPaint);
    }

    /** Draws the marker at the selected entry. */
    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !mDrawMarkers || mHighlight == null || mHighlightedEntry == null) return;
        float x = mHighlight.getDrawX();
        float y = mHighlight.getDrawY();
        if (!mViewPortHandler.isInBounds(x, y)) return;
        mMarker.refreshContent(mHighlightedEntry, mHighlight);
        mMarker.draw(canvas, x, y);
    }
}
