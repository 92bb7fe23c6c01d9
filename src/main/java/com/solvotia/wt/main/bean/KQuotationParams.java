/*
 * Mutable holder for what one candlestick chart needs: per-point time values, candle items, three
 * string series named ma5, ma10 and ma20, bar items for turnover, and three extreme values kept as
 * text. It computes nothing and only stores and returns references. Nothing ties the list lengths
 * together, so code that reads the lists by a shared index must fill them in step. It must also
 * set maxTurnover, maxPrice and minPrice itself, because they are not derived from the lists.
 */
package com.solvotia.wt.main.bean;

import com.qiniu.quotation.custumview.chartview.viewbeans.BarChartView;
import com.qiniu.quotation.custumview.chartview.viewbeans.CandleChartView;

import java.util.ArrayList;
import java.util.List;

public class KQuotationParams {
    /**
     * Every list starts as an empty ArrayList, so a getter returns an empty list rather than null
     * until its setter runs. Passing null to a setter removes that guarantee.
     */
    private List<Long> timeMills = new ArrayList<>();
    private List<CandleChartView.Candle> candleLineBeanList = new ArrayList<>();
    private List<String> ma5List = new ArrayList<>();
    private List<String> ma10List = new ArrayList<>();
    private List<String> ma20List = new ArrayList<>();
    private List<BarChartView.BarItem> turnoverList = new ArrayList<>();
    /**
     * The three extremes start as null and stay independent of the lists; updating a list does not
     * refresh them.
     */
    private String maxTurnover;
    private String maxPrice;
    private String minPrice;

    public List<CandleChartView.Candle> getCandleLineBeanList() {
        return candleLineBeanList;
    }

    public List<String> getMa10List() {
        return ma10List;
    }

    public List<String> getMa20List() {
        return ma20List;
    }

    public List<String> getMa5List() {
        return ma5List;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMaxTurnover() {
        return maxTurnover;
    }

    public String getMinPrice() {
        return minPrice;
    }
    public List<Long> getTimeMills() {
        return timeMills;
    }

    public List<BarChartView.BarItem> getTurnoverList() {
        return turnoverList;
    }

    /**
     * Setters keep the caller's list itself, not a copy. Later edits by either side show through,
     * and a list fetched earlier from a getter is no longer this object's list.
     */
    public void setCandleLineBeanList(List<CandleChartView.Candle> candleLineBeanList) {
        this.candleLineBeanList = candleLineBeanList;
    }

    public void setMa10List(List<String> ma10List) {
        this.ma10List = ma10List;
    }

    public void setMa20List(List<String> ma20List) {
        this.ma20List = ma20List;
    }

    public void setMa5List(List<String> ma5List) {
        this.ma5List = ma5List;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMaxTurnover(String maxTurnover) {
        this.maxTurnover = maxTurnover;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setTimeMills(List<Long> timeMills) {
        this.timeMills = timeMills;
    }

    public void setTurnoverList(List<BarChartView.BarItem> turnoverList) {
        this.turnoverList = turnoverList;
    }
}
