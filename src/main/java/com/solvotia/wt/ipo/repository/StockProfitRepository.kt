package com.solvotia.wt.ipo.repository

import com.solvotia.wt.api.SecurityApiClient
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
    fun fetchStockProfitList(exchangeType: String?, group: String?, sort: Int): rx.Observable<StockProfitListBean> {
        // Null exchangeType or group is forwarded as is to the shared SecurityApiClient instance.
        return SecurityApiClient.getInstance().getStockProfitList(exchangeType, group, sort)
    }
}
