package com.solvotia.wt.main.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * The app's base web view: cookies on or off, the activity it shows in, and a release that frees
 * the view when its page closes.
 */
public class AdvancedWebView extends WebView {

    private WeakReference<Activity> activity;

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The activity showing this view; kept weakly so the view does not keep a closed page alive.
     */
    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void setCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    /**
     * Stops loading and frees the view; it is not used afterwards.
     */
    public void release() {
        stopLoading();
        removeAllViews();
        destroy();
    }
}
