/*
 * Carries the trade account's asset data: a top-level money type and frozen balance, then a list
 * of per-currency fund entries, a list of stock positions and a list of per-currency summaries.
 * Every amount, ratio and code is a string, and nothing here parses, rounds or checks one. Lists
 * are null until set, and entries in different lists are linked only through the money type
 * strings each one carries.
 */
package com.solvotia.wt.trade.model.bean;

import java.util.List;

/**
 * The trade account's assets: per-currency funds, positions and the summary per currency.
 */
public class AssetBean {

    /**
     * Independent of every entry's moneyType; setting one changes none of the others.
     */
    private String moneyType;
    /**
     * Fund entries and summaries each hold their own enableFrozenBalance; the copies are separate
     * strings that nothing here keeps in step.
     */
    private String enableFrozenBalance;
    /**
     * Null until set, and distinct from an empty list; iterating it unchecked fails on null.
     */
    private List<CurrencyFundInfosBean> currencyFundInfos;
    /**
     * Kept in the order set; nothing here sorts positions or drops a repeated stock code.
     */
    private List<PositionsBean> positions;
    /**
     * Nothing ties summaries to fund entries one to one; both are matched to a currency only by
     * string.
     */
    private List<SummaryFundInfosBean> summaryFundInfos;

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public String getEnableFrozenBalance() {
        return enableFrozenBalance;
    }

    public void setEnableFrozenBalance(String enableFrozenBalance) {
        this.enableFrozenBalance = enableFrozenBalance;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this bean.
     */
    public List<CurrencyFundInfosBean> getCurrencyFundInfos() {
        return currencyFundInfos;
    }

    /**
     * Keeps the given list without copying, so the caller and the bean share it afterwards.
     */
    public void setCurrencyFundInfos(List<CurrencyFundInfosBean> currencyFundInfos) {
        this.currencyFundInfos = currencyFundInfos;
    }

    public List<PositionsBean> getPositions() {
        return positions;
    }

    public void setPositions(List<PositionsBean> positions) {
        this.positions = positions;
    }

    public List<SummaryFundInfosBean> getSummaryFundInfos() {
        return summaryFundInfos;
    }

    public void setSummaryFundInfos(List<SummaryFundInfosBean> summaryFundInfos) {
        this.summaryFundInfos = summaryFundInfos;
    }

    /**
     * One currency's fund figures as strings, plus the boolean select flag, which is false until
     * set.
     */
    public static class CurrencyFundInfosBean {

        /** Whether the currency is the chosen one of the currency picker. */
        private boolean select;
        /**
         * Nothing here rejects two entries with the same moneyType.
         */
        private String moneyType;
        /**
         * Each value is returned exactly as set, so null and empty strings reach the caller
         * unchanged.
         */
        private String marketValue;
        private String enableCurrencyBalance;
        private String fetchBalanceT;
        private String enableFrozenBalance;
        private String allFrozenBalance;
        private String ipoBalance;
        private String currTradeBalance;
        /**
         * currTradeNum is text like the amounts around it, so counting or sorting by it needs
         * parsing first.
         */
        private String currTradeNum;
        private String currDayProfit;
        /**
         * currDayProfitRatio is set apart from currDayProfit; nothing here derives one from the
         * other.
         */
        private String currDayProfitRatio;
        private String profit;
        private String debt;
        private String marginValue;
        /**
         * fineIntegral and marginCall are stored with no check on their contents.
         */
        private String fineIntegral;
        private String marginCall;

        /**
         * A bean-style boolean accessor, so the property appears as select through isSelect.
         */
        public boolean isSelect() {
            return select;
        }

        /**
         * Changes only this entry; keeping a single selected entry across the list is up to the
         * caller.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getMoneyType() {
            return moneyType;
        }

        public void setMoneyType(String moneyType) {
            this.moneyType = moneyType;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public String getEnableCurrencyBalance() {
            return enableCurrencyBalance;
        }

        public void setEnableCurrencyBalance(String enableCurrencyBalance) {
            this.enableCurrencyBalance = enableCurrencyBalance;
        }

        public String getFetchBalanceT() {
            return fetchBalanceT;
        }

        public void setFetchBalanceT(String fetchBalanceT) {
            this.fetchBalanceT = fetchBalanceT;
        }

        public String getEnableFrozenBalance() {
            return enableFrozenBalance;
        }

        public void setEnableFrozenBalance(String enableFrozenBalance) {
            this.enableFrozenBalance = enableFrozenBalance;
        }

        public String getAllFrozenBalance() {
            return allFrozenBalance;
        }

        public void setAllFrozenBalance(String allFrozenBalance) {
            this.allFrozenBalance = allFrozenBalance;
        }

        public String getIpoBalance() {
            return ipoBalance;
        }

        public void setIpoBalance(String ipoBalance) {
            this.ipoBalance = ipoBalance;
        }

        public String getCurrTradeBalance() {
            return currTradeBalance;
        }

        public void setCurrTradeBalance(String currTradeBalance) {
            this.currTradeBalance = currTradeBalance;
        }

        public String getCurrTradeNum() {
            return currTradeNum;
        }

        public void setCurrTradeNum(String currTradeNum) {
            this.currTradeNum = currTradeNum;
        }

        public String getCurrDayProfit() {
            return currDayProfit;
        }

        public void setCurrDayProfit(String currDayProfit) {
            this.currDayProfit = currDayProfit;
        }

        public String getCurrDayProfitRatio() {
            return currDayProfitRatio;
        }

        public void setCurrDayProfitRatio(String currDayProfitRatio) {
            this.currDayProfitRatio = currDayProfitRatio;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public String getDebt() {
            return debt;
        }

        public void setDebt(String debt) {
            this.debt = debt;
        }

        public String getMarginValue() {
            return marginValue;
        }

        public void setMarginValue(String marginValue) {
            this.marginValue = marginValue;
        }

        public String getFineIntegral() {
            return fineIntegral;
        }

        public void setFineIntegral(String fineIntegral) {
            this.fineIntegral = fineIntegral;
        }

        public String getMarginCall() {
            return marginCall;
        }

        public void setMarginCall(String marginCall) {
            this.marginCall = marginCall;
        }
    }

    /**
     * One held stock. Its fields use snake_case, unlike the other nested beans, and the accessors
     * follow them, so its property names are the snake_case ones; renaming an accessor changes
     * those names.
     */
    public static class PositionsBean {

        /**
         * stock_code and exchange_type are separate strings; nothing here combines them into one
         * key.
         */
        private String stock_code;
        private String stock_name;
        private String exchange_type;
        /**
         * money_type here and moneyType in the fund entries differ in name, so code moving values
         * between them must use each bean's own accessor.
         */
        private String money_type;
        /**
         * current_amount and enable_amount are set independently; nothing here keeps one within
         * the other.
         */
        private String current_amount;
        private String enable_amount;
        /**
         * No profit is computed from last_price and keep_cost_price here; income_balance is stored
         * on its own.
         */
        private String last_price;
        private String keep_cost_price;
        /**
         * Each amount here has its own percent string, as with the income and clear pairs below,
         * and each is set on its own.
         */
        private String market_value;
        private String market_percent;
        private String income_balance;
        private String income_balance_percent;
        /**
         * curr_day_income_balance and curr_day_profit_ratio are set independently, like the daily
         * pair in the fund entries.
         */
        private String curr_day_income_balance;
        private String curr_day_profit_ratio;
        private String clear_balance;
        private String clear_balance_percent;

        public String getStock_code() {
            return stock_code;
        }

        public void setStock_code(String stock_code) {
            this.stock_code = stock_code;
        }

        public String getStock_name() {
            return stock_name;
        }

        public void setStock_name(String stock_name) {
            this.stock_name = stock_name;
        }

        public String getExchange_type() {
            return exchange_type;
        }

        public void setExchange_type(String exchange_type) {
            this.exchange_type = exchange_type;
        }

        public String getMoney_type() {
            return money_type;
        }

        public void setMoney_type(String money_type) {
            this.money_type = money_type;
        }

        public String getCurrent_amount() {
            return current_amount;
        }

        public void setCurrent_amount(String current_amount) {
            this.current_amount = current_amount;
        }

        public String getEnable_amount() {
            return enable_amount;
        }

        public void setEnable_amount(String enable_amount) {
            this.enable_amount = enable_amount;
        }

        public String getLast_price() {
            return last_price;
        }

        public void setLast_price(String last_price) {
            this.last_price = last_price;
        }

        public String getKeep_cost_price() {
            return keep_cost_price;
        }

        public void setKeep_cost_price(String keep_cost_price) {
            this.keep_cost_price = keep_cost_price;
        }

        public String getMarket_value() {
            return market_value;
        }

        public void setMarket_value(String market_value) {
            this.market_value = market_value;
        }

        public String getMarket_percent() {
            return market_percent;
        }

        public void setMarket_percent(String market_percent) {
            this.market_percent = market_percent;
        }

        public String getIncome_balance() {
            return income_balance;
        }

        public void setIncome_balance(String income_balance) {
            this.income_balance = income_balance;
        }

        public String getIncome_balance_percent() {
            return income_balance_percent;
        }

        public void setIncome_balance_percent(String income_balance_percent) {
            this.income_balance_percent = income_balance_percent;
        }

        public String getCurr_day_income_balance() {
            return curr_day_income_balance;
        }

        public void setCurr_day_income_balance(String curr_day_income_balance) {
            this.curr_day_income_balance = curr_day_income_balance;
        }

        public String getCurr_day_profit_ratio() {
            return curr_day_profit_ratio;
        }

        public void setCurr_day_profit_ratio(String curr_day_profit_ratio) {
            this.curr_day_profit_ratio = curr_day_profit_ratio;
        }

        public String getClear_balance() {
            return clear_balance;
        }

        public void setClear_balance(String clear_balance) {
            this.clear_balance = clear_balance;
        }

        public String getClear_balance_percent() {
            return clear_balance_percent;
        }

        public void setClear_balance_percent(String clear_balance_percent) {
            this.clear_balance_percent = clear_balance_percent;
        }
    }

    /**
     * One currency's summary figures, linked to a currency only through moneyType.
     */
    public static class SummaryFundInfosBean {

        private String moneyType;
        private String netAsset;
        private String enableBalance;
        /**
         * riskRatio is kept as text, so comparing it with any limit needs parsing first.
         */
        private String riskRatio;
        private String enableFrozenBalance;

        /**
         * Returns this summary's own copy of enableFrozenBalance, separate from the top-level and
         * fund-entry copies.
         */
        public String getEnableFrozenBalance() {
            return enableFrozenBalance;
        }

        public String getMoneyType() {
            return moneyType;
        }

        public void setMoneyType(String moneyType) {
            this.moneyType = moneyType;
        }

        public String getNetAsset() {
            return netAsset;
        }

        public void setNetAsset(String netAsset) {
            this.netAsset = netAsset;
        }

        public String getEnableBalance() {
            return enableBalance;
        }

        public void setEnableBalance(String enableBalance) {
            this.enableBalance = enableBalance;
        }

        public String getRiskRatio() {
            return riskRatio;
        }

        public void setRiskRatio(String riskRatio) {
            this.riskRatio = riskRatio;
        }
    }

}
