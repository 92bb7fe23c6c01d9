/*
 * Immutable carrier: code and data are set once by the constructor and only read afterwards, and
 * the body is not parsed here.
 */
package com.solvotia.wt.quotation.event;

/**
 * A quote command pushed by the quote socket: its code and JSON body.
 */
public class QuotationCommandEvent {

    private int code;
    private String data;

    public QuotationCommandEvent(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
