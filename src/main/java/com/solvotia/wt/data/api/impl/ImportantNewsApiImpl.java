/*
 * Supplies important-news lists from the shared ApiRepository, and persists the stock-less list as
 * JSON under one common preference key. With caching on, the stored list is emitted first and the
 * network result second. A failed fetch completes quietly instead of erroring.
 */
package com.solvotia.wt.data.api.impl;

import android.text.TextUtils;

import com.solvotia.wt.data.api.ImportantNewsApi;
import com.solvotia.wt.main.bean.InformationBean;
import com.solvotia.wt.main.util.UserPrefs;
import com.solvotia.wt.network.ApiRepository;
import com.garrevio.common.utils.JsonUtils;
import com.garrevio.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 盯盘新闻API
 */

public class ImportantNewsApiImpl implements ImportantNewsApi {
  private rx.Observable<List<InformationBean>> fetchImportantNews(final String stockCode, int count) {
    return ApiRepository.getInstance().getImportantNews(stockCode, count)
        .doOnNext(new Action1<List<InformationBean>>() {
          @Override
          public void call(List<InformationBean> newses) {
            // Only the general feed (null or empty stockCode) is written, so per-stock results
            // never replace the shared entry.
            if (TextUtils.isEmpty(stockCode)) {
              UserPrefs.putCommonString("IMPORTANT_NEWS", JsonUtils.toJson(newses));
            }
          }
        })
        .onErrorResumeNext(new Func1<Throwable, rx.Observable<? extends List<InformationBean>>>() {
          @Override
          public rx.Observable<? extends List<InformationBean>> call(Throwable throwable) {
            // Errors become an empty completion, so a cache-first caller keeps the cached list and
            // sees no onError.
            return rx.Observable.empty();
          }
        });
  }

  private rx.Observable<List<InformationBean>> loadCachedImportantNews() {
    // Read when the method is called, not on subscribe, so a later cache write is not seen by this
    // observable.
    String importantNewsCache = UserPrefs.getCommonString("IMPORTANT_NEWS");
    return rx.Observable.just(importantNewsCache)
        .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .filter(new Func1<String, Boolean>() {
          @Override
          public Boolean call(String json) {
            // A missing or empty entry is filtered out, and the observable just completes.
            return !TextUtils.isEmpty(json);
          }
        })
        .map(new Func1<String, List<InformationBean>>() {
          @Override
          public List<InformationBean> call(String json) {
            return JsonUtils.fromJsonList(importantNewsCache, ArrayList.class, InformationBean.class);

          }
        }).filter(new Func1<List<InformationBean>, Boolean>() {
          @Override
          public Boolean call(List<InformationBean> newses) {
            // An entry that parses to an empty list is dropped too, so no empty first emission
            // reaches callers.
            return ListUtils.isNotEmpty(newses);
          }
        });
  }


  @Override
  public rx.Observable<List<InformationBean>> getImportantNews(String stockCode, int count, boolean usingCache) {
    // concat starts the fetch only after the cache observable completes, so a cached list of 10
    // and a fetched list of 20 arrive in that order as two emissions.
    return usingCache ? rx.Observable.concat(loadCachedImportantNews(), fetchImportantNews(stockCode, count))
        : fetchImportantNews(stockCode, count);
  }


}
