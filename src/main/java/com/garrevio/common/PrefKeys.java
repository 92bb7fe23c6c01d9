/*
 * Builds the preference key of a group's cached asset ids by appending the group id to a fixed
 * prefix; a null id appends the text null.
 */
package com.garrevio.common;

/**
 * Preference keys of the app's cached data.
 */
public final class PrefKeys {

    private PrefKeys() {
    }

    /** The key under which a watch group's asset ids are cached (a JSON array). */
    public static String groupAssetsKey(String groupId) {
        return "GROUP_ASSETS_" + groupId;
    }
}
