/*
 * Declares Rx sources of time-sharing data for one stock in a market. One result is shaped by a US
 * trend type, and the other is a five-day time-sharing model.
 */
package com.solvotia.wt.data.api;

import com.solvotia.wt.main.bean.TimeSharingApiBean;
import com.solvotia.wt.main.bean.USTrendTypeEnum;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.main.model.FiveDayTimeSharing;

public interface TimeSharingApi {
  rx.Observable<TimeSharingApiBean> getTimeSharing(MarketType marketType, USTrendTypeEnum trendType, String stockCode);

  rx.Observable<FiveDayTimeSharing> getFiveDayTimeSharing(MarketType marketType, String stockCode);
}
