/*
 * Provides app-wide helpers for the current Activity, process name, request ids, URL and push
 * message handling, and reading files. findActivity unwraps ContextWrapper layers down to an
 * Activity; getTopActivity and isActivityInvalid build on it. handlePushMessage and openUrl send
 * links through handleSchemeUrl, which dials tel: links and routes the custom scheme natively on
 * the main thread. Anything else opens in AdvancedWebActivity.
 */
package com.solvotia.wt.main.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.solvotia.wt.main.BaseApplication;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.PushMsgBean;
import com.solvotia.wt.main.navigation.WebRouter;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.mine.view.activity.MsgListActivity;
import com.solvotia.wt.mine.view.activity.MsgTypeListActivity;
import com.solvotia.wt.mine.view.activity.TradeMsgListActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class AppHelper {

    /**
     * get top Activity
     */
    public static Activity getTopActivity(Context context) {
        // If the context is not backed by an Activity, it falls back to the application's current
        // activity. The result can still be null.
        Activity activity = findActivity(context);
        if (null == activity) {
            activity = BaseApplication.getInstance().getCurrentActivity();
        }
        return activity;
    }

    /**
     * get process name
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // Returns null when the system gives no process list, and "" when no entry matches this
        // pid.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
            if (proInfo.pid == android.os.Process.myPid()) {
                if (proInfo.processName != null) {
                    return proInfo.processName;
                }
            }
        }
        return "";
    }

    /**
     * 生成请求id：当前毫秒时间戳+6位的序列号，序列号超过999999后从1重新开始。
     */
    public static String generateReqId() {
        long t = System.currentTimeMillis();
        // The sequence is persisted in prefs under "REQ-ID", so it keeps going across launches.
        // 999999 wraps to 1, never to 0.
        long id = UserPrefs.commonPrefs().getLong("REQ-ID", 0);
        id++;
        if (id > 999999) {
            id = 1;
        }
        UserPrefs.commonPrefs().edit().putLong("REQ-ID", id).apply();
        // %06d zero-pads the sequence. For example, t=123 and id=42 give "123000042".
        return String.format(Locale.getDefault(), "%1s%06d", t, id);
    }

    /**
     * context所在页面是否已经finish
     *
     * @return true,已经销毁
     */
    public static boolean isActivityInvalid(Context context) {
        // An application context has no Activity behind it, so it counts as invalid.
        return context == null || findActivity(context) == null || findActivity(context).isFinishing();
    }

    // 处理tel:及westock://开头的url，已处理时返回true
    public static boolean handleSchemeUrl(Context context, WebView webView, String url) {
        // 处理tel
        if (url != null && url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            context.startActivity(intent);
            return true;
        }
        // The comment above names a different scheme; the code checks only the one in this string.
        if (url != null && url.startsWith("garrevio://")) {
            Uri uri = Uri.parse(url);
            String module = uri.getHost();
            String queryRoute = "{}";
            try {
                String[] urlStrs = URLDecoder.decode(url, "UTF-8").split(module + "/");
                if (urlStrs.length >= 2) {
                    queryRoute = urlStrs[1];
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
            if (!TextUtils.isEmpty(queryRoute) && queryRoute.startsWith("/")) {
                queryRoute = queryRoute.substring(1);
            }
            // Routing is posted to the main thread, so this method returns true before the native
            // router or the URL fallback runs.
            Observable.just(queryRoute)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReportingSubscriber<String>() {
                        @Override
                        public void onNext(String queryRoute) {
                            // 原生路由未处理时，交由url方式打开
                            if (!WebRouter.routeNative(webView, context, module, queryRoute)) {
                                UrlUtils.openGarrevioUrl(context, url);
                            }
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * 外链，打开webActivity
     */
    public static void openUrl(Context context, WebView webView, String url, String title) {
        if (!TextUtils.isEmpty(url) && !handleSchemeUrl(context, webView, url)) {
            AdvancedWebActivity.startActivity(context, title, url);
        }
    }

    public static void handlePushMessage(Context context, PushMsgBean bean) {
        if (null == bean) return;
        // Checks run in priority order: web URL, action 5 (trade messages), message type, then the
        // message centre. When no top Activity is found, nothing opens.
        if (!TextUtils.isEmpty(bean.getWebUrl())) {
            openUrl(context, null, bean.getWebUrl(), bean.getWebTitle());
        } else if (bean.getAction() == 5) {
            // 交易消息
            Activity activity = AppHelper.getTopActivity(context);
            if (null != activity) {
                TradeMsgListActivity.startActivity(activity);
            }
        } else if (!TextUtils.isEmpty(bean.getMsg_type())) {
            // 按消息类型打开消息列表
            Activity activity = AppHelper.getTopActivity(context);
            if (null != activity) {
                MsgListActivity.startActivity(activity, bean.getMsg_type());
            }
        } else {
            //默认跳消息中心
            Activity activity = AppHelper.getTopActivity(context);
            if (null != activity) {
                MsgTypeListActivity.startActivity(activity);
            }
        }
    }

    public static String readFileToString(String filePath) {
        File file = new File(filePath);
        String content = null;
        if (file.isFile() && file.exists()) {
            try (FileInputStream instream = new FileInputStream(file);
                 InputStreamReader inputreader = new InputStreamReader(instream);
                 BufferedReader buffreader = new BufferedReader(inputreader)) {
                StringBuffer sb = new StringBuffer();
                String line;
                // 分行读取
                while ((line = buffreader.readLine()) != null) {
                    sb.append(line);
                }
                // Content is assigned only after the loop ends. A read error therefore returns
                // null, never partial text. A missing path also returns null.
                content = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
