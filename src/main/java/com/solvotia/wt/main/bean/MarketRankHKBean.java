/*
 * Holds ten ranking tables, each a list of rows where every row is a list of strings. Seven names
 * end in chgpct, two end in turnover, and one is etf. No parsing happens here, so row width and
 * what each position holds are left to whoever fills and reads the table. Every table is null
 * until its own setter runs, and setting one leaves the others untouched, so readers must guard
 * each table separately.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class MarketRankHKBean {
    /**
     * Inner lists are not checked for length or content, so rows in one table may differ in width.
     * Read a column only after checking the row's size.
     */
    private List<List<String>> bluechips_chgpct;
    private List<List<String>> cbbc_chgpct;
    private List<List<String>> cbbc_turnover;
    private List<List<String>> etf;
    private List<List<String>> gem_chgpct;
    private List<List<String>> hkstocks_chgpct;
    private List<List<String>> mainboard_chgpct;
    private List<List<String>> redchips_chgpct;
    private List<List<String>> warrant_chgpct;
    private List<List<String>> warrant_turnover;

    /**
     * Accessor names keep the underscore, so JavaBeans-style naming derives property names such as
     * bluechips_chgpct, matching the field. Renaming an accessor changes the property name that
     * name-based binding looks for.
     */
    public List<List<String>> getBluechips_chgpct() {
        return bluechips_chgpct;
    }

    public List<List<String>> getCbbc_chgpct() {
        return cbbc_chgpct;
    }

    public List<List<String>> getCbbc_turnover() {
        return cbbc_turnover;
    }

    public List<List<String>> getEtf() {
        return etf;
    }

    public List<List<String>> getGem_chgpct() {
        return gem_chgpct;
    }

    public List<List<String>> getHkstocks_chgpct() {
        return hkstocks_chgpct;
    }

    public List<List<String>> getMainboard_chgpct() {
        return mainboard_chgpct;
    }

    public List<List<String>> getRedchips_chgpct() {
        return redchips_chgpct;
    }

    public List<List<String>> getWarrant_chgpct() {
        return warrant_chgpct;
    }

    public List<List<String>> getWarrant_turnover() {
        return warrant_turnover;
    }

    /**
     * Setters store the given list reference, null included, without copying it, so later changes
     * to that list show through the getter.
     */
    public void setBluechips_chgpct(List<List<String>> bluechips_chgpct) {
        this.bluechips_chgpct = bluechips_chgpct;
    }

    public void setCbbc_chgpct(List<List<String>> cbbc_chgpct) {
        this.cbbc_chgpct = cbbc_chgpct;
    }

    public void setCbbc_turnover(List<List<String>> cbbc_turnover) {
        this.cbbc_turnover = cbbc_turnover;
    }

    public void setEtf(List<List<String>> etf) {
        this.etf = etf;
    }

    public void setGem_chgpct(List<List<String>> gem_chgpct) {
        this.gem_chgpct = gem_chgpct;
    }

    public void setHkstocks_chgpct(List<List<String>> hkstocks_chgpct) {
        this.hkstocks_chgpct = hkstocks_chgpct;
    }

    public void setMainboard_chgpct(List<List<String>> mainboard_chgpct) {
        this.mainboard_chgpct = mainboard_chgpct;
    }

    public void setRedchips_chgpct(List<List<String>> redchips_chgpct) {
        this.redchips_chgpct = redchips_chgpct;
    }

    public void setWarrant_chgpct(List<List<String>> warrant_chgpct) {
        this.warrant_chgpct = warrant_chgpct;
    }

    public void setWarrant_turnover(List<List<String>> warrant_turnover) {
        this.warrant_turnover = warrant_turnover;
    }
}
