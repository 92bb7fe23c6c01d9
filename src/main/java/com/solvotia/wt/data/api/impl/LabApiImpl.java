/*
 * Serves lab bean lists by delegating each request to the shared QuotationClient's lab-list fetch
 * with the market and lab type. No caching or mapping is added.
 */
package com.solvotia.wt.data.api.impl;

import com.solvotia.wt.data.api.LabApi;
import com.solvotia.wt.main.bean.LabBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.quotation.net.QuotationClient;

import java.util.List;

/**
 * 实验室
 */

public class LabApiImpl implements LabApi {
  private rx.Observable<List<LabBean>> fetchLabs(MarketType marketType, int labType) {
    return QuotationClient.getInstance().fetchLabList(marketType, labType);
  }

  @Override
  public rx.Observable<List<LabBean>> getLabs(MarketType marketType, int labType) {
    return fetchLabs(marketType, labType);
  }
}
