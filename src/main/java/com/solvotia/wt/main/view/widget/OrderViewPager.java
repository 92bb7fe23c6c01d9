/*
 * Inflates a layout holding a ViewPager and a page-number area into this RelativeLayout and sets
 * how many pages the pager keeps.
 */
package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.solvotia.wt.R;

/**
 *  Layout holding a ViewPager and a page number area.
 *
 */
public class OrderViewPager extends RelativeLayout {

    private ViewPager viewPager;

    public OrderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_order_view_pager, this, true);
        LinearLayout llPageNum = findViewById(R.id.llPageNum);
        viewPager = findViewById(R.id.vpContent);
        // Keeps two pages on each side of the current one alive, so nearby pages are not rebuilt
        // while swiping.
        viewPager.setOffscreenPageLimit(2);
    }


}
