/*
 * Declares an Rx source of lab bean lists for a market and an integer lab type.
 */
package com.solvotia.wt.data.api;

import com.solvotia.wt.main.bean.LabBean;
import com.solvotia.wt.main.constant.MarketType;

import java.util.List;

/**
 * 实验室
 */

public interface LabApi {
  rx.Observable<List<LabBean>> getLabs(MarketType marketType, int labType);
}
