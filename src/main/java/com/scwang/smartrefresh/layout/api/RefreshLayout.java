/*
 * Interface of the pull-to-refresh container. It exposes its ViewGroup and current RefreshState,
 * takes a RefreshHeader, an OnRefreshListener and theme colors, and ends a refresh through
 * finishRefresh. Methods returning RefreshLayout hand back the layout so setup calls chain, and
 * the same layout is what RefreshInternal.onStartAnimator and onFinish receive.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    /**
     * 获取ViewGroup
     */
    ViewGroup getLayout();
    /**
     * 获取RefreshState状态
     */
    RefreshState getState();

    /**
     * Setters returning RefreshLayout let calls be chained one after another.
     */
    RefreshLayout t(boolean disableContent);

    RefreshLayout f(int header);

    RefreshLayout g(int extendHeight);

    boolean h();

    boolean i();

    boolean m();

    boolean r();

    boolean a(int offset, float percent);

    boolean e();

    boolean b();

    boolean c();

    boolean d();

    boolean q();

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setDisableContentWhenRefresh(boolean disable);

    RefreshLayout setPrimaryColors(int... primaryColors);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    boolean isRefreshing();
}
