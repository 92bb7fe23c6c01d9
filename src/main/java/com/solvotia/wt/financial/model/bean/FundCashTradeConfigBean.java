/*
 * Holds two time-of-day strings in HH:mm:ss form, as in the sample. The class neither parses nor
 * compares them, so any use as a clock time is left to callers.
 */
package com.solvotia.wt.financial.model.bean;

/**
 * 客户端用到的一些静态配置api
 */
public class FundCashTradeConfigBean {

    /**
     * cutOffTime : 16:00:00
     * tradeConfirmTime : 11:00:00
     */

    private String cutOffTime;//基金最晚交易时间
    private String tradeConfirmTime;//基金交易确认时间

    public String getCutOffTime() {
        return cutOffTime;
    }

    public void setCutOffTime(String cutOffTime) {
        this.cutOffTime = cutOffTime;
    }

    public String getTradeConfirmTime() {
        return tradeConfirmTime;
    }

    public void setTradeConfirmTime(String tradeConfirmTime) {
        this.tradeConfirmTime = tradeConfirmTime;
    }
}
