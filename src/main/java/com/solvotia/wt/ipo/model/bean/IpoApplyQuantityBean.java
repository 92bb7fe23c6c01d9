/*
 * Carries the applied amount, exchange type, shared-applied value and stock code of one entry,
 * each String bound from a snake_case JSON key through @JsonProperty.
 */
package com.solvotia.wt.ipo.model.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class IpoApplyQuantityBean {
	@JsonProperty("applied_amount")
	private String appliedAmount;
	@JsonProperty("exchange_type")
	private String exchangeType;
	/**
	 * The JSON key stays "shared_applied" however the Java field or its accessors are renamed, as
	 * long as the annotation is kept.
	 */
	@JsonProperty("shared_applied")
	private String sharedApplied;
	@JsonProperty("stock_code")
	private String stockCode;

	public String getAppliedAmount() {
		return appliedAmount;
	}

	public String getExchangeType() {
		return exchangeType;
	}

	public String getSharedApplied() {
		return sharedApplied;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setAppliedAmount(String appliedAmount) {
		this.appliedAmount = appliedAmount;
	}

	public void setExchangeType(String exchangeType) {
		this.exchangeType = exchangeType;
	}

	public void setSharedApplied(String sharedApplied) {
		this.sharedApplied = sharedApplied;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
}
