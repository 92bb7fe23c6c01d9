/*
 * Requests one page of the position list, always 20 entries, then applies delayed retry and the
 * shared API transformer.
 */
package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.FinancialPosition;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.util.RxUtil;

public class PositionListApi extends MainPlaceholder {
    /**
     * Sent with every request, so changing it changes how many positions each page holds.
     */
    private static final int PAGE_SIZE = 20;

    // 获取持仓列表
    // @param page 页数
    public rx.Observable<FinancialPosition> getPositions(int page) {
        return FinancialRetrofit.SINGLETON.getApi()
                .getPositionList(page,PAGE_SIZE)
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }
}
