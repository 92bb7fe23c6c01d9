/*
 * Callbacks for the redeem screen: fund detail info with a Throwable error, then a redemption that
 * succeeds with a FundApplyOrder, times out, or fails some other way with no details.
 */
package com.solvotia.wt.mvp.view;

import com.solvotia.wt.financial.model.bean.FundApplyOrder;
import com.solvotia.wt.financial.model.bean.FundPublicDetailResult;
import com.garrevio.common.baseclass.WaitingView;

public interface FundPublicRedeemView extends WaitingView {

    void onDetailInfo(FundPublicDetailResult result);

    void onDetailInfoError(Throwable t);

    void onRedeemSuccess(FundApplyOrder result);

    void onRedeemTimeOut();

    void onRedeemOtherError();
}
