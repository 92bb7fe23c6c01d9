/*
 * Draws a single horizontal or vertical line, dashed or solid, along the view's edge. Colour, dash
 * length, gap and direction come from layout attributes and are turned into one Paint at
 * construction. onMeasure stores the size that onDraw uses as the line length, so a measure pass
 * must run before the first draw.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.solvotia.wt.R;

public class LineDashView extends View {
    private Paint paint;
    private Path path;
    /**
     * 0 draws along the top edge, 1 along the left edge; any other value leaves the path empty, so
     * nothing is drawn.
     */
    private float dashType;
    private int measuredWidth;
    private int measuredHeight;

    public LineDashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineDashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute indices: 0 colour, 1 gap, 2 dash length, 3 direction.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineDashView, defStyleAttr, 0);
        // 获取空隙间隔
        float gap = ta.getDimension(1, 0f);
        // 获取虚线宽度
        float dashWidth = ta.getDimension(2, 0f);
        dashType = ta.getInt(3, 0);
        ColorStateList colorStateList = ta.getColorStateList(0);
        ta.recycle();

        // get dash line color
        if (colorStateList == null) {
            colorStateList = ColorStateList.valueOf(Color.BLACK);
        }
        // The colour is taken once, for the drawable state at construction time, so later state
        // changes do not change it.
        int dashColor = colorStateList.getColorForState(getDrawableState(), 0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dashColor);
        paint.setStyle(Paint.Style.STROKE);
        PathEffect effect = null;
        // A dash length of 0 leaves no path effect, which gives a solid line.
        if (dashWidth > 0) {
            effect = new DashPathEffect(new float[]{dashWidth, gap}, 0);
        }
        paint.setPathEffect(effect);

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clearing first keeps each draw from adding another segment to the previous ones.
        path.reset();
        if (dashType == 0) {
            path.moveTo(0, 0);
            path.lineTo(measuredWidth, 0);
        } else if(dashType ==1){
            path.moveTo(0, 0);
            path.lineTo(0, measuredHeight);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizes come from the specs, not from the measured result, and give the line length in
        // onDraw.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The stroke width follows the measured width.
        paint.setStrokeWidth(measuredWidth);
    }

    /**
     * 设置颜色
     */
    public void setColor(@ColorInt int color) {
        paint.setColor(color);
        // Paint changes become visible only when the view is drawn again.
        requestLayout();
    }
}
