/*
 * Fetches the IPO count from the security API client and passes it through RxUtil's shared API
 * transformer, emitting an IpoCountBean.
 */
package com.solvotia.wt.ipo.repo;

import com.solvotia.wt.ipo.model.bean.IpoCountBean;
import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.main.util.RxUtil;

public class IpoCountModel {

    public rx.Observable<IpoCountBean> getIpoCount() {
        return SecurityApiClient.getInstance().getService().getIpoCount().compose(RxUtil.applyApiTransformer());
    }
}
