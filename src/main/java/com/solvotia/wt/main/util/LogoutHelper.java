package com.solvotia.wt.main.util;

/**
 * Ends the current sign-in.
 */
public class LogoutHelper {

    /**
     * With state 0 (signed out) the session and the trade token are dropped; putUserString keeps
     * the user's entry of the logged-in users list in step, so the list shows it signed out.
     */
    public static void updateLoggedInUsers(int state) {
        if (state == 0) {
            UserPrefs.putUserString("login_session", "");
            AccountHelper.clearTradeToken();
        }
    }
}
