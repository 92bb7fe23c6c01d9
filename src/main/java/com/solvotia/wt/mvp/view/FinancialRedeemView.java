/*
 * A redemption ends in one of three callbacks: success with the redeem order, a timeout, or any
 * other error. The last two carry no details.
 */
package com.solvotia.wt.mvp.view;

import com.solvotia.wt.financial.model.bean.FinancialRedeemOrder;
import com.garrevio.common.baseclass.WaitingView;

public interface FinancialRedeemView extends WaitingView {

    void onRedeemSuccess(FinancialRedeemOrder result);

    void onRedeemTimeOut();

    void onRedeemOtherError();
}
