/*
 * Holds one order fee as a name and an amount, both strings. The amount is not parsed, so summing
 * fees is up to the caller.
 */
package com.solvotia.wt.main.bean;

/**
 * One fee of an order: its name and amount.
 */
public class FareBean {

    private String name;
    private String fare;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

}
