/*
 * Serves trade-by-trade pages by delegating each request to the shared QuotationClient with the
 * market, code, page and digits unchanged. No caching, mapping or error handling is added.
 */
package com.solvotia.wt.data.api.impl;

import com.solvotia.wt.data.api.TradeByTradeApi;
import com.solvotia.wt.main.bean.TradeByTradeApiBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.quotation.net.QuotationClient;

public class TradeByTradeApiImpl implements TradeByTradeApi {
  private rx.Observable<TradeByTradeApiBean> fetchTradeByTrade(MarketType marketType, String stockCode, int page, int digits) {
    return QuotationClient.getInstance().fetchTradeByTrade(marketType, stockCode, page, digits);
  }

  @Override
  public rx.Observable<TradeByTradeApiBean> getTradeByTrade(MarketType marketType, String stockCode, int page, int digits) {
    return fetchTradeByTrade(marketType, stockCode, page, digits);
  }
}
