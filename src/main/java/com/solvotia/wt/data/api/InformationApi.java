/*
 * Declares a paged Rx source of information bean lists, selected by info type, market, stock code
 * and a filter string.
 */
package com.solvotia.wt.data.api;

import com.solvotia.wt.main.bean.InformationBean;
import com.solvotia.wt.main.constant.MarketType;

import java.util.List;

/**
 * 消息相关的API
 */

public interface InformationApi {

  rx.Observable<List<InformationBean>> getInformationList(int infoType, MarketType marketType, String stockCode, int page, String filter);

}
