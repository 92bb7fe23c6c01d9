/*
 * Carries restrictions that affect whether a client may place orders: a status code, two
 * descriptions, an advance deposit amount and a remaining minimum deposit, each with plain
 * accessors.
 */
package com.solvotia.wt.main.bean;

/**
 * 客户影响下单交易的限制信息
 */
public class ClientTradeRestrictionBean {
	
	private String desc;//修改的描述
	private String h5Desc;//修改的描述
	private String mustCapitalInAmount;//不允许出金的剩余最小入金
	private String restrictionAmount;//预交金
	/**
	 * Only 1 and -1 are documented, while a bean that was never set holds 0, the int default,
	 * which matches neither.
	 */
	private int restrictionStatus;//交易状态：1正常；-1异常；
	public String getDesc(){
	    return desc;
	}
	public String getH5Desc(){
        return h5Desc;
    }
	public String getMustCapitalInAmount(){
	    return mustCapitalInAmount;
	}
	public String getRestrictionAmount(){
	    return restrictionAmount;
	}
	public int getRestrictionStatus(){
	    return restrictionStatus;
	}
	public void setDesc(String desc){
	    this.desc=desc;
	}
	public void setH5Desc(String h5Desc) {
        this.h5Desc = h5Desc;
    }
	
	public void setMustCapitalInAmount(String mustCapitalInAmount){
	    this.mustCapitalInAmount=mustCapitalInAmount;
	}
	public void setRestrictionAmount(String restrictionAmount){
	    this.restrictionAmount=restrictionAmount;
	}
	public void setRestrictionStatus(int restrictionStatus){
	    this.restrictionStatus=restrictionStatus;
	}
	
}
