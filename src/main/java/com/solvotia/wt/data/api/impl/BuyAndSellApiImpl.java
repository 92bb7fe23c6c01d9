/*
 * Serves bid and ask data by handing every request straight to the shared QuotationClient
 * singleton. It adds no caching, mapping or error handling.
 */
package com.solvotia.wt.data.api.impl;

import com.solvotia.wt.data.api.BuyAndSellApi;
import com.solvotia.wt.main.bean.BuyAndSellBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.quotation.net.QuotationClient;

public class BuyAndSellApiImpl implements BuyAndSellApi {
  /**
   * The levelCount is forwarded unchanged to fetchBidAndAsk, which builds the observable.
   */
  private rx.Observable<BuyAndSellBean> fetchBuyAndSell(MarketType marketType, String stockCode, int levelCount) {
    return QuotationClient.getInstance().fetchBidAndAsk(marketType, stockCode, levelCount);
  }

  @Override
  public rx.Observable<BuyAndSellBean> getBuyAndSell(MarketType marketType, String stockCode, int levelCount) {
    return fetchBuyAndSell(marketType, stockCode, levelCount);
  }
}
