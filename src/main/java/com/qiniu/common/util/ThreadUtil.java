/*
 * Posts the Runnable to the main looper's queue, so it runs later on the main thread even when the
 * caller is already on that thread.
 */
package com.qiniu.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程工具类
 */
public final class ThreadUtil {
    /**
     * 在主线程中运行代码块
     *
     * @param runnable 要运行的代码块
     */
    public static void runOnMainThread(Runnable runnable) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(runnable);
    }

}
