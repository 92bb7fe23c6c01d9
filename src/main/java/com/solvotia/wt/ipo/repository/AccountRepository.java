/*
 * Exposes three account queries as RxJava Observables: account info, a login session body, and the
 * asset summary for a client id. Each one delegates to a singleton client. Nothing here caches or
 * transforms the results, so subscription, threading and error handling fall to the caller.
 */
package com.solvotia.wt.ipo.repository;

import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.main.bean.HkPowerDiscremBody;
import com.solvotia.wt.mine.model.bean.MineAssetResult;
import com.solvotia.wt.trade.model.bean.AccountInfoBean;
import com.solvotia.wt.trade.net.TradeApi;

import rx.Observable;

public class AccountRepository {

    public Observable<AccountInfoBean> queryAccountInfo() {
        return SecurityApiClient.getInstance().getAccountInfo();
    }

    /**
     * Returns the login session body fetched by the Barite service, which is typed as the HK power
     * body.
     */
    public Observable<HkPowerDiscremBody> queryHkPowerDiscrem() {
        return BariteService.getInstance().fetchLoginSessionBody();
    }

    public Observable<MineAssetResult> queryMineAsset(String clientId) {
        return TradeApi.getInstance().getMineAsset(clientId);
    }
}
