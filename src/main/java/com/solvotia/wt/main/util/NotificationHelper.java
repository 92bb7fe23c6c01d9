/*
 * Turns incoming push payloads into app behaviour. parsePushMsg maps the raw key/value payload
 * onto a PushMsgBean. handlePushMsg fills the bean's missing title and body, then shows an in-app
 * popup while the app is in the foreground or a system notification while it is backgrounded, and
 * finally runs follow-up work chosen by the message's action code. showNotification builds that
 * notification on a channel from createChannel keyed by the notification id, and trackPushClick
 * reports a message click to the analytics agent. All methods are static and share no state.
 */
package com.solvotia.wt.main.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseApplication;
import com.solvotia.wt.main.bean.PushMsgBean;
import com.solvotia.wt.main.view.activity.PushUrlActivity;
import com.solvotia.wt.main.view.widget.MsgPopup;
import com.tendcloud.tenddata.TCAgent;
import com.garrevio.common.utils.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class NotificationHelper {
    /**
     * 创建通道
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel createChannel(Context context, String channelId,
                                                     String channelName, int importance, boolean isStillNotice) {
        // Builds, but does not register, a channel for the given id. isStillNotice makes it
        // silent; otherwise it plays the bundled short notice sound through an android.resource
        // URI. The platform fixes a channel's sound once the channel is created, so the sound
        // choice is settled per channel id.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        if (isStillNotice) {
            channel.setSound(null, null);
        } else {
            channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.s_notice_short), new AudioAttributes.Builder().build());
        }

        return channel;
    }

    /**
     * 维度转换
     */
    public static PushMsgBean parsePushMsg(Map<String, String> map) {
        // Converts the flat payload map into the bean by a JSON round trip, serialising the map
        // and parsing the text as PushMsgBean, so the bean's JSON mapping decides which keys fill
        // which fields.
        String msgExt = JsonUtils.toJson(map);
        return JsonUtils.fromJson(msgExt, PushMsgBean.class);
    }

    /**
     * 推送消息的处理
     */
    public static void handlePushMsg(Context context, String title, String summary, PushMsgBean pushMsgBean) {
        // A null bean ends handling before any popup, notification or action work.
        if (pushMsgBean == null) {
            return;
        }

        // Payload fields take precedence; the caller's summary and title fill in only where the
        // bean's body or title is empty, so both display paths below see the same text.
        if (TextUtils.isEmpty(pushMsgBean.getBody())) {
            pushMsgBean.setBody(summary);
        }
        if (TextUtils.isEmpty(pushMsgBean.getTitle())) {
            pushMsgBean.setTitle(title);
        }

        // 在app中展示弹框
        if (pushMsgBean.showInsideApp() && !BaseApplication.getInstance().isBackgrounded()) {
            // The popup gets only a weak reference to the current activity, so holding it does not
            // keep that activity from being garbage collected.
            WeakReference<Activity> activityRef = new WeakReference<>(BaseApplication.getInstance().getCurrentActivity());
            MsgPopup.SINGLETON.showPopup(activityRef, pushMsgBean);
        }

        // 系统通知
        if (pushMsgBean.showOutsideApp() && BaseApplication.getInstance().isBackgrounded()) {

            // The two checks test isBackgrounded in opposite ways, so a message normally gets
            // either the popup or the notification. Tapping the notification opens PushUrlActivity
            // with the bean under the extra push_msg.
            Intent notificationIntent = new Intent(context, PushUrlActivity.class);

            // NEW_TASK lets the activity start from outside any task, as a notification tap does.
            // CLEAR_TOP brings an existing PushUrlActivity to the top instead of stacking another
            // on it.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra("push_msg", pushMsgBean);

            // 弹出系统通知
            int uniqueId = (int) SystemClock.currentThreadTimeMillis();
            // The bean's title serves as both ticker text and content title.
            showNotification(context, uniqueId, false, pushMsgBean.getTitle(), pushMsgBean.getTitle(), pushMsgBean.getBody(), notificationIntent);
        }

        // 不同 action 的其他业务处理
        int action = pushMsgBean.getAction();
        // The action-specific work runs whether or not anything was shown, and each refresh branch
        // first requires a login session.
        if (action == 2) {      // 刷新账户信息
            if (AccountHelper.hasLoginSession()) {
                AccountHelper.loadAccountInfo(context);
            }
        } else if (action == 1 || action == 5) {  // 刷新未读消息
            if (AccountHelper.hasLoginSession()) {
                UnreadMessageHelper.refreshUnreadCount(context);
            }
        } else if (action == 3) {  // 刷新市场等级
            if (AccountHelper.hasLoginSession()) {
                AccountHelper.fetchMarketLevel();
            }
        } else if (action == 4) {     // 踢线
            if (TextUtils.isEmpty(pushMsgBean.getQUARTZ_SESSION())) {//为空证明不是目标群
                return;
            }
            // Only a payload session that differs from the stored login session resets the
            // logged-in user count; an equal session leaves everything as it is.
            if (!TextUtils.equals(AccountHelper.getLoginSession(), pushMsgBean.getQUARTZ_SESSION())) {
                LogoutHelper.updateLoggedInUsers(0);

                // 弹出弹框
                if (context != null && Looper.myLooper() == Looper.getMainLooper()) {
                    DialogHelper
                            .showRetryLoginTip(BaseApplication.getInstance().getCurrentActivity(), pushMsgBean.getBody());
                }
            }
        }
    }

    /**
     * 消息点击统计
     */
    public static void trackPushClick(Context context, PushMsgBean pushMsgBean, String track_type) {
        // Attributes hold only the message id and URL that are non-empty, so the map may be empty;
        // the click event is labelled with track_type.
        if (pushMsgBean == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(pushMsgBean.getMsgId())){
            map.put("消息ID", pushMsgBean.getMsgId());
        }
       if(!TextUtils.isEmpty(pushMsgBean.getWebUrl())){
        map.put("消息URL", pushMsgBean.getWebUrl());
    }
        TCAgent.onEvent(context, "消息点击", track_type, map);
    }

    /**
     * show a notification
     *
     * @param context        current running context
     * @param uniquePushId   当前通知的id，每个通知不同 做大避免点击问题
     * @param isStillNotice  是否禁用提示音
     * @param notificationIntent is the notification intent to jump
     */
    public static void showNotification(Context context, int uniquePushId, boolean isStillNotice,String tickerTitle,
                                        String title, String summary, Intent notificationIntent) {
        // Without a notification service the call does nothing.
        final NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        // Pending intents that differ only in extras match by request code, so a fresh random code
        // below 19999 usually keeps FLAG_UPDATE_CURRENT from overwriting an earlier notification's
        // extras. FLAG_IMMUTABLE stops receivers from altering the intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, new Random().nextInt(19999), notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The large icon is set only when the launcher drawable is a BitmapDrawable; otherwise it
        // stays null.
        Drawable largeIconDrawable = ResourceUtil.getDrawable(R.mipmap.ic_launcher);

        int smallIcon = context.getApplicationInfo().icon;
        Bitmap largeIcon = null;
        if (largeIconDrawable instanceof  BitmapDrawable){
            largeIcon = ((BitmapDrawable) largeIconDrawable).getBitmap();
        }

        // Channel creation and posting happen only on Android O and later, where
        // NotificationChannel exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            // The channel id is the notification id as text and its name is the title, so each
            // distinct id registers its own channel. Registering an existing id again does not
            // change that channel's sound.
            String channelId = "" + uniquePushId;
            String channelName = title;
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = createChannel(context,
                    channelId, channelName, importance, isStillNotice);

            nm.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(context, channelId);

            builder.setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(smallIcon)
                    .setLargeIcon(largeIcon)
                    .setTicker(tickerTitle)
                    .setContentTitle(title)
                    .setContentText(summary)
                    .setContentIntent(contentIntent)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setStyle(new Notification.BigTextStyle()
                            .bigText(summary)
                            .setBigContentTitle(title));

            if (isStillNotice) {
                builder.setSound(null, new AudioAttributes.Builder().build());
            } else {
                builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.s_notice_short))
                        .setDefaults(20);
            }

            Notification notice = builder.build();
            // Posting under uniquePushId means a later call with the same id replaces this
            // notification instead of adding another.
            nm.notify(uniquePushId, notice);
        }

    }
}
