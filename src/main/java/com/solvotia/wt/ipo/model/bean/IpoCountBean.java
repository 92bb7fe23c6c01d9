/*
 * Holds three int counters bound from JSON; an absent key leaves its count at 0, so 0 cannot be
 * told apart from a missing value.
 */
package com.solvotia.wt.ipo.model.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class IpoCountBean {
	@JsonProperty("apply_count")
	private int applyCount;
	/**
	 * The JSON key here is "success_count" while the Java property is publishCount.
	 */
	@JsonProperty("success_count")
	private int publishCount;
	@JsonProperty("tradeing_count")
	private int tradeingCount;

	public int getApplyCount() {
		return applyCount;
	}

	public int getPublishCount() {
		return publishCount;
	}

	public int getTradeingCount() {
		return tradeingCount;
	}

	public void setApplyCount(int applyCount) {
		this.applyCount = applyCount;
	}

	public void setPublishCount(int publishCount) {
		this.publishCount = publishCount;
	}

	public void setTradeingCount(int tradeingCount) {
		this.tradeingCount = tradeingCount;
	}
}
