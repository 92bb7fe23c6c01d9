/*
 * Click listener that forwards a click to onDebouncedClick only if more than two seconds have
 * passed since the last forwarded click; the state is per instance.
 */
package com.garrevio.common.listener;

import android.view.View;

import java.util.Calendar;

/**
 * @brief 防抖动点击事件
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
	private static final long MIN_CLICK_DELAY_TIME = 2000;
	private long lastClickTime = 0;
	
	@Override
	public void onClick(View v) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// Ignored clicks don't restart the window. Example: clicks accepted at 0 ms, then at 1500
		// ms (ignored), then at 2100 ms, which is accepted.
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onDebouncedClick(v);
		}
	}
	
	protected abstract void onDebouncedClick(View v);
	
}
