// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): only the members the app calls, drawn plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

/** A chart of combined data; the app combines line data only, drawn as lines. */
public class CombinedChart extends BarLineChartBase<CombinedData> {
    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    @Override
    protected void drawData(Canvas canvas) {
        LineData lineData = getLineData();
        if (lineData == null) return;
        // Line sets draw in data set order. MPAndroidChart would also draw any bar, bubble, candle
        // or scatter data, which is skipped here.
        for (int i = 0; i < lineData.getDataSetCount(); i++) {
            drawLineDataSet(canvas, lineData.getDataSetByIndex(i), i);
        }
    }
}
