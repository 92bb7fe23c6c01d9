/*
 * Declares an Rx source of bid and ask data for one stock, limited by a level count.
 */
package com.solvotia.wt.data.api;

import com.solvotia.wt.main.bean.BuyAndSellBean;
import com.solvotia.wt.main.constant.MarketType;

@SuppressWarnings("SpellCheckingInspection")
public interface BuyAndSellApi {

  rx.Observable<BuyAndSellBean> getBuyAndSell(MarketType marketType, String stockCode, int levelCount);

}
