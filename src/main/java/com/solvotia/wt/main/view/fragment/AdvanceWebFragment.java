package com.solvotia.wt.main.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseStateFragment;
import com.solvotia.wt.main.event.NamedValue;
import com.solvotia.wt.main.event.TrackInfo;
import com.solvotia.wt.main.event.ValueHolder;
import com.solvotia.wt.main.navigation.WebRouter;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.UrlUtils;
import com.solvotia.wt.main.view.widget.MyAdvancedWebView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用 H5 页面：加载进度、标题和分享状态交给所在页面（WebPageListener），garrevio:// 与 tel: 链接
 * 走原生路由，网页要求的登录完成后把 session 回调给网页。
 */
public class AdvanceWebFragment extends BaseStateFragment {

    /**
     * What the hosting page learns about the pages loaded.
     */
    public interface WebPageListener {
        void onIsShare(String url, boolean isShareEnable);

        void onReceivedTitle(String url, String title);

        void onWebLoadedFinish(String url);
    }

    private static final String EXTRA_URL = "url";

    MyAdvancedWebView webView;
    ProgressBar progressBar;
    FrameLayout flRoot;

    private Unbinder unbinder;
    private WebPageListener listener;
    /**
     * The page's JS function waiting for the login result (WebRouter "login" with a callback).
     */
    private String loginCallback;

    public static AdvanceWebFragment newInstance(String url) {
        AdvanceWebFragment fragment = new AdvanceWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WebPageListener) {
            listener = (WebPageListener) context;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_advance_web;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        unbinder = ButterKnife.bind(this, rootView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setActivity(getActivity());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return AppHelper.handleSchemeUrl(getContext(), view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onWebLoadedFinish(url);
                    listener.onIsShare(url, UrlUtils.parseUrlParams(url).isShare());
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    listener.onReceivedTitle(view.getUrl(), title);
                }
            }
        });
        loadUrl(getArguments() == null ? null : getArguments().getString(EXTRA_URL));
    }

    public void loadUrl(String url) {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    public String getCurrentUrl() {
        return webView == null ? null : webView.getUrl();
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    /**
     * Goes one page back in the web history.
     *
     * @return false when there is no page to go back to
     */
    public boolean handleBack() {
        if (canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleBackPressed() {
        return handleBack();
    }

    /**
     * Index 1: the page asked for a login; its callback gets the session once the login is done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NamedValue event) {
        if (event.getIndex() == 1) {
            loginCallback = event.getName();
        }
    }

    /**
     * 101: logged in; a page waiting for it gets the session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrackInfo event) {
        if (event.getCode() == 101 && loginCallback != null && webView != null) {
            Map<String, String> params = new HashMap<>();
            params.put("session", AccountHelper.getLoginSession());
            params.put("errno", "0");
            params.put("message", getString(R.string.login_success));
            WebRouter.callJavascript(webView, loginCallback, params);
            loginCallback = null;
        }
    }

    /**
     * A picked group position; the web page has nothing to do with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueHolder event) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            flRoot.removeView(webView);
            webView.release();
        }
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
