package com.scwang.smartrefresh.layout.a;

import android.content.Context;

/**
 * 根据 Context 和刷新布局创建视图的工厂接口
 */
public interface b {
    /**
     * With a single abstract method, a lambda can implement this factory.
     */
    e a(Context context, h_2 layout);
}
