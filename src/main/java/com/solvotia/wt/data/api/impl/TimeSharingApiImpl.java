/*
 * Serves time-sharing data by delegating to the shared QuotationClient. There is one call for a
 * single result shaped by market, US trend type and code, and one for the five-day series. Each
 * public method forwards its arguments unchanged to a private fetch helper.
 */
package com.solvotia.wt.data.api.impl;

import com.solvotia.wt.data.api.TimeSharingApi;
import com.solvotia.wt.main.bean.TimeSharingApiBean;
import com.solvotia.wt.main.bean.USTrendTypeEnum;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.model.FiveDayTimeSharing;
import com.solvotia.wt.quotation.net.QuotationClient;

public class TimeSharingApiImpl implements TimeSharingApi {
  /**
   * The five-day fetch takes no trend type, only market and code.
   */
  private rx.Observable<FiveDayTimeSharing> fetchFiveDayTimeSharing(MarketType marketType, String stockCode) {
    return QuotationClient.getInstance().fetchFiveDayTimeSharing(marketType, stockCode);
  }

  /**
   * The trend type is passed through unchanged to QuotationClient.
   */
  private rx.Observable<TimeSharingApiBean> fetchTimeSharing(MarketType marketType, USTrendTypeEnum trendType, String stockCode) {
    return QuotationClient.getInstance().fetchTimeSharing(marketType, trendType, stockCode);
  }

  @Override
  public rx.Observable<TimeSharingApiBean> getTimeSharing(MarketType marketType, USTrendTypeEnum trendType, String stockCode) {
    return fetchTimeSharing(marketType, trendType, stockCode);
  }

  @Override
  public rx.Observable<FiveDayTimeSharing> getFiveDayTimeSharing(MarketType marketType, String stockCode) {
    return fetchFiveDayTimeSharing(marketType, stockCode);
  }

}
