/*
 * Holds a quote snapshot as a mutable bean of mostly string fields with plain getters and setters,
 * plus a FollowSortComparator whose switch body matches the one in PanelBean. Compared with
 * PanelBean it has no name, oldPrice, preClose, pre- and post-session high, low, volume or amount
 * fields, chart data or animator fields. It adds fmktVal, and its status is a private String with
 * accessors rather than a public int. Values are stored and returned exactly as set; only the
 * comparator parses anything.
 */
package com.solvotia.wt.main.bean;

import com.garrevio.common.utils.NumberUtils;

import java.util.Comparator;

/**
 * Only the implicit no-arg constructor exists. A new instance therefore has null strings,
 * assetType 1, sessionStatus 0 and isFromCache false.
 */
public class PanelBeanOld {
    private String assetId;
    /**
     * Defaults to 1 rather than 0, the same as in PanelBean.
     */
    private int assetType = 1;
    private String stype;
    private String ts;
    private String price;
    private String open;
    private String high;
    private String low;
    private String changePct;
    private String change;
    private String beforePrice;
    private String beforeChange;
    private String beforeChangePct;
    private String afterPrice;
    private String afterChange;
    private String afterChangePct;
    private String volume;
    private String turnOver;
    private String pe ;
    private String pb ;
    private String turnRate ;
    private String totalVal ;

    private String warrantPremiumRate ;
    private String financingSupport ;
    private String putstrikePrice ;
    private String conversionRatio ;
    private String exercisePrice;
    private String breakEvenPoint ;
    private String expiryDate ;
    private String ipoPrice;
    private String lever;
    private String lastTransactionDate ;

    /**
     * Has no counterpart field in PanelBean; it is stored and returned as given.
     */
    private String fmktVal ;

    private String subStatus;
    /**
     * Primitive int, so an unset value reads as 0 rather than null.
     */
    private int sessionStatus;
    private String stkName;

    private String lotSize;
    private String downNums;
    private String upNums;
    private String evenNums;
    private String listingDate;
    private String isTradeDay;
    private String stepType;
    private boolean isFromCache;
    /**
     * A private String here, unlike PanelBean's public int status. Equality checks on it therefore
     * compare text, and null means setStatus was never called.
     */
    private String status;

    public String getAfterChange() {
        return afterChange;
    }

    public String getAfterChangePct() {
        return afterChangePct;
    }

    public String getAfterPrice() {
        return afterPrice;
    }

    public String getAssetId() {
        return assetId;
    }

    public int getAssetType() {
        return assetType;
    }

    public String getBeforeChange() {
        return beforeChange;
    }

    public String getBeforeChangePct() {
        return beforeChangePct;
    }

    public String getBeforePrice() {
        return beforePrice;
    }

    public String getBreakEvenPoint() {
        return breakEvenPoint;
    }

    public String getChange() {
        return change;
    }

    public String getChangePct() {
        return changePct;
    }

    public String getConversionRatio() {
        return conversionRatio;
    }

    public String getDownNums() {
        return downNums;
    }

    public String getEvenNums() {
        return evenNums;
    }

    public String getExercisePrice() {
        return exercisePrice;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getFinancingSupport() {
        return financingSupport;
    }

    public String getFmktVal() {
        return fmktVal;
    }


    public String getHigh() {
        return high;
    }

    public String getIpoPrice() {
        return ipoPrice;
    }

    public String getIsTradeDay() {
        return isTradeDay;
    }

    public String getLastTransactionDate() {
        return lastTransactionDate;
    }

    public String getLever() {
        return lever;
    }

    public String getListingDate() {
        return listingDate;
    }

    public String getLotSize() {
        return lotSize;
    }

    public String getLow() {
        return low;
    }

    public String getOpen() {
        return open;
    }

    public String getPb() {
        return pb;
    }

    public String getPe() {
        return pe;
    }

    /**
     * Reads a field declared near the end of the class. Field placement does not matter to Java,
     * so this returns null until setPrevClose is called.
     */
    public String getPrevClose() {
        return prevClose;
    }

    public String getPrice() {
        return price;
    }

    public String getPutstrikePrice() {
        return putstrikePrice;
    }

    public int getSessionStatus() {
        return sessionStatus;
    }

    /**
     * Returns null until setStatus is called; there is no numeric default as in PanelBean.
     */
    public String getStatus() {
        return status;
    }

    public String getStepType() {
        return stepType;
    }

    public String getStkName() {
        return stkName;
    }

    public String getStype() {
        return stype;
    }

    public String getSubStatus() {
        return subStatus;
    }

    /**
     * The backing field is declared after the setters; it is null until setTargetAssetId is
     * called.
     */
    public String getTargetAssetId() {
        return targetAssetId;
    }

    public String getTotalVal() {
        return totalVal;
    }

    public String getTs() {
        return ts;
    }

    public String getTurnOver() {
        return turnOver;
    }

    public String getTurnRate() {
        return turnRate;
    }

    public String getUpNums() {
        return upNums;
    }

    public String getVolume() {
        return volume;
    }

    public String getWarrantPremiumRate() {
        return warrantPremiumRate;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setAfterChange(String afterChange) {
        this.afterChange = afterChange;
    }

    public void setAfterChangePct(String afterChangePct) {
        this.afterChangePct = afterChangePct;
    }

    public void setAfterPrice(String afterPrice) {
        this.afterPrice = afterPrice;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setAssetType(int assetType) {
        this.assetType = assetType;
    }

    public void setBeforeChange(String beforeChange) {
        this.beforeChange = beforeChange;
    }

    public void setBeforeChangePct(String beforeChangePct) {
        this.beforeChangePct = beforeChangePct;
    }

    public void setBeforePrice(String beforePrice) {
        this.beforePrice = beforePrice;
    }

    public void setBreakEvenPoint(String breakEvenPoint) {
        this.breakEvenPoint = breakEvenPoint;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setChangePct(String changePct) {
        this.changePct = changePct;
    }

    public void setConversionRatio(String conversionRatio) {
        this.conversionRatio = conversionRatio;
    }

    public void setDownNums(String downNums) {
        this.downNums = downNums;
    }

    public void setEvenNums(String evenNums) {
        this.evenNums = evenNums;
    }

    public void setExercisePrice(String exercisePrice) {
        this.exercisePrice = exercisePrice;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setFinancingSupport(String financingSupport) {
        this.financingSupport = financingSupport;
    }

    public void setFmktVal(String fmktVal) {
        this.fmktVal = fmktVal;
    }

    /**
     * Writes the isFromCache field. Paired with isFromCache(), JavaBeans-style introspection names
     * the property fromCache.
     */
    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setIpoPrice(String ipoPrice) {
        this.ipoPrice = ipoPrice;
    }

    public void setIsTradeDay(String isTradeDay) {
        this.isTradeDay = isTradeDay;
    }

    public void setLastTransactionDate(String lastTransactionDate) {
        this.lastTransactionDate = lastTransactionDate;
    }

    public void setLever(String lever) {
        this.lever = lever;
    }

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }

    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setPb(String pb) {
        this.pb = pb;
    }

    public void setPe(String pe) {
        this.pe = pe;
    }

    public void setPrevClose(String prevClose) {
        this.prevClose = prevClose;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPutstrikePrice(String putstrikePrice) {
        this.putstrikePrice = putstrikePrice;
    }

    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    /**
     * Stores any string, including null, without checking it against known values.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setStepType(String stepType) {
        this.stepType = stepType;
    }

    public void setStkName(String stkName) {
        this.stkName = stkName;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }

    public void setTargetAssetId(String targetAssetId) {
        this.targetAssetId = targetAssetId;
    }

    public void setTotalVal(String totalVal) {
        this.totalVal = totalVal;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setTurnOver(String turnOver) {
        this.turnOver = turnOver;
    }

    public void setTurnRate(String turnRate) {
        this.turnRate = turnRate;
    }

    public void setUpNums(String upNums) {
        this.upNums = upNums;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setWarrantPremiumRate(String warrantPremiumRate) {
        this.warrantPremiumRate = warrantPremiumRate;
    }

    /**
     * Declared after the accessors that use them. Java resolves fields anywhere in the class body,
     * so this placement has no effect on behaviour.
     */
    private String targetAssetId ;
    private String prevClose;

    /**
     * Uses the same four keys and behaviour as PanelBean.FollowSortComparator but is typed for
     * PanelBeanOld, so neither comparator can sort the other class's list.
     */
    public static class FollowSortComparator implements Comparator<PanelBeanOld> {
        /**
         * Fixed at construction and must not be null, because switching on a null String throws
         * NullPointerException inside compare.
         */
        private String mSort;

        public FollowSortComparator(String sort) {
            mSort = sort;
        }

        @Override
        public int compare(PanelBeanOld o1, PanelBeanOld o2) {
            // Remains 0 for an unrecognised key, so every pair compares equal and a stable sort
            // keeps the input order.
            int result = 0;
            // Matching uses String.equals, so only these exact lower-case keys select an ordering.
            switch (mSort) {
                case "price_desc":
                    // Operands are swapped for a descending order: prices 12.5 and 9.8 give -1, so
                    // the 12.5 bean leads.
                    result = Double.valueOf(NumberUtils.toDouble(o2.getPrice())).compareTo(Double.valueOf(NumberUtils.toDouble(o1.getPrice())));
                    break;
                case "price_asc":
                    result = Double.valueOf(NumberUtils.toDouble(o1.getPrice())).compareTo(Double.valueOf(NumberUtils.toDouble(o2.getPrice())));
                    break;
                case "changepct_desc":
                    // Descending on change percentage: o2's parsed value is the receiver, so
                    // larger percentages come first.
                    result = Double.valueOf(NumberUtils.toDouble(o2.getChangePct())).compareTo(Double.valueOf(NumberUtils.toDouble(o1.getChangePct())));
                    break;
                case "changepct_asc":
                    result = Double.valueOf(NumberUtils.toDouble(o1.getChangePct())).compareTo(Double.valueOf(NumberUtils.toDouble(o2.getChangePct())));
                    break;
            }
            return result;

        }
    }

}
