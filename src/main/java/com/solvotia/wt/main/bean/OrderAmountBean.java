/*
 * Stores nine independent strings behind plain getters and setters, eight paired as buy and sell
 * variants plus a unit; no value is computed or checked here.
 */
package com.solvotia.wt.main.bean;

public class OrderAmountBean {
	/**
	 * These are strings, not numbers, so nothing keeps buyHalf at half of buyAll. Each holds
	 * whatever the caller set and is null until set.
	 */
	private String buyAll, buyHalf, sellAll, sellHalf, buyThird, sellThird, buyQuarter, sellQuarter;

	/**
	 * unit is stored on its own and is not applied to any other field in this class, which, unlike
	 * Order, does not extend BaseBean.
	 */
	private String unit;

	public String getBuyAll() {
		return buyAll;
	}

	public String getBuyHalf() {
		return buyHalf;
	}

	public String getBuyQuarter() {
		return buyQuarter;
	}

	public String getBuyThird() {
		return buyThird;
	}

	public String getSellAll() {
		return sellAll;
	}

	public String getSellHalf() {
		return sellHalf;
	}

	public String getSellQuarter() {
		return sellQuarter;
	}

	public String getSellThird() {
		return sellThird;
	}

	public String getUnit() {
		return unit;
	}

	public void setBuyAll(String buyAll) {
		this.buyAll = buyAll;
	}

	public void setBuyHalf(String buyHalf) {
		this.buyHalf = buyHalf;
	}

	public void setBuyQuarter(String buyQuarter) {
		this.buyQuarter = buyQuarter;
	}

	public void setBuyThird(String buyThird) {
		this.buyThird = buyThird;
	}

	public void setSellAll(String sellAll) {
		this.sellAll = sellAll;
	}

	public void setSellHalf(String sellHalf) {
		this.sellHalf = sellHalf;
	}

	public void setSellQuarter(String sellQuarter) {
		this.sellQuarter = sellQuarter;
	}

	public void setSellThird(String sellThird) {
		this.sellThird = sellThird;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
