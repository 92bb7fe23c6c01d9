/*
 * Binds a PrefsListener to the key "common_info" and ignores every change it is told about.
 */
package com.solvotia.wt.main.prefs;

import android.content.SharedPreferences;

import com.garrevio.common.utils.prefs.PrefsListener;

public class CommonInfoPrefs extends PrefsListener {
    @Override
    public void onChanged(SharedPreferences preferences, String key) {

    }

    @Override
    public String getKey() {
        return "common_info";
    }
}
