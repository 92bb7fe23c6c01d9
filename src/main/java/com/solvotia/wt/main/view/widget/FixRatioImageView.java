/*
 * Makes an image view whose free side follows a fixed ratio of height to width, read from the
 * first attribute of its styleable. When exactly one side has an exact size, the other side is
 * forced to match before normal measuring runs.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.solvotia.wt.R;

public class FixRatioImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Height divided by width; 0, the default, turns off the ratio logic.
     */
    private float ratio;

    public FixRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixRatioImageView);
        ratio = a.getFloat(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 一边尺寸确定时，按比例计算另一边
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0) {
            // Rounds to nearest: width 301 with ratio 0.5 gives (int)(150.5 + 0.5) = 151.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * ratio + 0.5f), MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY & heightMode == MeasureSpec.EXACTLY & ratio != 0) {
            // Height 200 with ratio 0.75 gives (int)(266.67 + 0.5) = 267.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height / ratio + 0.5f), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only stores the value; it applies at the next measure pass.
     */
    public void setRatio(float ratio){
        this.ratio = ratio;
    }

}
