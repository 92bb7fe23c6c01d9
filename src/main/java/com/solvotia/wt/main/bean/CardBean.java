/*
 * Carries one bank account's payout details: holder name, address, account number, full bank name,
 * clearing-area code and SWIFT code. All are plain strings with getters and setters and stay null
 * until set. The snake_case property names are the ones a default bean mapper would read and
 * write.
 */
package com.solvotia.wt.main.bean;

/**
 * 银行卡bean
 */
public class CardBean {

	private String address;//户口地址或者通讯地址
	private String bank_account;//银行账号
	private String bank_area_key;//清算区域代码
	private String bank_name;//银行全称
	private String name;//名字
	private String swift_code;//银行SWIFT number
	public String getAddress(){
	    return address;
	}
	public String getBank_account(){
	    return bank_account;
	}
	public String getBank_area_key(){
	    return bank_area_key;
	}
	public String getBank_name(){
	    return bank_name;
	}
	public String getName(){
	    return name;
	}
	public String getSwift_code(){
	    return swift_code;
	}
	public void setAddress(String address){
	    this.address=address;
	}
	public void setBank_account(String bank_account){
	    this.bank_account=bank_account;
	}
	public void setBank_area_key(String bank_area_key){
	    this.bank_area_key=bank_area_key;
	}
	public void setBank_name(String bank_name){
	    this.bank_name=bank_name;
	}
	public void setName(String name){
	    this.name=name;
	}
	public void setSwift_code(String swift_code){
	    this.swift_code=swift_code;
	}
}
