/*
 * Position detail reports success with the detail object, or failure with no argument. History
 * value loading returns either a raw List or a Throwable.
 */
package com.solvotia.wt.mvp.view;

import com.solvotia.wt.financial.model.bean.FinancialPositionDetail;
import com.garrevio.common.baseclass.WaitingView;

import java.util.List;

public interface FinancialPositionDetailView extends WaitingView {


    void onPositionDetailSuccess(FinancialPositionDetail result);

    void onPositionDetailFailed();

    void requestHistoryValueSuccess(List result);

    void requestHistoryValueError(Throwable t);
}
