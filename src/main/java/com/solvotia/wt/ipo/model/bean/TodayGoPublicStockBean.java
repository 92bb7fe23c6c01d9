/*
 * Wraps today's listings in result, an ArrayList of id strings. result stays null until it is set,
 * and an empty list is kept as it is.
 */
package com.solvotia.wt.ipo.model.bean;

import java.util.ArrayList;

/**
 * Body of today's listings: the asset ids going public today.
 */
public class TodayGoPublicStockBean {

    private ArrayList<String> result;

    public ArrayList<String> getResult() {
        return result;
    }

    public void setResult(ArrayList<String> result) {
        this.result = result;
    }

}
