package com.scwang.smartrefresh.layout.a;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface h_2 {

    /**
     * 获取ViewGroup
     */
    ViewGroup getLayout();
    /**
     * 获取RefreshState状态
     */
    RefreshState getState();

    /**
     * Setters returning h_2 let calls be chained one after another.
     */
    h_2 t(boolean disableContent);

    h_2 f(int header);

    h_2 g(int extendHeight);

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
}
