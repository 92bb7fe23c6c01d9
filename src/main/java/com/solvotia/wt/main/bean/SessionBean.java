/*
 * Has no setters and no constructor arguments, so key stays 0 and value null unless the fields are
 * filled by direct field access such as reflection.
 */
package com.solvotia.wt.main.bean;

/**
 * One trading session or trade type of the trade statistics; read through its list only.
 */
public class SessionBean {

    private int key;
    private String value;

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
