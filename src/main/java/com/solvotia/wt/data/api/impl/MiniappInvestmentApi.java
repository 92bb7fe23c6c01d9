/*
 * Wraps two calls on the MiniappRetrofit singleton's API, one for a grade detail by id and one for
 * a paged investment-bank list. Both pass the response through RxUtil's shared API transformer.
 * The list call then normalizes its body into a non-null list.
 */
package com.solvotia.wt.data.api.impl;

import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.mine.model.bean.GradeDetail;
import com.solvotia.wt.mine.model.bean.InvestmentBank;
import com.solvotia.wt.mine.model.bean.InvestmentBody;
import com.solvotia.wt.miniapp.net.MiniappRetrofit;
import com.garrevio.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * 基金主页挂牌券商、被投企业
 */

public class MiniappInvestmentApi {

  public rx.Observable<GradeDetail> getGradeDetail(String id) {
    // The transformer from RxUtil is applied before anything else sees the response, so callers
    // get the unwrapped GradeDetail.
    return MiniappRetrofit.SINGLETON.getApi().queryStockDetail(id).compose(RxUtil.applyApiTransformer());
  }

  public rx.Observable<List<InvestmentBank>> getInvestmentBanks(String id, int pageNo, int pageSize) {
    // The remote call takes pageSize before pageNo, the reverse of this method's parameter order.
    return MiniappRetrofit.SINGLETON.getApi().queryInvestmentBankLists(id, pageSize, pageNo).compose(RxUtil.applyApiTransformer())
        .map(new Func1<InvestmentBody, List<InvestmentBank>>() {
          @Override
          public List<InvestmentBank> call(InvestmentBody investmentBody) {
            // A null body and an empty list both yield a fresh empty ArrayList, so the stream
            // never emits null.
            if(investmentBody != null && !CollectionUtils.isEmpty(investmentBody.getLists())){
              return investmentBody.getLists();
            } else {
              return new ArrayList<InvestmentBank>();
            }
          }
        });
  }
}
