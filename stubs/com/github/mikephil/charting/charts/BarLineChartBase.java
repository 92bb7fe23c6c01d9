// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

/**
 * A chart with an x axis and two y axes: computes the axis ranges and labels, lays out the
 * content area, draws grid, axes and labels, scrolls when zoomed and selects the entry nearest
 * to a tap (or to the finger while dragging an unzoomed chart).
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected XAxis mXAxis = new XAxis();
    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mDrawGridBackground;
    private float mMinOffset = 15f;
    private Float mPendingMoveX;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    public boolean isDragEnabled() { return mDragEnabled; }

    /**
     * The scale, pinch and double-tap flags are stored but never read, so no gesture zooms this
     * chart; in the library they govern pinch and double-tap zooming.
     */
    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }

    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }

    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    public void setMinOffset(float minOffset) { mMinOffset = minOffset; }

    /** Resets zoom and scroll. */
    public void fitScreen() {
        mViewPortHandler.getMatrixTouch().reset();
        invalidate();
    }

    /** Scrolls so that the given x value is at the left edge (applied on the next draw). */
    public void moveViewToX(float xValue) {
        mPendingMoveX = xValue;
        invalidate();
    }

    /** Extra room in x units on both sides of the data (half a bar for bar charts). */
    protected float getXPadding() { return 0f; }

    protected abstract void drawData(Canvas canvas);

    private void prepare() {
        float[] all = mData.getRange(null);
        float[] left = mData.getRange(YAxis.AxisDependency.LEFT);
        float[] right = mData.getRange(YAxis.AxisDependency.RIGHT);
        if (left == null) left = right;
        if (right == null) right = left;
        mXAxis.calculate(all[0] - getXPadding(), all[1] + getXPadding());
        mAxisLeft.calculate(left[2], left[3]);
        mAxisRight.calculate(right[2], right[3]);

        float l = mExtraLeftOffset, t = mExtraTopOffset, r = mExtraRightOffset, b = mExtraBottomOffset;
        float leftPx = dp(l) + outsideLabelWidth(mAxisLeft);
        float rightPx = dp(r) + outsideLabelWidth(mAxisRight);
        float topPx = dp(t);
        float bottomPx = dp(b);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            setLabelPaint(mXAxis.getTextSize(), mXAxis.getTextColor());
            float h = mLabelPaint.getFontSpacing() + dp(mXAxis.getYOffset());
            XAxis.XAxisPosition p = mXAxis.getPosition();
            if (p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTH_SIDED) bottomPx += h;
            if (p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.BOTH_SIDED) topPx += h;
        }
        float min = dp(mMinOffset);
        mViewPortHandler.setContentRect(leftPx + min, topPx + min, getWidth() - rightPx - min, getHeight() - bottomPx - min);

        float xRange = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(), xRange,
                mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMinimum());
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(), xRange,
                mAxisRight.getAxisMaximum() - mAxisRight.getAxisMinimum(), mAxisRight.getAxisMinimum());

        Matrix touch = mViewPortHandler.getMatrixTouch();
        if (mPendingMoveX != null && mViewPortHandler.getContentRect().width() > 0) {
            float[] v = new float[9];
            touch.getValues(v);
            float nx = (mPendingMoveX - mXAxis.getAxisMinimum()) / (xRange == 0 ? 1 : xRange)
                    * mViewPortHandler.getContentRect().width();
            v[Matrix.MTRANS_X] = -nx * v[Matrix.MSCALE_X];
            touch.setValues(v);
            mPendingMoveX = null;
        }
        mViewPortHandler.limitTransAndScale();
    }

    private float outsideLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        setLabelPaint(axis.getTextSize(), axis.getTextColor());
        float w = 0f;
        for (int i = 0; i < axis.mEntries.length; i++) w = Math.max(w, mLabelPaint.measureText(axis.getFormattedLabel(i)));
        return w + dp(axis.getXOffset()) * 2f;
    }

    private void setLabelPaint(float sizeDp, int color) {
        mLabelPaint.setTextSize(dp(sizeDp));
        mLabelPaint.setColor(color);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        prepare();
        RectF c = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, mRenderPaint);
        }
        drawYAxisLines(canvas, mAxisLeft, mLeftAxisTransformer, c.left);
        drawYAxisLines(canvas, mAxisRight, mRightAxisTransformer, c.right);
        drawXAxisLines(canvas);

        int save = canvas.save();
        canvas.clipRect(c);
        drawData(canvas);
        drawHighlight(canvas);
        canvas.restoreToCount(save);

        drawYLabels(canvas, mAxisLeft, mLeftAxisTransformer);
        drawYLabels(canvas, mAxisRight, mRightAxisTransformer);
        drawXLabels(canvas);
    }

    private void drawYAxisLines(Canvas canvas, YAxis axis, Transformer trans, float lineX) {
        if (!axis.isEnabled()) return;
        RectF c = mViewPortHandler.getContentRect();
        mGridPaint.setStrokeWidth(dp(1f));
        if (axis.isDrawGridLinesEnabled()) {
            mGridPaint.setColor(axis.getGridColor());
            for (float v : axis.mEntries) {
                float y = (float) trans.getPixelForValues(0f, v).y;
                if (y >= c.top - 1 && y <= c.bottom + 1) canvas.drawLine(c.left, y, c.right, y, mGridPaint);
            }
        }
        if (axis.isDrawZeroLineEnabled()) {
            float y = (float) trans.getPixelForValues(0f, 0f).y;
            if (y >= c.top && y <= c.bottom) {
                mGridPaint.setColor(axis.getZeroLineColor());
                mGridPaint.setStrokeWidth(dp(axis.getZeroLineWidth()));
                canvas.drawLine(c.left, y, c.right, y, mGridPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(axis.getAxisLineColor());
            mGridPaint.setStrokeWidth(dp(1f));
            canvas.drawLine(lineX, c.top, lineX, c.bottom, mGridPaint);
        }
    }

    private void drawXAxisLines(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        RectF c = mViewPortHandler.getContentRect();
        mGridPaint.setStrokeWidth(dp(1f));
        if (mXAxis.isDrawGridLinesEnabled()) {
            mGridPaint.setColor(mXAxis.getGridColor());
            for (float v : mXAxis.mEntries) {
                float x = (float) mLeftAxisTransformer.getPixelForValues(v, 0f).x;
                if (mViewPortHandler.isInBoundsX(x)) canvas.drawLine(x, c.top, x, c.bottom, mGridPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(mXAxis.getAxisLineColor());
            // BOTH_SIDED gets a line only at the bottom here; the library draws the axis line at
            // both edges.
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? c.top : c.bottom;
            canvas.drawLine(c.left, y, c.right, y, mGridPaint);
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, Transformer trans) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return;
        RectF c = mViewPortHandler.getContentRect();
        setLabelPaint(axis.getTextSize(), axis.getTextColor());
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float xOffset = dp(axis.getXOffset());
        float x;
        if (left) {
            mLabelPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = outside ? c.left - xOffset : c.left + xOffset;
        } else {
            mLabelPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = outside ? c.right + xOffset : c.right - xOffset;
        }
        float half = (mLabelPaint.descent() - mLabelPaint.ascent()) / 2f - mLabelPaint.descent();
        for (int i = 0; i < axis.mEntries.length; i++) {
            float y = (float) trans.getPixelForValues(0f, axis.mEntries[i]).y;
            if (y < c.top - 1 || y > c.bottom + 1) continue;
            canvas.drawText(axis.getFormattedLabel(i), x, y + half + dp(axis.getYOffset()), mLabelPaint);
        }
    }

    private void drawXLabels(Canvas canvas) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        RectF c = mViewPortHandler.getContentRect();
        setLabelPaint(mXAxis.getTextSize(), mXAxis.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        float yOffset = dp(mXAxis.getYOffset());
        // BOTH_SIDED labels are drawn only below the content here, though prepare reserves room on
        // both sides; the library draws them above and below.
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float y = top ? c.top - yOffset - mLabelPaint.descent() : c.bottom + yOffset - mLabelPaint.ascent();
        int n = mXAxis.mEntries.length;
        for (int i = 0; i < n; i++) {
            float x = (float) mLeftAxisTransformer.getPixelForValues(mXAxis.mEntries[i], 0f).x + dp(mXAxis.getXOffset()) - dp(5f);
            if (!mViewPortHandler.isInBoundsX(x)) continue;
            String label = mXAxis.getFormattedLabel(i);
            if (mXAxis.isAvoidFirstLastClippingEnabled() && (i == 0 || i == n - 1)) {
                float half = mLabelPaint.measureText(label) / 2f;
                x = Math.max(half, Math.min(getWidth() - half, x));
            }
            canvas.drawText(label, x, y, mLabelPaint);
        }
    }

    /** Draws one line data set: line, optional fill, circles and value labels. */
    protected void drawLineDataSet(Canvas canvas, ILineDataSet set, int dataSetIndex) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) return;
        Transformer trans = getTransformer(set.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        Path line = new Path();
        float firstX = 0f, lastX = 0f;
        for (int i = 0; i < values.size(); i++) {
            Entry e = values.get(i);
            MPPointD p = trans.getPixelForValues(e.getX(), e.getY() * phaseY);
            if (i == 0) {
                line.moveTo((float) p.x, (float) p.y);
                firstX = (float) p.x;
            } else {
                line.lineTo((float) p.x, (float) p.y);
            }
            lastX = (float) p.x;
        }
        // The fill here uses the line colour at alpha 85 and reaches down to the content bottom;
        // the library uses the set's fill colour and fill alpha, down to the level its fill
        // formatter returns.
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            float bottom = mViewPortHandler.getContentRect().bottom;
            fill.lineTo(lastX, bottom);
            fill.lineTo(firstX, bottom);
            fill.close();
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setAlpha(85);
            canvas.drawPath(fill, mRenderPaint);
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(set.getColor());
        mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, mRenderPaint);
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < values.size(); i++) {
            Entry e = values.get(i);
            MPPointD p = trans.getPixelForValues(e.getX(), e.getY() * phaseY);
            // This draws plain 4dp dots in the entry colour; the library draws circles of the
            // set's circle radius (8dp by default) in its circle colours, with a hole.
            if (set.isDrawCirclesEnabled()) {
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawCircle((float) p.x, (float) p.y, dp(4f), mRenderPaint);
            }
            if (set.isDrawValuesEnabled()) {
                drawValue(canvas, set.getValueFormatter().getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler),
                        (float) p.x, (float) p.y - dp(5f), set.getValueTextColor(i), set.getValueTextSize());
            }
        }
    }

    protected void drawValue(Canvas canvas, String text, float x, float y, int color, float sizeDp) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(color);
        mTextPaint.setTextSize(dp(sizeDp));
        canvas.drawText(text, x, y, mTextPaint);
    }

    /** Draws the cross lines of the selected entry of a line data set and keeps its pixel position. */
    protected void drawHighlight(Canvas canvas) {
        if (mHighlight == null || mHighlightedEntry == null) return;
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        if (set == null) return;
        MPPointD p = getTransformer(set.getAxisDependency())
                .getPixelForValues(mHighlightedEntry.getX(), mHighlightedEntry.getY() * mAnimator.getPhaseY());
        mHighlight.setDraw((float) p.x, (float) p.y);
        // Only line data sets get indicator lines here; the library's bar renderer also repaints
        // the selected bar in the set's highlight colour and highlight alpha.
        if (!(set instanceof ILineDataSet)) return;
        ILineDataSet line = (ILineDataSet) set;
        RectF c = mViewPortHandler.getContentRect();
        mGridPaint.setColor(line.getHighLightColor());
        mGridPaint.setStrokeWidth(dp(0.5f));
        if (line.isVerticalHighlightIndicatorEnabled()) canvas.drawLine((float) p.x, c.top, (float) p.x, c.bottom, mGridPaint);
        if (line.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(c.left, (float) p.y, c.right, (float) p.y, mGridPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || isEmpty()) return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        boolean zoomed = mViewPortHandler.getScaleX() > 1f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = y;
                mDragging = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!mDragging && (Math.abs(x - mDownX) > slop || Math.abs(y - mDownY) > slop)) mDragging = true;
                if (mDragging) {
                    if (mDragEnabled && zoomed) {
                        mViewPortHandler.getMatrixTouch().postTranslate(x - mLastX, 0f);
                        mViewPortHandler.limitTransAndScale();
                        invalidate();
                    } else {
                        Entry e = nearestEntry(x, y);
                        if (e != null && e != mHighlightedEntry) highlightValue(highlightFor(e), e);
                    }
                }
                mLastX = x;
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    Entry e = nearestEntry(x, y);
                    highlightValue(e == null ? null : highlightFor(e), e == mHighlightedEntry ? null : e);
                    performClick();
                }
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int mNearestSetIndex;

    /** The entry of a highlight-enabled data set closest in x (then y) to the pixel, or null. */
    private Entry nearestEntry(float px, float py) {
        Entry best = null;
        double bestDx = Double.MAX_VALUE, bestDy = Double.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) continue;
            Transformer trans = getTransformer(set.getAxisDependency());
            // Any distance qualifies here, so a tap anywhere selects an entry; the library ignores
            // entries farther than the chart's max highlight distance (500dp by default).
            for (Entry e : set.getValues()) {
                MPPointD p = trans.getPixelForValues(e.getX(), e.getY());
                double dx = Math.abs(p.x - px), dy = Math.abs(p.y - py);
                if (dx < bestDx - 0.5 || (Math.abs(dx - bestDx) <= 0.5 && dy < bestDy)) {
                    best = e;
                    bestDx = dx;
                    bestDy = dy;
                    mNearestSetIndex = i;
                }
            }
        }
        return best;
    }

    private Highlight highlightFor(Entry e) {
        return new Highlight(e.getX(), e.getY(), mNearestSetIndex);
    }
}
