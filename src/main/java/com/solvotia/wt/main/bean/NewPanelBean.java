/*
 * Flat holder for one instrument's panel of values: identifiers and names, prices, counts, in/out
 * amounts, dates, status codes and exercise-style terms, each behind a getter and setter. Every
 * field except extendedField is a String, so numbers, dates and flags arrive and leave as text.
 * Callers must parse them and handle null or malformed values themselves. Nothing here derives one
 * field from another or checks that related fields agree, and any field never set stays null.
 */
package com.solvotia.wt.main.bean;

public class NewPanelBean {
    /**
     * amplitude, change and changePct are stored as given and are not computed from high, low,
     * open or prevClose here. If the source is inconsistent, they disagree without any error.
     */
    private String amplitude;
    private String assetId;
    private String avgPrice;
    /**
     * bigIn and bigOut open four In/Out pairs named big, huge, little and middle, which are spread
     * through the alphabetical field list rather than grouped. Nothing sums or nets them, so any
     * total or difference must be computed by the caller after parsing both strings.
     */
    private String bigIn;
    private String bigOut;
    private String boardCode;
    private String breakEvenPoint;
    private String change;
    private String changePct;
    private String conversionRatio;
    private String currency;
    /**
     * downNums, evenNums and upNums are counts kept as text. LabBean pairs downNums and upNums
     * with sameNums instead of evenNums, so code copying between the two classes must map that
     * name by hand.
     */
    private String downNums;
    private String evenNums;
    private String exercisePrice;
    /**
     * expiryDate, listingDate and lastTransactionDate are raw text in whatever format the source
     * uses; no date parsing happens here.
     */
    private String expiryDate;
    /**
     * The only field whose type is not String. It stays null until set, so a chained read through
     * getExtendedField() needs a null check first.
     */
    private ExtendedField extendedField;
    private String financingSupport;
    private String high;
    private String hugeIn;
    private String hugeOut;
    private String ipoPrice;
    /**
     * A String, not a boolean, so a test must compare text and treat null separately. With
     * accessors getIsTradeDay and setIsTradeDay, JavaBeans-style naming sees the property as
     * isTradeDay, unlike LabBean's boolean isHkMarket, whose accessors make the property hkMarket.
     */
    private String isTradeDay;
    /**
     * lastPrice and price are separate fields, and nothing here keeps them equal. Check which one
     * the data fills before relying on either.
     */
    private String lastPrice;
    private String lastTransactionDate;
    /**
     * lastTurnover uses a lowercase o while turnOver uses a capital O, so they give differently
     * cased property names. Case-sensitive name binding leaves a field null if the key's case does
     * not match.
     */
    private String lastTurnover;
    private String lastVol;
    private String lever;
    private String listingDate;
    private String littleIn;
    private String littleOut;
    private String lotSize;
    private String low;
    private String middleIn;
    private String middleOut;
    private String open;
    private String pb;
    private String pe;
    private String prevClose;
    private String price;
    private String putstrikePrice;
    private String referenceQuantity;
    /**
     * secSType and secType differ by one letter in both field and accessor names and are
     * independent, so take care not to swap them when mapping.
     */
    private String secSType;
    private String secType;
    private String status;
    private String stkEngName;
    private String stkName;
    private String stype;
    private String subStatus;
    /**
     * targetAssetId and assetId are independent strings. Nothing checks that they differ or that
     * either one is set.
     */
    private String targetAssetId;
    private String totalVal;
    /**
     * totalVolume, volume and lastVol are three separate strings, and none is derived from another
     * here.
     */
    private String totalVolume;
    private String ts;
    private String ts00;
    private String turnOver;
    private String turnRate;
    private String upNums;
    private String updateTime;
    private String volume;
    private String warrantPremiumRate;

    /**
     * Getters return the stored value unchanged, so a field whose setter never ran comes back
     * null, not an empty string.
     */
    public String getAmplitude() {
        return amplitude;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public String getBigIn() {
        return bigIn;
    }

    public String getBigOut() {
        return bigOut;
    }

    public String getBoardCode() {
        return boardCode;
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

    public String getCurrency() {
        return currency;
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

    public ExtendedField getExtendedField() {
        return extendedField;
    }

    public String getFinancingSupport() {
        return financingSupport;
    }

    public String getHigh() {
        return high;
    }

    public String getHugeIn() {
        return hugeIn;
    }

    public String getHugeOut() {
        return hugeOut;
    }

    public String getIpoPrice() {
        return ipoPrice;
    }

    public String getIsTradeDay() {
        return isTradeDay;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getLastTransactionDate() {
        return lastTransactionDate;
    }

    public String getLastTurnover() {
        return lastTurnover;
    }

    public String getLastVol() {
        return lastVol;
    }

    public String getLever() {
        return lever;
    }

    public String getListingDate() {
        return listingDate;
    }

    public String getLittleIn() {
        return littleIn;
    }

    public String getLittleOut() {
        return littleOut;
    }

    public String getLotSize() {
        return lotSize;
    }

    public String getLow() {
        return low;
    }

    public String getMiddleIn() {
        return middleIn;
    }

    public String getMiddleOut() {
        return middleOut;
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

    public String getPrevClose() {
        return prevClose;
    }

    public String getPrice() {
        return price;
    }

    public String getPutstrikePrice() {
        return putstrikePrice;
    }

    public String getReferenceQuantity() {
        return referenceQuantity;
    }

    public String getSecSType() {
        return secSType;
    }

    public String getSecType() {
        return secType;
    }

    public String getStatus() {
        return status;
    }

    public String getStkEngName() {
        return stkEngName;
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

    public String getTotalVolume() {
        return totalVolume;
    }

    public String getTs() {
        return ts;
    }

    public String getTs00() {
        return ts00;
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

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVolume() {
        return volume;
    }

    public String getWarrantPremiumRate() {
        return warrantPremiumRate;
    }

    /**
     * Setters accept any string, including null or empty, without trimming or validation, and
     * overwrite the previous value.
     */
    public void setAmplitude(String amplitude) {
        this.amplitude = amplitude;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public void setBigIn(String bigIn) {
        this.bigIn = bigIn;
    }

    public void setBigOut(String bigOut) {
        this.bigOut = bigOut;
    }

    public void setBoardCode(String boardCode) {
        this.boardCode = boardCode;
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

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public void setExtendedField(ExtendedField extendedField) {
        this.extendedField = extendedField;
    }

    public void setFinancingSupport(String financingSupport) {
        this.financingSupport = financingSupport;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setHugeIn(String hugeIn) {
        this.hugeIn = hugeIn;
    }

    public void setHugeOut(String hugeOut) {
        this.hugeOut = hugeOut;
    }

    public void setIpoPrice(String ipoPrice) {
        this.ipoPrice = ipoPrice;
    }

    /**
     * The parameter is named tradeDay, so the bare field name refers to the field. Renaming the
     * parameter to isTradeDay would make this line assign the parameter to itself and leave the
     * field unchanged.
     */
    public void setIsTradeDay(String tradeDay) {
        isTradeDay = tradeDay;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setLastTransactionDate(String lastTransactionDate) {
        this.lastTransactionDate = lastTransactionDate;
    }

    public void setLastTurnover(String lastTurnover) {
        this.lastTurnover = lastTurnover;
    }

    public void setLastVol(String lastVol) {
        this.lastVol = lastVol;
    }

    public void setLever(String lever) {
        this.lever = lever;
    }

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }

    public void setLittleIn(String littleIn) {
        this.littleIn = littleIn;
    }

    public void setLittleOut(String littleOut) {
        this.littleOut = littleOut;
    }

    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setMiddleIn(String middleIn) {
        this.middleIn = middleIn;
    }

    public void setMiddleOut(String middleOut) {
        this.middleOut = middleOut;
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

    public void setReferenceQuantity(String referenceQuantity) {
        this.referenceQuantity = referenceQuantity;
    }

    public void setSecSType(String secSType) {
        this.secSType = secSType;
    }

    public void setSecType(String secType) {
        this.secType = secType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStkEngName(String stkEngName) {
        this.stkEngName = stkEngName;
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

    public void setTotalVolume(String totalVolume) {
        this.totalVolume = totalVolume;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setTs00(String ts00) {
        this.ts00 = ts00;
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

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setWarrantPremiumRate(String warrantPremiumRate) {
        this.warrantPremiumRate = warrantPremiumRate;
    }
}
