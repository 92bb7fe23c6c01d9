/*
 * Holds two independent result pairs. The detail info and the fund worth each have a success
 * callback and an error callback that carries the Throwable.
 */
package com.solvotia.wt.mvp.view;

import com.solvotia.wt.financial.model.bean.FinancialDetailResultNew;
import com.solvotia.wt.financial.model.bean.FundWorthInfo;
import com.garrevio.common.baseclass.WaitingView;

public interface FinancialDetailView extends WaitingView {

    void onDetailInfo(FinancialDetailResultNew result);

    void onDetailInfoError(Throwable t);

    void onFundWorth(FundWorthInfo result);

    void onFundWorthError(Throwable t);
}
