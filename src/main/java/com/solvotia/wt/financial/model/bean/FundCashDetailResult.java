/*
 * Holds the detail record of one fund as a mutable bean. Each private field has a plain getter and
 * setter, and fee schedules nest as a list of FeePackagesBean, each holding a list of ItemsBean
 * tiers. Field names mirror the keys in the sample below, so a name-based mapper can fill them
 * directly, and renaming a field would break that match. Apart from enable and tradeType, every
 * value is display text such as "1.50%" or "0.00", including rates, prices and amounts, so any
 * arithmetic needs the caller to parse it first. No method validates, copies or defaults anything,
 * and unset fields stay null.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

public class FundCashDetailResult {

    /**
     * enable : false
     * productId : 1
     * productEnName : thur111
     * currency : USD
     * assetClass : 流动资产
     * latestNavDate : 2019-04-30
     * incomeRate : 0.00%
     * incomeRateDesc : 每万份收益
     * incomeDate : 2019-01-02
     * dealingFrequency : mmmm
     * launchedDate : 2019-05-13
     * riskRating : 2
     * managementFee : 1.50%
     * preliminaryCharge : 0.00%
     * redemptionCharge : 0.00%
     * isinCode : dddd
     * dividendOption : 红利再投资
     * managerHouse : tetetetettetetete
     * factSheetDate : 2019-05-13
     * annualReportDate : 2019-05-13
     * keyFactStatementDate : 2019-05-13
     * factSheetUrl : sdfsdf
     * keyFactStatementUrl : dfsdf
     * annualReportUrl : dfsdf
     * documentDate : 2019-05-13
     * minimumInvestment : 0.00
     * minimumHolding : 00.0
     * minimumRedemption : 0.00
     * feePackages : [{"currency":"usd","feeMsg":"最低费用 USD200","items":[{"feeRate":"125.00","startAmount":"0.00"},{"feeRate":"162.50","startAmount":"0.00"},{"feeRate":"200.00","startAmount":"0.00"},{"feeRate":"200.00","startAmount":"0.00"}],"maxAmount":"","minAmount":"","tradeType":1,"tradeTypeDesc":"信用卡"},{"currency":"","feeMsg":"","items":[],"maxAmount":"","minAmount":"","tradeType":2,"tradeTypeDesc":"电汇/ 转帐"}]
     * subscriptionLife : ["2019-05-17 00:00:00","2019-05-17 18:30:00"]
     * latestNavPrice : 1.1542
     */

    private boolean enable;
    /**
     * productId is a String, so comparing two ids compares text, not numbers: "10" sorts before
     * "9".
     */
    private String productId;
    /**
     * productName has no entry in the sample above, so it stays null unless the source supplies
     * that key.
     */
    private String productName;
    private String productEnName;
    private String currency;
    private String assetClass;
    private String latestNavDate;
    /**
     * incomeRate keeps its percent sign, e.g. "0.00%", so the % must be removed before parsing;
     * incomeRateDesc holds its accompanying label text.
     */
    private String incomeRate;
    private String incomeRateDesc;
    private String incomeDate;
    private String dealingFrequency;
    private String launchedDate;
    /**
     * riskRating is text such as "2", not an int, so any range check must parse it first; a null
     * or non-numeric value is not rejected here.
     */
    private String riskRating;
    /**
     * The three charge fields hold percentages with their sign, such as "1.50%", so parsing one
     * needs the trailing % removed first.
     */
    private String managementFee;
    private String preliminaryCharge;
    private String redemptionCharge;
    private String isinCode;
    private String dividendOption;
    private String managerHouse;
    private String factSheetDate;
    private String annualReportDate;
    private String keyFactStatementDate;
    private String factSheetUrl;
    private String keyFactStatementUrl;
    private String annualReportUrl;
    private String documentDate;
    /**
     * The minimum amounts are plain decimal strings in this sample, e.g. "0.00", without the
     * grouping commas and currency suffix that the list result's sample carries for the same keys.
     */
    private String minimumInvestment;
    private String minimumHolding;
    private String minimumRedemption;
    /**
     * latestNavPrice keeps four decimal places in the sample, "1.1542"; holding it as text
     * preserves those digits exactly, which a double cannot do for every decimal.
     */
    private String latestNavPrice;
    /**
     * feePackages holds one schedule per payment method. The sample has two, and the second has
     * empty strings and an empty items list, so callers must handle empty values as well as null
     * when the key is absent.
     */
    private List<FeePackagesBean> feePackages;
    /**
     * subscriptionLife is a two-element list in the sample: a start and an end timestamp as
     * date-time text. Nothing here checks its length, so reading index 1 on a shorter list throws
     * IndexOutOfBoundsException.
     */
    private List<String> subscriptionLife;
    private String documentUrl;

    /**
     * One fee schedule for one payment method. In the sample, tradeType 1 comes with the
     * description 信用卡 and tradeType 2 with 电汇/ 转帐, and only the first carries fee tiers and a
     * feeMsg.
     */
    public static class FeePackagesBean {
        /**
         * currency : usd
         * feeMsg : 最低费用 USD200
         * items : [{"feeRate":"125.00","startAmount":"0.00"},{"feeRate":"162.50","startAmount":"0.00"},{"feeRate":"200.00","startAmount":"0.00"},{"feeRate":"200.00","startAmount":"0.00"}]
         * maxAmount :
         * minAmount :
         * tradeType : 1
         * tradeTypeDesc : 信用卡
         */

        private String currency;
        private String feeMsg;
        /**
         * Both sample entries leave minAmount and maxAmount as empty strings, so code that parses
         * them must handle "" as well as null.
         */
        private String maxAmount;
        private String minAmount;
        /**
         * tradeType is the only int in this nested class; a missing key leaves it at 0, which
         * matches neither sample value.
         */
        private int tradeType;
        private String tradeTypeDesc;
        /**
         * items lists the fee tiers as text pairs; the class neither sorts nor parses them, so
         * tier order is whatever the list holds.
         */
        private List<ItemsBean> items;

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getFeeMsg() {
            return feeMsg;
        }

        public void setFeeMsg(String feeMsg) {
            this.feeMsg = feeMsg;
        }

        public String getMaxAmount() {
            return maxAmount;
        }

        public void setMaxAmount(String maxAmount) {
            this.maxAmount = maxAmount;
        }

        public String getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(String minAmount) {
            this.minAmount = minAmount;
        }

        public int getTradeType() {
            return tradeType;
        }

        public void setTradeType(int tradeType) {
            this.tradeType = tradeType;
        }

        public String getTradeTypeDesc() {
            return tradeTypeDesc;
        }

        public void setTradeTypeDesc(String tradeTypeDesc) {
            this.tradeTypeDesc = tradeTypeDesc;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * A single fee tier made of two decimal strings. Every sample tier has startAmount "0.00",
         * so in that data only list position tells the tiers apart.
         */
        public static class ItemsBean {
            /**
             * feeRate : 125.00
             * startAmount : 0.00
             */

            private String feeRate;
            private String startAmount;

            public String getFeeRate() {
                return feeRate;
            }

            public void setFeeRate(String feeRate) {
                this.feeRate = feeRate;
            }

            public String getStartAmount() {
                return startAmount;
            }

            public void setStartAmount(String startAmount) {
                this.startAmount = startAmount;
            }
        }
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    /**
     * isEnable follows the boolean getter naming; enable defaults to false, so a record that never
     * had it set reads as not enabled.
     */
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductEnName() {
        return productEnName;
    }

    public void setProductEnName(String productEnName) {
        this.productEnName = productEnName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAssetClass() {
        return assetClass;
    }

    public void setAssetClass(String assetClass) {
        this.assetClass = assetClass;
    }

    public String getLatestNavDate() {
        return latestNavDate;
    }

    public void setLatestNavDate(String latestNavDate) {
        this.latestNavDate = latestNavDate;
    }

    public String getIncomeRate() {
        return incomeRate;
    }

    public void setIncomeRate(String incomeRate) {
        this.incomeRate = incomeRate;
    }

    public String getIncomeRateDesc() {
        return incomeRateDesc;
    }

    public void setIncomeRateDesc(String incomeRateDesc) {
        this.incomeRateDesc = incomeRateDesc;
    }

    public String getIncomeDate() {
        return incomeDate;
    }

    public void setIncomeDate(String incomeDate) {
        this.incomeDate = incomeDate;
    }

    public String getDealingFrequency() {
        return dealingFrequency;
    }

    public void setDealingFrequency(String dealingFrequency) {
        this.dealingFrequency = dealingFrequency;
    }

    public String getLaunchedDate() {
        return launchedDate;
    }

    public void setLaunchedDate(String launchedDate) {
        this.launchedDate = launchedDate;
    }

    public String getRiskRating() {
        return riskRating;
    }

    public void setRiskRating(String riskRating) {
        this.riskRating = riskRating;
    }

    public String getManagementFee() {
        return managementFee;
    }

    public void setManagementFee(String managementFee) {
        this.managementFee = managementFee;
    }

    public String getPreliminaryCharge() {
        return preliminaryCharge;
    }

    public void setPreliminaryCharge(String preliminaryCharge) {
        this.preliminaryCharge = preliminaryCharge;
    }

    public String getRedemptionCharge() {
        return redemptionCharge;
    }

    public void setRedemptionCharge(String redemptionCharge) {
        this.redemptionCharge = redemptionCharge;
    }

    public String getIsinCode() {
        return isinCode;
    }

    public void setIsinCode(String isinCode) {
        this.isinCode = isinCode;
    }

    public String getDividendOption() {
        return dividendOption;
    }

    public void setDividendOption(String dividendOption) {
        this.dividendOption = dividendOption;
    }

    public String getManagerHouse() {
        return managerHouse;
    }

    public void setManagerHouse(String managerHouse) {
        this.managerHouse = managerHouse;
    }

    public String getFactSheetDate() {
        return factSheetDate;
    }

    public void setFactSheetDate(String factSheetDate) {
        this.factSheetDate = factSheetDate;
    }

    public String getAnnualReportDate() {
        return annualReportDate;
    }

    public void setAnnualReportDate(String annualReportDate) {
        this.annualReportDate = annualReportDate;
    }

    public String getKeyFactStatementDate() {
        return keyFactStatementDate;
    }

    public void setKeyFactStatementDate(String keyFactStatementDate) {
        this.keyFactStatementDate = keyFactStatementDate;
    }

    public String getFactSheetUrl() {
        return factSheetUrl;
    }

    public void setFactSheetUrl(String factSheetUrl) {
        this.factSheetUrl = factSheetUrl;
    }

    public String getKeyFactStatementUrl() {
        return keyFactStatementUrl;
    }

    public void setKeyFactStatementUrl(String keyFactStatementUrl) {
        this.keyFactStatementUrl = keyFactStatementUrl;
    }

    public String getAnnualReportUrl() {
        return annualReportUrl;
    }

    public void setAnnualReportUrl(String annualReportUrl) {
        this.annualReportUrl = annualReportUrl;
    }

    public String getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(String documentDate) {
        this.documentDate = documentDate;
    }

    public String getMinimumInvestment() {
        return minimumInvestment;
    }

    public void setMinimumInvestment(String minimumInvestment) {
        this.minimumInvestment = minimumInvestment;
    }

    public String getMinimumHolding() {
        return minimumHolding;
    }

    public void setMinimumHolding(String minimumHolding) {
        this.minimumHolding = minimumHolding;
    }

    public String getMinimumRedemption() {
        return minimumRedemption;
    }

    public void setMinimumRedemption(String minimumRedemption) {
        this.minimumRedemption = minimumRedemption;
    }

    public String getLatestNavPrice() {
        return latestNavPrice;
    }

    public void setLatestNavPrice(String latestNavPrice) {
        this.latestNavPrice = latestNavPrice;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it are seen by
     * this object.
     */
    public List<FeePackagesBean> getFeePackages() {
        return feePackages;
    }

    public void setFeePackages(List<FeePackagesBean> feePackages) {
        this.feePackages = feePackages;
    }

    public List<String> getSubscriptionLife() {
        return subscriptionLife;
    }

    public void setSubscriptionLife(List<String> subscriptionLife) {
        this.subscriptionLife = subscriptionLife;
    }
}
