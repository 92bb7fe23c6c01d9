/*
 * Search screen callbacks, on top of WaitingView: results tagged with bjFlag, a stock added by
 * name, a watchlist add success, and the list of group names.
 */
package com.solvotia.wt.mine.view;

import com.solvotia.wt.main.bean.SearchItem;
import com.garrevio.common.baseclass.WaitingView;

import java.util.List;

public interface SearchView extends WaitingView {
    void onSearchResult(String bjFlag, List<SearchItem> results);

    void onStockAdded(String name);

    /**
     * 加入自选股成功
     */
    void onAddStockSuccess();

    /**
     * 获取自选股分组名称信息
     */
    void onSearchGroupNames(List<String> groups);
}
