/*
 * Holds one allocation's detail for display: request time, stock, market value, and a release
 * schedule with total, first, daily, released and frozen quantities plus frozen and release day
 * counts. Quantities, days and times are kept as strings and only stored and returned. Nothing
 * here computes the schedule; for example, the remaining quantity is not derived from the total
 * and released counts. The status, market, type, name and order number fields add state that is
 * not in the key list below.
 */
package com.solvotia.wt.main.bean;

/**
 * description：送股的详情
 */
public class AllocationOrderDetialBean {

    /**
     *
     * 申请时间 create_time
     * 股票代码 stock_code
     * 放行市值 allocate_market_value
     * frozen_days	冻结天数
     * release_days	释放天数
     * allocate_total_num	string	配售总数
     * release_start_time	string	释放开始
     * release_end_time	string	释放结束
     * first_allocate_num	string	首次释放
     * frozen_num	string	冻结数量
     * allocated_num	string	已释放数量
     * 每天释放 each_allocate_num
     */

    private String  eachAllocateNum;
    /**
     * Fields are camelCase while the key list above is snake_case, so how keys reach these fields
     * depends on the mapper's naming settings and not on this class.
     */
    private String  createTime;
    /**
     * Kept apart from createTime, and it has no counterpart in the key list above.
     */
    private String allocateTime;

    private String allocateMarketValue;
    /**
     * Quantities are text, so callers parse them before checking, say, that the first, released
     * and frozen amounts fit the total; the bean enforces no such relation.
     */
    private String allocateTotalNum;
    private String releaseEndTime;
    private String allocatedNum;//已释放数量

    private String releaseDays;
    private String stockCode;
    private String frozenNum;//冻结数量
    private String frozenDays;
    private String releaseStartTime;
    private String firstAllocateNum;//首次释放
    private String stockOrderNo;

    /**
     * Primitive int, so a missing value reads as 0 and cannot be told apart from a real status of
     * 0.
     */
    private int status;  //配股状态

    private String stockName;


    /**
     * Market and type codes are raw strings, with no enum or validation here.
     */
    private String stkMarket;  //证券市场类型
    private String stkType;    //证券类型




    /**
     * Accessors only read or write their field, with no defaults or conversion.
     */
    public String getAllocateMarketValue() {
        return allocateMarketValue;
    }

    public String getAllocateTime() {
        return allocateTime;
    }

    public String getAllocateTotalNum() {
        return allocateTotalNum;
    }

    public String getAllocatedNum() {
        return allocatedNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEachAllocateNum() {
        return eachAllocateNum;
    }

    public String getFirstAllocateNum() {
        return firstAllocateNum;
    }

    public String getFrozenDays() {
        return frozenDays;
    }

    public String getFrozenNum() {
        return frozenNum;
    }

    public String getReleaseDays() {
        return releaseDays;
    }

    public String getReleaseEndTime() {
        return releaseEndTime;
    }

    public String getReleaseStartTime() {
        return releaseStartTime;
    }

    public String getStockCode() {
        return stockCode;
    }

    public int getStatus() {
        return status;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockOrderNo() {
        return stockOrderNo;
    }

    public String getStkMarket() {
        return stkMarket;
    }

    public String getStkType() {
        return stkType;
    }

    public void setAllocateMarketValue(String allocateMarketValue) {
        this.allocateMarketValue = allocateMarketValue;
    }

    public void setAllocateTime(String allocateTime) {
        this.allocateTime = allocateTime;
    }

    public void setAllocateTotalNum(String allocateTotalNum) {
        this.allocateTotalNum = allocateTotalNum;
    }

    public void setAllocatedNum(String allocatedNum) {
        this.allocatedNum = allocatedNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEachAllocateNum(String eachAllocateNum) {
        this.eachAllocateNum = eachAllocateNum;
    }

    public void setFirstAllocateNum(String firstAllocateNum) {
        this.firstAllocateNum = firstAllocateNum;
    }

    public void setFrozenDays(String frozenDays) {
        this.frozenDays = frozenDays;
    }

    public void setFrozenNum(String frozenNum) {
        this.frozenNum = frozenNum;
    }

    public void setReleaseDays(String releaseDays) {
        this.releaseDays = releaseDays;
    }

    public void setReleaseEndTime(String releaseEndTime) {
        this.releaseEndTime = releaseEndTime;
    }

    public void setReleaseStartTime(String releaseStartTime) {
        this.releaseStartTime = releaseStartTime;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStockOrderNo(String stockOrderNo) {
        this.stockOrderNo = stockOrderNo;
    }

    public void setStkMarket(String stkMarket) {
        this.stkMarket = stkMarket;
    }

    public void setStkType(String stkType) {
        this.stkType = stkType;
    }
}
