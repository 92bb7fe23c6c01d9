/*
 * Mutable description of one fund product: about thirty string fields plus three lists, each
 * reached through a plain getter and setter that stores or returns the reference with no
 * validation, copying or conversion. Numeric-looking values such as fee rates, minimum amounts,
 * day counts and yields are all kept as strings, so any comparison or arithmetic on them needs the
 * caller to parse them first and to handle blank or malformed text. The list of
 * AddInterestRateConf entries ties this class to that file's month and rate pairs.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

public class FinancialBean {

    private String id;
    private String fundShortDesc;
    private String expectYieldDesc;
    /**
     * term, termType and termValue are three separate strings; nothing here keeps them consistent,
     * so changing one does not update the others.
     */
    private String term;
    private String redTips;
    private String currency;
    private String termType;
    /**
     * Held as a string rather than a boolean, so callers decide which text values count as on;
     * redSwitch below has the same form.
     */
    private String subSwitch;
    /**
     * currSubFeeRate and orgSubFeeRate are stored side by side as independent strings, as are
     * currRedFeeRate and orgRedFeeRate below; no relation within either pair is enforced here.
     */
    private String currSubFeeRate;
    private String orgSubFeeRate;
    /**
     * Day count kept as text; redExpectDays below has the same form.
     */
    private String subExpectDays;
    private String minRedUnits;
    private String subLevelGap;
    private String minHoldUnits;
    /**
     * Minimum kept as a string, like minRedUnits and minHoldUnits; none of these bounds is checked
     * against any amount by this class.
     */
    private String redCloseReason;
    private String minSubAmount;
    private String subTips;
    private String fundChShortName;
    /**
     * fundIconUrl, cfpImgUrl and the fundImgUrl entries are stored exactly as given, with no
     * format check on the URL text.
     */
    private String fundIconUrl;
    private String currRedFeeRate;
    private String termValue;
    private String orgRedFeeRate;
    private String cfpImgUrl;
    private String cfpTitle;
    private String redSwitch;
    /**
     * expectYield and expectYieldDesc are separate strings; the second is not derived from the
     * first.
     */
    private String expectYield;
    private String subCloseReason;
    /**
     * rule and tips are free-text strings with no length or content limit applied here.
     */
    private String rule;
    private String tips;
    private String companyEnShortName;
    private String redExpectDays;
    /**
     * The three list fields start as null and stay null until a setter is called, so readers must
     * check before iterating.
     */
    private List<String> fundImgUrl;
    private List<AddInterestRateConf> addInterestRateConf;
    /**
     * Plain string list stored by reference, so its entries keep whatever order the caller's list
     * has.
     */
    private List<String> flow;

    public String getId() {
        return id;
    }

    public String getFundShortDesc() {
        return fundShortDesc;
    }

    public String getExpectYieldDesc() {
        return expectYieldDesc;
    }

    public String getTerm() {
        return term;
    }

    public String getRedTips() {
        return redTips;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTermType() {
        return termType;
    }

    public String getSubSwitch() {
        return subSwitch;
    }

    public String getCurrSubFeeRate() {
        return currSubFeeRate;
    }

    public String getOrgSubFeeRate() {
        return orgSubFeeRate;
    }

    public String getSubExpectDays() {
        return subExpectDays;
    }

    public String getMinRedUnits() {
        return minRedUnits;
    }

    public String getSubLevelGap() {
        return subLevelGap;
    }

    public String getMinHoldUnits() {
        return minHoldUnits;
    }

    public String getRedCloseReason() {
        return redCloseReason;
    }

    public String getMinSubAmount() {
        return minSubAmount;
    }

    public String getSubTips() {
        return subTips;
    }

    public String getFundChShortName() {
        return fundChShortName;
    }

    public String getFundIconUrl() {
        return fundIconUrl;
    }

    public String getCurrRedFeeRate() {
        return currRedFeeRate;
    }

    public String getTermValue() {
        return termValue;
    }

    public String getOrgRedFeeRate() {
        return orgRedFeeRate;
    }

    public String getCfpImgUrl() {
        return cfpImgUrl;
    }

    public String getCfpTitle() {
        return cfpTitle;
    }

    public String getRedSwitch() {
        return redSwitch;
    }

    public String getExpectYield() {
        return expectYield;
    }

    public String getSubCloseReason() {
        return subCloseReason;
    }

    public String getRule() {
        return rule;
    }

    public String getTips() {
        return tips;
    }

    public String getCompanyEnShortName() {
        return companyEnShortName;
    }

    public String getRedExpectDays() {
        return redExpectDays;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this bean's
     * contents.
     */
    public List<String> getFundImgUrl() {
        return fundImgUrl;
    }

    /**
     * Same as the other list getters: the live list, or null if never set.
     */
    public List<AddInterestRateConf> getAddInterestRateConf() {
        return addInterestRateConf;
    }

    public List<String> getFlow() {
        return flow;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFundShortDesc(String fundShortDesc) {
        this.fundShortDesc = fundShortDesc;
    }

    public void setExpectYieldDesc(String expectYieldDesc) {
        this.expectYieldDesc = expectYieldDesc;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setRedTips(String redTips) {
        this.redTips = redTips;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTermType(String termType) {
        this.termType = termType;
    }

    public void setSubSwitch(String subSwitch) {
        this.subSwitch = subSwitch;
    }

    public void setCurrSubFeeRate(String currSubFeeRate) {
        this.currSubFeeRate = currSubFeeRate;
    }

    public void setOrgSubFeeRate(String orgSubFeeRate) {
        this.orgSubFeeRate = orgSubFeeRate;
    }

    public void setSubExpectDays(String subExpectDays) {
        this.subExpectDays = subExpectDays;
    }

    public void setMinRedUnits(String minRedUnits) {
        this.minRedUnits = minRedUnits;
    }

    public void setSubLevelGap(String subLevelGap) {
        this.subLevelGap = subLevelGap;
    }

    public void setMinHoldUnits(String minHoldUnits) {
        this.minHoldUnits = minHoldUnits;
    }

    public void setRedCloseReason(String redCloseReason) {
        this.redCloseReason = redCloseReason;
    }

    public void setMinSubAmount(String minSubAmount) {
        this.minSubAmount = minSubAmount;
    }

    public void setSubTips(String subTips) {
        this.subTips = subTips;
    }

    public void setFundChShortName(String fundChShortName) {
        this.fundChShortName = fundChShortName;
    }

    public void setFundIconUrl(String fundIconUrl) {
        this.fundIconUrl = fundIconUrl;
    }

    public void setCurrRedFeeRate(String currRedFeeRate) {
        this.currRedFeeRate = currRedFeeRate;
    }

    public void setTermValue(String termValue) {
        this.termValue = termValue;
    }

    public void setOrgRedFeeRate(String orgRedFeeRate) {
        this.orgRedFeeRate = orgRedFeeRate;
    }

    public void setCfpImgUrl(String cfpImgUrl) {
        this.cfpImgUrl = cfpImgUrl;
    }

    public void setCfpTitle(String cfpTitle) {
        this.cfpTitle = cfpTitle;
    }

    public void setRedSwitch(String redSwitch) {
        this.redSwitch = redSwitch;
    }

    public void setExpectYield(String expectYield) {
        this.expectYield = expectYield;
    }

    public void setSubCloseReason(String subCloseReason) {
        this.subCloseReason = subCloseReason;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setCompanyEnShortName(String companyEnShortName) {
        this.companyEnShortName = companyEnShortName;
    }

    public void setRedExpectDays(String redExpectDays) {
        this.redExpectDays = redExpectDays;
    }

    public void setFundImgUrl(List<String> fundImgUrl) {
        this.fundImgUrl = fundImgUrl;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show up through the getter.
     */
    public void setAddInterestRateConf(List<AddInterestRateConf> addInterestRateConf) {
        this.addInterestRateConf = addInterestRateConf;
    }

    public void setFlow(List<String> flow) {
        this.flow = flow;
    }
}
