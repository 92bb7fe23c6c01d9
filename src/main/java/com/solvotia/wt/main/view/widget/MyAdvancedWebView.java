package com.solvotia.wt.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.utils.DensityUtils;

/**
 *  自定义WebView。
 *
 *  Customized WebView.
 *
 */
public class MyAdvancedWebView extends AdvancedWebView {

    /**
     * Both inflation constructors apply the same user agent and cookie setup.
     */
    public MyAdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public MyAdvancedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context);
    }


    private void initWebView(Context context) {

        setUserAgent(this);

        // Enabled cookie.
        setCookiesEnabled(true);

    }


    /**
     * Appends " garrevio " and the app version name to the default user agent, so each call on the
     * same WebView adds the suffix again.
     */
    public static void setUserAgent(WebView web){

        String userAgent = web.getSettings().getUserAgentString() + " garrevio "+ DensityUtils.getVersionName(ApplicationHolder.getApplication());

        web.getSettings().setUserAgentString(userAgent);
    }

}
