/*
 * Adds a constructor that takes titles up front. It assigns them directly rather than through
 * setTitles, so no change is notified while the adapter is still being built.
 */
package com.garrevio.common.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * A {@link TabPagerAdapter} given its titles with its fragments.
 */
public class TabPagerAdapter2 extends TabPagerAdapter {

    public TabPagerAdapter2(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }

    public TabPagerAdapter2(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }
}
