/*
 * Fetches a page of revenue for the position named by positionSeq, 20 entries per page, through
 * the same getProfitList endpoint that PositionApi.getPositionRevenue uses.
 */
package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.PositionRevenue;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.util.RxUtil;

public class PositionRevenueApi extends MainPlaceholder {
    private static final int PAGE_SIZE = 20;

    // 获取持仓收益列表
    public rx.Observable<PositionRevenue> getPositionRevenueList(int page,String positionSeq) {
        return FinancialRetrofit.SINGLETON.getApi()
                .getProfitList(page,PAGE_SIZE,positionSeq)
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }
}
