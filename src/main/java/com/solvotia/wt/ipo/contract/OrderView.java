/*
 * Forms the contract between an order-entry screen and its logic. The logic reads the entered
 * price, amount, cash amount, unit name and step type through getters. It pushes back computed
 * values, panel and position data, buying power, index panels and order outcomes through setters
 * and callbacks. The waiting-view parent supplies loading indication. An entrust outcome is
 * reported as success, as failure with a message, or as in progress.
 */
package com.solvotia.wt.ipo.contract;

import com.solvotia.wt.main.bean.EnableAmountBuyBean;
import com.solvotia.wt.main.bean.EntrustNoticeBean;
import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.bean.IndexBean;
import com.solvotia.wt.main.bean.PanelBean;
import com.solvotia.wt.main.bean.Position;
import com.solvotia.wt.main.bean.PurchasingPowerBean;
import com.solvotia.wt.trade.model.bean.AssetBean;
import com.garrevio.common.baseclass.WaitingView;

import java.util.List;

public interface OrderView extends WaitingView{
    /**
     * Returns the price as raw text, so parsing and validation fall to the caller.
     */
    String getEntrustPrice();

    void setEntrustPrice(String result);

    String getEntrustAmount();

    void setEntrustAmount(String result);

    /**
     * Receives the order value already formatted as text.
     */
    void setOrderMoney(String result);

    String getCashEnableAmount();

    //股票名称，代码，交付方式等的设置.
    void initMainStockInfo(PanelBean panelBean);

    void showDialogPositionFail();

    /**
     * Fills the position dialog, while the failure case goes to the callback above it.
     */
    void setDialogPositionData(List<AssetBean.PositionsBean> positionLists);

    void populateEnableAmountBuy(EnableAmountBuyBean enableAmountBuy);

    //卖出数量，用户持仓.
    void populatePositionData(List<Position> positionList);

    //显示警告框.
    void showPositionErrorStatus();

    //股票面板信息.
    void initPanelInfo(PanelBean panelBean);

    void refreshOrderView();

    String getUnitName();

    /**
     * 获取指数面板数据成功
     */
    void onFetchIndexPanelBeanSuccess(List<IndexBean> indexBeans);

    void populateEnableInfo(PurchasingPowerBean pp);

    /**
     * 下单成功
     */
    void showEntrustSuccessView();

    /**
     * 下单失败
     */
    void showEntrustFailView(String message);

    /**
     * 显示处理中状态
     */
    void showDealingView();

    void onEnableAmountBuyError();

    String getUsStepType();

    /**
     * Is paired with the main-stock and warrant panel getters below, which expose the two panels
     * this screen holds.
     */
    boolean isWarrant();

    PanelBean getMainStock();

    PanelBean getWarrantPanel();

    void hideInput();

    void populateFundAccount();

    void refreshTab(FundAccountBean pageAccountBean);

    /**
     * Buy and sell confirmations use separate callbacks that take the same notice bean type.
     */
    void showEntrustBuyNoticeDialog(EntrustNoticeBean entrustNoticeBean);

    void showEntrustSellNoticeDialog(EntrustNoticeBean entrustNoticeBean);
}
