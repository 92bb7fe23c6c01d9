/*
 * Gives a presenter a narrow set of callbacks for the private-fund position screen. One ad is
 * shown at a time and there is a separate call to hide it when there is none.
 */
package com.solvotia.wt.fund.view;

import com.solvotia.wt.financial.model.bean.FundPrivateSummaryBean;
import com.solvotia.wt.main.model.bean.Ad;
import com.garrevio.common.baseclass.WaitingView;

/**
 * Private-fund position page: the summary in the chosen currency, the currency button, the ad
 * row and the count of orders waiting for confirmation.
 */
public interface FinancialPositionView extends WaitingView {

    void showSummary(FundPrivateSummaryBean.ResultBean summary);

    void setMoneyChangeText(String value);

    void showWaitConfirmCount(int waitConfirmCount);

    void showFinancialAd(Ad ad);

    void hideFinancialAd();
}
