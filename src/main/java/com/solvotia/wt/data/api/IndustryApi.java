/*
 * Declares an Rx source of industry bean lists for a market and an integer industry type.
 */
package com.solvotia.wt.data.api;

import com.solvotia.wt.main.bean.IndustryBean;
import com.solvotia.wt.main.constant.MarketType;

import java.util.List;

/**
 * 行业
 */

public interface IndustryApi {
  rx.Observable<List<IndustryBean>> getIndustries(MarketType marketType, int industryType);
}
