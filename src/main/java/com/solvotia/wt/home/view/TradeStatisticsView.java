/*
 * Display callbacks for trade statistics: reset and error handling, a TransStatisticsBean,
 * statistic types, panel setup from a PanelBean, a detail bean, and trade-by-trade data delivered
 * either in full or as an update through separate methods.
 */
package com.solvotia.wt.home.view;

import com.solvotia.wt.main.bean.PanelBean;
import com.solvotia.wt.main.bean.TradeByTradeApiBean;
import com.solvotia.wt.main.bean.TradeStatisticTypeBean;
import com.solvotia.wt.main.bean.TradeStatisticsDetailBean;
import com.solvotia.wt.main.bean.TransStatisticsBean;

public interface TradeStatisticsView {

    void reset();

    void showError(Throwable e);

    void showTransStatistics(TransStatisticsBean bean);

    void showStatisticType(TradeStatisticTypeBean bean);

    void initPanelInfo(PanelBean panelBean);

    void showStatisticsDetail(TradeStatisticsDetailBean bean);

    void showTradeByTrade(TradeByTradeApiBean bean);

    void showTradeByTradeUpdate(TradeByTradeApiBean bean);
}
