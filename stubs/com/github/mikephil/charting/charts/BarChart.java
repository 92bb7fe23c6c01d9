// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

/** Bars from zero to each value, with optional shadows and value labels. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }

    public void setDrawValueAboveBar(boolean enabled) { mDrawValueAboveBar = enabled; }

    @Override
    protected float getXPadding() {
        // Always pads the x range by half a bar; the library pads only after setFitBars(true) and
        // otherwise leaves the outer bars half cut at the edges.
        return mData == null ? 0f : mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        RectF content = mViewPortHandler.getContentRect();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            Transformer trans = getTransformer(set.getAxisDependency());
            List<BarEntry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                BarEntry e = values.get(i);
                MPPointD lt = trans.getPixelForValues(e.getX() - half, Math.max(0f, e.getY()) * mAnimator.getPhaseY());
                MPPointD rb = trans.getPixelForValues(e.getX() + half, Math.min(0f, e.getY()) * mAnimator.getPhaseY());
                if (mDrawBarShadow) {
                    // The shadow colour is fixed here; the library takes it from the data set's
                    // bar shadow colour.
                    mRenderPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect((float) lt.x, content.top, (float) rb.x, content.bottom, mRenderPaint);
                }
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawRect((float) lt.x, (float) lt.y, (float) rb.x, (float) rb.y, mRenderPaint);
            }
        }
    }

    @Override
    protected void drawChart(Canvas canvas) {
        super.drawChart(canvas);
        // Labels go on every data set that enables them; the library skips all value labels once
        // the entry count reaches the chart's max visible count (100 by default) times the x
        // scale.
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) continue;
            Transformer trans = getTransformer(set.getAxisDependency());
            List<BarEntry> values = set.getValues();
            float gap = dp(4.5f);
            for (int i = 0; i < values.size(); i++) {
                BarEntry e = values.get(i);
                MPPointD p = trans.getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
                if (!mViewPortHandler.isInBoundsX((float) p.x)) continue;
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                float textHeight = mTextPaint.descent() - mTextPaint.ascent();
                boolean up = e.getY() >= 0 == mDrawValueAboveBar;
                float y = up ? (float) p.y - gap : (float) p.y + gap + textHeight;
                drawValue(canvas, set.getValueFormatter().getFormattedValue(e.getY(), e, s, mViewPortHandler),
                        (float) p.x, y, set.getValueTextColor(i), set.getValueTextSize());
            }
        }
    }
}
