/*
 * Fetches IPO information for one IPO code from the security API client and passes it through
 * RxUtil's shared API transformer before emitting the IpoInfoBean.
 */
package com.solvotia.wt.ipo.repo;

import com.solvotia.wt.ipo.model.bean.IpoInfoBean;
import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.main.util.RxUtil;

public class IpoDetailModel {

    public rx.Observable<IpoInfoBean> getIpoInfo(String ipoCode) {
        return SecurityApiClient.getInstance().getService().getIpoInfo(ipoCode).compose(RxUtil.applyApiTransformer());
    }
}
