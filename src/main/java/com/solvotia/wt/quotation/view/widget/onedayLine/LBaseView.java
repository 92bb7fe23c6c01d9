/*
 * Base view supplying animationProgress to the charts. A ValueAnimator runs once from 0.2 to 1
 * over 600 ms with ease-in-out timing. Each update stores the value and posts a redraw, so
 * subclasses scale their drawing by it. The progress stays 0.5 until the animator runs.
 */
package com.solvotia.wt.quotation.view.widget.onedayLine;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class LBaseView extends View {
    protected ValueAnimator animator;//动画
    protected float animationProgress;//动画过程(0.2~1)
    protected float viewWidth = 0, viewHeight = 0;//View的宽高

    public LBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化变量
        animationProgress = .5f;
        initAnimator();
    }

    private void initAnimator(){
        animator = ValueAnimator.ofFloat(0.2f,1.0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(600);
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // postInvalidate can be called from any thread, and it triggers onDraw, which
                // reads the new progress.
                animationProgress = (float)animation.getAnimatedValue();
                postInvalidate();
            }
        });
    }

    public  void  setCanClickAnimation(boolean isCanClickAnimation){
         //可选方法

    }

    public LBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化变量
        animationProgress = .5f;
        initAnimator();
    }
}
