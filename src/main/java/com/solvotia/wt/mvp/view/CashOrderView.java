/*
 * Four callbacks in two success and failure pairs: loading the detail returns the order bean,
 * while cancelling returns only a message.
 */
package com.solvotia.wt.mvp.view;

import com.garrevio.common.baseclass.WaitingView;
import com.solvotia.wt.financial.model.bean.FundCashOrderBean;

/**
 * Cash-fund order detail, which can cancel the order.
 */
public interface CashOrderView extends WaitingView {

    void onOrderDetailSuccess(FundCashOrderBean order);

    void onOrderDetailError(String msg);

    void cancelOrderSuccess(String msg);

    void cancelOrderError(String msg);
}
