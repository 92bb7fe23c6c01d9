/*
 * Holds one applied-for IPO record read from JSON: Jackson maps each snake_case key named in
 * @JsonProperty onto the matching private field, and callers read it back through the getters.
 * Every field is a String, so amounts, prices, quantities and dates keep the text form the payload
 * sends and must be parsed before arithmetic.
 */
package com.solvotia.wt.ipo.model.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson builds instances through the implicit no-argument constructor; declaring a constructor
 * with parameters would remove it, and deserialization would then fail unless another creator is
 * marked.
 */
public class AppliedIpoBean {
	/**
	 * A key absent from the JSON leaves its field null, and an empty or non-numeric string will
	 * not parse as a number, so check before converting.
	 */
	@JsonProperty("deposit_amount")
	private String depositAmount;
	@JsonProperty("max_price")
	private String maxPrice;
	@JsonProperty("publish_date")
	private String publishDate;
	@JsonProperty("quantity_apply")
	private String quantityApply;
	@JsonProperty("quantity_success")
	private String quantitySuccess;
	@JsonProperty("stock_code")
	private String stockCode;
	@JsonProperty("stock_name")
	private String stockName;
	@JsonProperty("stock_status")
	private String stockStatus;
	@JsonProperty("stock_status_desc")
	private String stockStatusDesc;
	@JsonProperty("trading_date")
	private String tradingDate;

	public String getDepositAmount() {
		return depositAmount;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getQuantityApply() {
		return quantityApply;
	}

	public String getQuantitySuccess() {
		return quantitySuccess;
	}

	public String getStockCode() {
		return stockCode;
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

	public String getTradingDate() {
		return tradingDate;
	}

	public void setDepositAmount(String depositAmount) {
		this.depositAmount = depositAmount;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public void setQuantityApply(String quantityApply) {
		this.quantityApply = quantityApply;
	}

	public void setQuantitySuccess(String quantitySuccess) {
		this.quantitySuccess = quantitySuccess;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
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

	public void setTradingDate(String tradingDate) {
		this.tradingDate = tradingDate;
	}
}
