package com.scwang.smartrefresh.layout.a;

public interface g_2 {
    /**
     * Methods returning g_2 let calls be chained one after another.
     */
    g_2 d(int duration);

    g_2 b(int offset);

    g_2 c(int extendHeight);

    g_2 a();

    g_2 f();

    int g();

    /**
     * 获取刷新布局接口
     */
    h_2 e();
}
