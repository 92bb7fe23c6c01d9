/*
 * Shows toasts through the application context, either from a string resource id or from plain
 * text via ToastUtils.showToastOnMainThread.
 */
package com.solvotia.wt.main.util;

import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.utils.ToastUtils;

public class ToastHelper {

    public static void showToast(int stringResId) {
        ToastUtils.showToastResource(ApplicationHolder.getApplication(), stringResId);
    }

    public static void showToastText(String text) {
        ToastUtils.showToastOnMainThread(ApplicationHolder.getApplication(), text);
    }
}
