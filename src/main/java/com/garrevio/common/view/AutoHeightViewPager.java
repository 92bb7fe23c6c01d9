/*
 * ViewPager that sizes its own height to the page at the current position. Callers register page
 * views with putChildView under their position index and call updateHeight when the selected page
 * changes. onMeasure measures that page with an unbounded height, records the result in
 * measuredHeight, and forces the pager to exactly that height; updateHeight writes the recorded
 * value into the layout params.
 */
package com.garrevio.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AutoHeightViewPager extends ViewPager {
    /**
     * Insertion-ordered map from page index to page view; the size checks below assume indices run
     * from 0 without gaps.
     */
    private HashMap<Integer, View> childViews = new LinkedHashMap<>();
    private int position;
    private int measuredHeight;

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the new position and applies the height recorded by the latest measure pass.
     * setLayoutParams requests a new layout, which runs onMeasure again for the new position.
     */
    public void updateHeight(int position) {
        this.position = position;
        // Example: with pages registered at 0, 1 and 2, positions 0 to 2 pass and position 3 does
        // nothing.
        if (childViews.size() > position) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                Log.e("result", "resetHeight: " + measuredHeight);
                layoutParams.height = measuredHeight;
            } else {
                // A new params object is needed when the pager has not yet been attached to a
                // parent.
                layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, measuredHeight);
            }
            setLayoutParams(layoutParams);
        }
    }

    public void putChildView(View view, int position) {
        childViews.put(position, view);
    }

    public HashMap<Integer, View> getmChildrenViews() {
        return childViews;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // If the current page is missing, the previous measuredHeight is reused unchanged.
        if (childViews.size() > position && childViews.get(position) != null) {
            View view = childViews.get(position);
            // UNSPECIFIED lets the page report its full natural height rather than one limited by
            // the pager's bounds.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measuredHeight = view.getMeasuredHeight();
        }
        int heightMode = MeasureSpec.EXACTLY;
        // With no pages registered the parent's spec is passed through; otherwise the pager is
        // forced to the page's height, which is 0 until a page has been measured.
        int newHeightMeasureSpec = childViews.size() == 0 ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(measuredHeight, heightMode);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);

    }

}
