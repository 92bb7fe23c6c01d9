/*
 * Holds profit and loss for one currency, the amount and its percentage. Both are kept as text as
 * received, so callers parse them before doing arithmetic.
 */
package com.solvotia.wt.main.bean;

/**
 * 当前盈亏情况
 */
public class CurrentPlBean {
	private String money_type;//币种
	private String profit_loss;//盈亏
	private String profit_loss_percent;//盈亏百分比
	public String getMoney_type(){
	    return money_type;
	}
	public String getProfit_loss(){
	    return profit_loss;
	}
	public String getProfit_loss_percent(){
	    return profit_loss_percent;
	}
	public void setMoney_type(String money_type){
	    this.money_type=money_type;
	}
	public void setProfit_loss(String profit_loss){
	    this.profit_loss=profit_loss;
	}
	public void setProfit_loss_percent(String profit_loss_percent){
	    this.profit_loss_percent=profit_loss_percent;
	}
	
	
}
