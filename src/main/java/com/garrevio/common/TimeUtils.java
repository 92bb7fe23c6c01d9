/*
 * Returns a group's cached asset ids key through PrefKeys, so it always equals
 * PrefKeys.groupAssetsKey and CommonKeys.getKey for the same id.
 */
package com.garrevio.common;

/**
 * Keys of the cached data that a refresh replaces.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** The key of a watch group's cached asset ids; the same as {@link PrefKeys#groupAssetsKey}. */
    public static String cacheKey(String groupId) {
        return PrefKeys.groupAssetsKey(groupId);
    }
}
