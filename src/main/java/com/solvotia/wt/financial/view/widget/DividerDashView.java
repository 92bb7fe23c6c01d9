/*
 * Draws a horizontal dashed divider with a filled dot at each end, both in the light window
 * background colour resolved through StockColors. The paints are built once in the constructor,
 * and onDraw derives all geometry from the measured size, using half the height as the dot radius.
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

//虚线
public class DividerDashView extends View {

    private Paint linePaint;
    private Paint circlePaint;

    public DividerDashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        //虚线画笔
        linePaint = new Paint();
        linePaint.setColor(StockColors.resolveColorFor(getContext(), R.color.light_bg_window)); // 设置颜色
        linePaint.setStyle(Paint.Style.STROKE);  // 设置样式
        linePaint.setStrokeWidth(1.5f); // 设置画笔宽度
        linePaint.setAntiAlias(true);

        // Dashes and gaps are both 6px, starting at phase 0, on a 1.5px stroke.
        float pathLen = 6;
        linePaint.setPathEffect(new DashPathEffect(new float[]{pathLen, pathLen}, 0));

        //圆画笔
        circlePaint = new Paint();
        circlePaint.setColor(StockColors.resolveColorFor(getContext(), R.color.light_bg_window)); // 设置颜色
        circlePaint.setStyle(Paint.Style.FILL);  // 设置填充样式
        circlePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division happens before the float conversion, so an odd height rounds down: a
        // height of 9 gives a radius of 4.
        float radius = getMeasuredHeight() / 2;
        // The line runs at mid-height and stops one radius short of each end: with width 300 and
        // height 10, it spans x 5 to 295 at y 5.
        canvas.drawLine(radius, getMeasuredHeight() / 2, getMeasuredWidth() - radius, getMeasuredHeight() / 2, linePaint);
        // The dots are centred on the left and right edges, so only their inner halves fall within
        // the view's bounds.
        canvas.drawCircle(0, getMeasuredHeight() / 2, radius, circlePaint);
        canvas.drawCircle(getMeasuredWidth(), getMeasuredHeight() / 2, radius, circlePaint);
    }
}
