/*
 * Runs the launch screen. Until the privacy dialog has been accepted it shows that dialog, and on
 * acceptance initialises the app, stores the flag and moves on after 300 ms. Later launches wait
 * 50 ms instead and refresh access data when a login session exists. After the delay, checkAd
 * opens the stored splash ad if it is inside its time window, otherwise MainActivity, and the
 * splash finishes either way.
 */
package com.solvotia.wt.main.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.model.bean.Ad;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.AdManager;
import com.solvotia.wt.main.util.AppInitializer;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.view.widget.DialogPrivitePolicy;
import com.garrevio.common.ui.BaseDialogFragment.DismissCallback;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //检查捕获隐私政策弹窗
        boolean isProxyPrivite = UserPrefs.getCommonBoolean("PRIVITE_PROXY", false);
        // The flag is written only in onConfirm, so cancelling closes this screen and the dialog
        // appears again on the next launch.
        if (!isProxyPrivite) {
            DialogPrivitePolicy dialogPrivitePolicy = new DialogPrivitePolicy();
            dialogPrivitePolicy.setListener(new DismissCallback() {
                @Override
                public void onConfirm() {
                    // App initialisation happens only after acceptance, and the jump is scheduled
                    // 300 ms out.
                    new AppInitializer().init();
                    delayJump(300);
                    UserPrefs.putCommonBoolean("PRIVITE_PROXY", true);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            dialogPrivitePolicy.showDialog(getSupportFragmentManager(), "SplashActivity");
        } else {
            // Brought to front on an already running task: just close
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0) {
                finish();
                return;
            }
            delayJump(50);           //启动
            if (AccountHelper.hasLoginSession()) {
                AccountHelper.fetchUsAccess();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Do nothing!
    }

    private void delayJump(long millis) {
        // Observable.timer emits on a background scheduler, so observeOn moves the result to the
        // main thread before checkAd starts activities.
        Observable.timer(millis, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<Long>() {
                    @Override
                    public void onResult(Long aLong) {
                        checkAd();
                    }
                });
    }

    private void checkAd() {
        Ad ad = AdManager.getSplashAd();
        long curTimestamp = System.currentTimeMillis();
        // Example: with startTime 1000 and endTime 2000, the ad is shown only for timestamps 1001
        // to 1999; both bounds count as outside the window.
        boolean isAdBlock = ad == null ||
                curTimestamp <= ad.startTime || curTimestamp >= ad.endTime;
        if (isAdBlock) {
            // A missing or out-of-window ad triggers loadSplashAd, and this launch goes straight
            // to MainActivity.
            AdManager.loadSplashAd();
            MainActivity.start(this);
        } else {
            AdActivity.startActivity(this, ad);
        }
        finish();
    }
}
