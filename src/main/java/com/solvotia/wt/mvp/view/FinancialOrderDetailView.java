/*
 * Order detail loading and order cancellation each report success or failure. The failure
 * callbacks take an error string, not a Throwable.
 */
package com.solvotia.wt.mvp.view;

import com.solvotia.wt.financial.model.bean.FinancialOrderDetailBean;
import com.garrevio.common.baseclass.WaitingView;

public interface FinancialOrderDetailView extends WaitingView {

    void onFinancialOrderDetailSuccess(FinancialOrderDetailBean result);

    void onFinancialOrderDetailError(String err);


    void cancelFundPublicOrderSuccess(String message);

    void cancelFundPublicOrderError(String err);
}
