package com.solvotia.wt.mvp.view;

import com.solvotia.wt.financial.model.bean.PiLegalizeStatusBean;
import com.solvotia.wt.financial.model.bean.PrivateFundProductResult;
import com.garrevio.common.baseclass.WaitingView;

/**
 * Private fund screen; an empty product page is a separate outcome from a failed product load.
 */
public interface PrivateFundView extends WaitingView
{
    void onProductResult(PrivateFundProductResult result);
    void onProductListEmpty();
    void onLegalizeStatus(PiLegalizeStatusBean result);
    void onProductListError(Throwable t);
}
