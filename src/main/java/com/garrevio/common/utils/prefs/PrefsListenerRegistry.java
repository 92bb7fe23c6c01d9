/*
 * Subscribes PrefsListener objects to changes in SharedPreferences files, treating each listener's
 * key as the file name. register wraps each listener in a platform change listener and records the
 * wrapper in a public map keyed by file name and in a private set. The static collections live for
 * the whole process.
 */
package com.garrevio.common.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garrevio.common.app.ApplicationHolder;

import java.util.HashMap;
import java.util.HashSet;

public class PrefsListenerRegistry {

    public static HashMap<String, SharedPreferences.OnSharedPreferenceChangeListener> listeners = new HashMap<>();

    /**
     * Keeps every wrapper strongly reachable, because SharedPreferences holds registered listeners
     * only weakly; without this the anonymous wrapper could be garbage collected and stop
     * delivering changes.
     */
    private static final HashSet<SharedPreferences.OnSharedPreferenceChangeListener> registeredListeners = new HashSet<>();

    static {
        new HashSet<>();
    }

    private static SharedPreferences getPreferences(final String fileName) {
        return ApplicationHolder.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void register(final PrefsListener listener) {
        if (listener != null) {
            // An empty or null key names no file, so the listener is dropped silently.
            if (TextUtils.isEmpty(listener.getKey())) {
                return;
            }
            SharedPreferences.OnSharedPreferenceChangeListener changeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Fires for every key changed in that file; the changed key is passed through
                    // so the listener can filter it.
                    listener.onChanged(sharedPreferences, key);
                }
            };
            // A second listener with the same key replaces the map entry, but the earlier wrapper
            // stays in the set and stays registered, so both receive changes.
            listeners.put(listener.getKey(), changeListener);
            registeredListeners.add(changeListener);
            // getKey() is used as the file name, opened in private mode through the application
            // context.
            getPreferences(listener.getKey()).registerOnSharedPreferenceChangeListener(changeListener);
        }
    }
}
