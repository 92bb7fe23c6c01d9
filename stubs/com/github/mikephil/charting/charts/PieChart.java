// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.PieChartRenderer;

import java.util.List;

/** A pie (a ring when the hole is on) starting at the top, clockwise; a tap selects a slice. */
public class PieChart extends Chart<PieData> {
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mHoleColor = Color.WHITE;
    private boolean mDrawEntryLabels = true;
    private final RectF mCircleBox = new RectF();
    private final PieChartRenderer mRenderer = new PieChartRenderer();
    private boolean mDark;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }

    public boolean isDrawHoleEnabled() { return mDrawHole; }

    public void setHoleRadius(float percent) { mHoleRadiusPercent = percent; }

    public float getHoleRadius() { return mHoleRadiusPercent; }

    public void setHoleColor(int color) { mHoleColor = color; }

    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadiusPercent = percent; }

    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }

    public PieChartRenderer getMRenderer() { return mRenderer; }

    public boolean isDark() { return mDark; }

    public void setDark(boolean dark) { mDark = dark; }

    @Override
    protected void drawChart(Canvas canvas) {
        float left = dp(mExtraLeftOffset), top = dp(mExtraTopOffset);
        float w = getWidth() - left - dp(mExtraRightOffset), h = getHeight() - top - dp(mExtraBottomOffset);
        float radius = Math.max(0f, Math.min(w, h) / 2f);
        float cx = left + w / 2f, cy = top + h / 2f;
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mViewPortHandler.setContentRect(left, top, left + w, top + h);

        PieDataSet set = mData.getDataSet();
        List<PieEntry> values = set.getValues();
        float sum = mData.getYValueSum();
        float inner = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        RectF innerBox = new RectF(cx - inner, cy - inner, cx + inner, cy + inner);
        float angle = 270f;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < values.size(); i++) {
            float sweep = sum == 0f ? 0f : Math.abs(values.get(i).getValue()) / sum * 360f;
            if (sweep > 0f) {
                Path slice = new Path();
                if (sweep >= 360f) {
                    slice.addCircle(cx, cy, radius, Path.Direction.CW);
                    if (inner > 0f) slice.addCircle(cx, cy, inner, Path.Direction.CCW);
                } else {
                    slice.arcTo(mCircleBox, angle, sweep);
                    if (inner > 0f) {
                        slice.arcTo(innerBox, angle + sweep, -sweep);
                    } else {
                        slice.lineTo(cx, cy);
                    }
                    slice.close();
                }
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawPath(slice, mRenderPaint);
                // The selected slice is drawn at the same size as the others here. MPAndroidChart
                // redraws it with its radius grown by the data set's selection shift.
                if (mHighlightedEntry == values.get(i)) {
                    // The marker point is the pie's centre here. MPAndroidChart places the marker
                    // partway out along the middle of the selected slice.
                    mHighlight.setDraw(cx, cy);
                }
            }
            angle += sweep;
        }
        if (mDrawHole && mTransparentCircleRadiusPercent > mHoleRadiusPercent) {
            // The ring takes the hole colour at alpha 100 here. MPAndroidChart paints it in its
            // own transparent-circle colour, white by default, at alpha 105.
            mRenderPaint.setColor(Color.argb(100, Color.red(mHoleColor), Color.green(mHoleColor), Color.blue(mHoleColor)));
            float r = radius * mTransparentCircleRadiusPercent / 100f;
            Path ring = new Path();
            ring.addCircle(cx, cy, r, Path.Direction.CW);
            ring.addCircle(cx, cy, inner, Path.Direction.CCW);
            canvas.drawPath(ring, mRenderPaint);
        }
        if (mDrawHole && Color.alpha(mHoleColor) > 0) {
            mRenderPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, inner, mRenderPaint);
        }
        drawLabels(canvas, set, values, sum, cx, cy, radius, inner);
    }

    private void drawLabels(Canvas canvas, PieDataSet set, List<PieEntry> values, float sum,
                            float cx, float cy, float radius, float inner) {
        float angle = 270f;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < values.size(); i++) {
            PieEntry e = values.get(i);
            float sweep = sum == 0f ? 0f : Math.abs(e.getValue()) / sum * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
            float labelRadius = (radius + inner) / 2f;
            if (set.isDrawValuesEnabled() && mRenderer.isShowText()) {
                boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
                float r = outside ? radius * (1f + set.getValueLinePart1Length()) : labelRadius;
                // A single straight leader runs out from the rim here. MPAndroidChart draws a bent
                // line, a radial part then a horizontal part, and puts the text at its end.
                if (outside) {
                    mTextPaint.setColor(set.isUseValueColorForLineEnabled() ? set.getColor(i) : set.getValueLineColor());
                    mTextPaint.setStrokeWidth(dp(1f));
                    canvas.drawLine(cx + cos * radius, cy + sin * radius, cx + cos * r, cy + sin * r, mTextPaint);
                }
                mTextPaint.setColor(set.getValueTextColor(i));
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                canvas.drawText(set.getValueFormatter().getFormattedValue(e.getValue(), e, 0, mViewPortHandler),
                        cx + cos * r, cy + sin * r, mTextPaint);
            }
            if (mDrawEntryLabels && e.getLabel() != null) {
                mTextPaint.setColor(Color.WHITE);
                mTextPaint.setTextSize(dp(13f));
                canvas.drawText(e.getLabel(), cx + cos * labelRadius, cy + sin * labelRadius, mTextPaint);
            }
            angle += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || isEmpty()) return super.onTouchEvent(event);
        // Only a lifted finger counts here. A drag does not rotate the pie, as it does by default
        // in MPAndroidChart.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - mCircleBox.centerX(), dy = event.getY() - mCircleBox.centerY();
            double distance = Math.sqrt(dx * dx + dy * dy);
            float radius = mCircleBox.width() / 2f;
            float inner = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
            PieEntry hit = null;
            if (distance <= radius && distance >= inner) {
                float touchAngle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360.0 - 270.0) % 360.0);
                float sum = mData.getYValueSum(), start = 0f;
                for (PieEntry e : mData.getDataSet().getValues()) {
                    float sweep = sum == 0f ? 0f : Math.abs(e.getValue()) / sum * 360f;
                    if (touchAngle >= start && touchAngle < start + sweep) {
                        hit = e;
                        break;
                    }
                    start += sweep;
                }
            }
            PieEntry selected = hit == mHighlightedEntry ? null : hit;
            highlightValue(selected == null ? null : new Highlight(selected.getX(), selected.getValue(), 0), selected);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
