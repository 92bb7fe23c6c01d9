package com.solvotia.wt.mvp.view;

import com.solvotia.wt.financial.model.bean.PiLegalizeStatusBean;
import com.solvotia.wt.financial.model.bean.PrivateFundProductResult;
import com.garrevio.common.baseclass.WaitingView;

/**
 * Private fund screen; having no legalize record is a separate outcome from a legalize error.
 */
public interface PrivateFundView extends WaitingView
{
    void onProductResult(PrivateFundProductResult result);
    void onNoLegalizeRecord();
    void onLegalizeStatus(PiLegalizeStatusBean result);
    void onLegalizeError(Throwable t);
}
