/*
 * Serves a list of fragments to a pager, with optional titles, and lets one page's fragment be
 * swapped. Swapping builds a new list and notifies the pager. getItemPosition then reports the old
 * fragment as gone, and getItemId gives the new fragment a different id. As a result, the adapter
 * creates it through getItem instead of reattaching the old one.
 */
package com.garrevio.common.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fixed fragments with their tab titles. Only the page shown is resumed, so a page's
 * onResume/onPause tell when it is shown. A fragment put in a page's place
 * ({@link #replaceItem}) is shown in its stead.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Public, and replaced wholesale by replaceItem, so a reference taken earlier still sees the
     * old list.
     */
    public List<? extends Fragment> fragments;
    public List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public Fragment getFragmentAt(int position) {
        return getFragment(position);
    }

    /** Puts the fragment in the page's place and shows it. */
    @SuppressWarnings("unchecked")
    public void replaceItem(int position, Fragment fragment) {
        // Copies instead of setting in place, so the list given to the constructor is left
        // unchanged; a position out of range throws from set.
        List<Fragment> list = new ArrayList<>(fragments);
        list.set(position, fragment);
        fragments = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /** Each fragment its own id, so that a replaced page is made anew. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    /** A page whose fragment was replaced is taken down, so that the pager makes the new one. */
    @Override
    public int getItemPosition(Object object) {
        int position = fragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No titles, or a position past the end of the titles, gives a null title.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
