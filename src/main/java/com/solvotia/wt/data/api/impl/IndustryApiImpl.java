/*
 * Serves industry bean lists by delegating each request to the shared QuotationClient with the
 * market and industry type. The returned observable is passed back as is, with no caching or error
 * handling.
 */
package com.solvotia.wt.data.api.impl;

import com.solvotia.wt.data.api.IndustryApi;
import com.solvotia.wt.main.bean.IndustryBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.quotation.net.QuotationClient;

import java.util.List;

/**
 * 行业
 */

public class IndustryApiImpl implements IndustryApi {
  private rx.Observable<List<IndustryBean>> fetchIndustries(MarketType marketType, int industryType) {
    return QuotationClient.getInstance().fetchIndustryList(marketType, industryType);
  }

  @Override
  public rx.Observable<List<IndustryBean>> getIndustries(MarketType marketType, int industryType) {
    return fetchIndustries(marketType, industryType);
  }
}
