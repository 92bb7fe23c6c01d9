/*
 * Combines two sources. The private-fund product list comes from the financial service, 20 per
 * page, with delayed retry and the shared transformer; the investor qualification status comes
 * from SecurityApiClient.
 */
package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.PiLegalizeStatusBean;
import com.solvotia.wt.financial.model.bean.PrivateFundProductResult;
import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.util.RxUtil;

public class PrivateFundApi extends MainPlaceholder {
    private static final int PAGE_SIZE = 20;

    public rx.Observable<PrivateFundProductResult> getPrivateFundProducts(int page){
        return FinancialRetrofit.SINGLETON.getApi()
                .getPrivateFundList(page,PAGE_SIZE)
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }

    // 获取投资者合格状态
    public rx.Observable<PiLegalizeStatusBean> getLegalizeStatus() {
        // No retry or transformer is added here; the observable is returned as SecurityApiClient
        // builds it.
        return SecurityApiClient.getInstance().getPiLegalizeStatus();
    }

}
