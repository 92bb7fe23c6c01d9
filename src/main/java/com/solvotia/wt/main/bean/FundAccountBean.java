/*
 * Describes one fund account: its id, name, text, type and the market ids it may trade in. It also
 * offers checks built on those ids.
 */
package com.solvotia.wt.main.bean;

import android.text.TextUtils;

import com.garrevio.common.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 资金账号
 */
public class FundAccountBean implements Serializable {

    /**
     * 资金账号
     */
    private String cash_account;
    /**
     * 资金账号名称
     */
    private String cash_account_name;

    /**
     * 资金账号说明
     */
    private String cash_account_text;
    /**
     * 资金账号类型
     */
    private String cash_account_type;

    /**
     * The list starts empty, but setMarket_ids can replace it with null, and hasHkMarket and
     * hasUsMarket would then throw NullPointerException.
     */
    private List<String> market_ids = new ArrayList<>();

    public String getCash_account() {
        return cash_account;
    }

    public String getCash_account_name() {
        return cash_account_name;
    }

    public String getCash_account_text() {
        return cash_account_text;
    }

    public String getCash_account_type() {
        return cash_account_type;
    }

    /**
     * Joins the market ids with commas by adding a comma after each id and cutting the final one
     * off. For example, [K, P] builds "K,P," and returns "K,P". When ListUtils.isNotEmpty reports
     * no items, the method returns an empty string instead.
     */
    public String getMarketAccess() {
        if (!ListUtils.isNotEmpty(market_ids)) {
            return "";
        }
        String access = "";
        for (String item : market_ids) {
            access += item + ",";
        }

        return access.substring(0, access.length() - 1);
    }

    public List<String> getMarket_ids() {
        return market_ids;
    }

    /**
     * Only an exact "K" entry counts here, and likewise only an exact "P" entry for hasUsMarket.
     */
    public boolean hasHkMarket(){
        return market_ids.contains("K");
    }

    public boolean hasUsMarket(){
        return market_ids.contains("P");
    }

    /**
     * TextUtils.equals handles null, so a null type gives false and only the exact text "0" gives
     * true.
     */
    public boolean isCashAccount() {
        return TextUtils.equals(cash_account_type, "0");
    }


    public void setCash_account(String cash_account) {
        this.cash_account = cash_account;
    }

    public void setCash_account_name(String cash_account_name) {
        this.cash_account_name = cash_account_name;
    }

    public void setCash_account_text(String cash_account_text) {
        this.cash_account_text = cash_account_text;
    }

    public void setCash_account_type(String cash_account_type) {
        this.cash_account_type = cash_account_type;
    }

    public void setMarket_ids(List<String> market_ids) {
        this.market_ids = market_ids;
    }
}
