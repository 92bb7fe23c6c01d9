/*
 * Caps the height of a scroll container at an optional pixel limit, and can let it accept a focus
 * request without passing it to its children. Both settings come from XML attributes read once in
 * each constructor. onMeasure then replaces the parent's height spec with an AT_MOST spec whenever
 * the limit is positive.
 */
package com.garrevio.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.garrevio.common.R;

public class CustomScrollView extends ScrollView {

	/**
	 * The maximum height of this ScrollView in pixels. If not positive, this is ignored. Default value is 0.
	 */
	private int maxHeight = 0;

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomScrollView);
		// getLayoutDimension also accepts match_parent or wrap_content, which give negative values
		// and so leave the cap off.
		maxHeight = a.getLayoutDimension(R.styleable.CustomScrollView_maxHeight, maxHeight);
		focusInDescendants = a.getBoolean(R.styleable.CustomScrollView_requestFocusInDescendants, false);
		a.recycle();
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's own height constraint is dropped here: with maxHeight 300 and a parent
		// offering EXACTLY 500, the view is measured AT_MOST 300.
		if (maxHeight > 0) heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private boolean focusInDescendants;

	@Override protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		// Returning true reports focus as handled without moving it into any child, so focus stays
		// on this view.
		if (focusInDescendants) return true;
		else return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
	}
}
