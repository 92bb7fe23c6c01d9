package com.solvotia.wt.mvp.view;

import com.solvotia.wt.financial.model.bean.FinancialTotalPositionInfo;
import com.solvotia.wt.main.model.bean.Ad;
import com.garrevio.common.baseclass.WaitingView;

/**
 * Total position screen; an empty position gets its own callback rather than an empty result.
 */
public interface FinancialTotalPositionView extends WaitingView {
    void onTotalPositionInfo(FinancialTotalPositionInfo result);

    void onTotalPositionEmpty();

    void onAdLoaded(Ad ad);

    void onErrorMessage(String err);

    /**
     * Receives a raw result code for the view to interpret.
     */
    void onResultCode(int code);
}
