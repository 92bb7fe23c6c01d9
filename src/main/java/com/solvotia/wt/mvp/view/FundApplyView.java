/*
 * Callbacks for the fund apply screen: detail info with a Throwable error, the balance as a
 * string, and the apply result. A failed apply is split into a timeout, another error with a
 * message, and insufficient balance, which also carries a FinancialBasicOrder.
 */
package com.solvotia.wt.mvp.view;

import com.solvotia.wt.financial.model.bean.FinancialBasicOrder;
import com.solvotia.wt.financial.model.bean.FundApplyOrder;
import com.solvotia.wt.financial.model.bean.FundPublicDetailResult;
import com.garrevio.common.baseclass.WaitingView;

public interface FundApplyView extends WaitingView {

    void onDetailInfo(FundPublicDetailResult result);

    void onDetailInfoError(Throwable t);

    void onBalanceInfoSuccess(String amount);

    void onBalanceInfoFailed();

    void applyFundSuccess(FundApplyOrder result);

    void onTimeOutException();

    void onOtherException(String msg);

    void onBalanceNotEnough(String msg, FinancialBasicOrder order);
}
