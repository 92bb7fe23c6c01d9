package com.garrevio.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that can be measured to its full content height, so it can sit inside another scrolling
 * parent without its own scrolling.
 */
public class CustomListView extends ListView {
	private boolean scrollEnabled = true;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// When scrolling is disabled, measure with a very large AT_MOST height so all items are laid out
		int heightSpec = scrollEnabled
				? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightSpec);
	}

	/**
	 * Takes effect on the next measure pass; the caller must request layout if the view is already
	 * shown.
	 */
	public void setIsScroll(boolean isScroll) {
		this.scrollEnabled = isScroll;
	}
}
