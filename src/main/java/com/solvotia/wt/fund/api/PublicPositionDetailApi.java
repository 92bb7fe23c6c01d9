/*
 * Fetches the public-fund position detail for one position id, passed to the service unchanged,
 * with delayed retry and the shared API transformer.
 */
package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.FundPublicPositionDetail;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.util.RxUtil;

public class PublicPositionDetailApi extends MainPlaceholder {
    public rx.Observable<FundPublicPositionDetail> getPublicPositionDetail(String positionID) {

        return FinancialRetrofit.SINGLETON.getApi()
                .getIfastPositionDetail(positionID)
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }
}
