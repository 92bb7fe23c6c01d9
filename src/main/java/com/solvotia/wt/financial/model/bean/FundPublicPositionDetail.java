/*
 * Holds the detail of one public-fund position: the same product, currency, share, value and
 * net-value fields as a FundPublicPosition row. It adds minimum holding and redemption units, the
 * latest profit and its date, and a list of ItemsBean entries that split shares by dividend type.
 * Both this class and ItemsBean implement Serializable, so the whole object can go through Java
 * serialization.
 */
package com.solvotia.wt.financial.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 公募持仓详情
 */
public class FundPublicPositionDetail implements Serializable {

    private String accumulateProfit;
    private String availableShare;
    private String currency;
    private String frozenShare;
    /**
     * minimumHoldingUnits and minimumRedemptionUnits are text, and this class never checks them
     * against availableShare.
     */
    private String minimumHoldingUnits;
    private String minimumRedemptionUnits;
    private String mktVal;
    private String navDate;
    private String productId;
    private String productName;
    private String unitNav;
    /**
     * Java serialization of this object also writes this list. The list passed to setItems and
     * every ItemsBean in it must therefore be serializable, or writeObject throws
     * NotSerializableException.
     */
    private List<ItemsBean> items;

    /**
     * latestProfit and latestProfitDate are independent strings; setting one neither sets nor
     * clears the other.
     */
    private String latestProfit;

    private String latestProfitDate;

    public String getLatestProfitDate() {
        return latestProfitDate;
    }

    public void setLatestProfitDate(String latestProfitDate) {
        this.latestProfitDate = latestProfitDate;
    }

    public void setLatestProfit(String latestProfit) {
        this.latestProfit = latestProfit;
    }

    public String getLatestProfit() {
        return latestProfit;
    }

    public String getAccumulateProfit() {
        return accumulateProfit;
    }

    public String getAvailableShare() {
        return availableShare;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFrozenShare() {
        return frozenShare;
    }

    public String getMinimumHoldingUnits() {
        return minimumHoldingUnits;
    }

    public String getMinimumRedemptionUnits() {
        return minimumRedemptionUnits;
    }

    public String getMktVal() {
        return mktVal;
    }

    public String getNavDate() {
        return navDate;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getUnitNav() {
        return unitNav;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setAccumulateProfit(String accumulateProfit) {
        this.accumulateProfit = accumulateProfit;
    }

    public void setAvailableShare(String availableShare) {
        this.availableShare = availableShare;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFrozenShare(String frozenShare) {
        this.frozenShare = frozenShare;
    }

    public void setMinimumHoldingUnits(String minimumHoldingUnits) {
        this.minimumHoldingUnits = minimumHoldingUnits;
    }

    public void setMinimumRedemptionUnits(String minimumRedemptionUnits) {
        this.minimumRedemptionUnits = minimumRedemptionUnits;
    }

    public void setMktVal(String mktVal) {
        this.mktVal = mktVal;
    }

    public void setNavDate(String navDate) {
        this.navDate = navDate;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUnitNav(String unitNav) {
        this.unitNav = unitNav;
    }

    /**
     * Stores the caller's list reference, not a copy.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One share split per dividend type, with available and frozen shares as text. It implements
     * Serializable because the outer object reaches it through items when it is serialized.
     */
    public static class ItemsBean implements Serializable{

        /**
         * Nothing here checks that the items' shares add up to the outer availableShare and
         * frozenShare.
         */
        private String availableShare;
        private String dividendType;
        private String frozenShare;

        public String getAvailableShare() {
            return availableShare;
        }

        public String getDividendType() {
            return dividendType;
        }

        public String getFrozenShare() {
            return frozenShare;
        }

        public void setAvailableShare(String availableShare) {
            this.availableShare = availableShare;
        }

        public void setDividendType(String dividendType) {
            this.dividendType = dividendType;
        }

        public void setFrozenShare(String frozenShare) {
            this.frozenShare = frozenShare;
        }
    }
}
