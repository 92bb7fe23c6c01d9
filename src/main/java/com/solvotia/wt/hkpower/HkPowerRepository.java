/*
 * Hands back the Observable from BariteService.getInstance().fetchHkPowerResult() directly, adding
 * no scheduling or error handling of its own.
 */
package com.solvotia.wt.hkpower;

import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.main.bean.HkPowerResultBean;

import rx.Observable;

public class HkPowerRepository {

    public Observable<HkPowerResultBean> getHkPower() {
        return BariteService.getInstance().fetchHkPowerResult();
    }
}
