/*
 * Draws a filled quadrilateral band in the assist colour, then draws the normal TextView content
 * on top of it, rotated 45 degrees about the view's centre.
 */
package com.solvotia.wt.financial.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.util.StockColors;

/**
 * description  带斜向色带背景、文字旋转45度的TextView
 */
public class RotateTextView extends androidx.appcompat.widget.AppCompatTextView {
    private Paint paint;
    private Path path;

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // The colour is resolved once at construction.
        paint.setColor(StockColors.resolveColorFor(getContext(), R.color.ui_assist));
        paint.setStrokeWidth(2F);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw from the current size. For a 100x40 view its vertices
        // are 0,0 then 100,40 then 100,20 then 50,0. A default Paint fills the shape.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(getMeasuredWidth(), getMeasuredHeight());
        path.lineTo(getMeasuredWidth(), getMeasuredHeight() / 2);
        path.lineTo(getMeasuredWidth() / 2, 0);
        path.close();
        canvas.drawPath(path, paint);
        // Saving and restoring the canvas limits the rotation to the text, so the band and any
        // later drawing are not rotated.
        canvas.save();
        canvas.rotate(45, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();
    }
}
