package com.solvotia.wt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.solvotia.wt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServers;
import server.TestServers;
import server.state.ServerState;

/**
 * The app's start, run in Robolectric with the real Application from the manifest, against the
 * stand-in servers on loopback: the launcher activity starts as Android starts it, the privacy
 * dialog is accepted, MainActivity and each of its tabs show, and on the next start, without a
 * session, the login screen opens and logs in. Each screen reached is written as a PNG under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private static final File SCREENS = new File("target/screens");

    private Application app;
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        servers = TestServers.start(app);
    }

    @Test
    public void appStartsToMainActivityAndItsTabs() throws Exception {
        Activity main = firstStart();
        assertEquals("com.solvotia.wt.main.view.activity.MainActivity", main.getClass().getName());

        int[] tabs = {R.id.rbStock, R.id.rbSelfStock, R.id.rbTrade, R.id.rbInfo, R.id.rbMine};
        String[] names = {"watchlist", "market", "trade", "news", "me"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle();
            shot("03-main-tab" + i + "-" + names[i], main);
        }
    }

    @Test
    public void loginThroughTheLoginScreenStoresTheSession() throws Exception {
        firstStart();
        // The next start: consent is given, so no dialog, and without a session MainActivity opens
        // the login screen.
        Activity splash = launch();
        Activity main = startNext(splash);
        shot("04-main-second-start", main);
        Activity login = startNext(main);
        assertEquals("com.solvotia.wt.mine.view.activity.LoginActivity", login.getClass().getName());

        EditText account = login.findViewById(R.id.et_login_account);
        EditText password = login.findViewById(R.id.et_login_password);
        account.setText(ServerState.DEMO_USER);
        password.setText(ServerState.DEMO_PASSWORD);
        ((CheckBox) login.findViewById(R.id.cb_login_agree)).setChecked(true);
        shot("05-login", login);
        login.findViewById(R.id.btn_login).performClick();

        TestServers.await("the login session", () -> !TextUtils.isEmpty(session()));
        assertEquals("the stored session is the demo user's", ServerState.DEMO_USER, servers.state.userOf(session()).userName);
        TestServers.await("the login screen to close", login::isFinishing);
    }

    /**
     * A fresh install: the launcher shows the privacy dialog; agreeing leads to MainActivity.
     */
    private Activity firstStart() throws Exception {
        Activity splash = launch();
        DialogFragment consent = (DialogFragment) ((FragmentActivity) splash).getSupportFragmentManager()
                .findFragmentByTag("SplashActivity");
        assertNotNull("the privacy dialog shows", consent);
        Dialog dialog = consent.getDialog();
        shot("01-splash-privacy", splash, dialog.getWindow().getDecorView());
        dialog.findViewById(R.id.tv_sure).performClick();
        Activity main = startNext(splash);
        shot("02-main", main);
        // On the first launch MainActivity also opens the guide pages.
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            Activity guide = start(next);
            idle();
            shot("02-first-launch-" + guide.getClass().getSimpleName(), guide);
        }
        return main;
    }

    /** Starts the manifest's launcher activity from the intent Android's launcher uses. */
    private Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest has a launcher activity", intent);
        Activity activity = start(intent);
        idle();
        return activity;
    }

    /** Waits for the next activity that {@code from} starts, then starts it the way Android would. */
    private Activity startNext(Activity from) throws Exception {
        TestServers.await("an activity started from " + from.getClass().getSimpleName(),
                () -> shadowOf(app).peekNextStartedActivity() != null);
        Activity next = start(shadowOf(app).getNextStartedActivity());
        idle();
        return next;
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private String session() {
        return app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("login_session", "");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window, and any dialog windows centred on it, into target/screens/name.png. */
    private static void shot(String name, Activity activity, View... dialogs) throws Exception {
        idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (View dialog : dialogs) {
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - dialog.getWidth()) / 2f, (bitmap.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
        System.out.println("SCREEN " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
