/*
 * BaseBean subclass carrying an error id and message, an exchange rate and its reverse, and a
 * sign, all kept as unparsed strings.
 */
package com.solvotia.wt.main.bean;

public class RateBean extends BaseBean {
    private String error_id;

    private String error_info;
    /**
     * The two rates are independent strings. Nothing here checks that exch_rate_reverse is the
     * reciprocal of exch_rate, so callers parse and validate each one themselves.
     */
    private String exch_rate;
    private String exch_rate_reverse;
    private String sign;

    public String getError_id() {
        return error_id;
    }

    public String getError_info() {
        return error_info;
    }

    public String getExch_rate() {
        return exch_rate;
    }

    public String getExch_rate_reverse() {
        return exch_rate_reverse;
    }

    public String getSign() {
        return sign;
    }

    public void setError_id(String error_id) {
        this.error_id = error_id;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public void setExch_rate(String exch_rate) {
        this.exch_rate = exch_rate;
    }

    public void setExch_rate_reverse(String exch_rate_reverse) {
        this.exch_rate_reverse = exch_rate_reverse;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
