/*
 * Describes one order: account, ledger asset category, security code and exchange, side, order
 * type, entry method, quantity, price and order number. Every field is a string, so values such as
 * side "0" or "1" and exchange "SZ" or "HK" are compared as text. toString renders all ten fields
 * in a fixed order.
 */
package com.solvotia.wt.main.bean;

/**
 * 委托信息
 */
public class EntrustBean {
    private String asset_prop;// 资金业务科目，对应
                              // fund.fund_asset_info.prop_code
    private String entrust_amount;// 委托数量
    /**
     * Kept as text, so "0" means buy and "1" means sell only by string comparison, and any other
     * value is stored unchanged.
     */
    private String entrust_bs;// 买卖标志：0-买入，1-卖出
    private String entrust_no;// 委托编号
    private String entrust_price;// 委托价格
    private String entrust_prop;// 委托类型：deal:委托交易；option：期权行权；block_deal:大宗交易
    private String entrust_type;// 委托下单方式：即 委托方向
    /**
     * Codes are stored as received, and nothing here rejects a value outside the listed set.
     */
    private String exchange_type;// 交易所：SZ-深,SH-沪,HK-港,US-美国,ME-美期
    private String fund_account;// 资金账号
    private String stock_code;// 交易代码
    
    public String getAsset_prop(){
        return asset_prop;
    }
    
    public String getEntrust_amount(){
        return entrust_amount;
    }
    
    public String getEntrust_bs(){
        return entrust_bs;
    }
    
    public String getEntrust_no(){
        return entrust_no;
    }
    
    public String getEntrust_price(){
        return entrust_price;
    }
    
    public String getEntrust_prop(){
        return entrust_prop;
    }
    
    public String getEntrust_type(){
        return entrust_type;
    }
    
    public String getExchange_type(){
        return exchange_type;
    }
    
    public String getFund_account(){
        return fund_account;
    }
    
    public String getStock_code(){
        return stock_code;
    }
    
    public void setAsset_prop(String asset_prop){
        this.asset_prop=asset_prop;
    }
    
    public void setEntrust_amount(String entrust_amount){
        this.entrust_amount=entrust_amount;
    }
    
    public void setEntrust_bs(String entrust_bs){
        this.entrust_bs=entrust_bs;
    }
    
    public void setEntrust_no(String entrust_no){
        this.entrust_no=entrust_no;
    }
    
    public void setEntrust_price(String entrust_price){
        this.entrust_price=entrust_price;
    }
    
    public void setEntrust_prop(String entrust_prop){
        this.entrust_prop=entrust_prop;
    }
    
    public void setEntrust_type(String entrust_type){
        this.entrust_type=entrust_type;
    }
    
    public void setExchange_type(String exchange_type){
        this.exchange_type=exchange_type;
    }
    
    public void setFund_account(String fund_account){
        this.fund_account=fund_account;
    }
    
    public void setStock_code(String stock_code){
        this.stock_code=stock_code;
    }
    
    @Override
    public String toString(){
        // String concatenation turns null fields into the text "null", so an unset bean still
        // prints. For example, a bean with only entrust_no "A1" set gives entrust_no=A1 and null
        // for the rest.
        return "EntrustBean{"+"entrust_no="+entrust_no+", stock_code="+stock_code+", entrust_amount="+entrust_amount+", entrust_price="+entrust_price+", entrust_bs="+entrust_bs+", entrust_type="+entrust_type+", entrust_prop="+entrust_prop+", exchange_type="+exchange_type+", fund_account="+fund_account+", asset_prop="+asset_prop+'}';
    }
}
