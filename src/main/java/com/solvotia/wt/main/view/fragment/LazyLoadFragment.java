/*
 * Calls onLazyLoad as soon as the host activity is created, and on each later onFragmentVisible
 * only when a subclass makes canLazyLoad return true; with the default false it loads just once.
 */
package com.solvotia.wt.main.view.fragment;

import android.os.Bundle;

import com.solvotia.wt.main.BaseStateFragment;
import com.garrevio.common.baseclass.BasePresenter;

public abstract class LazyLoadFragment<T extends BasePresenter> extends BaseStateFragment<T> {
    protected boolean viewCreated = false;
    protected boolean loaded = false;


    /**
     * Before onActivityCreated nothing loads; after it the first call always loads, and repeats
     * need canLazyLoad. loaded is set only after onLazyLoad returns, so an exception there leaves
     * it false.
     */
    private boolean tryLazyLoad() {
        if (!viewCreated || (loaded && !canLazyLoad())) {
            return false;
        }
        onLazyLoad();
        loaded = true;
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        tryLazyLoad();
    }

    public void onLazyLoad() {

    }

    public boolean canLazyLoad() {
        return false;
    }
}
