/*
 * Holds one ETF quote row: asset id, name, price, change amount and change percent. All are
 * strings with plain accessors, so the change values keep whatever sign and formatting they arrive
 * with.
 */
package com.solvotia.wt.main.bean;

/**
 * ETF bean
 */
public class Etf {
	private String assetId;
	private String etfChg;// ETF涨跌额
	private String etfChgPct;// ETF涨跌幅
	private String etfName;// ETF名称
	private String price;// ETF报价

	public String getAssetId(){
		return assetId;
	}

	public String getEtfChg(){
		return etfChg;
	}

	public String getEtfChgPct(){
		return etfChgPct;
	}

	public String getEtfName(){
		return etfName;
	}

	public String getPrice(){
		return price;
	}

	public void setAssetId(String assetId){
		this.assetId=assetId;
	}

	public void setEtfChg(String etfChg){
		this.etfChg=etfChg;
	}

	public void setEtfChgPct(String etfChgPct){
		this.etfChgPct=etfChgPct;
	}

	public void setEtfName(String etfName){
		this.etfName=etfName;
	}

	public void setPrice(String price){
		this.price=price;
	}

}
