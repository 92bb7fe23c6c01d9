/*
 * Tells the skin-support library which skin-aware class to build for a layout tag, so views
 * declared in XML can change appearance when the skin changes. Each known fully qualified tag name
 * maps to one skin subclass, built with the same context and XML attributes. The library calls
 * createView while inflating layouts.
 */
package com.garrevio.common.skin.factory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garrevio.common.skin.support.widget.SkinAppBarLayout;
import com.garrevio.common.skin.support.widget.SkinBstImageView;
import com.garrevio.common.skin.support.widget.SkinCompatNestedScrollView;
import com.garrevio.common.skin.support.widget.SkinCustomViewPager;
import com.garrevio.common.skin.support.widget.SkinGradeRateView;
import com.garrevio.common.skin.support.widget.SkinLongClickButton;
import com.garrevio.common.skin.support.widget.SkinPageStateView;
import com.garrevio.common.skin.support.widget.SkinPieChart;
import com.garrevio.common.skin.support.widget.SkinRecyclerRefreshLayout;
import com.garrevio.common.skin.support.widget.SkinRecyclerView;
import com.garrevio.common.skin.support.widget.SkinSlidingTabLayout;
import com.garrevio.common.skin.support.widget.SkinSmartRefreshLayout;
import com.garrevio.common.skin.support.widget.SkinStateButton;
import com.garrevio.common.skin.support.widget.SkinStateFrameLayout;
import com.garrevio.common.skin.support.widget.SkinGarreVioRefreshView;

import skin.support.app.SkinLayoutInflater;
import skin.support.widget.SkinCompatTextView;

/**
 * @brief 换肤控件创建工厂
 */
public class SkinViewInflater implements SkinLayoutInflater {
	@Override
	public View createView(Context context, String name, AttributeSet attrs) {
		View view = null;
		// Matching is exact string equality on the tag as written in the layout XML, so a tag must
		// use exactly one of these fully qualified names to be replaced. Adding a skinnable view
		// means adding a case here that constructs its skin class.
		switch (name) {
			case "com.solvotia.wt.main.view.widget.PageStateView":
				view = new SkinPageStateView(context, attrs);
				break;
			case "androidx.recyclerview.widget.RecyclerView":
				view = new SkinRecyclerView(context, attrs);
				break;
			case "androidx.core.widget.NestedScrollView":
				view = new SkinCompatNestedScrollView(context, attrs);
				break;
			case "com.scwang.smartrefresh.layout.SmartRefreshLayout":
				view = new SkinSmartRefreshLayout(context, attrs);
				break;
			case "com.solvotia.wt.main.view.widget.GarreVioRefreshView":
				view = new SkinGarreVioRefreshView(context, attrs);
				break;
			case "com.solvotia.wt.main.helper.appbar.AppBarLayout":
				view = new SkinAppBarLayout(context, attrs);
				break;
			case "com.solvotia.wt.quotation.view.widget.GradeRateView":
				view = new SkinGradeRateView(context, attrs);
				break;
			case "com.solvotia.wt.quotation.view.widget.PieChart":
				view = new SkinPieChart(context, attrs);
				break;
			case "com.dinuscxj.refresh.RecyclerRefreshLayout":
				view = new SkinRecyclerRefreshLayout(context, attrs);
				break;
			case "com.solvotia.wt.main.view.widget.StateFrameLayout":
				view = new SkinStateFrameLayout(context, attrs);
				break;
			case "com.flyco.tablayout.SlidingTabLayout":
				view = new SkinSlidingTabLayout(context, attrs);
				break;
			case "androidx.appcompat.widget.AppCompatTextView":
				view = new SkinCompatTextView(context, attrs);
				break;
			case "com.solvotia.wt.main.view.widget.StateButton":
				view = new SkinStateButton(context, attrs);
				break;
			case "com.garrevio.common.view.CustomViewPager":
				view = new SkinCustomViewPager(context, attrs);
				break;
			case "com.garrevio.common.view.BstImageView":
				view = new SkinBstImageView(context, attrs);
				break;
			case "com.garrevio.common.view.LongClickButton":
				view = new SkinLongClickButton(context, attrs);
				break;
		}
		// Null for every unmatched name, meaning this inflater creates nothing for that tag.
		return view;
	}
}
