/*
 * Holds one row of an allocation record list: request time, stock code and name, released and
 * waiting quantities, and a release type. It has plain accessors and no logic, and
 * AllocationRecordBody carries these rows in pages.
 */
package com.solvotia.wt.main.bean;

/**
 * description：送股的数据
 */
public class AllocationRecordBean {

    /**
     * createTime	string	申请时间
     * stockCode	string	股票代码
     * allocatedNum	string	已放行数量
     * releaseType
     *1.港股2.美股
     * waitingNum	string	待放行数量
     * stockName	string	股票名称
     *
     */

    private String  createTime;
    private String stockCode;

    /**
     * Quantities stay as strings that callers must parse; released plus waiting is not checked
     * against any total.
     */
    private String allocatedNum;
    private String waitingNum;
    private String stockName;
    /**
     * The comment above gives 1 and 2 as the types; as a primitive int, a missing value reads as
     * 0, which matches neither.
     */
    private int  releaseType;

    public String getAllocatedNum() {
        return allocatedNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getReleaseType() {
        return releaseType;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getWaitingNum() {
        return waitingNum;
    }

    public void setAllocatedNum(String allocatedNum) {
        this.allocatedNum = allocatedNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setReleaseType(int releaseType) {
        this.releaseType = releaseType;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setWaitingNum(String waitingNum) {
        this.waitingNum = waitingNum;
    }
}
