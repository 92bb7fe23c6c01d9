/*
 * Keeps two most-recent-first histories in static lists: typed search keywords capped at 30, and
 * browsed stock items capped at 9 and kept unique by id. Each list is loaded lazily from common
 * prefs as Gson JSON, changed in memory and written back whole by its save method. Callers get the
 * live static lists rather than copies, so their changes show up in later calls.
 */
package com.solvotia.wt.main.util;

import android.text.TextUtils;

import com.solvotia.wt.main.bean.SearchItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {

    private static String browseKey = "search_browse_stock";
    private static String latelyKey = "search_lately_stock";

    private static List<SearchItem> browseStocks = new ArrayList<>();
    private static List<String> latelyKeywords = new ArrayList<>();

    /**
     * A repeated keyword moves to the front with no size change, while a new one evicts index 29
     * when the list is full. Example: 30 entries plus a new word puts the new word at 0 and drops
     * the old last entry, leaving 30.
     */
    public static synchronized List<String> addLatelyKeyword(String keyword) {
        if (latelyKeywords.contains(keyword)) {
            latelyKeywords.remove(keyword);
            latelyKeywords.add(0, keyword);
            saveLatelyKeywords();
            return latelyKeywords;
        }

        if (latelyKeywords.size() == 30) {
            latelyKeywords.remove(29);
        }
        latelyKeywords.add(0, keyword);
        saveLatelyKeywords();
        return latelyKeywords;
    }

    /**
     * Matches on id, so a newer item with the same id takes the old one's place at the front; a
     * full list of 9 drops index 8 first. Unlike the keyword methods, this one is not
     * synchronized.
     */
    public static void addBrowseStock(SearchItem item) {
        for (int i = 0; i < browseStocks.size(); i++) {
            if (TextUtils.equals(browseStocks.get(i).getId(), item.getId())) {
                browseStocks.remove(i);
                browseStocks.add(0, item);
                saveBrowseStocks();
                return;
            }
        }
        if (browseStocks.size() == 9) {
            browseStocks.remove(8);
        }
        browseStocks.add(0, item);
        saveBrowseStocks();
    }

    /**
     * Blanks only the stored value; the in-memory list keeps its keywords until clearCachedLately
     * is called.
     */
    public static void clearLatelyKeyword() {
        UserPrefs.putCommonString(latelyKey, "");
    }

    /**
     * Reads prefs only while the cached list is empty, so a non-empty cache is returned as is; a
     * stored string that parses to null adds nothing.
     */
    public static List<String> loadLatelyKeywords() {
        if (!latelyKeywords.isEmpty()) {
            return latelyKeywords;
        }
        String s = UserPrefs.getCommonString(latelyKey);
        Gson gson = new Gson();
        List<String> browseSearch = gson.fromJson(s,
                new TypeToken<List<String>>() {
                }.getType());
        if (browseSearch != null) {
            latelyKeywords.addAll(browseSearch);
        }
        return latelyKeywords;
    }

    public static List<SearchItem> loadBrowseStocks() {
        if (!browseStocks.isEmpty()) {
            return browseStocks;
        }
        String s = UserPrefs.getCommonString(browseKey);
        Gson gson = new Gson();
        List<SearchItem> browseSearch = gson.fromJson(s,
                new TypeToken<List<SearchItem>>() {
                }.getType());
        if (browseSearch != null) {
            browseStocks.addAll(browseSearch);
        }
        return browseStocks;
    }

    public static List<String> cachedLatelyKeywords() {
        return latelyKeywords;
    }

    public static List<SearchItem> cachedBrowseStocks() {
        return browseStocks;
    }

    /**
     * Changes only the in-memory list and saves nothing; an empty or null word leaves the list as
     * it is.
     */
    public static synchronized List<String> removeLatelyKeyword(String word) {
        if (TextUtils.isEmpty(word)) {
            return latelyKeywords;
        }
        latelyKeywords.remove(word);
        return latelyKeywords;
    }

    public static void clearCachedLately() {
        latelyKeywords.clear();
    }

    public static void saveLatelyKeywords() {
        Gson gson = new Gson();
        String json = gson.toJson(latelyKeywords);
        UserPrefs.putCommonString(latelyKey, json);
    }

    public static void saveBrowseStocks() {
        Gson gson = new Gson();
        String json = gson.toJson(browseStocks);
        UserPrefs.putCommonString(browseKey, json);
    }
}
