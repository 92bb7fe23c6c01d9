/*
 * Receives the push SDK's callbacks and hands them to NotificationHelper. Custom messages,
 * notifications and in-app notifications are turned into a PushMsgBean and passed to
 * handlePushMsg. Opened notifications are parsed from their JSON extras, recorded as clicks and
 * routed to MainActivity or PushUrlActivity, depending on whether the app has a current activity.
 * The callbacks for a click with no action and for a removal only write to the log.
 */
package com.solvotia.wt.main.receiver;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.solvotia.wt.main.BaseApplication;
import com.solvotia.wt.main.bean.PushMsgBean;
import com.solvotia.wt.main.util.NotificationHelper;
import com.solvotia.wt.main.view.activity.MainActivity;
import com.solvotia.wt.main.view.activity.PushUrlActivity;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.LogUtils;

import java.util.Map;

public class PushMessageReceiver extends MessageReceiver {
    @Override
    public void onMessage(Context context, CPushMessage message) {
        // The content is parsed as JSON for a PushMsgBean, and any failure in parsing or handling
        // is caught and logged, so a malformed message cannot crash the receiver.
        try {
            LogUtils.log("aPush" + " onMessage方法收到一条推送消息，title=： " + message.getTitle());
            LogUtils.log("aPush" + " onMessage方法收到一条推送消息，content=： " + message.getContent());
            PushMsgBean pushMsg = JsonUtils.fromJson(message.getContent(), PushMsgBean.class);
            NotificationHelper.handlePushMsg(context, message.getTitle(), message.getContent(), pushMsg);
        } catch (Exception e) {
            LogUtils.log("aPush" + e.toString());
        }
    }

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        if(extraMap != null) {
            LogUtils.log("aPush" + " onNotification方法收到一条推送通知 ： " + title);

            for(Map.Entry<String, String> entry: extraMap.entrySet()) {
                LogUtils.log("aPush" + " extra_param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            LogUtils.log("aPush" + " onNotification方法收到通知，通知内容为空");
        }
        // Runs even when extraMap is null; the null map goes to parsePushMsg unchanged.
        NotificationHelper.handlePushMsg(context, title, summary, NotificationHelper.parsePushMsg(extraMap));
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        LogUtils.log("aPush" + " onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LogUtils.log("aPush" + " onNotificationOpened  : " + title + " : " + summary + " : " + extraMap);
        PushMsgBean pushMsgBean = JsonUtils.fromJson(extraMap, PushMsgBean.class);
        // Extras that do not parse to a bean end the call here, so nothing is tracked and no
        // screen opens.
        if(pushMsgBean == null) {
            return;
        }
        NotificationHelper.trackPushClick(context, pushMsgBean, "Android-应用外");
        // With no current activity the app is started through MainActivity with the bean;
        // otherwise PushUrlActivity opens the target on top of what is shown.
        if(BaseApplication.getInstance().getCurrentActivity() == null) {
            MainActivity.start(context, pushMsgBean);
        } else {
            PushUrlActivity.start(context, pushMsgBean);
        }
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        LogUtils.log("aPush" + " onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
        NotificationHelper.handlePushMsg(context, title, summary, NotificationHelper.parsePushMsg(extraMap));
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        LogUtils.log("aPush" + " onNotificationRemoved ： " + messageId);
    }
}
