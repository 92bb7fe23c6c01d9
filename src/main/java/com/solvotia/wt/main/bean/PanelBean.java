package com.solvotia.wt.main.bean;

import com.solvotia.wt.widget.linkchart.model.IntradayChartData;
import com.github.florent37.viewanimator.ViewAnimator;
import com.garrevio.common.utils.NumberUtils;

import java.util.Comparator;
import java.util.List;

/**
 * Only the implicit no-arg constructor exists. A new instance therefore has every String field
 * null except oldPrice, every int zero except assetType, and isFromCache false.
 */
public class PanelBean {


    private String assetId;
    /**
     * Starts at 1 rather than Java's default 0, so a bean whose assetType is never set reports 1.
     */
    private int assetType = 1;
    private String name;
    private String stype;
    private String ts;
    /**
     * Kept as text; FollowSortComparator parses it to a double only for the price_asc and
     * price_desc orders.
     */
    private String price;
    /**
     * Starts as the string "0" rather than null, so getOldPrice returns a non-null value until a
     * setter replaces it.
     */
    private String oldPrice = "0";
    private String open;
    private String high;
    private String low;
    /**
     * Kept as text; FollowSortComparator parses it only for the changepct_asc and changepct_desc
     * orders.
     */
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
    private String secSType ;
    private String conversionRatio ;
    private String exercisePrice;
    private String breakEvenPoint ;
    private String expiryDate ;
    private String ipoPrice;
    private String lever;
    private String lastTransactionDate ;
    private String targetAssetId ;
    private String beforeHigh ;
    private String beforeLow ;
    private String beforeTotalvol ;
    private String beforeTotalAmount ;
    private String afterHigh ;
    private String afterLow ;
    private String afterTotalvol ;
    private String afterTotalAmount ;
    private String subStatus;
    /**
     * Primitive int, so an unset session status reads as 0 rather than null.
     */
    private int sessionStatus;
    private String  stkName;
    /**
     * Independent of prevClose below: each has its own getter and setter, and setting one leaves
     * the other unchanged.
     */
    private String preClose;
    private String lotSize;
    private String lastTime;
    private String downNums;
    private String upNums;
    private String evenNums;
    /**
     * Public and without accessors, so it is read and written directly; it starts at 0 and no
     * method in this class touches it.
     */
    public int status = 0;
    private String lastTrdTime;
    private String prevClose;
    private String stepType;
    private String isTradeDay;
    private String listingDate;
    /**
     * Stored by reference: setData keeps the caller's list and getData hands back that same
     * object, with no copy or null check, so later changes to the list show through the bean.
     */
    private List<List<Double>> data;
    /**
     * Defaults to false. Its accessors are isFromCache and setFromCache, so JavaBeans-style
     * introspection sees the property as fromCache, not isFromCache.
     */
    private boolean isFromCache;

    public String getAfterChange() {
        return afterChange;
    }

    public String getAfterChangePct() {
        return afterChangePct;
    }

    public String getAfterHigh() {
        return afterHigh;
    }

    public String getAfterLow() {
        return afterLow;
    }

    public String getAfterPrice() {
        return afterPrice;
    }

    public String getAfterTotalAmount() {
        return afterTotalAmount;
    }

    public String getAfterTotalvol() {
        return afterTotalvol;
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

    public String getBeforeHigh() {
        return beforeHigh;
    }

    public String getBeforeLow() {
        return beforeLow;
    }

    public String getBeforePrice() {
        return beforePrice;
    }

    public String getBeforeTotalAmount() {
        return beforeTotalAmount;
    }

    public String getBeforeTotalvol() {
        return beforeTotalvol;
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


    public List<List<Double>> getData() {
        return data;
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

    /**
     * Returns null until setFenShiTime is called; the backing field is declared just below this
     * getter, which Java allows anywhere in the class body.
     */
    public IntradayChartData getFenShiTime() {
        return fenShiTime;
    }

    private IntradayChartData fenShiTime;

    public String getFinancingSupport() {
        return financingSupport;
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

    public String getLastTime() {
        return lastTime;
    }

    public String getLastTransactionDate() {
        return lastTransactionDate;
    }

    public String getLastTrdTime() {
        return lastTrdTime;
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

    public String getName() {
        return name;
    }

    public String getOldPrice() {
        return oldPrice;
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

    public String getPreClose() {
        return preClose;
    }

    public String getPrevClose() {
        return prevClose;
    }

    public String getPrice() {
        return price;
    }

    public String getPutstrikePrice() {
        return putstrikePrice;
    }

    public String getSecSType() {
        return secSType;
    }

    public int getSessionStatus() {
        return sessionStatus;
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

    public void setAfterHigh(String afterHigh) {
        this.afterHigh = afterHigh;
    }

    public void setAfterLow(String afterLow) {
        this.afterLow = afterLow;
    }

    public void setAfterPrice(String afterPrice) {
        this.afterPrice = afterPrice;
    }

    public void setAfterTotalAmount(String afterTotalAmount) {
        this.afterTotalAmount = afterTotalAmount;
    }

    public void setAfterTotalvol(String afterTotalvol) {
        this.afterTotalvol = afterTotalvol;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    /**
     * Overwrites the default of 1 with any int; no range check is applied.
     */
    public void setAssetType(int assetType) {
        this.assetType = assetType;
    }

    public void setBeforeChange(String beforeChange) {
        this.beforeChange = beforeChange;
    }

    public void setBeforeChangePct(String beforeChangePct) {
        this.beforeChangePct = beforeChangePct;
    }

    public void setBeforeHigh(String beforeHigh) {
        this.beforeHigh = beforeHigh;
    }

    public void setBeforeLow(String beforeLow) {
        this.beforeLow = beforeLow;
    }

    public void setBeforePrice(String beforePrice) {
        this.beforePrice = beforePrice;
    }

    public void setBeforeTotalAmount(String beforeTotalAmount) {
        this.beforeTotalAmount = beforeTotalAmount;
    }

    public void setBeforeTotalvol(String beforeTotalvol) {
        this.beforeTotalvol = beforeTotalvol;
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


    public void setData(List<List<Double>> data) {
        this.data = data;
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

    public void setFenShiTime(IntradayChartData fenShiTime) {
        this.fenShiTime = fenShiTime;
    }

    public void setFinancingSupport(String financingSupport) {
        this.financingSupport = financingSupport;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this. prefix.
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

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setLastTransactionDate(String lastTransactionDate) {
        this.lastTransactionDate = lastTransactionDate;
    }

    public void setLastTrdTime(String lastTrdTime) {
        this.lastTrdTime = lastTrdTime;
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

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Accepts null, which replaces the "0" default, so getOldPrice is only guaranteed non-null
     * while this setter has not been called with null.
     */
    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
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

    public void setPreClose(String preClose) {
        this.preClose = preClose;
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

    public void setSecSType(String secSType) {
        this.secSType = secSType;
    }

    /**
     * Any int is stored as given; nothing checks it against a set of known states.
     */
    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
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
     * Orders PanelBean instances by one key fixed at construction: price_desc, price_asc,
     * changepct_desc or changepct_asc. Any other key makes compare return 0 for every pair, so a
     * stable sort such as List.sort leaves the list in its existing order.
     */
    public static class FollowSortComparator implements Comparator<PanelBean> {
        /**
         * Fixed for the comparator's life. It must not be null, because a switch on a null String
         * throws NullPointerException on the first compare.
         */
        private String mSort;

        /**
         * The key is not checked here; an unknown or null key only shows its effect when compare
         * runs.
         */
        public FollowSortComparator(String sort) {
            mSort = sort;
        }

        @Override
        public int compare(PanelBean o1, PanelBean o2) {
            // Stays 0 when mSort matches no case, so the pair is treated as equal.
            int result = 0;
            // A String switch matches with equals, so keys are case-sensitive: "PRICE_DESC" falls
            // through and yields 0.
            switch (mSort) {
                case "price_desc":
                    // Descending: o2's value is the receiver, which reverses natural order so
                    // higher prices come first.
                    result = Double.valueOf(NumberUtils.toDouble(o2.getPrice())).compareTo(Double.valueOf(NumberUtils.toDouble(o1.getPrice())));
                    break;
                case "price_asc":
                    // Ascending: o1's value is the receiver. Example: prices 3.2 and 4.0 give -1,
                    // so the 3.2 bean comes first.
                    result = Double.valueOf(NumberUtils.toDouble(o1.getPrice())).compareTo(Double.valueOf(NumberUtils.toDouble(o2.getPrice())));
                    break;
                case "changepct_desc":
                    // Descending on change percentage. Example: o1 "5.1" and o2 "-2.3" give
                    // Double(-2.3).compareTo(5.1) = -1, so the 5.1 bean comes first.
                    result = Double.valueOf(NumberUtils.toDouble(o2.getChangePct())).compareTo(Double.valueOf(NumberUtils.toDouble(o1.getChangePct())));
                    break;
                case "changepct_asc":
                    // Ascending on change percentage. Example: o1 "-2.3" and o2 "5.1" give -1, so
                    // the lower change sorts first.
                    result = Double.valueOf(NumberUtils.toDouble(o1.getChangePct())).compareTo(Double.valueOf(NumberUtils.toDouble(o2.getChangePct())));
                    break;
            }
            return result;

        }
    }


    /**
     * Public and initially null. No method in this class creates, starts or clears the animator,
     * so whatever code assigns it is responsible for it.
     */
    public ViewAnimator animator = null;
    /**
     * Public and true by default; no method in this class reads or changes it.
     */
    public boolean animatorFlag = true;
}
