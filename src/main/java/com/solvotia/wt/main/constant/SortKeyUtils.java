/*
 * Builds a per-group key string; for example, group 3 gives "group_sort_3".
 */
package com.solvotia.wt.main.constant;

public class SortKeyUtils {

    public static String getSortKey(int groupId) {
        return "group_sort_" + groupId;
    }

}
