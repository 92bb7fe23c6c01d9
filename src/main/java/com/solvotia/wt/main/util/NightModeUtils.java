/*
 * Switches the app between a night and a light skin through SkinCompatManager and records the
 * choice as an int under nightModeState in the default SharedPreferences. The value is 2 after
 * enableNightMode, 1 after enableLightMode and 0 after applyNightMode with following set; an
 * absent key reads as 1. The static nightMode flag mirrors whichever skin was last applied, and
 * isNightModeEnabled also resyncs it from preferences. The night skin is the restored default
 * theme and the light skin is light.skin, which SkinPathResolver locates in the skin directory.
 */
package com.solvotia.wt.main.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.utils.LogUtils;
import com.garrevio.common.utils.StatusBarUtils;

import java.io.File;

public class NightModeUtils {
    /**
     * Starts as true and is changed by every skin switch and by isNightModeEnabled. isNightMode
     * returns it without reading preferences, so before either has run it reports true.
     */
    private static boolean nightMode = true;

    public static void enableNightMode(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        applyNightSkin();
        settings.edit().putInt("nightModeState", 2).apply();
        StatusBarUtils.setLightStatusBar(context, true);
    }

    /**
     * Same as enableNightMode but leaves the status bar untouched; enableLightModeSilently mirrors
     * this for light mode.
     */
    public static void enableNightModeSilently(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        applyNightSkin();
        settings.edit().putInt("nightModeState", 2).apply();
    }

    public static int getNightModeState(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getInt("nightModeState", 1);
    }

    public static boolean isSystemDarkMode(Context context) {
        int uimode = context.getResources().getConfiguration().uiMode;
        // Masking keeps only the night bits of uiMode, so UI_MODE_NIGHT_UNDEFINED counts as not
        // dark.
        int nightMode = uimode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isNightModeEnabled() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ApplicationHolder.getApplication());
        // Only state 2 counts as night, so both 1 and the follow-system state 0 read as false
        // here, even when the system is dark.
        boolean nightModeEnabled = 2 ==  settings.getInt("nightModeState", 1);
        nightMode = nightModeEnabled;
        return nightModeEnabled;
    }

    public static boolean isNightMode(){
        return nightMode;
    }

    private static void applyNightSkin() {
        skin.support.SkinCompatManager.getInstance().restoreDefaultTheme();
        nightMode = true;
    }

    private static void applyLightSkin() {
        skin.support.SkinCompatManager.getInstance().loadSkin("light.skin", 0);
        nightMode = false;
    }

    /**
     * Picks the skin from the current system uiMode. With following false nothing is saved, so the
     * stored state stays as it was.
     */
    public static void applyNightMode(Context context, boolean following) {
        if (isSystemDarkMode(context)) {
            applyNightSkin();
            StatusBarUtils.setLightStatusBar(context, true);
        } else {
            applyLightSkin();
            StatusBarUtils.setLightStatusBar(context, false);
        }
        if (following) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            settings.edit().putInt("nightModeState", 0).apply();
        }
    }

    public static void enableLightMode(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        applyLightSkin();
        settings.edit().putInt("nightModeState", 1).apply();
        StatusBarUtils.setLightStatusBar(context, false);
    }

    public static void enableLightModeSilently(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        applyLightSkin();
        settings.edit().putInt("nightModeState", 1).apply();
    }

    public static class SkinPathResolver extends skin.support.load.SkinSDCardLoader {

        @Override
        protected String getSkinPath(Context context, String fileName) {
            String path;
            File file;
            // fileName is joined to the directory as given, so light.skin resolves to a file of
            // that name inside the directory returned by getSkinDir.
            String prefix = skin.support.utils.SkinFileUtils.getSkinDir(context);
            file = new File(prefix, fileName);
            path = file.getAbsolutePath();
            LogUtils.log("--sam--,skin path=" + path);
            return path;
        }

        @Override
        public int getType() {
            return Integer.MAX_VALUE;
        }
    }
}
