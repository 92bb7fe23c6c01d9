/*
 * Sets up process-wide state when the application starts and tracks whether the app is in the
 * foreground, pausing and resuming two SocketUtil connections to match. onCreate stores the
 * singleton, installs the crash handler and locale callbacks, then branches on the process name:
 * the main process builds the default EventBus and watches the screen, while the channel process
 * starts push. A lifecycle callback records the resumed activity, reports page start and end to
 * TCAgent, and clears dialogs when an activity is destroyed. The app counts as backgrounded when
 * onTrimMemory reports hidden UI or the screen turns off, and resumeFromBackground runs on the
 * first activity resume afterwards or when the screen comes back on.
 */
package com.solvotia.wt.main;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.solvotia.wt.EventBusSubscriberIndex;
import com.solvotia.wt.appconfig.AppConfigManager;
import com.solvotia.wt.main.util.AccountHelper;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.AppInitializer;
import com.solvotia.wt.main.util.CrashHandler;
import com.solvotia.wt.main.util.DialogHelper;
import com.solvotia.wt.main.util.LocaleUtils;
import com.solvotia.wt.main.util.NoOp;
import com.solvotia.wt.main.util.PushInitializer;
import com.solvotia.wt.main.util.UnreadMessageHelper;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.main.view.activity.EmailPdfActivity;
import com.solvotia.wt.main.view.activity.MainActivity;
import com.solvotia.wt.main.view.activity.PdfActivity;
import com.solvotia.wt.main.view.activity.PushUrlActivity;
import com.solvotia.wt.main.view.activity.SharePdfActivity;
import com.solvotia.wt.main.view.activity.SplashActivity;
import com.solvotia.wt.mine.view.activity.StatementActivity;
import com.solvotia.wt.quotation.view.activity.IndividualDetailActivity;
import com.qiniu.SocketUtil;
import com.tendcloud.tenddata.TCAgent;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.lifecycle.ActivityCallBack;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.ScreenStateMonitor;
import com.garrevio.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BaseApplication extends MultiDexApplication implements ScreenStateMonitor.ScreenStateListener {
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static BaseApplication instance;
    private static boolean appActive = true;
    private static Map<String, Object> sharedData = new HashMap<>();
    /**
     * Last resumed activity; it is not cleared on pause, so it can point to an activity that is
     * paused but not yet destroyed.
     */
    private Activity currentActivity;
    private boolean screenLocked = false;
    /**
     * Starts true so that the very first onActivityResumed runs resumeFromBackground and opens the
     * sockets.
     */
    private boolean inBackground = true;

    public Bitmap cachedBitmap = null;


    public static BaseApplication getInstance() {
        return instance;
    }

    public static Map<String, Object> getSharedData() {
        // Recreates the map if it is null, so callers never receive null.
        if (sharedData == null) {
            sharedData = new HashMap<>();
        }
        return sharedData;
    }

    public static boolean isAppActive() {
        return appActive;
    }

    /**
     * 初始化服务
     */
    private void initServices() {
        // Registers this class for onScreenOn and onScreenOff; this only happens in the main
        // process.
        ScreenStateMonitor.watchScreenState(instance, this);
        org.greenrobot.eventbus.EventBusBuilder builder = org.greenrobot.eventbus.EventBus.builder();
        builder.addIndex(new EventBusSubscriberIndex());
        // Exceptions thrown inside subscribers are rethrown instead of only being logged.
        builder.throwSubscriberException(true);
        // Must run before anything calls EventBus.getDefault(), because EventBus throws if a
        // default instance already exists.
        builder.installDefaultEventBus();

        // The flag defaults to false, so AppInitializer runs only after the preference has been
        // stored as true.
        if (UserPrefs.getCommonBoolean("PRIVITE_PROXY", false)) {
            new AppInitializer().init();
        }
    }

    /**
     * 是否是页面使用统计的页面。
     */
    private boolean shouldTrackPage(Activity activity) {
        // Matching uses instanceof, so subclasses of these activities are also excluded; pause and
        // resume both call this check, which keeps page start and end paired.
        return !(activity instanceof MainActivity) && !(activity instanceof StatementActivity) && !(activity instanceof SplashActivity)
                && !(activity instanceof PushUrlActivity) && !(activity instanceof AdvancedWebActivity) && !(activity instanceof IndividualDetailActivity)
                && !(activity instanceof PdfActivity) && !(activity instanceof SharePdfActivity) && !(activity instanceof EmailPdfActivity);
    }

    private void registerLocaleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                String language = UserPrefs.getCommonStringOr("SP_LANGUAGE", "");
                String country = UserPrefs.getCommonStringOr("SP_COUNTRY", "");
                // If either value is missing, for example language "zh" with an empty country, the
                // system locale is applied to the application context instead.
                if (TextUtils.isEmpty(language) || TextUtils.isEmpty(country)) {
                    Locale locale = LocaleUtils.getSystemLocale();
                    LocaleUtils.setLocale(instance, locale, false);
                } else {
                    // The saved locale is applied to the activity only when it is not already
                    // saved there, to avoid resetting it on every creation.
                    if (!LocaleUtils.isLocaleSaved(activity)) {
                        LocaleUtils.setLocale(activity, new Locale(language, country), false);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static void setAppActive(Boolean active) {
        appActive = active;
    }

    @Override
    public void onScreenOn() {
        screenLocked = false;
        // If the app is in the background, nothing happens here; resumption waits until the next
        // onActivityResumed.
        if (!inBackground) {
            resumeFromBackground();
        }

    }

    @Override
    public void onScreenOff() {
        LogUtils.info("app lock screen!!");
        // Marks the screen locked but leaves inBackground false, so onScreenOn, not
        // onActivityResumed, resumes the sockets later.
        screenLocked = true;
        if (!inBackground) {
            goToBackground();
        }
    }

    public Activity getCurrentActivity(){
        return currentActivity;
    }

    public void goToBackground(){
        LogUtils.info("goToBackground!!");
        // Pauses both socket singletons; resumeFromBackground reverses this.
        SocketUtil.SINGLETON_HK.pause(instance);
        SocketUtil.SINGLETON_US.pause(instance);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApplicationHolder.setApplication(this);
        // Installed before the process branch, so it covers every process, as do both sets of
        // lifecycle callbacks.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        registerLocaleCallbacks();

        NoOp.empty();

        // Only the main and channel process names trigger initialisation; a blank or any other
        // name skips both branches.
        String processName = AppHelper.getProcessName(instance);
        // 主进程或Channel进程
        if (!StringUtils.isBlank(processName)) {
            if (processName.equals("com.solvotia.wt.test") || processName.equals("com.solvotia.wt")) {
                initServices();

            } else if (processName.equals("com.solvotia.wt.test:channel") || processName.equals("com.solvotia.wt:channel")) {
                LogUtils.init(false, instance);
                LogUtils.info("aPush : 进入Channel进程，初始化推送通道");
                //初始化推送通道  放在Channel进程
                PushInitializer.initPush(instance);
            }
        }


        registerActivityLifecycleCallbacks(new ActivityCallBack() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                // Compared by identity because a newer activity may already be resumed before the
                // old one is destroyed; clearing it then would lose the current reference.
                if (activity == currentActivity) {
                    currentActivity = null;
                }
                // Dialogs owned by the destroyed activity are dropped so they do not outlive it.
                DialogHelper.clearDialogsOf(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                if (shouldTrackPage(activity)) {
                    // Uses the BaseActivity statistics name when one is available, otherwise the
                    // simple class name, matching the name passed to onPageStart.
                    TCAgent.onPageEnd(activity, activity instanceof BaseActivity ? ((BaseActivity) activity).getStatisticsName() : activity.getClass().getSimpleName());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                //保存当前Activity
                currentActivity = activity;
                // Only the first resume after going to the background resumes the sockets; later
                // resumes just update currentActivity.
                if (inBackground) {
                    inBackground = false;
                    resumeFromBackground();
                }

                if (shouldTrackPage(activity)) {
                    TCAgent.onPageStart(activity, activity instanceof BaseActivity ? ((BaseActivity) activity).getStatisticsName() : activity.getClass().getSimpleName());
                }

            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives once all of the app's UI is hidden, which is the signal
        // used to mark the app as backgrounded.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            inBackground = true;
            goToBackground();
        }
    }

    public boolean isBackgrounded() {
        // True when either the UI is hidden or the screen is locked, because a screen lock does
        // not set inBackground.
        return inBackground || screenLocked;
    }

    /**
     * 从后台恢复到前台
     */
    public void resumeFromBackground() {
        LogUtils.info("resumeFromBackground!!");

        SocketUtil.SINGLETON_HK.resume(instance);
        SocketUtil.SINGLETON_US.resume(instance);

        // Unread counts are refreshed only when a login session exists.
        if (AccountHelper.hasLoginSession()) {
            UnreadMessageHelper.refreshUnreadCount(instance); //重新获取未读消息条数
        }

        // Push account binding is retried on every resume until the stored success flag becomes
        // true.
        if (!UserPrefs.getCommonBoolean("ALI_CLOUD_BIND_SUCCESS", false)) {
            PushInitializer.bindAccount();
        }
        AppConfigManager.fetchConfig();


    }
}
