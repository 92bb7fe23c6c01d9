/*
 * A ViewPager whose swiping can be turned off and whose height can optionally match its tallest
 * child. When noScroll is set, both touch hooks return false, so the pager neither intercepts nor
 * handles drags, while setCurrentItem still changes pages from code. The one-argument
 * setCurrentItem jumps to the page without animation.
 */
package com.garrevio.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garrevio.common.utils.LogUtils;

public class NoScrollViewPager extends ViewPager {
    //设置是否可以左右滑动，默认可以
    private boolean noScroll = false;

    //设置是否需要自动布局
    private boolean autoHeight = false;

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false before calling super means the pager's drag tracking never starts, which
        // leaves the gesture to the children.
        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (autoHeight) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // An UNSPECIFIED height lets each child report its full height; among children of
                // 250 and 400 px, the 400 becomes an EXACTLY spec.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height)
                    height = h;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        try {
            // An exception from the normal measure is logged and not rethrown.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }

    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Passing false here means a plain setCurrentItem call never animates the page change.
        super.setCurrentItem(item, false);
    }

    public void setAutoHeight(boolean autoHeight) {
        // The new setting takes effect only at the next measure pass.
        this.autoHeight = autoHeight;
    }
}
