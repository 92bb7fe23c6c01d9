/*
 * Hosts AdvanceWebFragment as a general web page with a nav bar for back, close and share.
 * startActivity adds a lang parameter built from the saved language and country, resolves the URL
 * through UrlUtils.resolveSessionUrl and starts this activity with the title, resolved URL and
 * share settings as extras. The fragment reports titles, finished loads and share flags through
 * WebPageListener, and these fill a ShareBean map keyed by URL that the share button reads for the
 * fragment's current URL. Analytics page start and end for the first title are paired across
 * onReceivedTitle, onResume and onPause.
 */
package com.solvotia.wt.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.bean.ShareBean;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.ShareUtils;
import com.solvotia.wt.main.util.UrlUtils;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.view.fragment.ActivityResultDispatcher;
import com.solvotia.wt.main.view.fragment.AdvanceWebFragment;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用新界面，采用通用的WebView
 */

public class AdvancedWebActivity extends BaseActivity implements AdvanceWebFragment.WebPageListener {
    /**
     * Intent extra keys written by startActivity and read by getArguments and onNewIntent.
     */
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_URL = "url";
    public static String EXTRA_ORIGINAL_URL = "originalUrl";
    public static String EXTRA_SHARE_IS_ENABLE = "shareIsEnable";

    public static String EXTRA_SHARE_TITLE = "shareTitle";
    public static String EXTRA_SHARE_LOGO = "shareLogo";

    /**
     * mFirstUrl and mFirstTitle describe the page the activity opened with; the title and share
     * logic compare URLs against mFirstUrl to tell that page from later navigation.
     */
    private String mFirstTitle;
    private String mFirstUrl;
    private String mCurrentTitle;
    private String mShareTitle;
    private String mShareLogo;
    /**
     * isFirstShareEnable applies to the first page; isCurrentShareEnable holds the latest flag
     * from onIsShare and applies to other pages.
     */
    private boolean isFirstShareEnable = true;
    private boolean isCurrentShareEnable = false;
    private AdvanceWebFragment mAdvanceWebFragment;

    /**
     * Holds the last URL built by startActivity; the resolve callback reads it back for the
     * original-URL extra.
     */
    static String URLString = "";

    // 用来处理分享
    private Map<String, ShareBean> mUrlShareMap = new HashMap<>();

    /**
     * True while an onPageStart has been sent with no matching onPageEnd, so onResume does not
     * send a second start.
     */
    private boolean isPageStartCompleted = false;

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for this instance only loads its URL in the existing fragment; the title
        // and share extras are not read again.
        if(intent != null && mAdvanceWebFragment != null) {
            mAdvanceWebFragment.loadUrl(intent.getStringExtra(EXTRA_URL));
        }
    }


    private void getArguments() {
        Intent values = getIntent();
        // Title and URL come from the intent only while both are still empty, so they are never
        // overwritten; the share fields are read again on every call.
        if(TextUtils.isEmpty(mFirstTitle) && TextUtils.isEmpty(mFirstUrl)) {
            mFirstTitle = values.getStringExtra(EXTRA_TITLE);
            mFirstUrl = values.getStringExtra(EXTRA_URL);
        }
        mShareTitle = values.getStringExtra(EXTRA_SHARE_TITLE);
        mShareLogo = values.getStringExtra(EXTRA_SHARE_LOGO);
        isFirstShareEnable = values.getBooleanExtra(EXTRA_SHARE_IS_ENABLE, true);
        // A page titled with the risk evaluation string gets sharing turned off and its right and
        // other nav buttons hidden.
        if(mFirstTitle != null && mFirstTitle.equals(getResources().getString(R.string.risk_evaluation))) {
            isFirstShareEnable = false;
            appNavBar.setIvRightVisibility(false);
            appNavBar.setOtherButtonVisibility(false);
        }
    }

    @Override public void initLayout(View contentView) {
        super.initLayout(contentView);
        // Must run before initView, because the fragment is created from mFirstUrl.
        getArguments();
        initView();
    }

    private void initView() {
        mAdvanceWebFragment = AdvanceWebFragment.newInstance(mFirstUrl);
        FragmentTransaction bt = getSupportFragmentManager().beginTransaction();
        bt.add(R.id.fl_container, mAdvanceWebFragment);
        bt.commit();
        appNavBar.setIvCloseVisibility(View.VISIBLE);

        appNavBar.setIvClose(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        appNavBar.setLeftButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        isCurrentPageNeedToshare();
    }


    private void isCurrentPageNeedToshare() {
        // && binds tighter than ||, so the button appears when both logo and title are set, or
        // whenever first-page sharing is on, even with both empty.
        if(!TextUtils.isEmpty(mShareLogo) && !TextUtils.isEmpty(mShareTitle) || isFirstShareEnable) {
            appNavBar.setRightButton(R.drawable.icon_share, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ShareBean bean = null;
                    if(mAdvanceWebFragment != null) {
                        // The bean is looked up by the fragment's current URL; a page that never
                        // reached onWebLoadedFinish or setShareBean has no entry, and the tap does
                        // nothing.
                        bean = mUrlShareMap.get(mAdvanceWebFragment.getCurrentUrl());
                    }
                    if(bean != null) {
                        String currentTitle = TextUtils.isEmpty(bean.getShareTitle()) ? mCurrentTitle : bean.getShareTitle();
                        ShareUtils.share(AdvancedWebActivity.this, currentTitle, bean.getShareImageURL(), UrlUtils.cleanUrl(bean.getShareURL()), bean.getShareDesc());
                    }
                }
            });
        }
    }

    @Override public boolean useNewArchitecture() {
        return true;
    }

    public static void startActivity(Context context, String title, String url) {
        startActivity(context, title, url, null, null);
    }

    public static void startActivity(Context context, String title, String url, String shareTitle, String shareLogo) {
        // Returns without launching for an empty URL, for a URL that AppHelper handles as a
        // scheme, and for a null context.
        if(TextUtils.isEmpty(url)) {
            return;
        }

        if(AppHelper.handleSchemeUrl(context, null, url)) {
            return;
        }

        if(context == null) {
            return;
        }

        // With language "en" and country "US", "/page?id=1" becomes "/page?id=1&lang=en-US", while
        // "/page" becomes "/page?lang=en-US".
        String languageId = UserPrefs.getCommonStringOr("SP_LANGUAGE", "") + "-" + UserPrefs.getCommonStringOr("SP_COUNTRY", "");
        String params = "lang=" + languageId;

        if(url.contains("?")) {
            URLString = url + "&" + params;
        } else {
            URLString = url + "?" + params;
        }

        UrlUtils.resolveSessionUrl(context, URLString, new UrlUtils.UrlCallback() {
            @Override
            public void onResolved(String realUrl, boolean isShareEnable) {
                Intent intent = new Intent(context, AdvancedWebActivity.class);
                // Needed because the caller's context may not be an Activity, and starting an
                // activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_TITLE, title);
                intent.putExtra(EXTRA_URL, realUrl);
                intent.putExtra(EXTRA_ORIGINAL_URL, URLString);
                intent.putExtra(EXTRA_SHARE_IS_ENABLE, isShareEnable);
                if(!TextUtils.isEmpty(shareLogo)) {
                    intent.putExtra(EXTRA_SHARE_LOGO, shareLogo);
                }
                if(!TextUtils.isEmpty(shareTitle)) {
                    intent.putExtra(EXTRA_SHARE_TITLE, shareTitle);
                }
                context.startActivity(intent);

            }
        });

    }

    /**
     * Creates or completes the ShareBean for a finished page, filling only empty fields so that
     * values set earlier through setShareBean are kept. The first page's title is mShareTitle,
     * else the current title, else mFirstTitle; other pages use the current title; only the first
     * page gets mShareLogo.
     */
    @Override public void onWebLoadedFinish(String url) {
        ShareBean sharePageBean = mUrlShareMap.get(url);
        if(sharePageBean == null) {
            sharePageBean = new ShareBean();
            mUrlShareMap.put(url, sharePageBean);
        }
        if(TextUtils.isEmpty(sharePageBean.getShareTitle())) {
            if(TextUtils.equals(url, mFirstUrl)) {
                String firstShareTitle = TextUtils.isEmpty(mShareTitle) ? mCurrentTitle : mShareTitle;
                sharePageBean.setShareTitle(TextUtils.isEmpty(firstShareTitle) ? mFirstTitle : firstShareTitle);
            } else {
                sharePageBean.setShareTitle(mCurrentTitle);
            }
        }

        if(TextUtils.isEmpty(sharePageBean.getShareURL())) {
            sharePageBean.setShareURL(url);
        }
        if(TextUtils.isEmpty(sharePageBean.getShareImageURL()) && TextUtils.equals(url, mFirstUrl)) {
            sharePageBean.setShareImageURL(mShareLogo);
        }
        // An undecided flag is taken from the first-page or current setting; once the flag is set,
        // later loads apply it to the right nav icon instead.
        if(sharePageBean.getShareEnable() == null) {
            sharePageBean.setShareEnable(TextUtils.equals(url, mFirstUrl) ? isFirstShareEnable : isCurrentShareEnable);
        } else {
            appNavBar.setIvRightVisibility(sharePageBean.getShareEnable() ? View.VISIBLE : View.GONE);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dispatcher gets the result first, and the fragment receives it only if the
        // dispatcher does not consume it.
        if(ActivityResultDispatcher.getInstance().dispatch(requestCode, resultCode, data)) {
            return;
        }
        if(mAdvanceWebFragment != null) {
            mAdvanceWebFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void onBackPressed() {
        // The fragment handles back first, for example going back in its own history; the activity
        // closes only when the fragment declines.
        if(mAdvanceWebFragment != null && !mAdvanceWebFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches to full screen with no layout limits and hides the action bar;
        // portrait undoes both; other orientations change nothing.
        switch(newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                WindowManager.LayoutParams sLp = getWindow().getAttributes();
                sLp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(sLp);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                if(getSupportActionBar() != null) {
                    getSupportActionBar().hide();
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(lp);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                if(getSupportActionBar() != null) {
                    getSupportActionBar().show();
                }
                break;
        }

    }

    @Override public void onIsShare(String url, boolean isShareEnable) {
        // True installs the same share handler as isCurrentPageNeedToshare; either way the flag is
        // remembered for onWebLoadedFinish and controls whether the right icon shows.
        if(isShareEnable) {
            appNavBar.setRightButton(R.drawable.icon_share, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ShareBean bean = null;
                    if(mAdvanceWebFragment != null) {
                        bean = mUrlShareMap.get(mAdvanceWebFragment.getCurrentUrl());
                    }
                    if(bean != null) {
                        String currentTitle = TextUtils.isEmpty(bean.getShareTitle()) ? mCurrentTitle : bean.getShareTitle();
                        ShareUtils.share(AdvancedWebActivity.this, currentTitle, bean.getShareImageURL(), UrlUtils.cleanUrl(bean.getShareURL()), bean.getShareDesc());
                    }
                }
            });
        }

        isCurrentShareEnable = isShareEnable;

        appNavBar.setIvRightVisibility(isCurrentShareEnable ? View.VISIBLE : View.GONE);
    }


    @Override public int getLayoutResource() {
        return R.layout.activity_advanced_web;
    }


    @Override public void onReceivedTitle(String url, String title) {
        mCurrentTitle = title;
        if(TextUtils.equals(mFirstUrl, url)) {
            // The title becomes the first title only if none was passed in and the title is not
            // part of the URL; the analytics page start is sent then, under that title.
            if(TextUtils.isEmpty(mFirstTitle) && !TextUtils.isEmpty(url) && !url.contains(title)) {
                mFirstTitle = title;
                TCAgent.onPageStart(this, mFirstTitle + "-H5");
                isPageStartCompleted = true;
            }
            appNavBar.setTitle(mFirstTitle);
        } else {
            // On other pages an empty title falls back to the first page's title.
            mCurrentTitle = TextUtils.isEmpty(mCurrentTitle) ? mFirstTitle : mCurrentTitle;
            appNavBar.setTitle(mCurrentTitle);
        }
    }

    public void setShareBean(ShareBean sharePageBean) {
        if(mAdvanceWebFragment != null) {
            // Replaces any bean stored for the current URL; onWebLoadedFinish later fills only the
            // fields still empty.
            mUrlShareMap.put(mAdvanceWebFragment.getCurrentUrl(), sharePageBean);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Resends the start when a title is known and no start is pending, for example when
        // returning after onPause has ended the page.
        if(!TextUtils.isEmpty(mFirstTitle) && !isPageStartCompleted) {
            TCAgent.onPageStart(this, mFirstTitle + "-H5");
            isPageStartCompleted = true;
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Ends the page and clears the flag, so the next onResume starts it again.
        if(!TextUtils.isEmpty(mFirstTitle)) {
            TCAgent.onPageEnd(this, mFirstTitle + "-H5");
            isPageStartCompleted = false;
        }
    }
}
