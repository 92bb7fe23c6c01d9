/*
 * Declares a paged Rx source of trade-by-trade data for one stock, taking an extra digits value.
 */
package com.solvotia.wt.data.api;

import com.solvotia.wt.main.bean.TradeByTradeApiBean;
import com.solvotia.wt.main.constant.MarketType;

public interface TradeByTradeApi {
  rx.Observable<TradeByTradeApiBean> getTradeByTrade(MarketType marketType, String stockCode, int page, int digits);
}
