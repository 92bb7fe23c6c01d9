/*
 * Declares the watchlist data source: quote panels for explicit codes, for a group, or from
 * locally stored group data. It also covers the followed codes, a group's codes, and pushing local
 * groups to the server.
 */
package com.solvotia.wt.data.api;

import com.solvotia.wt.main.bean.PanelBean;

import java.util.List;

public interface SelfStockApi {

  rx.Observable<List<PanelBean>> getPanelsByCodes(List<String> codes);

  rx.Observable<List<PanelBean>> getGroupPanels(String groupId);

  rx.Observable<List<PanelBean>> getCachedGroupPanels(String groupId);
  /**
   * 只获得codes
   * @return 返回stockCode列表
   */
  rx.Observable<List<String>> getFollowStockCodes();

  /**
   * 同步本地分组stock 到服务器端
   * */
  rx.Observable syncFollowGroups();

  rx.Observable  getGroupStockCodes(String groupId);
}
