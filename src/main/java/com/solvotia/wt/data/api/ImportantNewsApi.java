/*
 * Declares an Rx source of information bean lists for a stock code, optionally read cache-first.
 */
package com.solvotia.wt.data.api;

import com.solvotia.wt.main.bean.InformationBean;

import java.util.List;

/**
 * 盯盘的新闻API
 */

public interface ImportantNewsApi {

  rx.Observable<List<InformationBean>> getImportantNews(String stockCode, int count, boolean useCache);

}
