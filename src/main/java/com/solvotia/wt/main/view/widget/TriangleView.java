/*
 * Draws a filled triangle sized by the SanJiaoView width and height attributes, 50 px each by
 * default, and reports that size from onMeasure. Its colour comes from the colour attribute when
 * the boolean at index 2 is true. Otherwise it comes from a night/day theme colour chosen once at
 * construction. direction 0 points up, 1 down, 2 right and 3 left, and other values draw nothing.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.NightModeUtils;

public class TriangleView extends View {
    private Paint paint = new Paint();

    public int color = Color.BLACK;
    private boolean customColor = false;

    private int width = 50;
    private int height = 50;
    private int direction = 0;


    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SanJiaoView, 0, 0);
        // Attributes are read by their index in the SanJiaoView styleable: 0 colour, 1 direction,
        // 2 custom-colour flag, 3 height, 4 width.
        color = ta.getColor(0, color);
        customColor = ta.getBoolean(2, false);
        // Without the flag, any colour set in XML is replaced. With the flag set, a colour given
        // at index 0 is used, and if none is given the default Color.BLACK remains.
        if(!customColor) {
            if(NightModeUtils.isNightMode()) {
                color = context.getColor(R.color.clolr_new_stock_bg);
            } else {
                color = context.getColor(R.color.clolr_ui_text_100);
            }
        }
        // getDimension yields pixels as a float, truncated here: 24.7 px becomes 24.
        width = (int) ta.getDimension(4, width);
        height = (int) ta.getDimension(3, height);
        direction = ta.getInt(1, direction);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        switch (direction) {
            case 0:
                // The apex x uses integer division: width 25 gives 12.
                path.moveTo(width / 2, 0);
                path.lineTo(0, height);
                path.lineTo(width, height);
                break;
            case 1:
                path.moveTo(0, 0);
                path.lineTo(width / 2, height);
                path.lineTo(width, 0);
                break;
            case 2:
                path.moveTo(0, 0);
                path.lineTo(0, height);
                path.lineTo(width, height / 2);
                break;
            case 3:
                path.moveTo(0, height / 2);
                path.lineTo(width, height);
                path.lineTo(width, 0);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The final size is always width × height, whatever the parent's measure specs allow.
        setMeasuredDimension(width, height);
    }
}
