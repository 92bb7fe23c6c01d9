/*
 * Holds the user's asset summary as three lists: per-currency account figures, per-currency market
 * totals and per-currency profit-and-loss ratios. Each entry carries a moneyType, which is the
 * only field linking rows across the lists; nothing here makes the lists share order or length, so
 * pair entries by moneyType rather than by index. Every amount and ratio is a string as received,
 * so formatting and arithmetic belong to the caller. The outer class and all three nested beans
 * implement Serializable, and any new nested type must do the same, or serializing the whole graph
 * fails with NotSerializableException.
 */
package com.solvotia.wt.mine.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的资产
 */

public class MineAssetResult implements Serializable {

    /**
     * Per-currency account breakdown; it stays null until it is set, so guard against null before
     * iterating.
     */
    private List<AssetListBean> assetList;
    /**
     * Per-currency totals of market value, fund value, available balance and net asset.
     */
    private List<AssetSumListBean> assetSumList;
    /**
     * Per-currency profit-and-loss ratios, kept apart from the other two lists.
     */
    private List<ProfitAndLossListBean> profitAndLossList;

    public List<AssetListBean> getAssetList() {
        return assetList;
    }

    public List<AssetSumListBean> getAssetSumList() {
        return assetSumList;
    }

    public List<ProfitAndLossListBean> getProfitAndLossList() {
        return profitAndLossList;
    }

    public void setAssetList(List<AssetListBean> assetList) {
        this.assetList = assetList;
    }

    public void setAssetSumList(List<AssetSumListBean> assetSumList) {
        this.assetSumList = assetSumList;
    }

    public void setProfitAndLossList(List<ProfitAndLossListBean> profitAndLossList) {
        this.profitAndLossList = profitAndLossList;
    }

    /**
     * One currency's account figures: cash, frozen balance, debt, asset values, the day's profit
     * and its ratio, all in the currency named by moneyType.
     */
    public static class AssetListBean implements Serializable {
        /**
         * Values are unparsed text; a caller that sums them must parse each one, for example new
         * BigDecimal("1200.50"), and handle null or empty strings first.
         */
        private String allCash;
        private String allFrozenBalance;
        private String cash;
        private String currDayProfit;
        /**
         * The ratio is stored next to the absolute day profit and is not computed from it here, so
         * the two can disagree only if the server sends them that way.
         */
        private String currDayProfitRatio;
        private String debt;
        private String fineIntegral;
        private String manageAsset;
        /**
         * moneyType names the currency for every other field in this entry and is the key for
         * matching it with entries in the other two lists.
         */
        private String moneyType;
        private String netAsset;
        private String percent;
        private String stockAsset;

        public String getAllCash() {
            return allCash;
        }

        public String getAllFrozenBalance() {
            return allFrozenBalance;
        }

        public String getCash() {
            return cash;
        }

        public String getCurrDayProfit() {
            return currDayProfit;
        }

        public String getCurrDayProfitRatio() {
            return currDayProfitRatio;
        }

        public String getDebt() {
            return debt;
        }

        public String getFineIntegral() {
            return fineIntegral;
        }

        public String getManageAsset() {
            return manageAsset;
        }

        public String getMoneyType() {
            return moneyType;
        }

        public String getNetAsset() {
            return netAsset;
        }

        public String getPercent() {
            return percent;
        }

        public String getStockAsset() {
            return stockAsset;
        }

        public void setAllCash(String allCash) {
            this.allCash = allCash;
        }

        public void setAllFrozenBalance(String allFrozenBalance) {
            this.allFrozenBalance = allFrozenBalance;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public void setCurrDayProfit(String currDayProfit) {
            this.currDayProfit = currDayProfit;
        }

        public void setCurrDayProfitRatio(String currDayProfitRatio) {
            this.currDayProfitRatio = currDayProfitRatio;
        }

        public void setDebt(String debt) {
            this.debt = debt;
        }

        public void setFineIntegral(String fineIntegral) {
            this.fineIntegral = fineIntegral;
        }

        public void setManageAsset(String manageAsset) {
            this.manageAsset = manageAsset;
        }

        public void setMoneyType(String moneyType) {
            this.moneyType = moneyType;
        }

        public void setNetAsset(String netAsset) {
            this.netAsset = netAsset;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public void setStockAsset(String stockAsset) {
            this.stockAsset = stockAsset;
        }
    }

    /**
     * One currency's totals; its netAsset shares a name with the field in AssetListBean but is set
     * separately, so the two values are not kept in sync.
     */
    public static class AssetSumListBean implements Serializable {
        private String curFundMktVal;
        private String enableCurrencyBalance;
        private String marketValue;
        private String moneyType;
        private String netAsset;

        public String getCurFundMktVal() {
            return curFundMktVal;
        }

        public String getEnableCurrencyBalance() {
            return enableCurrencyBalance;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public String getMoneyType() {
            return moneyType;
        }

        public String getNetAsset() {
            return netAsset;
        }

        public void setCurFundMktVal(String curFundMktVal) {
            this.curFundMktVal = curFundMktVal;
        }

        public void setEnableCurrencyBalance(String enableCurrencyBalance) {
            this.enableCurrencyBalance = enableCurrencyBalance;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public void setMoneyType(String moneyType) {
            this.moneyType = moneyType;
        }

        public void setNetAsset(String netAsset) {
            this.netAsset = netAsset;
        }
    }

    /**
     * Pairs a currency with its profit-and-loss ratio, both as text.
     */
    public static class ProfitAndLossListBean implements Serializable {
        private String moneyType;
        private String profitAndLossRatio;

        public String getMoneyType() {
            return moneyType;
        }

        public String getProfitAndLossRatio() {
            return profitAndLossRatio;
        }

        public void setMoneyType(String moneyType) {
            this.moneyType = moneyType;
        }

        public void setProfitAndLossRatio(String profitAndLossRatio) {
            this.profitAndLossRatio = profitAndLossRatio;
        }
    }
}
