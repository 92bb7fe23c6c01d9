/*
 * Bundles a deposit total, an IPO count and a money type from one JSON object; ipoCount is a
 * primitive int and falls back to 0 when its key is absent, while the String fields fall back to
 * null.
 */
package com.solvotia.wt.ipo.model.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TradingIpoBean {
	@JsonProperty("deposit_total")
	private String depositTotal;
	@JsonProperty("ipo_count")
	private int ipoCount;
	@JsonProperty("money_type")
	private String moneyType;

	public String getDepositTotal() {
		return depositTotal;
	}

	public int getIpoCount() {
		return ipoCount;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public void setDepositTotal(String depositTotal) {
		this.depositTotal = depositTotal;
	}

	public void setIpoCount(int ipoCount) {
		this.ipoCount = ipoCount;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}
}
