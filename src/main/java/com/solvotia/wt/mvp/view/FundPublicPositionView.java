/*
 * Position detail either arrives as a FundPublicPositionDetail or fails through a callback with no
 * argument.
 */
package com.solvotia.wt.mvp.view;

import com.solvotia.wt.financial.model.bean.FundPublicPositionDetail;
import com.garrevio.common.baseclass.WaitingView;

public interface FundPublicPositionView extends WaitingView {


    void onPositionDetailSuccess(FundPublicPositionDetail result);

    void onPositionDetailFailed();
}
