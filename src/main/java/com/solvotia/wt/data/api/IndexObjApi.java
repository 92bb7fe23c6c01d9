/*
 * Declares an Rx source of index bean lists for a market, taking a count and a location.
 */
package com.solvotia.wt.data.api;

import com.solvotia.wt.main.bean.IndexObjBean;
import com.solvotia.wt.main.constant.MarketType;

import java.util.List;

/**
 * 指数
 */

public interface IndexObjApi {

  rx.Observable<List<IndexObjBean>> getIndexObjs(MarketType marketType, int count, int location);

}
