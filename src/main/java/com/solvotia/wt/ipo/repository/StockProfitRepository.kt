package com.solvotia.wt.ipo.repository

import com.solvotia.wt.network.api.SecurityRetrofit
import com.solvotia.wt.trade.model.bean.StockProfitListBean

/**
 * 个股盈亏数据仓库
 */
class StockProfitRepository {
    
    /**
     * 获取个股盈亏列表
     * @param exchangeType 交易所类型
     * @param group 组别
     * @param sort 排序方式
     */
    fun fetchStockProfitList(exchangeType: String?, group: String?, sort: Int): rx.c<StockProfitListBean> {
        // Null exchangeType or group is forwarded as is to the shared SecurityRetrofit instance.
        return SecurityRetrofit.getInstance().getStockProfitList(exchangeType, group, sort)
    }
}
