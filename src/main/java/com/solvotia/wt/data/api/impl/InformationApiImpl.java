/*
 * Fetches paged stock information from the shared ApiRepository and unwraps each response envelope
 * into its inner list. All five request parameters are forwarded unchanged.
 */
package com.solvotia.wt.data.api.impl;

import com.solvotia.wt.data.api.InformationApi;
import com.solvotia.wt.main.bean.InformationApiBean;
import com.solvotia.wt.main.bean.InformationBean;
import com.solvotia.wt.main.constant.MarketType;
import com.solvotia.wt.network.ApiRepository;

import java.util.List;

import rx.functions.Func1;

/**
 * 消息
 */

public class InformationApiImpl implements InformationApi {

  @Override
  public rx.Observable<List<InformationBean>> getInformationList(int infoType, MarketType  marketType, String stockCode, int page, String filter) {

    return
        ApiRepository.getInstance().getStockNews(infoType, marketType, stockCode, page, filter)
            .map(new Func1<InformationApiBean, List<InformationBean>>() {
              @Override
              public List<InformationBean> call(InformationApiBean informationApiBean) {
                // Whatever getList returns, including null, is emitted as is. Errors from the
                // repository call reach the subscriber unchanged.
                return informationApiBean.getList();
              }
            });
  }

}
