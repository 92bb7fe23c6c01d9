/*
 * Reorders a list of panels in place. Panels showing "-" as price or change are dropped first.
 * Then the saved asset id order for the type is read from UserPrefs, and either that order or a
 * follow sort order kept in BaseApplication's shared data is applied. Saved ids with no matching
 * panel become placeholder panels. When the follow-sort switch is on and fixed stocks are
 * requested, panels that StockCodeHelper.isHkStock accepts are ordered apart from the rest, and
 * the two groups are joined in an order set by DateUtils.isWorkingHours.
 */
package com.solvotia.wt.panel2;

import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.main.BaseApplication;
import com.solvotia.wt.main.bean.PanelBean;
import com.solvotia.wt.main.constant.SortKeyUtils;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.main.util.StockCodeHelper;
import com.solvotia.wt.main.util.UserPrefs;
import com.garrevio.common.utils.CollectionUtils;
import com.garrevio.common.utils.DateUtils;
import com.garrevio.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PanelSorter {

    public static void sortPanels(String type, List<PanelBean> panels) {

        sortPanelsWithOptions(type, panels, true);
    }

    /**
     * The caller's list is cleared and refilled with the sorted result, so it must be mutable.
     */
    public static void sortPanelsWithOptions(String type, List<PanelBean> panels, boolean fixedStocks) {
        removeInvalidPanels(panels);

        // The saved id list is read under a key derived from type; it is iterated right away, so
        // a missing value is treated as an empty list.
        List<String> assetIds = (List<String>) JsonUtils.fromJson(UserPrefs.getCommonString(com.garrevio.common.CommonKeys.getKey(type)),
                List.class, String.class);
        if (assetIds == null) {
            assetIds = new ArrayList<>();
        }

        List<String> assetHkIds = new ArrayList<>();
        List<String> assetOtherIds = new ArrayList<>();

        List<PanelBean> hkPanels = new ArrayList<>();
        List<PanelBean> otherPanels = new ArrayList<>();

        // Saved ids and panels are each split by isHkStock, keeping their relative order. Only the
        // grouped path below uses these lists.
        for(String id : assetIds){
            if (StockCodeHelper.isHkStock(id)){
                assetHkIds.add(id);
            } else {
                assetOtherIds.add(id);
            }
        }
        for(PanelBean panel : panels){
            if (StockCodeHelper.isHkStock(panel.getAssetId())){
                hkPanels.add(panel);
            } else {
                otherPanels.add(panel);
            }
        }

        List<PanelBean> result;
        // The grouped path needs both fixedStocks and the FOLLOW_AI_SORT_SWITCH preference;
        // otherwise sortByFollowOrder works on the whole list.
        if (fixedStocks && UserPrefs.getCommonBoolean("FOLLOW_AI_SORT_SWITCH", false)){
            result = sortWithFollowOrder(type, hkPanels, otherPanels, assetHkIds, assetOtherIds);
        } else {
            result = sortByFollowOrder(type, panels, assetIds, fixedStocks);
        }
        // The list is cleared only after result is complete, because the helpers read panels while
        // building it.
        panels.clear();
        panels.addAll(result);
    }

    private static List<PanelBean> sortWithFollowOrder(String type,
                                                       List<PanelBean> hkPanels,
                                                       List<PanelBean> otherPanels,
                                                       List<String> assetHkIds,
                                                       List<String> assetOtherIds) {
        // The order string is looked up under a key built from type parsed as an Integer, so a
        // non-numeric type throws NumberFormatException here.
        String followAiSortOrder = (String)BaseApplication.getSharedData().get(SortKeyUtils.getSortKey(Integer.valueOf(type)));

        List<PanelBean> hkResult = new ArrayList<>();
        List<PanelBean> otherResult = new ArrayList<>();

        // An empty or "default" order keeps the saved id order within each group. Any other value
        // sorts each group with FollowSortComparator and then adds placeholders for saved ids that
        // have no panel.
        if (TextUtils.isEmpty(followAiSortOrder) ||
                TextUtils.equals(followAiSortOrder, "default")) {//默认排序

            appendOrderedPanels(hkResult, hkPanels, assetHkIds);
            appendOrderedPanels(otherResult, otherPanels, assetOtherIds);

        } else {
            hkResult.addAll(hkPanels);
            otherResult.addAll(otherPanels);
            Collections.sort(hkResult, new PanelBean.FollowSortComparator(followAiSortOrder == null ? "" : followAiSortOrder));
            appendMissingPanels(hkResult, hkPanels, assetHkIds);

            Collections.sort(otherResult, new PanelBean.FollowSortComparator(followAiSortOrder == null ? "" : followAiSortOrder));
            appendMissingPanels(otherResult, otherPanels, assetOtherIds);
        }

        List<PanelBean> result = new ArrayList<>();
        // During working hours the isHkStock group comes first; otherwise it comes last.
        if (DateUtils.isWorkingHours()){
            result.addAll(hkResult);
            result.addAll(otherResult);
        } else {
            result.addAll(otherResult);
            result.addAll(hkResult);
        }
        return result;
    }

    private static List<PanelBean> sortByFollowOrder(String type, List<PanelBean> panels, List<String> assetIds, boolean fixedStocks) {

        String followAiSortOrder = (String) BaseApplication.getSharedData().get(SortKeyUtils.getSortKey(Integer.valueOf(type)));

        List<PanelBean> result = new ArrayList<>();
        // The comparator sort is used only for fixed stocks with a non-default order; every other
        // case falls back to the saved id order.
        if (fixedStocks && !TextUtils.isEmpty(followAiSortOrder) && !TextUtils.equals(followAiSortOrder, "default")) {
            result.addAll(panels);
            Collections.sort(result, new PanelBean.FollowSortComparator(followAiSortOrder));
            appendMissingPanels(result, panels, assetIds);
        } else {
            appendOrderedPanels(result, panels, assetIds);
        }
        return result;
    }

    /**
     * Emits panels in saved id order, leaving out panels whose id is not saved and turning saved
     * ids with no panel into placeholders. For example, ids [A, B, C] with panels [C, A, D] give
     * [A, placeholder B, C], and D is dropped. With no saved ids, the panels are copied in their
     * current order.
     */
    private static void appendOrderedPanels(List<PanelBean> result, List<PanelBean> panels, List<String> assetIds) {
        if (CollectionUtils.isEmpty(assetIds)){
            result.addAll(panels);
            return;
        }

        ConcurrentHashMap<String, PanelBean> localAssetOrder = indexByAssetId(panels);
        for (String assetId : assetIds){
            if (localAssetOrder.containsKey(assetId)){
                result.add(localAssetOrder.get(assetId));
            } else {
                // 占位
                result.add(createPlaceholderPanel(assetId));
            }
        }
    }

    /**
     * Unlike appendOrderedPanels, this keeps every panel already in result and only appends
     * placeholders, in saved order, for ids with no panel in original. For example, ids [A, B]
     * with panels [C, A] add just a placeholder for B.
     */
    private static void appendMissingPanels(List<PanelBean> result, List<PanelBean> original, List<String> assetIds) {
        if (CollectionUtils.isEmpty(assetIds)){
            result.addAll(original);
            return;
        }

        ConcurrentHashMap<String, PanelBean> localAssetOrder = indexByAssetId(original);
        for (String assetId : assetIds){
            if (!localAssetOrder.containsKey(assetId)){
                result.add(createPlaceholderPanel(assetId));
            }
        }
    }

    /**
     * Placeholders carry "-" for price and change percent, so removeInvalidPanels strips them
     * again on the next sort instead of letting them build up.
     */
    private static PanelBean createPlaceholderPanel(String assetId) {
        PanelBean placeholder = new PanelBean();
        placeholder.setAssetId(assetId);
        placeholder.setStkName(ResourceUtil.getString(R.string.stock_unknow_name));
        placeholder.setPrice("-");
        placeholder.setChangePct("-");
        placeholder.setStype("");
        placeholder.setSubStatus("4");
        return placeholder;
    }

    /**
     * Panels with an empty asset id are skipped. When two panels share an id, the later one
     * replaces the earlier, so only the later one can be placed by id.
     */
    public static ConcurrentHashMap<String, PanelBean> indexByAssetId(List<PanelBean> panels){
        ConcurrentHashMap<String, PanelBean> assetOrder = new ConcurrentHashMap<>();
        if (panels == null || panels.size() == 0){
            return assetOrder;
        }
        for (PanelBean panelBean : panels) {
            if (TextUtils.isEmpty(panelBean.getAssetId())){
                continue;
            }
            assetOrder.put(panelBean.getAssetId(), panelBean);
        }
        return assetOrder;
    }

    /**
     * Removal goes through the iterator, which avoids ConcurrentModificationException during the
     * loop; a null or empty list is left untouched.
     */
    private static void removeInvalidPanels(List<PanelBean> panels) {
        if (!CollectionUtils.isEmpty(panels)){
            Iterator<PanelBean> iterator = panels.iterator();
            while (iterator.hasNext()){
                PanelBean bean = iterator.next();
                if (TextUtils.equals(bean.getPrice(), "-") || TextUtils.equals(bean.getChangePct(), "-")){
                    iterator.remove();
                }
            }
        }
    }
}
