/*
 * Carries the newest-IPO table as a list of rows, each holding stock, status and date as plain
 * strings. Nothing is parsed or checked here, so an absent row field stays null, and list itself
 * stays null until it is set.
 */
package com.solvotia.wt.ipo.model.bean;

import java.util.List;

/**
 * Body of the newest-IPO table: one row per stock.
 */
public class IpoNewestTableBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String stock;
        private String status;
        private String date;

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

}
