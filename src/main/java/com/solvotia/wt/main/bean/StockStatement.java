/*
 * Holds one statement entry: its date, title and link, each kept as a string exactly as received.
 */
package com.solvotia.wt.main.bean;

/**
 * <pre>
 * 描述 :结单
 * </pre>
 */

public class StockStatement {
    /**
     * bill_date : 20180516
     * bill_title : 四月份月結單
     */

    private String bill_date;
    private String bill_title;
    /**
     * Not in the sample above; like the other fields, it stays null when the input lacks it.
     */
    private String bill_url;

    public String getBill_date() {
        return bill_date;
    }

    public String getBill_title() {
        return bill_title;
    }

    public String getBill_url() {
        return bill_url;
    }

    public void setBill_date(String bill_date) {
        this.bill_date = bill_date;
    }

    public void setBill_title(String bill_title) {
        this.bill_title = bill_title;
    }

    public void setBill_url(String bill_url) {
        this.bill_url = bill_url;
    }
}
