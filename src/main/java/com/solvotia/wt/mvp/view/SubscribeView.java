/*
 * Callbacks for the subscribe screen in three stages: the reservation lookup, the balance for one
 * currency as a CurrencyFundInfosBean, and the subscription itself. A failed subscription is split
 * into a timeout, another error with a message, and insufficient balance, which carries a
 * FinancialBasicOrder.
 */
package com.solvotia.wt.mvp.view;

import com.solvotia.wt.financial.model.bean.FinancialBasicOrder;
import com.solvotia.wt.financial.model.bean.ReservationBean;
import com.solvotia.wt.financial.model.bean.SubscribeFundSuccessBean;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.garrevio.common.baseclass.WaitingView;

public interface SubscribeView extends WaitingView {

    void fetchReservationSuccess(ReservationBean result);

    void fetchReservationException(Throwable t);

    void onBalanceInfoSuccess(AssetBean.CurrencyFundInfosBean result);

    void onBalanceInfoFailed();

    void subscribeFundSuccess(SubscribeFundSuccessBean result);

    void onTimeOutException();

    void onOtherException(String msg);

    void onBalanceNotEnough(String msg, FinancialBasicOrder order);
}
