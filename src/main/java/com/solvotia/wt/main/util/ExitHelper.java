/*
 * Implements press back twice to leave: the first call arms a static flag, shows the exit notice
 * and starts a Timer that disarms the flag after 2000 ms. A second call within that time leaves.
 * Both methods share the flag, so a press in one arms the other.
 */
package com.solvotia.wt.main.util;

import android.app.Activity;
import android.content.Context;

import com.solvotia.wt.R;

import java.util.Timer;
import java.util.TimerTask;

public class ExitHelper {

    private static boolean exitArmed = false;

    public static void exitOnDoubleBack(final Context context) {
        if (exitArmed) {
            // Ends the whole process, not just the activities.
            System.exit(0);
        } else {
            exitArmed = true;
            ToastHelper.showToastText(context.getString(R.string.exit_notice));
            Timer timeDetector = new Timer();
            timeDetector.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitArmed = false;
                }
            }, 2000);
        }

    }

    public static void finishOnDoubleBack(final Activity activity) {
        if (exitArmed) {
            // Finishes this activity and those below it in its task that share its affinity; the
            // process keeps running.
            activity.finishAffinity();
        }else{

            exitArmed = true;
            ToastHelper.showToastText(activity.getString(R.string.exit_notice));
            Timer timeDetector = new Timer();
            timeDetector.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitArmed = false;
                }
            }, 2000);
        }
    }
}
