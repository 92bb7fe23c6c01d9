/*
 * Guards code that must run on Android's main thread by throwing when it is called from any other
 * thread.
 */
@file:JvmName("ThreadUtils")

package com.solvotia.wt.widget.stockChartViewAll.util

import android.os.Looper

/**
 * 保证方法执行在主线程
 * @param errMsg 非主线程调用时抛出的异常信息
 */
fun checkMainThread(errMsg: String = "Cannot invoke this method on a background thread") {
    if (Thread.currentThread() != Looper.getMainLooper().thread) {
        throw IllegalStateException(errMsg)
    }
}
