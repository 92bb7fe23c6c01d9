/*
 * Sets up the cloud push channel and ties it to the logged-in user. initPush initialises the push
 * SDK and registers the device. Once registration succeeds, it installs a custom notification
 * style and registers the auxiliary vendor channels. bindAccount binds the current user id to the
 * same service obtained from PushServiceFactory. Both report results only through asynchronous
 * callbacks.
 */
package com.solvotia.wt.main.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.solvotia.wt.R;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.StringUtils;

public class PushInitializer {
    public static void bindAccount() {
        // Nothing is bound when no user id is stored. The outcome is kept in UserPrefs under
        // ALI_CLOUD_BIND_SUCCESS, true or false, so it reflects only the latest attempt.
        final String curUserId = AccountHelper.getUserId();
        if (!StringUtils.isBlank(curUserId)) {
            //绑定推送账号
            PushServiceFactory.getCloudPushService().bindAccount(curUserId, new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    LogUtils.info("aPush : 绑定云帆账号" + curUserId + "成功");
                    UserPrefs.putCommonBoolean("ALI_CLOUD_BIND_SUCCESS", true);
                }

                @Override
                public void onFailed(String s, String s1) {
                    LogUtils.info("aPush : 绑定云帆账号失败" + "errorCode=" + s + " errorMessage=" + s1);
                    UserPrefs.putCommonBoolean("ALI_CLOUD_BIND_SUCCESS", false);
                }
            });
        }
    }


    //初始化阿里云推送
    public static void initPush(final Context context) {
        /**
         * 初始化SDK基础服务
         */
        PushServiceFactory.init(context);
        // PushServiceFactory.init runs first, so the service fetched here, and later in
        // bindAccount, comes from an initialised factory.
        final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        /**
         * 注册推送服务
         */
        LogUtils.info("aPush : init start");
        cloudPushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.info("aPush : init cloudChannel success" + ", deviceId="
                        + cloudPushService.getDeviceId());
                // These settings apply only after registration succeeds: no notification is built
                // while the app is in the foreground, and the style is registered under id 2 with
                // the call's return value logged.
                CustomNotificationBuilder builder = CustomNotificationBuilder.getInstance();
                BasicCustomPushNotification notification = new BasicCustomPushNotification();
                //应用前台时，是否也进行消息提醒
                notification.setBuildWhenAppInForeground(false);
                //是否不使用服务通道
                notification.setServerOptionFirst(false);
                notification.setStatusBarDrawable(R.mipmap.ic_launcher);
                //注册
                com.orhanobut.logger.Logger.d("aPush：" + builder.setCustomNotification(2, notification));
                // The vendor registration below casts context to Application, so initPush needs
                // the application instance or this callback throws ClassCastException.
                if (!TextUtils.isEmpty("YOUR_MI_PUSH_APP_ID")) {
                    MiPushRegister.register(context, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");//初始化小米辅助推送
                }
                // 初始化华为辅助推送
                HuaWeiRegister.register((Application) context);

            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Failure is only logged; nothing here retries registration.
                LogUtils.info("aPush : init cloudChannel failed" +
                        ", errorCode=" + errorCode + ", errorMessage=" + errorMessage);
            }
        });
    }


}
