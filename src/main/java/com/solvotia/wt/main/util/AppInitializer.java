/*
 * Runs the app's one-time startup. It preloads a cached splash ad bitmap, initialises MobSDK and
 * the ShareSDK privacy settings, sets up the skin framework and chooses the day or night mode, and
 * then starts logging, crash reporting, push, TalkingData analytics and the user session. init
 * reads the Application from ApplicationHolder once and passes it to every step. The steps run in
 * a fixed order: MobSDK.init comes before the policy grant, the skin manager exists before the
 * mode choice, and LogUtils starts before crash reporting.
 */
package com.solvotia.wt.main.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.solvotia.wt.main.BaseApplication;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.skin.factory.SkinViewInflater;
import com.garrevio.common.utils.DensityUtils;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.imageloader.callback.BitmapCallback;
import com.garrevio.common.utils.imageloader.ImageLoader;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;

import java.net.MalformedURLException;

/**
 * 应用初始化逻辑。
 */
public class AppInitializer {

    /**
     * Debug mode is off. The user id is set only when a stock account exists, while the userId
     * user data is put in every case.
     */
    private void initCrashReport(Application application) {
        boolean isDebug = false;
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", isDebug);
        if (!TextUtils.isEmpty(AccountHelper.getStockAccount())) {
            CrashReport.setUserId(application, AccountHelper.getStockAccount());
        }
        CrashReport.setAppChannel(application, "");// 渠道
        CrashReport.putUserData(application, "userId", AccountHelper.getUserId());
    }

    /**
     * 按屏幕宽度和去掉状态栏后的高度预加载图片，结果缓存到 BaseApplication。
     */
    private void loadBackgroundImage(Application itself) {
        /**
         * 加载缓存下来的广告图片
         */
        String uri = null;
        try {
            // The splash ad file is turned into a file URL string. If that conversion throws, uri
            // stays null and the preload is skipped.
            uri = AdManager.getSplashAdFile().toURI().toURL().toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (uri == null) {
            return;
        }

        final int imageWidth = DensityUtils.getScreenWidth();
        // The target height leaves out the status bar. For example, a 2340-pixel screen with a
        // 90-pixel bar requests a 2250-pixel-high bitmap.
        final int imageHeight = DensityUtils.getScreenHeight() - DensityUtils.getStatusBarHeight(itself);

        ImageLoader.INSTANCE.loadBitmap(itself, uri, imageWidth, imageHeight, new BitmapCallback() {
            @Override
            public void onSuccess(Bitmap resource) {
                // The decoded bitmap is shared through BaseApplication. A failure sets it to null,
                // so readers never see an earlier bitmap.
                BaseApplication.getInstance().cachedBitmap = resource;
            }

            @Override
            public void onFailure(Throwable e) {
                BaseApplication.getInstance().cachedBitmap = null;
            }
        });
    }

    public void init() {
        final Application itself = ApplicationHolder.getApplication();

        /**
         * 加载缓存下来的广告图片
         */
        loadBackgroundImage(itself);

        MobSDK.init(itself);

        /**
         * 提交隐私授权结果，关闭 GPP 服务
         */
        final boolean statePolicy = true;
        // The privacy grant is submitted right after MobSDK.init and before the ShareSDK setting
        // below.
        MobSDK.submitPolicyGrantResult(statePolicy);
        final boolean gppPolicy = true;
        ShareSDK.setCloseGppService(gppPolicy);

        /**
         * 换肤框架的初始化
         */
        {
            final skin.support.SkinCompatManager skinManager = skin.support.SkinCompatManager.init(itself);
            skinManager.addStrategy(new NightModeUtils.SkinPathResolver());
            skinManager.addInflater(new skin.support.app.SkinAppCompatViewInflater());
            skinManager.addInflater(new SkinViewInflater());
            skinManager.addInflater(new skin.support.design.app.SkinMaterialViewInflater());//Material Design
            skinManager.addInflater(new skin.support.constraint.app.SkinConstraintViewInflater());
            skinManager.addInflater(new skin.support.app.SkinCardViewInflater());
            skinManager.addInflater(new skin.support.flycotablayout.app.SkinFlycoTabLayoutInflater());
            // These skin loaders are registered before loadSkin() runs, which comes last.
            skinManager.setSkinWindowBackgroundEnable(true);
            skinManager.loadSkin();

            androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        /**
         * 换肤：只需运行一次，此时切换到浅色模式
         */
        if (UserPrefs.getCommonBoolean("NEW_SKIN_FRAME", true)) {
            // The flag defaults to true. On the first run this stores nightModeState 1, clears the
            // flag and switches to light mode. Later runs take only the else branch.
            PreferenceManager.getDefaultSharedPreferences(ApplicationHolder.getApplication()).edit().putInt("nightModeState", 1).apply();
            UserPrefs.putCommonBoolean("NEW_SKIN_FRAME", false);
            NightModeUtils.enableLightMode(itself);
        } else {
            NightModeUtils.isNightModeEnabled();
        }

        /**
         * 日志初始化
         */
        LogUtils.init(false, itself);

        // This runs after LogUtils.init and uses whatever account AccountHelper holds at this
        // moment.
        initCrashReport(itself);

        // 推送
        PushInitializer.initPush(itself);

        /**
         * 初始化 TD
         */
        {
            // 调试时，请打开，否则无法显示日志
            TCAgent.LOG_ON = false;
            // 初始化 TD
            TCAgent.init(itself, "YOUR_TALKINGDATA_APP_ID", DeviceInfo.getChannel(itself));
            // 关闭 TCAgent 自带的崩溃捕获
            TCAgent.setReportUncaughtExceptions(false);
        }


        // The user session is initialised last, after all the SDK setup above.
        UserPrefs.initUserSession();
    }

}
