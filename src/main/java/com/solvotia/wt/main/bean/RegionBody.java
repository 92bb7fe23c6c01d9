/*
 * Holds a list of AreaRegion entries under area_list, which stays null until setArea_list is
 * called.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class RegionBody {
    private List<AreaRegion> area_list;

    public List<AreaRegion> getArea_list() {

        return area_list;
    }

    public void setArea_list(List<AreaRegion> area_list) {

        this.area_list = area_list;
    }
}
