/*
 * Queries repayment guide info for a date range and a user login id through the Barite API
 * service.
 */
package com.solvotia.wt.ipo.repository;

import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.trade.model.bean.RepaymentInfoResult;

import rx.Observable;

public class RepaymentRepository extends MainPlaceholder {

    /**
     * Passes the bank password, dates and login id through unchanged, then composes the shared API
     * transformer onto the result, so subscribers see whatever that transformer emits.
     */
    public Observable<RepaymentInfoResult> queryRepaymentInfo(String bankPassword, String startDate, String endDate, String userLoginId) {
        return BariteService.getInstance()
                .getApiService()
                .getRepayGuide(bankPassword, startDate, endDate, userLoginId)
                .compose(RxUtil.applyApiTransformer());
    }
}
