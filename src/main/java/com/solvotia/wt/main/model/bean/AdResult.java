/*
 * Wraps the ad list that AdModel.getAd unwraps.
 */
package com.solvotia.wt.main.model.bean;

import java.util.List;

public class AdResult {
    public List<Ad> adList;
}
