/*
 * Carries the detail of a public fund product: names, currency, fees, risk text, document links
 * and dates, and trading limits. Three nested shapes hold cumulative performance periods, extra
 * investment currencies and a subscription date triple. Almost every value is stored as the text
 * it arrived in, so amounts, rates and dates are not parsed here. Two places add behaviour:
 * getStepLength substitutes a default when the step is absent, and SubscriptionLife has its own
 * Jackson deserializer, which reads a positional array instead of a named object.
 */
package com.solvotia.wt.financial.model.bean;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;
import java.util.List;

/**
 * 公募产品详情
 */
public class FundPublicDetailResult {
    /**
     * 交易单位描述， 金额
     */
    public static final String MINIMUMREDEMPTIONTYPE_AMOUNT = "AMOUNT";
    /**
     * 交易单位描述， 单位
     */
    public static final String MINIMUMREDEMPTIONTYPE_UNIT = "UNIT";

    /**
     * Identity and naming fields are plain Strings that read null until their setters run.
     */
    private String productId;
    private String productName;
    private String productEnName;
    private String productFullName;
    private String assetClass;
    private String currency;
    /**
     * Fee and rate fields (annualCharge, buyRate, sellFee, switchRate) stay as text, so any
     * formatting in the source survives, and callers must parse them before doing arithmetic.
     */
    private String annualCharge;
    private String documentUrl;
    /**
     * Net value and profit figures are also text, with no rounding or numeric check applied here.
     */
    private String latestNav;
    private String dividendFrequency;
    private String dividendOption;
    private String sector;
    /**
     * Date fields in this class (launchedDate, latestDividendDate, factSheetDate,
     * annualReportDate, keyFactStatementDate, documentDate) are strings with no parsing or format
     * check, so their format is whatever the source sends.
     */
    private String launchedDate;
    private String launchedPrice;
    private String latestDividendDate;
    private String latestProfitLoss;
    private String buyRate;
    private String sellFee;
    private String switchRate;
    private String geographicalAllocation;
    /**
     * InvestCurrencyBean has a field of the same name beside its own currency and rate, so a
     * per-currency minimum lives there rather than here.
     */
    private String minimumInitialInvestAmount;
    /**
     * minimumHolding and minimumHoldingType are stored separately, and nothing in this class
     * interprets the type or applies it to the number.
     */
    private String minimumHolding;
    private String riskRating;
    private String riskDisclosure;
    private String investmentObjective;
    private String factSheetDate;
    /**
     * Each document link sits next to its own date field, for example factSheetUrl with
     * factSheetDate; nothing here ties the two together or checks the link.
     */
    private String factSheetUrl;
    private String annualReportDate;
    private String annualReportUrl;
    private String fundHouseName;
    /**
     * Primitive int: it reads 0 when the source omits it, which cannot be told apart from an
     * explicit 0.
     */
    private int unitsDecimalPlaces;
    /**
     * The step size is text; read it through getStepLength, which never returns null or an empty
     * string.
     */
    private String stepLength;
    private String fundSize;
    private String keyFactStatementDate;
    private String keyFactStatementUrl;
    /**
     * Plain text with no check against the MINIMUMREDEMPTIONTYPE_ constants, so any string the
     * setter receives is kept; minimumRedemptionNumber is likewise left unparsed.
     */
    private String minimumRedemptionType;
    private String minimumRedemptionNumber;
    private String feerateTips;
    private String documentDate;
    private String minimumHoldingType;

    /**
     * Whenever Jackson fills this property, the value is built by SubscriptionLifeDeserializer
     * rather than by field-by-field binding.
     */
    private SubscriptionLife subscriptionLife;
    /**
     * The lists stay null when never set, and their getters hand back the same list object, so
     * edits through it change this result.
     */
    private List<CumulativeBean> cumulativeList;
    private List<InvestCurrencyBean> investCurrencies;

    /**
     * Getters return fields unchanged, except getStepLength; nothing is cached or derived.
     */
    public String getAnnualCharge() {
        return annualCharge;
    }

    public String getAnnualReportDate() {
        return annualReportDate;
    }

    public String getAnnualReportUrl() {
        return annualReportUrl;
    }

    public String getAssetClass() {
        return assetClass;
    }

    public String getBuyRate() {
        return buyRate;
    }

    public List<CumulativeBean> getCumulativeList() {
        return cumulativeList;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDividendFrequency() {
        return dividendFrequency;
    }

    public String getDividendOption() {
        return dividendOption;
    }

    public String getDocumentDate() {
        return documentDate;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public String getFactSheetDate() {
        return factSheetDate;
    }

    public String getFactSheetUrl() {
        return factSheetUrl;
    }

    public String getFeerateTips() {
        return feerateTips;
    }

    public String getFundHouseName() {
        return fundHouseName;
    }

    public String getFundSize() {
        return fundSize;
    }

    public String getGeographicalAllocation() {
        return geographicalAllocation;
    }

    public List<InvestCurrencyBean> getInvestCurrencies() {
        return investCurrencies;
    }

    public String getInvestmentObjective() {
        return investmentObjective;
    }

    public String getKeyFactStatementDate() {
        return keyFactStatementDate;
    }

    public String getKeyFactStatementUrl() {
        return keyFactStatementUrl;
    }

    public String getLatestDividendDate() {
        return latestDividendDate;
    }

    public String getLatestNav() {
        return latestNav;
    }

    public String getLatestProfitLoss() {
        return latestProfitLoss;
    }

    public String getLaunchedDate() {
        return launchedDate;
    }

    public String getLaunchedPrice() {
        return launchedPrice;
    }

    public String getMinimumHolding() {
        return minimumHolding;
    }

    public String getMinimumHoldingType() {
        return minimumHoldingType;
    }

    public String getMinimumInitialInvestAmount() {
        return minimumInitialInvestAmount;
    }

    public String getMinimumRedemptionNumber() {
        return minimumRedemptionNumber;
    }

    public String getMinimumRedemptionType() {
        return minimumRedemptionType;
    }

    public String getProductEnName() {
        return productEnName;
    }

    public String getProductFullName() {
        return productFullName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRiskDisclosure() {
        return riskDisclosure;
    }

    public String getRiskRating() {
        return riskRating;
    }

    public String getSector() {
        return sector;
    }

    public String getSellFee() {
        return sellFee;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing, and in that case the method returns
     * "1". For example, a stored "" yields "1" and a stored "100" yields "100". The field itself
     * keeps the empty value.
     */
    public String getStepLength() {
        //  不会空
        if (TextUtils.isEmpty(stepLength)) {
            return "1";
        }
        // Any non-empty text passes through untouched, so a value such as " " is returned as it is
        // rather than replaced.
        return stepLength;
    }

    public SubscriptionLife getSubscriptionLife() {
        return subscriptionLife;
    }

    public String getSwitchRate() {
        return switchRate;
    }

    /**
     * Returns 0 when never set.
     */
    public int getUnitsDecimalPlaces() {
        return unitsDecimalPlaces;
    }

    public void setAnnualCharge(String annualCharge) {
        this.annualCharge = annualCharge;
    }

    public void setAnnualReportDate(String annualReportDate) {
        this.annualReportDate = annualReportDate;
    }

    public void setAnnualReportUrl(String annualReportUrl) {
        this.annualReportUrl = annualReportUrl;
    }

    public void setAssetClass(String assetClass) {
        this.assetClass = assetClass;
    }

    public void setBuyRate(String buyRate) {
        this.buyRate = buyRate;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through this object.
     */
    public void setCumulativeList(List<CumulativeBean> cumulativeList) {
        this.cumulativeList = cumulativeList;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDividendFrequency(String dividendFrequency) {
        this.dividendFrequency = dividendFrequency;
    }

    public void setDividendOption(String dividendOption) {
        this.dividendOption = dividendOption;
    }

    public void setDocumentDate(String documentDate) {
        this.documentDate = documentDate;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public void setFactSheetDate(String factSheetDate) {
        this.factSheetDate = factSheetDate;
    }

    public void setFactSheetUrl(String factSheetUrl) {
        this.factSheetUrl = factSheetUrl;
    }

    public void setFeerateTips(String feerateTips) {
        this.feerateTips = feerateTips;
    }

    public void setFundHouseName(String fundHouseName) {
        this.fundHouseName = fundHouseName;
    }

    public void setFundSize(String fundSize) {
        this.fundSize = fundSize;
    }

    public void setGeographicalAllocation(String geographicalAllocation) {
        this.geographicalAllocation = geographicalAllocation;
    }

    public void setInvestCurrencies(List<InvestCurrencyBean> investCurrencies) {
        this.investCurrencies = investCurrencies;
    }

    public void setInvestmentObjective(String investmentObjective) {
        this.investmentObjective = investmentObjective;
    }

    public void setKeyFactStatementDate(String keyFactStatementDate) {
        this.keyFactStatementDate = keyFactStatementDate;
    }

    public void setKeyFactStatementUrl(String keyFactStatementUrl) {
        this.keyFactStatementUrl = keyFactStatementUrl;
    }

    public void setLatestDividendDate(String latestDividendDate) {
        this.latestDividendDate = latestDividendDate;
    }

    public void setLatestNav(String latestNav) {
        this.latestNav = latestNav;
    }

    public void setLatestProfitLoss(String latestProfitLoss) {
        this.latestProfitLoss = latestProfitLoss;
    }

    public void setLaunchedDate(String launchedDate) {
        this.launchedDate = launchedDate;
    }

    public void setLaunchedPrice(String launchedPrice) {
        this.launchedPrice = launchedPrice;
    }

    public void setMinimumHolding(String minimumHolding) {
        this.minimumHolding = minimumHolding;
    }

    public void setMinimumHoldingType(String minimumHoldingType) {
        this.minimumHoldingType = minimumHoldingType;
    }

    public void setMinimumInitialInvestAmount(String minimumInitialInvestAmount) {
        this.minimumInitialInvestAmount = minimumInitialInvestAmount;
    }

    public void setMinimumRedemptionNumber(String minimumRedemptionNumber) {
        this.minimumRedemptionNumber = minimumRedemptionNumber;
    }

    public void setMinimumRedemptionType(String minimumRedemptionType) {
        this.minimumRedemptionType = minimumRedemptionType;
    }

    public void setProductEnName(String productEnName) {
        this.productEnName = productEnName;
    }

    public void setProductFullName(String productFullName) {
        this.productFullName = productFullName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRiskDisclosure(String riskDisclosure) {
        this.riskDisclosure = riskDisclosure;
    }

    public void setRiskRating(String riskRating) {
        this.riskRating = riskRating;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public void setSellFee(String sellFee) {
        this.sellFee = sellFee;
    }

    /**
     * Stores the raw value, including null or empty; the default of "1" is applied only on read.
     */
    public void setStepLength(String stepLength) {
        this.stepLength = stepLength;
    }

    /**
     * Replaces the whole date triple; passing null clears it.
     */
    public void setSubscriptionLife(SubscriptionLife subscriptionLife) {
        this.subscriptionLife = subscriptionLife;
    }

    public void setSwitchRate(String switchRate) {
        this.switchRate = switchRate;
    }

    public void setUnitsDecimalPlaces(int unitsDecimalPlaces) {
        this.unitsDecimalPlaces = unitsDecimalPlaces;
    }

    /**
     * One performance figure for one period label, both as text; cumulativeList keeps them in the
     * order it was given.
     */
    public static class CumulativeBean {

        private String performance;
        private String period;

        public String getPerformance() {
            return performance;
        }

        public String getPeriod() {
            return period;
        }

        public void setPerformance(String performance) {
            this.performance = performance;
        }

        public void setPeriod(String period) {
            this.period = period;
        }
    }

    /**
     * 额外的投资币种
     */
    public static class InvestCurrencyBean {

        /**
         * An extra currency with its own minimum initial amount and a rate, all as unparsed text.
         */
        private String currency;
        private String minimumInitialInvestAmount;
        private String rate;

        public String getCurrency() {
            return currency;
        }

        public String getMinimumInitialInvestAmount() {
            return minimumInitialInvestAmount;
        }

        public String getRate() {
            return rate;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setMinimumInitialInvestAmount(String minimumInitialInvestAmount) {
            this.minimumInitialInvestAmount = minimumInitialInvestAmount;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }

    /**
     * Routes Jackson to the nested deserializer, so JSON for this type is read as an array by
     * position and not matched to field names.
     */
    @JsonDeserialize(using = SubscriptionLife.SubscriptionLifeDeserializer.class)
    public static class SubscriptionLife {
        /**
         * 由三个日期组成的数组解析：当前日期、确认日期、收益日期
         */
        private String currentDate;
        /**
         * Filled from array index 1 by the deserializer.
         */
        private String confirmDate;
        /**
         * Filled from array index 2 by the deserializer.
         */
        private String profitDate;

        public String getConfirmDate() {
            return confirmDate;
        }

        public String getCurrentDate() {
            return currentDate;
        }

        public String getProfitDate() {
            return profitDate;
        }

        public void setConfirmDate(String confirmDate) {
            this.confirmDate = confirmDate;
        }

        public void setCurrentDate(String currentDate) {
            this.currentDate = currentDate;
        }

        public void setProfitDate(String profitDate) {
            this.profitDate = profitDate;
        }

        /**
         * 反序列化 交易日期信息，主要是日期
         */
        static class SubscriptionLifeDeserializer extends JsonDeserializer<SubscriptionLife> {

            /**
             * Reads the whole value as a tree, then copies elements 0, 1 and 2 into currentDate,
             * confirmDate and profitDate through the setters. The value must be an array with at
             * least three elements, and elements after the third are ignored. asText turns any
             * element into text, so a numeric element becomes its decimal string.
             */
            @Override
            public SubscriptionLife deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
                // readTree consumes the complete value from the parser, so parsing of the
                // enclosing object resumes after it.
                JsonNode node = p.getCodec().readTree(p);

                SubscriptionLife subscriptionLife = new SubscriptionLife();
                // The mapping is purely positional and nothing checks the values, so swapping
                // elements in the source array swaps the dates here.
                subscriptionLife.setCurrentDate(node.get(0).asText());
                subscriptionLife.setConfirmDate(node.get(1).asText());
                subscriptionLife.setProfitDate(node.get(2).asText());
                return subscriptionLife;
            }
        }

    }


}
