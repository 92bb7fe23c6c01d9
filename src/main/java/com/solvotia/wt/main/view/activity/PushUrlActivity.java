/*
 * Receives a push message and routes it, then closes itself. If the most recent running task
 * already holds more than one activity, the message is handled in place through AppHelper;
 * otherwise MainActivity is started with it. Clicks that arrive through the system notice channel
 * go through onSysNoticeOpened instead, which parses the extras, records the click and opens
 * MainActivity.
 */
package com.solvotia.wt.main.view.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.solvotia.wt.main.bean.PushMsgBean;
import com.solvotia.wt.main.util.AppHelper;
import com.solvotia.wt.main.util.NotificationHelper;
import com.garrevio.common.utils.LogUtils;

import java.util.Map;

public class PushUrlActivity extends AndroidPopupActivity {
    /**
     * Set only by onSysNoticeOpened; onCreate finishes at once when it is true.
     */
    private boolean isSysPushMsg = false;

    public static void start(Context context, PushMsgBean msg) {
        Intent intent = new Intent(context, PushUrlActivity.class);
        intent.putExtra("push_msg", msg);
        // NEW_TASK allows a non-activity context to start this screen; CLEAR_TOP removes
        // activities above an existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Already handled through the system notice channel
        if (isSysPushMsg) {
            finish();
            return;
        }
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Only the most recent task is requested, and its activity count decides below whether
        // other app screens already sit under this one.
        ActivityManager.RunningTaskInfo taskInfo = manager.getRunningTasks(1).get(0);
        int activitySize = taskInfo.numActivities;
        PushMsgBean pushMsgBean = (PushMsgBean) getIntent().getSerializableExtra("push_msg");
        // With a null message or a lone activity, the else branch runs and MainActivity receives
        // the message, which may be null.
        if (null != pushMsgBean && activitySize > 1) {
            AppHelper.handlePushMessage(this, pushMsgBean);
            finish();
        } else {
            MainActivity.start(this, pushMsgBean);
            finish();
        }
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
        isSysPushMsg = true;
        LogUtils.log("aPush： onSysNoticeOpened 系统通道弹窗被点击");
        PushMsgBean pushMsgBean = NotificationHelper.parsePushMsg(extMap);
        NotificationHelper.trackPushClick(this, pushMsgBean, "Android-应用外");
        MainActivity.start(this, pushMsgBean);
        finish();
    }
}
