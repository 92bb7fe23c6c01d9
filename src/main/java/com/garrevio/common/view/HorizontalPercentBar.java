/*
 * Draws a horizontal bar split into coloured blocks whose widths follow each segment's weight. The
 * constructor adds one inner horizontal LinearLayout. setData clears that layout and fills it with
 * one plain coloured View per Segment. Each block gets width 0 plus its weight, so the inner
 * layout divides the width in proportion to the weights.
 */
package com.garrevio.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 按百分比加载颜色
 */
public class HorizontalPercentBar extends LinearLayout {
    private LinearLayout container;
    private String tag = "HorizontalPercentBar";

    /**
     * Holds one block's weight and colour; the weight is relative to the other segments, not a
     * share of any fixed total.
     */
    public static class Segment {
        private float weight;
        private int color;

        public int getColor() {
            return color;
        }

        public float getWeight() {
            return weight;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }
    }

    public HorizontalPercentBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void clear() {
        if (container == null) {
            return;
        }
        container.removeAllViews();
    }

    //render
    public void setData(List<Segment> data) {
        try {
            clear();
            // Null or empty data leaves the bar empty, because clear has already run.
            if (data == null || data.isEmpty()) {
                return;
            }


            if (container == null) {
                return;
            }
            android.widget.LinearLayout.LayoutParams lp = new
                    android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The inner layout is set to fill this view on each call, so the weighted blocks span
            // the full width.
            container.setLayoutParams(lp);


            for (Segment segment : data) {
                View child = new View(getContext());
                child.setBackgroundColor(segment.getColor());
                container.addView(child);

                // addView has already given the child LinearLayout params, so the cast holds; the
                // params are changed and then set back.
                android.widget.LinearLayout.LayoutParams childLp = (android.widget.LinearLayout.LayoutParams)
                        child.getLayoutParams();
                // A negative weight becomes 0, so that block takes no width; weights 1, 3 and -2
                // split the width 25% and 75%, and the third block is hidden.
                if (segment.getWeight() >= 0) {
                    childLp.weight = segment.getWeight();
                } else {
                    childLp.weight = 0;
                }

                childLp.width = 0;
                childLp.height = LayoutParams.MATCH_PARENT;
                child.setLayoutParams(childLp);
            }
        } catch (Exception e) {
            // Any failure while building blocks is logged, and the bar keeps the blocks added up
            // to that point.
            Log.d(tag, e.getMessage());
        }
    }

    public HorizontalPercentBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        // The two-argument constructor delegates here, so the container exists before setData can
        // be called.
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }
}
