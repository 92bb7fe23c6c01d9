package com.solvotia.wt.mvp.view;

import com.solvotia.wt.financial.model.bean.FinancialTotalPositionInfo;
import com.solvotia.wt.main.model.bean.Ad;
import com.garrevio.common.baseclass.WaitingView;

/**
 * Total position screen: the totals in one currency, that currency's name, the count of orders
 * waiting for confirmation, and the ad card.
 */
public interface FinancialTotalPositionView extends WaitingView {
    void onTotalPositionInfo(FinancialTotalPositionInfo result);

    void onAdEmpty();

    void onAdLoaded(Ad ad);

    void setMoneyChangeText(String currencyName);

    void showWaitConfirmCount(int count);
}
