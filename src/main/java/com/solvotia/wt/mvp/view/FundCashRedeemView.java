/*
 * Callbacks for three separate requests (product detail, risk config and redeem), each with its
 * own result methods.
 */
package com.solvotia.wt.mvp.view;

import com.garrevio.common.baseclass.WaitingView;
import com.solvotia.wt.financial.model.bean.FundCashDetailResult;
import com.solvotia.wt.financial.model.bean.FundCashOrderBean;
import com.solvotia.wt.financial.model.bean.FundCashRiskConfigResult;

/**
 * Cash-fund redemption: the product detail, its risk config and the redeem result.
 */
public interface FundCashRedeemView extends WaitingView {

    void onDetailInfo(FundCashDetailResult result);

    void onDetailInfoError(Throwable t);

    void onRiskConfigInfo(FundCashRiskConfigResult result);

    void onRiskConfigError(Throwable t);

    void onRedeemSuccess(FundCashOrderBean order);

    /**
     * Redeem failures are split into timeout and everything else, and neither passes a message or
     * throwable, unlike the detail and risk-config errors.
     */
    void onRedeemTimeOut();

    void onRedeemOtherError();
}
