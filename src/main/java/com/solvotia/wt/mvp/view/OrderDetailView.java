/*
 * One success and one failure callback: the loaded private-fund detail bean, or an error message
 * as text.
 */
package com.solvotia.wt.mvp.view;

import com.garrevio.common.baseclass.WaitingView;
import com.solvotia.wt.financial.model.bean.FundPrivateOrderDetailBean;

/**
 * Private-fund order detail.
 */
public interface OrderDetailView extends WaitingView {

    void onPrivateOrderDetailSuccess(FundPrivateOrderDetailBean result);

    void onPrivateOrderDetailError(String msg);
}
