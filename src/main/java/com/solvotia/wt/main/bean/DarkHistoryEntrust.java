/*
 * Carries one page of grey-market order history as a data list of DataBean rows. Each row
 * describes one order by its number, stock, side, price, quantities, average price, status and
 * entry time. Every field is a string that is set and read as it is. Nothing is parsed, validated
 * or derived here, so a field absent from the input stays null and any numeric work is left to the
 * reader.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * One page of the grey-market order history.
 */
public class DarkHistoryEntrust {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String entrustNo;
        private String stockCode;
        private String stockName;
        /**
         * side is a raw string; this class maps no values to buy or sell.
         */
        private String side;
        private String price;
        private String qty;
        /**
         * cumQty sits beside qty as its own string. Nothing here relates the two or computes a
         * remainder, unlike OrderDarkResultBean, which also carries leavesQty.
         */
        private String cumQty;
        private String avgPrice;
        /**
         * status and statusName are set separately, and nothing here keeps them consistent.
         */
        private String status;
        private String statusName;
        private String entrustTime;

        public String getEntrustNo() {
            return entrustNo;
        }

        public void setEntrustNo(String entrustNo) {
            this.entrustNo = entrustNo;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public String getSide() {
            return side;
        }

        public void setSide(String side) {
            this.side = side;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getCumQty() {
            return cumQty;
        }

        public void setCumQty(String cumQty) {
            this.cumQty = cumQty;
        }

        public String getAvgPrice() {
            return avgPrice;
        }

        public void setAvgPrice(String avgPrice) {
            this.avgPrice = avgPrice;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getEntrustTime() {
            return entrustTime;
        }

        public void setEntrustTime(String entrustTime) {
            this.entrustTime = entrustTime;
        }
    }

}
