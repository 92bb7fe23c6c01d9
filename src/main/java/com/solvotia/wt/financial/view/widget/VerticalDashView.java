/*
 * Draws one dashed vertical line down the horizontal centre of the view, from top to bottom, in a
 * thin divider colour.
 */
package com.solvotia.wt.financial.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.StockColors;
import com.garrevio.common.utils.DensityUtils;

public class VerticalDashView extends View {
    private Paint paint;

    public VerticalDashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        // The same pixel value serves as both the dash length and the gap length, so dashes and
        // gaps are equal.
        int dashSpace = DensityUtils.dpToPx(getContext(), 2);
        paint = new Paint();
        paint.setColor(StockColors.resolveColorFor(getContext(), R.color.light_divider_assist));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 0.5f));
        paint.setAntiAlias(true);
        paint.setPathEffect(new DashPathEffect(new float[]{dashSpace, dashSpace}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division places the line at whole pixels, so a width of 5 draws it at x 2.
        canvas.drawLine(getMeasuredWidth() / 2, 0, getMeasuredWidth() / 2, getMeasuredHeight(), paint);
    }
}
