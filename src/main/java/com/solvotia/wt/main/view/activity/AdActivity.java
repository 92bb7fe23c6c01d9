/*
 * Shows a full-screen splash ad from a bitmap preloaded into BaseApplication.cachedBitmap, then
 * moves on to MainActivity. onCreate reads the Ad extra. When no bitmap is cached it falls through
 * to MainActivity at once; otherwise it shows the image and starts a countdown whose ticks update
 * the skip label. Skipping cancels the countdown, and tapping the image opens the ad's URL above
 * MainActivity. AdManager.loadSplashAd is asked to prepare the next ad when the screen ends
 * through the fallback, the countdown finishing or an error.
 */
package com.solvotia.wt.main.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseActivity;
import com.solvotia.wt.main.BaseApplication;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.model.bean.Ad;
import com.solvotia.wt.main.util.AdManager;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.CountdownObservable;
import com.garrevio.common.utils.StatusBarUtils;

import rx.Subscription;

public class AdActivity extends BaseActivity {
    private static final String AD_BEAN = "adBean";
    @BindView(R.id.ivAdImage) ImageView ivAdImage;
    @BindView(R.id.tvSkipAd) TextView tvSkipAd;

    private Ad mAdBean;
    private Subscription mAdCountdownSubscription;

    public static void startActivity(Context context, Ad adBean) {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra(AD_BEAN, adBean);
        context.startActivity(intent);
    }

    @Override public BasePresenter getPresenter() {
        return null;
    }

    public void gotoMainActivity() {
        MainActivity.start(this);
        finish();
    }

    @Override public void onBackPressed() {
        // Back press is ignored while the ad is shown.
    }

    @OnClick({R.id.tvSkipAd, R.id.ivAdImage})
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tvSkipAd:
                // Unsubscribing stops the countdown's onFinish from calling gotoMainActivity a
                // second time.
                if(mAdCountdownSubscription != null) {
                    mAdCountdownSubscription.unsubscribe();
                }
                gotoMainActivity();
                break;
            case R.id.ivAdImage:
                String url = mAdBean.androidUrl;
                // A blank or whitespace-only URL makes the tap do nothing, and the countdown keeps
                // running.
                if(url != null && !TextUtils.isEmpty(url.trim())) {
                    // MainActivity is started first so that the web page sits above it in the back
                    // stack.
                    MainActivity.start(this);
                    AdvancedWebActivity.startActivity(this, mAdBean.title, mAdBean.androidUrl);
                    cancelSubscription();
                    finish();
                }
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.init(this, true);
        setContentView(R.layout.activity_ad);
        ButterKnife.bind(this);

        mAdBean = (Ad) getIntent().getSerializableExtra(AD_BEAN);
        Bitmap imageBitmap = BaseApplication.getInstance().cachedBitmap;
        // No cached bitmap means no ad is ready: a new one is requested and the ad is skipped.
        if(imageBitmap == null) {
            AdManager.loadSplashAd();
            gotoMainActivity();
            return;
        }
        ivAdImage.setImageBitmap(imageBitmap);
        // Runs on the main thread so the TextView can be updated; each value is shown plus one, so
        // a value of 0 displays "(1)".
        addSubscription(mAdCountdownSubscription =
                CountdownObservable.countdown(4).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ReportingSubscriber<Integer>() {
                    @Override public void onFinish() {
                        gotoMainActivity();
                        AdManager.loadSplashAd();
                    }

                    @SuppressLint("DefaultLocale") @Override public void onNextValue(Integer aLong) {
                        tvSkipAd.setText(String.format("%s(%d)", getString(R.string.skip), aLong + 1));
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        AdActivity.this.finish();
                        AdManager.loadSplashAd();
                    }
                }));
        // Clears the shared bitmap once it is shown, so a later launch cannot show this image
        // again and depends on loadSplashAd for a new one.
        BaseApplication.getInstance().cachedBitmap = null;
    }
}
