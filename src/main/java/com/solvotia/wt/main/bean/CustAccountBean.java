/*
 * Describes one client fund account: the account number, its ledger asset category and the flag
 * marking the main account. All are strings with plain getters and setters, so any check of
 * main_flag compares text.
 */
package com.solvotia.wt.main.bean;

/**
 * 客户账户信息
 */
public class CustAccountBean {
    private String asset_prop;// 总账-资金科目
    private String fund_account;// 客户资金账号
    private String main_flag;// 主资金账号标志
    
    public String getAsset_prop(){
        return asset_prop;
    }
    
    public String getFund_account(){
        return fund_account;
    }
    
    public String getMain_flag(){
        return main_flag;
    }
    
    public void setAsset_prop(String asset_prop){
        this.asset_prop=asset_prop;
    }
    
    public void setFund_account(String fund_account){
        this.fund_account=fund_account;
    }
    
    public void setMain_flag(String main_flag){
        this.main_flag=main_flag;
    }
    
}
