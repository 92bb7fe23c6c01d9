/*
 * Requests one page of the dividend list from the financial service, always 20 entries per page,
 * then adds delayed retry and the shared API transformer from RxUtil.
 */
package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.FinancialBonus;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.util.RxUtil;

public class BonusApi extends MainPlaceholder {
    private static final int PAGE_SIZE = 20;

    // 获取分红列表
    // @param page 查询页数
    public rx.Observable<FinancialBonus> getBonusList(int page) {

        return FinancialRetrofit.SINGLETON.getApi()
                .getInterestList(page, PAGE_SIZE)
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }
}
