/*
 * Thin wrapper that returns the trade API's asset stream for the given market unchanged, adding no
 * caching or thread switching.
 */
package com.solvotia.wt.follow;

import com.qiniu.chart.model.BaseModel;
import com.solvotia.wt.mine.model.bean.MineAssetResult;
import com.solvotia.wt.trade.net.TradeApi;

import rx.Observable;

public class MineAssetLoader extends BaseModel {
    public Observable<MineAssetResult> loadAsset(String market) {
        return TradeApi.getInstance().getMineAsset(market);
    }
}
