/*
 * Looks up a position's detail by id and fetches its revenue list one page at a time, each with
 * delayed retry and the shared API transformer.
 */
package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.FinancialPositionDetail;
import com.solvotia.wt.financial.model.bean.PositionRevenue;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.util.RxUtil;

public class PositionApi extends MainPlaceholder {
    // 获取持仓详情
    // @param positionID 持仓ID
    public rx.Observable<FinancialPositionDetail> getPositionDetail(String positionID) {
        return FinancialRetrofit.SINGLETON.getApi()
                .getPositionDetail(positionID)
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }
    // 获取持仓收益
    // @param page 页数
    // @param positionID 持仓ID
    public rx.Observable<PositionRevenue> getPositionRevenue(int page,String positionID) {
        // The page size is a literal 20 here, the same value PositionRevenueApi keeps in PAGE_SIZE
        // for the same getProfitList call.
        return FinancialRetrofit.SINGLETON.getApi()
                .getProfitList(page,20,positionID)
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }
}
