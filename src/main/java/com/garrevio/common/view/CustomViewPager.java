/*
 * A ViewPager whose swiping can be switched off and whose height can follow its tallest page.
 * Touch events reach the paging logic only while pagingEnabled is true; otherwise both touch hooks
 * return false, so children or parents keep the gesture. With autoHeight on, onMeasure first
 * measures every child and forces an exact height before the normal measure runs.
 */
package com.garrevio.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garrevio.common.utils.LogUtils;

/**
 * 自定义的ViewPager
 * <p>
 * 是否可滑动
 * 可自适应高度
 */
public class CustomViewPager extends ViewPager {


	/**
	 * 是否可以进行滑动
	 */
	private boolean pagingEnabled = true;

	/**
	 * 是否要自适应ViewPage的高
	 */
	private boolean autoHeight= false;

	/**
	 * 设置是否能够滑动
	 *
	 * @param pagingEnabled 是否能够左右滑动
	 */
	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}


	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			// The && skips super entirely when paging is off, so the pager never starts tracking a
			// drag.
			boolean intercept = this.pagingEnabled && super.onInterceptTouchEvent(event);
			Log.e("PagerDebug", "onInterceptTouchEvent: viewpage" + intercept);
			return intercept;

		} catch (IllegalArgumentException ex) {
			// An IllegalArgumentException from the pager's gesture handling is swallowed, and the
			// event is simply not intercepted.
			return false;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if(autoHeight){
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Children are measured with an UNSPECIFIED height so each one reports its natural
				// height; pages of 120 and 300 px give an EXACTLY 300 spec.
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int h = child.getMeasuredHeight();
				if (h > height)
					height = h;
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		try {
			// An exception from the normal measure is only logged and is not rethrown.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return this.pagingEnabled && super.onTouchEvent(event);
	}

	public void setAutoHeight(boolean autoHeight) {
		this.autoHeight = autoHeight;
	}
}
