/*
 * One page of allocation records with paging counters: records holds nested RecordsBean rows,
 * while pageNumber, pageSize and total describe the page. Each record mixes strings such as market
 * value, create time, market, type, code, name and order number with three ints: two counts and a
 * status.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class StockAllocateListBean {

    /**
     * Paging counters default to 0; nothing here checks that records has at most pageSize entries
     * or that total covers them.
     */
    private int pageNumber;
    private int pageSize;
    /**
     * Null until setRecords is called, so an unset page differs from an empty one.
     */
    private List<RecordsBean> records;
    private int total;

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class RecordsBean {
        /**
         * allocateMarketValue is a string while allocateTotalNum and frozenNum are ints, so
         * combining them needs the value parsed first.
         */
        private String allocateMarketValue;
        private int allocateTotalNum;
        private String createTime;
        private int frozenNum;
        /**
         * status is an int that defaults to 0, so a record without it reads as status 0.
         */
        private int status;
        private String stkMarket;
        private String stkType;
        private String stockCode;
        private String stockName;
        /**
         * stockOrderNo is text, so leading zeros or letters in an order number survive.
         */
        private String stockOrderNo;

        public String getAllocateMarketValue() {
            return allocateMarketValue;
        }

        public int getAllocateTotalNum() {
            return allocateTotalNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getFrozenNum() {
            return frozenNum;
        }

        public int getStatus() {
            return status;
        }

        public String getStkMarket() {
            return stkMarket;
        }

        public String getStkType() {
            return stkType;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public String getStockOrderNo() {
            return stockOrderNo;
        }

        public void setAllocateMarketValue(String allocateMarketValue) {
            this.allocateMarketValue = allocateMarketValue;
        }

        public void setAllocateTotalNum(int allocateTotalNum) {
            this.allocateTotalNum = allocateTotalNum;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFrozenNum(int frozenNum) {
            this.frozenNum = frozenNum;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStkMarket(String stkMarket) {
            this.stkMarket = stkMarket;
        }

        public void setStkType(String stkType) {
            this.stkType = stkType;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public void setStockOrderNo(String stockOrderNo) {
            this.stockOrderNo = stockOrderNo;
        }
    }
}
