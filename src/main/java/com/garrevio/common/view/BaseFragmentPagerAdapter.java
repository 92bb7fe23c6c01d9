/*
 * Builds one fragment per element of a caller-held list. getItem(int) looks up the element and
 * hands it to getItem(int, T), whose default defers to getFragment. A subclass must override one
 * of those two, or the pager gets UnsupportedOperationException.
 */
package com.garrevio.common.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages made from a data list, one fragment per item ({@link #getItem(int, Object)} or
 * {@link #getFragment(int, Object)}); pages out of sight keep only their state. Only the page
 * shown is resumed.
 */
public abstract class BaseFragmentPagerAdapter<T> extends FragmentStatePagerAdapter {

    protected List<T> dataList;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<T> dataList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Keeps the caller's list itself rather than a copy, so later changes to it show only
        // after notifyDataSetChanged.
        this.dataList = dataList;
    }

    @Override
    public Fragment getItem(int position) {
        return getItem(position, dataList.get(position));
    }

    /** The page of an item; by default {@link #getFragment(int, Object)}. */
    public Fragment getItem(int position, T item) {
        return getFragment(position, item);
    }

    public Fragment getFragment(int position, T item) {
        throw new UnsupportedOperationException("No page for " + item);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return dataList == null ? 0 : dataList.size();
    }
}
