/*
 * Holds per-market access data for two markets, a level string and an expiry timestamp for each,
 * as plain fields with getters and setters and no logic. Nothing here checks or relates the
 * values, so callers compare the timestamps themselves.
 */
package com.solvotia.wt.main.bean;

public class AccessBean {


    private String  market_level_hk;
    private String  market_level_us;

    /**
     * Primitive long, so an absent value reads as 0 rather than null.
     */
    private long hk_expiring_timestamp;
    private long us_expiring_timestamp;

    public long getHk_expiring_timestamp() {
        return hk_expiring_timestamp;
    }

    public String getMarket_level_hk() {
        return market_level_hk;
    }

    public String getMarket_level_us() {
        return market_level_us;
    }

    public long getUs_expiring_timestamp() {
        return us_expiring_timestamp;
    }

    public void setHk_expiring_timestamp(long hk_expiring_timestamp) {
        this.hk_expiring_timestamp = hk_expiring_timestamp;
    }

    public void setMarket_level_hk(String market_level_hk) {
        this.market_level_hk = market_level_hk;
    }

    public void setMarket_level_us(String market_level_us) {
        this.market_level_us = market_level_us;
    }

    public void setUs_expiring_timestamp(long us_expiring_timestamp) {
        this.us_expiring_timestamp = us_expiring_timestamp;
    }
}
