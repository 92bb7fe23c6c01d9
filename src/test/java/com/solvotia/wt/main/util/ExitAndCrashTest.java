/*
 * Covers the two ways the app ends. The first test presses back twice on MainActivity: the first
 * press toasts the exit notice, and the second reaches System.exit. A temporary SecurityManager
 * turns that exit into ExitRefused, so the status can be asserted and the run goes on. The second
 * test throws from a plain thread; the uncaught-exception handler kills the process, as
 * ShadowProcess records, and starts CrashReportActivity, whose send and done buttons are then
 * tapped.
 */
package com.solvotia.wt.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import com.solvotia.wt.R;
import com.solvotia.wt.main.view.activity.CrashReportActivity;
import com.solvotia.wt.main.view.activity.MainActivity;
import com.solvotia.wt.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/**
 * Leaving and crashing: back twice on MainActivity ends the app (ExitHelper), and an uncaught
 * exception reaches the handler the Application sets, which opens CrashReportActivity with the
 * trace (share and back-to-main) and ends the crashed process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitAndCrashTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver("shell");
    }

    /** Stands for the JVM's exit, which would end the test run: records the status instead. */
    private static final class ExitRefused extends SecurityException {
        /**
         * The status passed to System.exit, kept for the assertion.
         */
        final int status;

        ExitRefused(int status) {
            this.status = status;
        }
    }

    /**
     * A full press is a down event followed by an up event; idling then runs whatever the press
     * posted.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.idle();
    }

    @Test
    @SuppressWarnings("removal")
    public void backTwiceOnMainLeavesTheApp() throws Exception {
        Activity main = driver.firstStart();
        back(main);
        assertEquals(main.getString(R.string.exit_notice), ShadowToast.getTextOfLatestToast());
        // Installed only after the first press, so only the second press can reach it;
        // checkPermission allows everything else, so the rest of the test is not blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitRefused(status);
            }
        });
        try {
            back(main);
            fail("the second back leaves the app");
        } catch (ExitRefused exit) {
            // Leaving by back is expected to exit with status 0.
            assertEquals(0, exit.status);
        } finally {
            // Cleared in finally, so a failed assertion does not leave exits refused for later
            // tests.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void uncaughtExceptionOpensTheCrashReport() throws Exception {
        Activity main = driver.firstStart();
        // Throwing on a separate thread sends the exception to the uncaught handler rather than to
        // the test runner; join waits until the handler has finished.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("quote row 7 of 5");
        }, "quote-worker");
        worker.start();
        worker.join();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        Activity report = driver.startNext(main);
        assertEquals(CrashReportActivity.class, report.getClass());
        String trace = ((TextView) report.findViewById(R.id.tvStackTrace)).getText().toString();
        // The trace shown starts with the exception's class name and message.
        assertTrue(trace.startsWith("java.lang.IllegalStateException: quote row 7 of 5"));
        driver.shot("crash-report", report);

        report.findViewById(R.id.tvSend).performClick();
        Intent send = driver.peekStarted();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share intent carries exactly the trace text shown on screen.
        assertEquals(trace, send.getStringExtra(Intent.EXTRA_TEXT));
        report.findViewById(R.id.tvDone).performClick();
        // Done leads back to MainActivity.
        assertEquals(MainActivity.class.getName(), driver.peekStarted().getComponent().getClassName());
    }
}
