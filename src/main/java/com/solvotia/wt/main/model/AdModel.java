/*
 * Defines ad slot keys and builds Rx streams for ads and recommended news. getAd asks the Barite
 * API service for the ads of one slot, runs the shared API transformer, then unwraps the list from
 * the result. getRecommendNewsList passes paging straight through to the security API client.
 * Nothing is subscribed here, so no request is sent until a caller subscribes.
 */
package com.solvotia.wt.main.model;

import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.bean.RecommendNewsListBean;
import com.solvotia.wt.main.model.bean.Ad;
import com.solvotia.wt.main.model.bean.AdResult;
import com.solvotia.wt.main.util.RxUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds the ad slot keys sent to the server; each key is a numeric string of its own slot.
 */
public class AdModel extends MainPlaceholder {
    /**
     * 金融理财首页
     */
    public static final String POS_FINANCIAL_MAIN = "1000";
    /**
     * 金融理财详情第一层页面
     */
    public static final String POS_FINANCIAL_POSITION_DETAIL = "1001";
    /**
     * 金融理财问句页面
     */
    public static final String POS_FINANCIAL_MAIN_QUESTION = "1002";
    /**
     * 金融理财文字标签
     */
    public static final String POS_FINANCIAL_POSITION_TEXT = "1003";
    /**
     * 股票文字标签
     */
    public static final String POS_STOCK_POSITION_TEXT = "1004";
    /**
     * 保险标签点进来广告展示
     */
    public static final String POS_INSURANCE = "1005";
    /**
     * 股票 mine 标签点进来广告展示
     */
    public static final String POS_MINE_PAGE = "1006";

    /**
     * Slot key 1007, sent like the other positions.
     */
    public static final String POS_INFORMATION = "1007";
    /**
     * 首页弹窗广告
     */
    public static final String POS_MAIN_DIALOG_AD = "1008";

    /**
    * 金融理财描述
     * */
    public static final String POS_FINANCIAL_MAIN_DESCRIPTION = "1009";

    /**
     * ETF 理财列表
     */
    public static final String POS_ETF_LIST = "1010";
    /**
     * ETF 理财信息
     */
    public static final String POS_ETF_INFO = "1011";


    /**
     * App 启动图
     * */
    public static final String POS_LAUNCHER_AD = "1012";

    /**
     * app首页推荐图片
     * */
    public static final String POS_FIST_PAGE = "1013";

    /**
     * Pass one of the POS_ constants as position; the server chooses which ads belong to that
     * slot.
     */
    public Observable<List<Ad>> getAd(String position) {
        return BariteService
                .getInstance()
                .getApiService()
                .fetchAdInfo(position)
                .compose(RxUtil.applyApiTransformer())
                .map(new Func1<AdResult, List<Ad>>() {
                    @Override
                    public List<Ad> call(AdResult adResult) {
                        // The list is returned as it is, so if adList is null, subscribers receive
                        // null.
                        return adResult.adList;
                    }
                });
    }

    /**
     * Delegates directly, with no transformer or scheduler added here, unlike getAd.
     */
    public Observable<RecommendNewsListBean> getRecommendNewsList(int page, int pageSize) {
        return SecurityApiClient.getInstance().getRecommendNews(page, pageSize);
    }
}
