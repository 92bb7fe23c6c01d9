/*
 * Holds the token string as parsed; it is null until set, and nothing here checks it.
 */
package com.solvotia.wt.main.bean;

/**
 * Answer of the trade login: the trade token.
 */
public class TradeLoginBean {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
