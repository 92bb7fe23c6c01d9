/*
 * Draws a centred horizontal row of square dots from layout attributes and moves a highlight
 * between them as a ViewPager changes page. The constructor reads the attributes and builds every
 * dot at once, with the first one highlighted. setViewPager then registers this view as a
 * page-change listener, and each onPageSelected call passes the page on to updateSelection.
 * currentIndex is the only state kept between calls, and it names the child that currently carries
 * the selected drawable.
 */
package com.solvotia.wt.mine.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvotia.wt.R;

public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private int selectedDrawableRes;
    private int unselectedDrawableRes;
    /**
     * Starts at 0 because readAttributes gives the first child the selected drawable.
     */
    private int currentIndex = 0;

    /**
     * 间距(px)
     */
    private int indicatorMargin;
    /**
     * 显示的圈数
     */
    private int indicatorCount;

    /**
     * 尺寸大小
     */
    private int indicatorSize;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 初始化属性
        readAttributes(attrs);
    }

    /**
     * Swaps only two backgrounds instead of redrawing every dot: the old child gets the unselected
     * drawable, then the new one gets the selected drawable. With zero or one dot nothing changes.
     * page must be a child index; for example, page 2 with four dots moves the highlight from
     * child 0 to child 2.
     */
    private void updateSelection(int page) {
        if (getChildCount() <= 1) return;
        getChildAt(currentIndex).setBackgroundResource(unselectedDrawableRes);
        currentIndex = page;
        getChildAt(currentIndex).setBackgroundResource(selectedDrawableRes);
        invalidate();
    }


    /**
     * 创建小圆点的View，用于指示当前页面
     *
     * @return View
     */
    private View createIndicatorView(int size, int margin) {
        View view = new View(getContext());
        // 布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // Margins go on the left and right only, so two neighbouring dots are 2 × margin apart; a
        // margin of 4px gives an 8px gap.
        if (margin > 0) {
            params.setMargins(margin, 0, margin, 0);
        }
        view.setLayoutParams(params);
        return view;
    }


    private void readAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CircleIndicator);

        // Attributes are read by position in the CircleIndicator styleable array, not by name, so
        // these indices must match its declared order.
        unselectedDrawableRes = attributes.getResourceId(0, 0);
        selectedDrawableRes = attributes.getResourceId(4, 0);
        indicatorCount = attributes.getInt(1, 0);
        indicatorSize = attributes.getDimensionPixelSize(2, 0);
        indicatorMargin = attributes.getDimensionPixelSize(3, 0);
        attributes.recycle();
        // Nothing is drawn only when both count and size are 0. A count of 0 with a non-zero size
        // still yields the single selected dot below.
        if (indicatorCount == 0 && indicatorSize == 0) {
            return;
        }
        //绘制选中默认的指示器
        View view = createIndicatorView(indicatorSize, indicatorMargin);
        view.setBackgroundResource(selectedDrawableRes);
        addView(view);
        //只有一个指示器时无需继续添加
        if (indicatorCount == 1) return;
        // Adds count − 1 unselected dots after the selected one; a count of 4 gives 1 selected
        // plus 3 unselected children.
        for (int i = 0; i < indicatorCount - 1; i++) {
            View unselectedView = createIndicatorView(indicatorSize, indicatorMargin);
            unselectedView.setBackgroundResource(unselectedDrawableRes);
            addView(unselectedView);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        // A pager without an adapter is rejected before it is stored or listened to.
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }
}
