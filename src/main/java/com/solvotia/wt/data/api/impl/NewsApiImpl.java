/*
 * Supplies real-time news lists and single news details from the shared QuotationClient. The
 * general list (empty channel id) is persisted as JSON in common preferences and, when caching is
 * requested, replayed before the network result. Network errors are swallowed into empty
 * completions. A list request that emits nothing at all ends in a NoSuchElementException error.
 */
package com.solvotia.wt.data.api.impl;

import android.text.TextUtils;

import com.solvotia.wt.data.api.NewsApi;
import com.solvotia.wt.main.bean.News;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.quotation.net.QuotationClient;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.functions.Action1;
import rx.functions.Func1;

public class NewsApiImpl implements NewsApi {

  private rx.Observable<List<News>> fetchNewsList(final String page, final String channerlId, int subCplId) {
    return QuotationClient.getInstance().fetchNews(page, channerlId, subCplId)
        .doOnNext(new Action1<List<News>>() {
          @Override
          public void call(List<News> newses) {
            // Only channel-less requests are stored, so channel lists never overwrite the shared
            // entry.
            if (TextUtils.isEmpty(channerlId)) {
              UserPrefs.putCommonString("REAL_TIME_NEWS", JsonUtils.toJson(newses));
            }
          }
        })
        .onErrorResumeNext(new Func1<Throwable, rx.Observable<? extends List<News>>>() {
          @Override
          public rx.Observable<? extends List<News>> call(Throwable throwable) {
            // Any fetch error turns into completion without items. That lets a cache-first concat
            // finish normally with the cached list.
            return rx.Observable.empty();
          }
        });
  }

  private rx.Observable<List<News>> loadCachedNewsList() {
    // Read when the method is called, not on subscribe.
    String newsList = UserPrefs.getCommonString("REAL_TIME_NEWS");
    return rx.Observable.just(newsList)
        .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .filter(new Func1<String, Boolean>() {
          @Override
          public Boolean call(String json) {
            // A missing or empty entry is filtered out, leaving a plain completion.
            return !TextUtils.isEmpty(json);
          }
        })
        .map(new Func1<String, List<News>>() {
          @Override
          public List<News> call(String json) {
            return JsonUtils.fromJsonList(newsList, ArrayList.class, News.class);

          }
        }).filter(new Func1<List<News>, Boolean>() {
          @Override
          public Boolean call(List<News> newses) {
            // An entry that parses to an empty list is also dropped, so no empty list is emitted
            // from cache.
            return ListUtils.isNotEmpty(newses);
          }
        });
  }


  @Override
  public rx.Observable<List<News>> getNewsList(String page, String channerlId, int subCplId, boolean usingCache) {
    // If neither cache nor network emits, switchIfEmpty replaces the completion with a
    // NoSuchElementException error. Callers can therefore tell no data at all apart from data.
    // With caching on, cache and network lists arrive in that order.
    return (usingCache ? rx.Observable.concat(loadCachedNewsList(), fetchNewsList(page, channerlId, subCplId))
        : fetchNewsList(page, channerlId, subCplId))
        .switchIfEmpty(rx.Observable.error(new NoSuchElementException())
            .map(new Func1<Object, List<News>>() { // only adapts the element type of the error observable
              @Override
              public List<News> call(Object o) {
                return null;
              }
            }));
  }

  @Override
  public rx.Observable<News> getNews(String page, String channerlId) {
    return fetchNews(channerlId, page);
  }

  private rx.Observable<News> fetchNews(String page, String channerlId) {
    return QuotationClient.getInstance().fetchNewsDetail(page, channerlId);
  }
}
