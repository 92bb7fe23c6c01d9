/*
 * Contract for reacting to changes in one named preferences file.
 */
package com.garrevio.common.utils.prefs;

import android.content.SharedPreferences;

public abstract class PrefsListener {

    public abstract void onChanged(SharedPreferences prefs, String key);

    public abstract String getKey();
}
