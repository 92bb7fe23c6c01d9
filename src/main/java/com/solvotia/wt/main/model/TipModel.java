/*
 * Fetches tip text for one screen position and delivers it on the Android main thread, alongside
 * the position keys that callers pass in.
 */
package com.solvotia.wt.main.model;

import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.main.bean.TipBean;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class TipModel {
    /**
     * observeOn moves only the delivery to the main thread; where the fetch itself runs depends on
     * BariteService.
     */
    public Observable<TipBean> getTipMessage(String position) {
        return BariteService
                .getInstance()
                .fetchTip(position)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 行情页顶部提示语
     */
    public static final String POSITION_MARKET_HK = "1";
    /**
     * US counterpart of the market-page key 1.
     */
    public static final String POSITION_MARKET_US = "2";

    /**
     * 自选页顶部提示语
     */
    public static final String POSITION_QUOTATION_SELF = "3";

    /**
     * 个股页顶部提示语
     */
    public static final String POSITION_INDIVIDUAL_HK = "4";
    /**
     * US counterpart of the individual-stock key 4.
     */
    public static final String POSITION_INDIVIDUAL_US = "5";
    /**
     * 个股页模拟开户提示语
     */
    public static final String POSITION_INDIVIDUAL_OPEN_TIP = "9";

    /**
     * 首次打新页顶部提示语
     */
    public static final String POSITION_QUTATION_IPO = "6";

    /**
     * ETF页顶部提示语
     */
    public static final String POSITION_ETF_MAIN = "7";

    /**
     * ETF页了解更多提示语
     */
    public static final String POSITION_ETF_LEARN_MORE = "8";
}
