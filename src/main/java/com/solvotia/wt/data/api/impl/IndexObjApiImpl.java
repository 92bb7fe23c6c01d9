/*
 * Serves index bean lists by passing each request to the shared QuotationClient's index-list fetch
 * with the market and count. The returned observable is handed back unchanged.
 */
package com.solvotia.wt.data.api.impl;

import com.solvotia.wt.data.api.IndexObjApi;
import com.solvotia.wt.main.bean.IndexObjBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.quotation.net.QuotationClient;

import java.util.List;

/**
 * 指数
 */

public class IndexObjApiImpl implements IndexObjApi {

  private rx.Observable<List<IndexObjBean>> fetchIndexObjs(MarketType marketType, int count, int location) {
    return QuotationClient.getInstance().fetchIndexList(marketType, count);
  }

  @Override
  public rx.Observable<List<IndexObjBean>> getIndexObjs(MarketType marketType, int count, int location) {
    return fetchIndexObjs(marketType, count, location);
  }
}
