/*
 * Shows a web page inside a MyAdvancedWebView under the app nav bar. startActivity appends a
 * language query parameter to the URL and passes it with the title as extras. onCreate binds the
 * views, and initView then reads those extras, sets up the nav bar and loads the URL. onResume and
 * onPause send paired TCAgent page start and end events named by the title plus "-H5". onDestroy
 * blanks and detaches the web view before releasing it.
 */
package com.solvotia.wt.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseNotSkinActivity;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.view.fragment.ActivityResultDispatcher;
import com.solvotia.wt.main.view.widget.MyAdvancedWebView;
import com.tendcloud.tenddata.TCAgent;

public class AdvancedWebNotSkinActivity extends BaseNotSkinActivity {
    public static String EXTRA_ORIGINAL_URL = "originalUrl";
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_URL = "url";
    public static String EXTRA_SHARE_TITLE = "shareTitle";
    public static String EXTRA_SHARE_IS_ENABLE = "shareIsEnable";
    public static String EXTRA_SHARE_LOGO = "shareLogo";
    @BindView(R.id.advWebView)
    MyAdvancedWebView webView;
    /**
     * Holds the URL last built by startActivity; being static, it is shared by every instance and
     * every call.
     */
    static String URLString = "";
    @BindView(R.id.flRoot)
    LinearLayout flRoot;

    private String mFirstUrl;
    private String mFirstTitle;
    private String mCurrentTitle;

    /**
     * True after onResume has sent a TCAgent page start and before onPause sends its end, so a
     * repeated onResume does not send a second start.
     */
    private boolean isPageStartCompleted = false;

    /**
     * 控件设置
     */
    private void initView() {
        Intent intent = getIntent();
        mFirstTitle = intent.getStringExtra(EXTRA_TITLE);
        mFirstUrl = intent.getStringExtra(EXTRA_URL);
        appNavBar.setTitle(mFirstTitle);
        appNavBar.setIvCloseVisibility(View.VISIBLE);
        // The close icon finishes the activity at once, while the left back icon goes through
        // onBackPressed instead.
        appNavBar.setIvClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvancedWebNotSkinActivity.this.finish();
            }
        });
        appNavBar.setIvLeft(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvancedWebNotSkinActivity.this.onBackPressed();
            }
        });
        appNavBar.setIvRightVisibility(false);

        // Scripts are enabled before loadUrl so the first page runs them; setting a plain
        // WebViewClient makes links open inside this view rather than in an outside browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setActivity(this);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(mFirstUrl);
    }

    /**
     * 跳转
     *
     * @param context
     * @param title
     * @param url
     */
    public static void startActivity(Context context, String title, String url) {
        // With neither preference stored this gives "lang=zh-CN", so "page" becomes
        // "page?lang=zh-CN" and "page?a=1" becomes "page?a=1&lang=zh-CN".
        String languageCode = "lang=" + UserPrefs.getCommonStringOr("SP_LANGUAGE", "zh")
                + "-" + UserPrefs.getCommonStringOr("SP_COUNTRY", "CN");
        // Only the presence of "?" decides whether the parameter starts the query or is added to
        // an existing one.
        if (url.contains("?")) {
            URLString = url+"&"+languageCode;
        } else {
            URLString = url+"?"+languageCode;
        }

        Log.e("result","startActivity: "+URLString);
        Intent i = new Intent(context, AdvancedWebNotSkinActivity.class);
        // The flag lets callers pass a context that is not an Activity, which Android requires
        // when starting an activity from such a context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(EXTRA_TITLE, title);
        i.putExtra(EXTRA_URL, URLString);
        context.startActivity(i);
    }

    // 处理结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The shared dispatcher gets the result first; when it reports the result handled, nothing
        // more is done here.
        if (ActivityResultDispatcher.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_advanced_web_not_skin;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which uses webView and flRoot straight away.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Loads an empty page and clears history before detaching from flRoot and releasing;
        // webView is null afterwards, so nothing may touch it after this point.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();
        flRoot.removeView(webView);
        webView.release();
        webView = null;
        super.onDestroy();
    }


    @Override
    public void onPause() {
        // Pauses the page's work in step with the activity.
        webView.onPause();
        super.onPause();
        // Events are sent only when a title was given; clearing the flag lets the next onResume
        // send a fresh start.
        if (!TextUtils.isEmpty(mFirstTitle)) {
            TCAgent.onPageEnd(this, mFirstTitle + "-H5");
            isPageStartCompleted = false;
        }
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
        if (!TextUtils.isEmpty(mFirstTitle) && !isPageStartCompleted) {
            TCAgent.onPageStart(this, mFirstTitle + "-H5");
            isPageStartCompleted = true;
        }

    }

}
