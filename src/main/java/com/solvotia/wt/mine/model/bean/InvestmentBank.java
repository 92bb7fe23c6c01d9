/*
 * Describes one institution's rating of a stock, with its name, target price, publish time and
 * rank code, and constants that name each rank code evaRank may hold.
 */
package com.solvotia.wt.mine.model.bean;

/**
 * 投资评级
 */
public class InvestmentBank {
    /**
     * Single-digit rank codes: 0 for sell, 1 for hold, 2 for buy and 3 for no rating.
     */
    public static final String RANK_SELL = "0";
    public static final String RANK_HOLD = "1";
    public static final String RANK_BUY = "2";
    public static final String RANK_EMPTY = "3";
    /**
     * Two-digit codes combine two rank digits with the same 0, 1 and 2 meanings; "12", for
     * example, pairs hold with buy.
     */
    public static final String RANK_SELL_SELL = "00";
    public static final String RANK_SELL_HOLD = "01";
    public static final String RANK_SELL_BUY = "02";
    public static final String RANK_HOLDL_SELL = "10";
    public static final String RANK_HOLD_HOLD = "11";
    public static final String RANK_HOLD_BUY = "12";
    public static final String RANK_BUY_SELL = "20";
    public static final String RANK_BUY_HOLD = "21";
    public static final String RANK_BUY_BUY = "22";

    private String aimPrice; // 目标价格
    private String bankName; // 机构名称
    private String entryTime; // 发布时间
    /**
     * evaRank holds either a one-digit or a two-digit code as text, so match it against the
     * constants with string equality, not ==.
     */
    private String evaRank; // 评级
    //组合情况包括：00、01、02、10、11、12、20、21、22；
    //0代表卖出、1代表持有、2代表买入

    public String getAimPrice() {
        return aimPrice;
    }

    public String getBankName() {
        return bankName;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public String getEvaRank() {
        return evaRank;
    }

    public void setAimPrice(String aimPrice) {
        this.aimPrice = aimPrice;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public void setEvaRank(String evaRank) {
        this.evaRank = evaRank;
    }
}
