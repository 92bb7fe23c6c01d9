/*
 * Groups a client's fund snapshot into four lists: per-currency fund info, total-ledger fund info,
 * positions, and profit and loss. The lists are set and read independently, with no link between
 * them enforced here, and each stays null until its setter is called.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * 客户账户信息
 */
public class CustomerFundInfo {
    private List<FundInfoBean> currencyFundInfoList;
    private List<AllFundInfoBean> sumFundInfoList;// 总账资金信息
    private List<Position> positionsList;
    /**
     * Uses the same CurrentPlBean type that carries one currency's amount and percentage.
     */
    private List<CurrentPlBean> profitAndLossList;

    public List<FundInfoBean> getCurrencyFundInfoList() {
        return currencyFundInfoList;
    }

    public List<Position> getPositionsList() {
        return positionsList;
    }

    public List<CurrentPlBean> getProfitAndLossList() {
        return profitAndLossList;
    }

    public List<AllFundInfoBean> getSumFundInfoList() {
        return sumFundInfoList;
    }

    public void setCurrencyFundInfoList(List<FundInfoBean> currencyFundInfoList) {
        this.currencyFundInfoList = currencyFundInfoList;
    }

    public void setPositionsList(List<Position> positionsList) {
        this.positionsList = positionsList;
    }

    public void setProfitAndLossList(List<CurrentPlBean> profitAndLossList) {
        this.profitAndLossList = profitAndLossList;
    }

    public void setSumFundInfoList(List<AllFundInfoBean> sumFundInfoList) {
        this.sumFundInfoList = sumFundInfoList;
    }

}
