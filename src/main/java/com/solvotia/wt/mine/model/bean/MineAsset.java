package com.solvotia.wt.mine.model.bean;

/**
 * 我的资产Bean
 */

public class MineAsset {
    /**
     * All amounts are strings as received; parse before arithmetic.
     */
    public String stock_assets;  //证券资产
    public String fund_assets;  //基金资产
    public String net_assets;  //资产净值
    public String cash;  //可用余额
    public String money_type;  //币种
}
