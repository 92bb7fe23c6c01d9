/*
 * Describes one cash movement entry as text: the date, summary, currency, amount moved, balance
 * afterwards, a business flag and a remark. It extends BaseBean and adds only these fields and
 * their accessors.
 */
package com.solvotia.wt.main.bean;

/**
 * 资金流水
 */
public class FundRecord extends BaseBean {
    private String init_date;         //工作日期
    private String business_name;    //摘要
    private String money_type;        //币种
    /**
     * occur_balance and post_balance are independent strings; nothing here checks that a balance
     * equals the previous balance plus the amount moved.
     */
    private String occur_balance;     //发生金额
    private String post_balance;      //资金余额
    /**
     * business_flag and business_name are stored separately, so this class does not tie a flag
     * value to its summary text.
     */
    private String business_flag;    //业务标志
    private String locale_remark;    //说明

    public String getBusiness_flag() {
        return business_flag;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getInit_date() {
        return init_date;
    }

    public String getLocale_remark() {
        return locale_remark;
    }

    public String getMoney_type() {
        return money_type;
    }

    public String getOccur_balance() {
        return occur_balance;
    }

    public String getPost_balance() {
        return post_balance;
    }

    public void setBusiness_flag(String business_flag) {
        this.business_flag = business_flag;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public void setInit_date(String init_date) {
        this.init_date = init_date;
    }

    public void setLocale_remark(String locale_remark) {
        this.locale_remark = locale_remark;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }

    public void setOccur_balance(String occur_balance) {
        this.occur_balance = occur_balance;
    }

    public void setPost_balance(String post_balance) {
        this.post_balance = post_balance;
    }
}
