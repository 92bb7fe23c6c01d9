/*
 * Drives PushMessageReceiver.onMessage directly with CPushMessage objects built from a title and a
 * JSON content, then checks what the app shows and starts. push() is the single entry point.
 * tapPopup() builds on it for the foreground case: it reads the latest PopupWindow from the
 * application shadow, taps its holder view and returns the class of the activity that was started.
 * Every test logs in as the demo user and brings MainActivity back first, so the receiver sees a
 * foreground app unless TRIM_MEMORY_UI_HIDDEN is sent. The JSON keys insideDisplayMode,
 * outsideDisplayMode, action and msg_type pick the route each assertion expects.
 */
package com.solvotia.wt.main.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.solvotia.wt.R;
import com.solvotia.wt.main.view.activity.AdvancedWebActivity;
import com.solvotia.wt.main.view.activity.MainActivity;
import com.solvotia.wt.main.view.activity.PushUrlActivity;
import com.solvotia.wt.mine.view.activity.LoginActivity;
import com.solvotia.wt.mine.view.activity.MsgListActivity;
import com.solvotia.wt.mine.view.activity.MsgTypeListActivity;
import com.solvotia.wt.mine.view.activity.TradeMsgListActivity;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.HashMap;

import server.state.ServerState;

/**
 * Push messages handed to PushMessageReceiver as the push SDK hands them in: the in-app popup in
 * the foreground and a tap that opens the screen of the message's type, a system notification in
 * the background whose tap (and a vendor channel's, through PushUrlActivity) routes the same way,
 * and the kick-out (action 4) of a session replaced on another device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushMessageTest {

    private AppDriver driver;
    /**
     * One receiver instance serves every push of a test, and each onMessage call gets the
     * application as its context.
     */
    private final PushMessageReceiver receiver = new PushMessageReceiver();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("shell");
    }

    /**
     * Wraps the title and JSON content in a CPushMessage, calls onMessage and then idles, so the
     * popup, notification or dialog exists before the caller looks for it.
     */
    private void push(String title, String json) {
        CPushMessage message = new CPushMessage();
        message.setTitle(title);
        message.setContent(json);
        receiver.onMessage(driver.app, message);
        AppDriver.idle();
    }

    /** Taps the in-app popup of a message and returns the screen it opens. */
    private String tapPopup(Activity main, String title, String json) throws Exception {
        push(title, json);
        // Read from the application's shadow, so the popup checked is the one this push just
        // opened; the earlier ones were closed by their taps.
        PopupWindow popup = shadowOf(driver.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(AppDriver.texts(popup.getContentView()).contains(title));
        driver.shot("push-popup", main, popup.getContentView());
        // fl_holder is the tap target; after the tap the popup must be closed, and the started
        // intent's component names the screen it routed to.
        popup.getContentView().findViewById(R.id.fl_holder).performClick();
        assertTrue(!popup.isShowing());
        return driver.peekStarted().getComponent().getClassName();
    }

    @Test
    public void inAppPopupShowsTheMessageAndItsTapOpensTheScreenOfItsType() throws Exception {
        Activity main = driver.loginAsDemo();
        driver.comeBack(main);
        // The webUrl points at the local HTTP server's port, so the page the popup opens is served
        // inside the test.
        String page = "http://127.0.0.1:" + driver.servers.httpPort() + "/wap/event/pushNotice.html";
        // Four pushes in turn: a webUrl routes to AdvancedWebActivity, action 5 to
        // TradeMsgListActivity, msg_type "2" to MsgListActivity, and a body alone to
        // MsgTypeListActivity.
        assertEquals(AdvancedWebActivity.class.getName(), tapPopup(main, "New event",
                "{\"insideDisplayMode\":1,\"body\":\"See the event\",\"webUrl\":\"" + page + "\"}"));
        assertEquals(TradeMsgListActivity.class.getName(), tapPopup(main, "Order filled",
                "{\"insideDisplayMode\":1,\"action\":5,\"body\":\"00700.HK 100 shares bought\"}"));
        assertEquals(MsgListActivity.class.getName(), tapPopup(main, "System notice",
                "{\"insideDisplayMode\":1,\"msg_type\":\"2\",\"body\":\"Maintenance tonight\"}"));
        assertEquals(MsgTypeListActivity.class.getName(), tapPopup(main, "Hello",
                "{\"insideDisplayMode\":1,\"body\":\"Welcome\"}"));
    }

    @Test
    public void inTheBackgroundANotificationAndAVendorTapRouteThroughPushUrlActivity() throws Exception {
        Activity main = driver.loginAsDemo();
        driver.comeBack(main);
        // TRIM_MEMORY_UI_HIDDEN puts the app's UI in the background, so this outsideDisplayMode 1
        // push is posted as a system notification instead of a popup.
        driver.app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        push("System notice", "{\"outsideDisplayMode\":1,\"msg_type\":\"2\",\"body\":\"Maintenance tonight\"}");
        NotificationManager manager = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification; its EXTRA_TEXT carries the push body.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Maintenance tonight", notification.extras.getString(Notification.EXTRA_TEXT));

        // A tap on it, the app's task running: PushUrlActivity hands the message on and closes.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The tap sees this one task holding two activities as the app's running task.
        task.numActivities = 2;
        shadowOf((ActivityManager) driver.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The notification's content intent is a PendingIntent; its saved intent is started the
        // way a tap would start it.
        Activity tapped = driver.start(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(tapped.isFinishing());
        assertEquals(MsgListActivity.class.getName(), driver.peekStarted().getComponent().getClassName());

        // A vendor channel's tap opens PushUrlActivity with the push's extras; MainActivity routes it.
        HashMap<String, String> ext = new HashMap<>();
        // The vendor extras carry the action as a string in a HashMap, where the JSON pushes carry
        // the number 5.
        ext.put("action", "5");
        Intent vendor = new Intent(driver.app, PushUrlActivity.class).putExtra("title", "Order filled")
                .putExtra("summary", "00700.HK 100 shares bought").putExtra("ext", ext);
        assertTrue(driver.start(vendor).isFinishing());
        // MainActivity is the next start after PushUrlActivity finishes, and MainActivity in turn
        // starts TradeMsgListActivity.
        Activity routed = driver.startNext(main);
        assertEquals(MainActivity.class, routed.getClass());
        assertEquals(TradeMsgListActivity.class.getName(), driver.peekStarted().getComponent().getClassName());
    }

    @Test
    public void kickOutFromAnotherDeviceLogsOutAndAsksToLogInAgain() throws Exception {
        Activity main = driver.loginAsDemo();
        driver.comeBack(main);
        String own = driver.session();
        // An action 4 push carrying the app's own session leaves the login in place; only a
        // different session counts as a kick-out.
        push("", "{\"action\":4,\"QUARTZ_SESSION\":\"" + own + "\",\"body\":\"Logged in\"}");
        assertEquals("its own session stays", own, driver.session());

        // A second server login for the same user issues a new session, as a login on another
        // device would.
        String elsewhere = driver.servers.state.login(ServerState.DEMO_USER, ServerState.md5(ServerState.DEMO_PASSWORD));
        push("", "{\"action\":4,\"QUARTZ_SESSION\":\"" + elsewhere + "\",\"body\":\"Your account logged in on another device.\"}");
        // The kick-out clears the session to an empty string and shows a dialog with the push
        // body.
        assertEquals("", driver.session());
        Dialog dialog = AppDriver.dialogWith("Your account logged in on another device.");
        assertTrue(dialog != null);
        driver.shot("push-kick-out", main, dialog.getWindow().getDecorView());
        // tvPositive is the dialog's confirm button; tapping it starts LoginActivity.
        dialog.findViewById(R.id.tvPositive).performClick();
        assertEquals(LoginActivity.class.getName(), driver.peekStarted().getComponent().getClassName());
    }
}
