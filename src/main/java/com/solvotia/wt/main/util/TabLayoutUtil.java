/*
 * Attaches a list of fragments to a ViewPager through TabPagerAdapter2 and links a sliding tab
 * layout to it. There are plain and scaling variants, and one variant also reports tab selections
 * to a caller listener. Each method sets the adapter before linking the tab layout, because the
 * tabs are built from the pager's adapter.
 */
package com.solvotia.wt.main.util;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.garrevio.common.view.TabPagerAdapter2;

import java.util.List;

import skin.support.flycotablayout.widget.ScaleTabLayout.SlidingScaleTabLayout;

public class TabLayoutUtil {

    public static void setupTabs(SlidingTabLayout slidingTabLayout, androidx.fragment.app.FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments, List<String> tabTitles) {
        viewPager.setAdapter(new TabPagerAdapter2(fragmentManager, fragments, tabTitles));
        // The offscreen limit equals the tab count, so every page stays alive once created.
        // tabTitles should match fragments in size and order.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        slidingTabLayout.setViewPager(viewPager);
    }

    public static void setupScaleTabs(SlidingScaleTabLayout slidingScaleTabLayout, androidx.fragment.app.FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments, List<String> tabTitles) {
        viewPager.setAdapter(new TabPagerAdapter2(fragmentManager, fragments, tabTitles));
        viewPager.setOffscreenPageLimit(tabTitles.size());
        slidingScaleTabLayout.setViewPager(viewPager);
    }

    public static void setupScaleTabsWithListener(SlidingScaleTabLayout tabLayout, androidx.fragment.app.FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments, List<String> tabTitles, OnPageSelectedListener listener) {
        viewPager.setAdapter(new TabPagerAdapter2(fragmentManager, fragments, tabTitles));
        viewPager.setOffscreenPageLimit(tabTitles.size());
        tabLayout.setViewPager(viewPager);
        // Only onTabSelect is forwarded. Reselecting the current tab is ignored, and a null
        // listener is allowed.
        tabLayout.setOnTabSelectListener(new skin.support.flycotablayout.widget.ScaleTabLayout.OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }
        });
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }
}
