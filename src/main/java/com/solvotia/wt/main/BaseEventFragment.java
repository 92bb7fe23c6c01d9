/*
 * Fragment base that runs onRefreshData on a ToggleEvent or a fragment refresh and runs
 * onVisibleRefresh when shown. All three routes are gated by isRefreshable, which a subclass can
 * override to return false.
 */
package com.solvotia.wt.main;

import com.solvotia.wt.main.event.ToggleEvent;
import com.garrevio.common.baseclass.BasePresenter;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义事件Fragment, 需要对事件做特殊处理
 */

public class BaseEventFragment<T extends BasePresenter> extends BaseStateFragment<T> {

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleEvent event) {
        // A toggle reloads only a fragment for which isFragmentVisible and isCurrentPage both
        // hold, so hidden pages skip the work.
        if (isFragmentVisible() && isCurrentPage(this) && isRefreshable()) {
            onRefreshData();
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    public boolean isRefreshable() {
        return true;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (isRefreshable()) {
            onVisibleRefresh();
        }
    }

    public void onVisibleRefresh() {

    }

    @Override
    public void onFragmentRefresh() {
        super.onFragmentRefresh();
        if (isRefreshable()) {
            onRefreshData();
        }
    }

    /**
     * 刷新数据
     */
    public void onRefreshData() {

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
