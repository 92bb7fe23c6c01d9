/*
 * Declares two form-encoded POST endpoints of the mini app API for Retrofit. Each returns an
 * RxJava Observable of a BaseResponse wrapper.
 */
package com.solvotia.wt.miniapp.net;

import com.solvotia.wt.main.bean.BaseResponse;
import com.solvotia.wt.mine.model.bean.GradeDetail;
import com.solvotia.wt.mine.model.bean.InvestmentBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MiniappService {

    /**
     * Is paged: pageSize and pageNum are sent as form fields together with the stock code.
     */
    @FormUrlEncoded
    @POST("wx/api/v1.0/sc/getInvestmentBankLists")
    Observable<BaseResponse<InvestmentBody>> queryInvestmentBankLists(@Field("stockCode") String stockCode,
                                                                      @Field("pageSize") int pageSize,
                                                                      @Field("pageNum") int pageNum);

    /**
     * Sends only the stock code and returns its grade detail.
     */
    @FormUrlEncoded
    @POST("wx/api/v1.0/sc/getStockDetail")
    Observable<BaseResponse<GradeDetail>> queryStockDetail(@Field("stockCode") String stockCode);
}
