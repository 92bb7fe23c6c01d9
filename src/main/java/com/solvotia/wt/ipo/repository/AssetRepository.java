/*
 * Wraps the trade API's asset info query for one cash account as an Observable, with no caching or
 * transformation.
 */
package com.solvotia.wt.ipo.repository;

import com.solvotia.wt.trade.model.bean.AssetBean;
import com.solvotia.wt.trade.net.TradeApi;

import rx.Observable;

public class AssetRepository {

    public Observable<AssetBean> queryAsset(String cashAccount) {
        return TradeApi.getInstance().getAssetInfo(cashAccount);
    }
}
