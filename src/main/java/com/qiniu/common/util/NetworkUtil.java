/*
 * Reports whether the active network is connected and leans toward true. Every case that cannot be
 * checked returns true.
 */
package com.qiniu.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garrevio.common.app.ApplicationHolder;

/**
 * 网络工具类
 */
public final class NetworkUtil {
    /**
     * 当前网络是否可用；无法获取 Context 或查询出错时视为可用
     *
     * @return 当前网络是否可用
     */
    public static boolean isNetworkConnected() {
        Context context = ApplicationHolder.getApplication();
        // Without an application context, nothing can be checked, so the method answers true.
        if (context == null) {
            return true;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network, so the method returns false.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return true;
        }
    }
}
