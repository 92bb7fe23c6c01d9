/*
 * Clears the stored session and the trade token before posting TrackInfo on the default EventBus,
 * so subscribers run after the clearing.
 */
package com.solvotia.wt.main.util;

import com.solvotia.wt.main.event.TrackInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Ends the current sign-in.
 */
public class LogoutHelper {

    /**
     * With state 0 (signed out) the session and the trade token are dropped; putUserString keeps
     * the user's entry of the logged-in users list in step, so the list shows it signed out. The
     * screens that follow the sign-in hear of it through TrackInfo 102 (logout).
     */
    public static void updateLoggedInUsers(int state) {
        // Any other state does nothing; only 0 clears.
        if (state == 0) {
            UserPrefs.putUserString("login_session", "");
            AccountHelper.clearTradeToken();
            EventBus.getDefault().post(new TrackInfo(102));
        }
    }
}
