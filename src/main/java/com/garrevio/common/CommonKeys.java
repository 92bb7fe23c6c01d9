/*
 * Gives the key of a watch group's cached asset ids by handing the group id to PrefKeys, so both
 * always agree.
 */
package com.garrevio.common;

/**
 * Preference keys shared by the app's parts.
 */
public final class CommonKeys {

    private CommonKeys() {
    }

    /** The key of a watch group's cached asset ids; the same as {@link PrefKeys#groupAssetsKey}. */
    public static String getKey(String groupId) {
        return PrefKeys.groupAssetsKey(groupId);
    }
}
