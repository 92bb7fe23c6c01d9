/*
 * Retrieves, with no arguments, either the overall position summary or the private-fund summary.
 * Each comes from its own endpoint with delayed retry and the shared API transformer.
 */
package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.FinancialPositionMainInfo;
import com.solvotia.wt.financial.model.bean.FundPrivateSummaryBean;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.util.RxUtil;

public class PositionSummaryApi extends MainPlaceholder {

    // 获取持仓信息
    public rx.Observable<FinancialPositionMainInfo> getPositionSummary() {
        return FinancialRetrofit.SINGLETON.getApi()
                .getPositionSummary()
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }

    /**
     * Takes no arguments, so the request carries no paging or filter.
     */
    public rx.Observable<FundPrivateSummaryBean> getPrivateFundSummary(){
        return FinancialRetrofit.SINGLETON.getApi()
                .getPrivateSummary()
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }
}
