/*
 * Holds six ranking tables in the same row-of-strings shape as MarketRankHKBean: five names end in
 * chgpct and one is etf. The two classes share no supertype, so although both expose getEtf() with
 * the same type, code handling either class must go through the concrete type. Every table is null
 * until its setter runs, and row widths are not checked.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class MarketRankUSBean {
    private List<List<String>> america_chgpct;
    private List<List<String>> nasdaq_chgpct;
    private List<List<String>> newyork_chgpct;
    private List<List<String>> starstk_chgpct;
    private List<List<String>> etf;
    private List<List<String>> chinastk_chgpct;

    public List<List<String>> getAmerica_chgpct() {
        return america_chgpct;
    }

    public List<List<String>> getChinastk_chgpct() {
        return chinastk_chgpct;
    }

    public List<List<String>> getEtf() {
        return etf;
    }

    public List<List<String>> getNasdaq_chgpct() {
        return nasdaq_chgpct;
    }

    public List<List<String>> getNewyork_chgpct() {
        return newyork_chgpct;
    }

    public List<List<String>> getStarstk_chgpct() {
        return starstk_chgpct;
    }

    /**
     * Setters keep the caller's list without copying it, so later changes to that list are seen
     * through the getter.
     */
    public void setAmerica_chgpct(List<List<String>> america_chgpct) {
        this.america_chgpct = america_chgpct;
    }

    public void setChinastk_chgpct(List<List<String>> chinastk_chgpct) {
        this.chinastk_chgpct = chinastk_chgpct;
    }

    public void setEtf(List<List<String>> etf) {
        this.etf = etf;
    }

    public void setNasdaq_chgpct(List<List<String>> nasdaq_chgpct) {
        this.nasdaq_chgpct = nasdaq_chgpct;
    }

    public void setNewyork_chgpct(List<List<String>> newyork_chgpct) {
        this.newyork_chgpct = newyork_chgpct;
    }

    public void setStarstk_chgpct(List<List<String>> starstk_chgpct) {
        this.starstk_chgpct = starstk_chgpct;
    }
}
