/*
 * Describes one IPO as served in JSON, including dates, prices, fees, levies, financing terms,
 * deposit needs, status codes and links. Jackson binds each field from the snake_case key named in
 * its @JsonProperty or, where no annotation is given, from the Java property name. String
 * constants list code values, grouped as two-digit stage codes, three-digit sub-stage codes and a
 * set prefixed IPO_STATUS_. Some fields are public and also reached directly, others private
 * behind getters and setters, and both kinds take part in deserialization. The class is
 * Serializable, so a filled instance can be passed on whole.
 */
package com.solvotia.wt.ipo.model.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Every instance field is a String, int, boolean or Boolean, all serializable, so writing an
 * instance works; adding a field of a non-serializable type would make that throw
 * NotSerializableException. Since no serial version id is declared, the JVM computes one from the
 * class shape, and adding or removing a field makes earlier serialized copies unreadable.
 */
public class IpoInfoBean implements Serializable {

	/**
	 * The codes are Strings, so compare them with equals; == only compares references, and a
	 * String read from JSON is a different object from this constant.
	 */
	public static final String STATE_ABOUT_TO_BEGIN = "01";
	public static final String STATE_APPLYING = "02";
	public static final String STATE_TO_BE_REVEALED = "03";
	public static final String STATE_TO_BE_LIST = "04";
	public static final String STATE_LISTED = "05";
	/**
	 * Each sub-stage code is its stage code followed by one more digit, for example "041" and
	 * "042" both begin with "04", the value of STATE_TO_BE_LIST.
	 */
	public static final String SUB_STATE_APPLYING = "020";
	public static final String SUB_STATE_TO_BE_REVEALED = "030";
	public static final String SUB_STATE_TO_BE_LIST = "040";
	public static final String SUB_STATE_TO_BE_LIST_DARKING = "041";
	public static final String SUB_STATE_TO_BE_LIST_DARKED = "042";
	public static final String SUB_STATE_LISTED = "050";
	public static final String SUB_STATE_ABOUT_TO_BEGIN = "010";
	/**
	 * These codes reuse the two-digit strings of the stage codes, for example "02" is both
	 * IPO_STATUS_LUCKY and STATE_APPLYING, so a value only has a meaning alongside the field it
	 * was read from.
	 */
	public static final String IPO_STATUS_LUCKY = "02";
	public static final String IPO_STATUS_NOT_LUCKY_RETURN_MONEY = "03";
	public static final String IPO_STATUS_REFUSE = "04";
	public static final String IPO_STATUS_APPLY = "01";
	public static final String IPO_STATUS_NOT_APPLY = "00";
	/**
	 * applyType has no getter or setter, so Jackson binds it through the public field and callers
	 * read or write the field directly.
	 */
	@JsonProperty("apply_type")
	public String applyType;
	/**
	 * 是否享受免办理费
	 */
	@JsonProperty("free_handling_charge_show")
	public boolean freeHandlingChargeShow;
	/**
	 * 办理费
	 */
	@JsonProperty("handling_charge")
	public String handlingCharge;
	/**
	 * app显示的差值 手续费 转换的handling_charge的差值
	 */
	@JsonProperty("handling_fee")
	public String handlingFee;
	/**
	 * The remaining public fields also have getters and most have setters; reading the field or
	 * the getter gives the same value, and a setter call changes what the field shows.
	 */
	@JsonProperty("show_other")
	public String showOther;
	@JsonProperty("dark_time")
	public String darkTime;
	/**
	 * interestDays is a primitive int, so an absent key leaves 0, which cannot be told apart from
	 * a real 0.
	 */
	@JsonProperty("interest_days")
	public int interestDays;
	@JsonProperty("entrust_stock_status")
	public String entrustStockStatus;
	@JsonProperty("entrust_trade_status")
	public String entrustTradeStatus;
	@JsonProperty("margin")
	public String margin;
	// 是否支持融资
	@JsonProperty("support_financing")
	private Boolean supportFinancing;
	// 是否需要入金
	@JsonProperty("need_deposit")
	public Boolean needDeposit;
	@JsonProperty("over_buy")
	public String overBuy;
	/**
	 * financingRate, financingInterest, interestRate and minFinancingInterest arrive as separate
	 * strings; nothing here derives one from another, so each is only as current as its own key.
	 */
	@JsonProperty("financing_rate")
	public String financingRate;
	@JsonProperty("financing_cutofftime")
	public String financingCutofftime;
	@JsonProperty("financing_interest")
	public String financingInterest;
	@JsonProperty("interest_rate")
	private String interestRate;
	@JsonProperty("min_financing_interest")
	private String minFinancingInterest;
	@JsonProperty("comp_financing_surplus")
	private String compFinancingSurplus;
	@JsonProperty("link")
	private String link;
	/**
	 * needDepositBalance is a String amount while needDeposit is a Boolean; they come from
	 * separate keys and nothing here keeps them consistent.
	 */
	@JsonProperty("need_deposit_balance")
	public String needDepositBalance;

	/**
	 * Money, rate and quantity fields from here down are Strings holding the server's text; parse
	 * them, for example with BigDecimal, before arithmetic, and expect null when a key is absent.
	 */
	@JsonProperty("apply_balance")
	private String applyBalance;
	@JsonProperty("application_begins")
	private String applicationBegins;
	/**
	 * The key "applicationfee_sf" has no underscore before "fee" while the Java name is
	 * applicationFeeSf; only the annotation links the two, so keep it when renaming.
	 */
	@JsonProperty("applicationfee_sf")
	private String applicationFeeSf;
	private String commission;
	@JsonProperty("close_date")
	private String closeDate;
	@JsonProperty("company_desc")
	private String companyDesc;
	@JsonProperty("company_desc_url")
	private String companyDescUrl;
	/**
	 * Like commission, bound by its plain name "cutofftime", so the accessor names fix the JSON
	 * key.
	 */
	private String cutofftime;
	@JsonProperty("deposit_date")
	private String depositDate;
	@JsonProperty("deposit_balance")
	private String depositBalance;
	@JsonProperty("deposit_rate")
	private String depositRate;
	@JsonProperty("end_date")
	private String endDate;
	@JsonProperty("final_balance")
	private String finalBalance;
	@JsonProperty("financing_balance")
	private String financingBalance;
	@JsonProperty("ic_levy")
	private String icLevy;
	/**
	 * ipoStatus and ipoStatusDesc come from separate keys, as do stockStatus and stockStatusDesc;
	 * when filling an instance by hand, set a code and its description together.
	 */
	@JsonProperty("ipo_status")
	private String ipoStatus;
	@JsonProperty("ipo_status_desc")
	private String ipoStatusDesc;
	@JsonProperty("logo_url")
	private String logoUrl;
	@JsonProperty("max_order")
	private String maxOrder;
	@JsonProperty("max_price")
	private String maxPrice;
	@JsonProperty("maxamount_sf")
	private String maxamountSf;
	@JsonProperty("min_fee")
	private String minFee;
	@JsonProperty("minamount_sf")
	private String minamountSf;
	@JsonProperty("money_type")
	private String moneyType;
	/**
	 * Bound by its own spelling "muliplesof" since no annotation is given, so the JSON key must
	 * match that spelling.
	 */
	private String muliplesof;
	@JsonProperty("quantity_allotted")
	private String quantityAllotted;
	@JsonProperty("quantity_apply")
	private String quantityApply;
	@JsonProperty("ratings_url")
	private String ratingsUrl;
	@JsonProperty("stock_code")
	private String stockCode;
	@JsonProperty("stock_comment_url")
	private String stockCommentUrl;
	@JsonProperty("stock_name")
	private String stockName;
	@JsonProperty("stock_status")
	private String stockStatus;
	@JsonProperty("stock_status_desc")
	private String stockStatusDesc;
	@JsonProperty("sub_stock_status")
	private String subStockStatus;
	@JsonProperty("trading_date")
	private String tradingDate;
	@JsonProperty("tran_levy")
	private String tranLevy;
	/**
	 * levy has no annotation and is bound by its own name, unlike icLevy and tranLevy, which use
	 * the keys "ic_levy" and "tran_levy".
	 */
	private String levy;

	/**
	 * The getters and setters below only read or write their field; none trims, converts or
	 * checks, so whatever the JSON held, including an empty string, comes back unchanged.
	 */
	public String getApplicationBegins() {
		return applicationBegins;
	}

	public String getApplicationFeeSf() {
		return applicationFeeSf;
	}

	public String getApplyBalance() {
		return applyBalance;
	}

	public String getCloseDate() {
		return closeDate;
	}

	public String getCommission() {
		return commission;
	}

	public String getCompFinancingSurplus() {
		return compFinancingSurplus;
	}

	public String getCompanyDesc() {
		return companyDesc;
	}

	public String getCompanyDescUrl() {
		return companyDescUrl;
	}

	public String getCutofftime() {
		return cutofftime;
	}

	public String getDarkTime() {
		return darkTime;
	}

	public String getDepositBalance() {
		return depositBalance;
	}

	public String getDepositDate() {
		return depositDate;
	}

	public String getDepositRate() {
		return depositRate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getEntrustStockStatus() {
		return entrustStockStatus;
	}

	public String getEntrustTradeStatus() {
		return entrustTradeStatus;
	}

	public String getFinalBalance() {
		return finalBalance;
	}

	public String getFinancingBalance() {
		return financingBalance;
	}

	public String getFinancingCutofftime() {
		return financingCutofftime;
	}

	public String getFinancingRate() {
		return financingRate;
	}

	public String getHandlingCharge() {
		return handlingCharge;
	}

	public String getIcLevy() {
		return icLevy;
	}

	public int getInterestDays() {
		return interestDays;
	}

	public String getInterestRate() {
		return interestRate;
	}

	public String getIpoStatus() {
		return ipoStatus;
	}

	public String getIpoStatusDesc() {
		return ipoStatusDesc;
	}

	public String getLevy() {
		return levy;
	}

	public String getLink() {
		return link;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getMargin() {
		return margin;
	}

	public String getMaxOrder() {
		return maxOrder;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public String getMaxamountSf() {
		return maxamountSf;
	}

	public String getMinFee() {
		return minFee;
	}

	public String getMinFinancingInterest() {
		return minFinancingInterest;
	}

	public String getMinamountSf() {
		return minamountSf;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public String getMuliplesof() {
		return muliplesof;
	}

	/**
	 * Returns the wrapper, which is null when "need_deposit" was absent; assigning it to a boolean
	 * unboxes it and throws NullPointerException in that case, so test it with
	 * Boolean.TRUE.equals.
	 */
	public Boolean getNeedDeposit() {
		return needDeposit;
	}

	public String getNeedDepositBalance() {
		return needDepositBalance;
	}

	public String getOverBuy() {
		return overBuy;
	}

	public String getQuantityAllotted() {
		return quantityAllotted;
	}

	public String getQuantityApply() {
		return quantityApply;
	}

	public String getRatingsUrl() {
		return ratingsUrl;
	}

	public String getShowOther() {
		return showOther;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockCommentUrl() {
		return stockCommentUrl;
	}

	public String getStockName() {
		return stockName;
	}

	public String getStockStatus() {
		return stockStatus;
	}

	public String getStockStatusDesc() {
		return stockStatusDesc;
	}

	public String getSubStockStatus() {
		return subStockStatus;
	}

	/**
	 * Same null case as getNeedDeposit: this stays null when "support_financing" is absent, and
	 * unboxing it then throws.
	 */
	public Boolean getSupportFinancing() {
		return supportFinancing;
	}

	public String getTradingDate() {
		return tradingDate;
	}

	public String getTranLevy() {
		return tranLevy;
	}

	public void setApplicationBegins(String applicationBegins) {
		this.applicationBegins = applicationBegins;
	}

	public void setApplicationFeeSf(String applicationFeeSf) {
		this.applicationFeeSf = applicationFeeSf;
	}

	public void setApplyBalance(String applyBalance) {
		this.applyBalance = applyBalance;
	}

	public void setCloseDate(String closeDate) {
		this.closeDate = closeDate;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public void setCompFinancingSurplus(String compFinancingSurplus) {
		this.compFinancingSurplus = compFinancingSurplus;
	}

	public void setCompanyDesc(String companyDesc) {
		this.companyDesc = companyDesc;
	}

	public void setCompanyDescUrl(String companyDescUrl) {
		this.companyDescUrl = companyDescUrl;
	}

	public void setCutofftime(String cutofftime) {
		this.cutofftime = cutofftime;
	}

	public void setDarkTime(String darkTime) {
		this.darkTime = darkTime;
	}

	public void setDepositBalance(String depositBalance) {
		this.depositBalance = depositBalance;
	}

	public void setDepositDate(String depositDate) {
		this.depositDate = depositDate;
	}

	public void setDepositRate(String depositRate) {
		this.depositRate = depositRate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setEntrustStockStatus(String entrustStockStatus) {
		this.entrustStockStatus = entrustStockStatus;
	}

	public void setEntrustTradeStatus(String entrustTradeStatus) {
		this.entrustTradeStatus = entrustTradeStatus;
	}

	public void setFinalBalance(String finalBalance) {
		this.finalBalance = finalBalance;
	}

	public void setFinancingBalance(String financingBalance) {
		this.financingBalance = financingBalance;
	}

	public void setFinancingCutofftime(String financingCutofftime) {
		this.financingCutofftime = financingCutofftime;
	}

	public void setFinancingRate(String financingRate) {
		this.financingRate = financingRate;
	}

	public void setHandlingCharge(String handlingCharge) {
		this.handlingCharge = handlingCharge;
	}

	public void setIcLevy(String icLevy) {
		this.icLevy = icLevy;
	}

	public void setInterestDays(int interestDays) {
		this.interestDays = interestDays;
	}

	public void setInterestRate(String interestRate) {
		this.interestRate = interestRate;
	}

	public void setIpoStatus(String ipoStatus) {
		this.ipoStatus = ipoStatus;
	}

	public void setIpoStatusDesc(String ipoStatusDesc) {
		this.ipoStatusDesc = ipoStatusDesc;
	}

	public void setLevy(String levy) {
		this.levy = levy;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setMargin(String margin) {
		this.margin = margin;
	}

	public void setMaxOrder(String maxOrder) {
		this.maxOrder = maxOrder;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setMaxamountSf(String maxamountSf) {
		this.maxamountSf = maxamountSf;
	}

	public void setMinFee(String minFee) {
		this.minFee = minFee;
	}

	public void setMinFinancingInterest(String minFinancingInterest) {
		this.minFinancingInterest = minFinancingInterest;
	}

	public void setMinamountSf(String minamountSf) {
		this.minamountSf = minamountSf;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public void setMuliplesof(String muliplesof) {
		this.muliplesof = muliplesof;
	}

	/**
	 * Accepts null, which returns the field to the absent state that getNeedDeposit then reports.
	 */
	public void setNeedDeposit(Boolean needDeposit) {
		this.needDeposit = needDeposit;
	}

	public void setNeedDepositBalance(String needDepositBalance) {
		this.needDepositBalance = needDepositBalance;
	}

	public void setOverBuy(String overBuy) {
		this.overBuy = overBuy;
	}

	public void setQuantityAllotted(String quantityAllotted) {
		this.quantityAllotted = quantityAllotted;
	}

	public void setQuantityApply(String quantityApply) {
		this.quantityApply = quantityApply;
	}

	public void setRatingsUrl(String ratingsUrl) {
		this.ratingsUrl = ratingsUrl;
	}

	public void setShowOther(String showOther) {
		this.showOther = showOther;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockCommentUrl(String stockCommentUrl) {
		this.stockCommentUrl = stockCommentUrl;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setStockStatus(String stockStatus) {
		this.stockStatus = stockStatus;
	}

	public void setStockStatusDesc(String stockStatusDesc) {
		this.stockStatusDesc = stockStatusDesc;
	}

	public void setSubStockStatus(String subStockStatus) {
		this.subStockStatus = subStockStatus;
	}

	public void setSupportFinancing(Boolean supportFinancing) {
		this.supportFinancing = supportFinancing;
	}

	public void setTradingDate(String tradingDate) {
		this.tradingDate = tradingDate;
	}

	public void setTranLevy(String tranLevy) {
		this.tranLevy = tranLevy;
	}
}
