/*
 * Receives a repayment info result, or the throwable from a failed query, alongside waiting-view
 * loading indication.
 */
package com.solvotia.wt.ipo.contract;

import com.solvotia.wt.trade.model.bean.RepaymentInfoResult;
import com.garrevio.common.baseclass.WaitingView;

public interface RepaymentView extends WaitingView {
    void onRepaymentInfo(RepaymentInfoResult result);

    void onRepaymentInfoError(Throwable throwable);
}
