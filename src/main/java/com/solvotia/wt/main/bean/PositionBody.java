/*
 * Holds the trade server's position list by reference; it stays null until setList is called.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * Body of the position list of the trade server.
 */
public class PositionBody {

    private List<Position> list;

    public List<Position> getList() {
        return list;
    }

    public void setList(List<Position> list) {
        this.list = list;
    }

}
