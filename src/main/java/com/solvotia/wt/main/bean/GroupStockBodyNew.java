/*
 * Wraps a group's stocks as a list of id strings in result, which stays null until it is set.
 * Order and duplicates are kept as given.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * Body of a group's stocks: their asset ids.
 */
public class GroupStockBodyNew {

    private List<String> result;

    public List<String> getResult() {
        return result;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }

}
