/*
 * Two result pairs, each with a Throwable error callback: the cash fund detail, and a
 * FundCashIncomeForSevenDaysListResult delivered through onFundWorth.
 */
package com.solvotia.wt.mvp.view;

import com.solvotia.wt.financial.model.bean.FundCashDetailResult;
import com.solvotia.wt.financial.model.bean.FundCashIncomeForSevenDaysListResult;
import com.garrevio.common.baseclass.WaitingView;

public interface FundCashDetailView extends WaitingView {

    void onDetailInfo(FundCashDetailResult result);

    void onDetailInfoError(Throwable t);

    void onFundWorth(FundCashIncomeForSevenDaysListResult result);

    void onFundWorthError(Throwable t);

}
