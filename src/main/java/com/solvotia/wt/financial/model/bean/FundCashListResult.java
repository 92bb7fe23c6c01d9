/*
 * Holds one page of fund summaries: paging counters at the top level and a list of DataBean rows,
 * each nesting FeePackagesBean schedules with ItemsBean tiers. These have the same shape as the
 * fee data in FundCashDetailResult but are separate nested classes. Every field is a plain mutable
 * bean property with no validation. The counters are stored as given, never computed from data; in
 * the sample, dataTotal 4 at pageSize 20 gives pageTotal 1. Most row values are display strings,
 * including amounts with grouping commas and currency suffixes.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

public class FundCashListResult {

    /**
     * dataTotal : 4
     * pageNo : 1
     * pageSize : 20
     * pageTotal : 1
     */

    private int dataTotal;
    /**
     * The sample's first page is numbered 1. All four counters default to 0 when unset, which
     * reads as an empty result with zero pages.
     */
    private int pageNo;
    private int pageSize;
    /**
     * pageTotal is supplied, not derived. As a cross-check, ceil(dataTotal / pageSize) gives
     * ceil(4 / 20) = 1 in the sample, but a pageSize of 0 would make integer division throw
     * ArithmeticException.
     */
    private int pageTotal;
    /**
     * data has no sample above, and no code here ties its size to dataTotal or pageSize.
     */
    private List<DataBean> data;

    public int getDataTotal() {
        return dataTotal;
    }

    public void setDataTotal(int dataTotal) {
        this.dataTotal = dataTotal;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One fund summary row. Every field is a String, including enable and the numeric values, so
     * reading a row performs no conversion.
     */
    public static class DataBean {
        /**
         * productId : 3
         * productName : EWEC ASIA EMT ClassB HK
         * productEnName : ewec emt class b hk
         * fundType : 1
         * isinCode : HK0000288253
         * managerHouse : EWEC ASIA EMT
         * launchedDate : 2000-01-01
         * minimumInvestment : 5,000.00 USD
         * minimumHolding : 500.00 USD
         * minimumRedemption : 2,000.00 USD
         * managementFee : 2.00%
         * preliminaryCharge : 0.00%
         * redemptionCharge : 5.00%
         * incomeRate : 0.0
         * latestNavPrice : 1.1
         * latestNavDate : 1557505558372
         * incomeDate : 1557505558372
         * currency : USD
         * dealingFrequency : 每天
         * dividendOption : Distributing
         * enable : true
         * incomeRateDesc : 每万份收益
         * feePackages : [{"currency":"RMB","feeMsg":"最低费用 USD200","minAmount":"","maxAmount":"","tradeType":1,"tradeTypeDesc":"信用卡","items":[{"feeRate":"125.00","startAmount":"0.00"},{"feeRate":"162.50","startAmount":"0.00"},{"feeRate":"200.00","startAmount":"0.00"},{"feeRate":"200.00","startAmount":"0.00"}]},{"currency":"","feeMsg":"","minAmount":"","maxAmount":"","tradeType":2,"tradeTypeDesc":"电汇/ 转帐","items":[]}]
         */

        private String productId;
        private String productName;
        private String productEnName;
        /**
         * fundType is a digit string in the sample ("1"); the class attaches no meaning to it.
         */
        private String fundType;
        private String isinCode;
        private String managerHouse;
        private String launchedDate;
        /**
         * Unlike the detail result, these minimums come formatted, e.g. "5,000.00 USD". Parsing
         * needs the grouping comma and the currency suffix stripped, so "5,000.00 USD" becomes
         * 5000.00.
         */
        private String minimumInvestment;
        private String minimumHolding;
        private String minimumRedemption;
        private String managementFee;
        private String preliminaryCharge;
        private String redemptionCharge;
        /**
         * incomeRate and latestNavPrice appear as plain decimals here ("0.0", "1.1"), without the
         * percent sign or four-digit precision the detail sample shows. The same key can therefore
         * differ in format between the two results.
         */
        private String incomeRate;
        private String latestNavPrice;
        /**
         * latestNavDate and incomeDate appear in this sample as long digit strings, whereas the
         * detail sample gives dates as year-month-day text. The String type accepts either, so
         * code reading them must handle both forms.
         */
        private String latestNavDate;
        private String incomeDate;
        private String currency;
        private String dealingFrequency;
        private String dividendOption;
        /**
         * enable is a String here, unlike the boolean in FundCashDetailResult, so checks must
         * compare text, e.g. "true".equals(isEnable()), which also copes with null.
         */
        private String enable;
        private String incomeRateDesc;
        /**
         * feePackages uses this class's own nested FeePackagesBean, not the one in
         * FundCashDetailResult, so the two types are not interchangeable even though their fields
         * match.
         */
        private List<FeePackagesBean> feePackages;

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

        public String getFundType() {
            return fundType;
        }

        public void setFundType(String fundType) {
            this.fundType = fundType;
        }

        public String getIsinCode() {
            return isinCode;
        }

        public void setIsinCode(String isinCode) {
            this.isinCode = isinCode;
        }

        public String getManagerHouse() {
            return managerHouse;
        }

        public void setManagerHouse(String managerHouse) {
            this.managerHouse = managerHouse;
        }

        public String getLaunchedDate() {
            return launchedDate;
        }

        public void setLaunchedDate(String launchedDate) {
            this.launchedDate = launchedDate;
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

        public String getIncomeRate() {
            return incomeRate;
        }

        public void setIncomeRate(String incomeRate) {
            this.incomeRate = incomeRate;
        }

        public String getLatestNavPrice() {
            return latestNavPrice;
        }

        public void setLatestNavPrice(String latestNavPrice) {
            this.latestNavPrice = latestNavPrice;
        }

        public String getLatestNavDate() {
            return latestNavDate;
        }

        public void setLatestNavDate(String latestNavDate) {
            this.latestNavDate = latestNavDate;
        }

        public String getIncomeDate() {
            return incomeDate;
        }

        public void setIncomeDate(String incomeDate) {
            this.incomeDate = incomeDate;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getDealingFrequency() {
            return dealingFrequency;
        }

        public void setDealingFrequency(String dealingFrequency) {
            this.dealingFrequency = dealingFrequency;
        }

        public String getDividendOption() {
            return dividendOption;
        }

        public void setDividendOption(String dividendOption) {
            this.dividendOption = dividendOption;
        }

        /**
         * Named like a boolean getter but returns the stored String unchanged, or null when unset.
         */
        public String isEnable() {
            return enable;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public String getIncomeRateDesc() {
            return incomeRateDesc;
        }

        public void setIncomeRateDesc(String incomeRateDesc) {
            this.incomeRateDesc = incomeRateDesc;
        }

        /**
         * Returns the stored list itself, not a copy, so changes by the caller show up in this
         * row.
         */
        public List<FeePackagesBean> getFeePackages() {
            return feePackages;
        }

        public void setFeePackages(List<FeePackagesBean> feePackages) {
            this.feePackages = feePackages;
        }

        /**
         * Fee schedule for one payment method. In the sample, tradeType 1 carries four tiers,
         * while tradeType 2 has empty strings and an empty items list.
         */
        public static class FeePackagesBean {
            /**
             * currency : RMB
             * feeMsg : 最低费用 USD200
             * minAmount :
             * maxAmount :
             * tradeType : 1
             * tradeTypeDesc : 信用卡
             * items : [{"feeRate":"125.00","startAmount":"0.00"},{"feeRate":"162.50","startAmount":"0.00"},{"feeRate":"200.00","startAmount":"0.00"},{"feeRate":"200.00","startAmount":"0.00"}]
             */

            private String currency;
            private String feeMsg;
            /**
             * minAmount and maxAmount are empty strings in the sample, so parsing code must treat
             * "" like null.
             */
            private String minAmount;
            private String maxAmount;
            /**
             * tradeType defaults to 0 when unset, a value neither sample entry uses.
             */
            private int tradeType;
            private String tradeTypeDesc;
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

            public String getMinAmount() {
                return minAmount;
            }

            public void setMinAmount(String minAmount) {
                this.minAmount = minAmount;
            }

            public String getMaxAmount() {
                return maxAmount;
            }

            public void setMaxAmount(String maxAmount) {
                this.maxAmount = maxAmount;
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
             * A fee tier of two decimal strings. Every sample tier has startAmount "0.00", and the
             * rates run "125.00", "162.50", "200.00", "200.00", so the list can hold two tiers
             * with identical values.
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
    }
}
