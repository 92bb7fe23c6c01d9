/*
 * Binds a PrefsListener to the key "user_info" and ignores every change it is told about.
 */
package com.solvotia.wt.main.prefs;

import android.content.SharedPreferences;

import com.garrevio.common.utils.prefs.PrefsListener;

public class UserInfoPrefs extends PrefsListener {
    @Override
    public void onChanged(SharedPreferences preferences, String key) {

    }

    @Override
    public String getKey() {
        return "user_info";
    }
}
