/*
 * Declares Rx sources for a paged news list, which can be read cache-first, and for a single news
 * item.
 */
package com.solvotia.wt.data.api;

import com.solvotia.wt.main.bean.News;

import java.util.List;

public interface NewsApi {

  rx.Observable<List<News>> getNewsList(String page, String channerlId, int subCplId, boolean usingCache);

  rx.Observable<News> getNews(String newsId, String channerlId);

}
