/*
 * Holds the result returned for an order: order number, side and its display name, quantity,
 * status, error text, application date, client id and fund account. fund_account is an Integer,
 * unlike the string account in the order bean. It can therefore be null, and it must be formatted
 * before it is compared with a string account.
 */
package com.solvotia.wt.main.bean;

/**
 * 委托返回的信息
 */
public class EntrustInfo {
    private String client_id;// 客户号
    private String entrust_amount;// 委托数量
    // 对应：fund.entrust_bs.entrust_bs_name
    private String entrust_bs;// 买卖方向
    private String entrust_bs_name;// 买卖方向名字
    private String entrust_no;// 委托编号
    private String entrust_status;// 委托状态
    // 对应：fund.entrust_status.entrust_status_name
    private String error_message;// 错误信息
    /**
     * Integer rather than int, so an absent account stays null instead of becoming 0, and callers
     * that unbox it must check for null first.
     */
    private Integer fund_account;// 资金账号
    private String init_date;// 申请日期
    
    public String getClient_id(){
        return client_id;
    }
    
    public String getEntrust_amount(){
        return entrust_amount;
    }
    
    public String getEntrust_bs(){
        return entrust_bs;
    }
    
    public String getEntrust_bs_name(){
        return entrust_bs_name;
    }
    
    public String getEntrust_no(){
        return entrust_no;
    }
    
    public String getEntrust_status(){
        return entrust_status;
    }
    
    public String getError_message(){
        return error_message;
    }
    
    public Integer getFund_account(){
        return fund_account;
    }
    
    public String getInit_date(){
        return init_date;
    }
    
    public void setClient_id(String client_id){
        this.client_id=client_id;
    }
    
    public void setEntrust_amount(String entrust_amount){
        this.entrust_amount=entrust_amount;
    }
    
    public void setEntrust_bs(String entrust_bs){
        this.entrust_bs=entrust_bs;
    }
    
    public void setEntrust_bs_name(String entrust_bs_name){
        this.entrust_bs_name=entrust_bs_name;
    }
    
    public void setEntrust_no(String entrust_no){
        this.entrust_no=entrust_no;
    }
    
    public void setEntrust_status(String entrust_status){
        this.entrust_status=entrust_status;
    }
    
    public void setError_message(String error_message){
        this.error_message=error_message;
    }
    
    public void setFund_account(Integer fund_account){
        this.fund_account=fund_account;
    }
    
    public void setInit_date(String init_date){
        this.init_date=init_date;
    }
    
    @Override
    public String toString(){
        // Concatenation prints unset fields as null, and the Integer account prints as its decimal
        // digits, for example fund_account=12345.
        return "EntrustInfo{"+"entrust_no="+entrust_no+", entrust_bs_name="+entrust_bs_name+", entrust_amount="+entrust_amount+", error_message="+error_message+", entrust_bs="+entrust_bs+", init_date="+init_date+", entrust_status="+entrust_status+", fund_account="+fund_account+", client_id="+client_id+'}';
    }
}
