/*
 * Callbacks a presenter drives while loading cash-fund positions: the list, an empty-state
 * refresh, a summary bean, error and plain messages, and a text setter, each as a separate call.
 */
package com.solvotia.wt.mvp.view;

import com.garrevio.common.baseclass.WaitingView;
import com.solvotia.wt.financial.model.bean.FundCashPositionListDataBean;
import com.solvotia.wt.financial.model.bean.FundCashPositionSummaryResultBean;

import java.util.List;

/**
 * Cash-fund positions: the list, its summary in the chosen currency, and their errors.
 */
public interface CashPositionView extends WaitingView {

    void onPositionsLoaded(List<FundCashPositionListDataBean> itemList);

    void refreshEmptyView();

    void onLoadError(String msg);

    void showSummary(FundCashPositionSummaryResultBean result);

    void showMessage(String message);

    void setMoneyChangeText(String text);
}
