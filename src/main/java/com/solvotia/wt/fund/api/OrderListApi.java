/*
 * Pages through order lists. getOrders uses the fixed page size of 20, while getPrivateOrderList
 * takes the page size and the private range and type filters from the caller. Both add delayed
 * retry and the shared API transformer.
 */
package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.FinancialOrder;
import com.solvotia.wt.financial.model.bean.FundPrivateOrderListBean;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.util.RxUtil;

public class OrderListApi extends MainPlaceholder {
    private static final int PAGE_SIZE = 20;
    // 获取账单列表
    // @param page 查询页数
    public rx.Observable<FinancialOrder> getOrders(int page) {
        return FinancialRetrofit.SINGLETON.getApi()
                .getOrderList(page,PAGE_SIZE)
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }

    /**
     * Unlike getOrders, this ignores PAGE_SIZE and sends the caller's pageSize.
     */
    public rx.Observable<FundPrivateOrderListBean> getPrivateOrderList(int page, int pageSize, String privateRange,String privateType){

        return FinancialRetrofit.SINGLETON.getApi()
                .getPrivateOrderList(page,pageSize,privateRange,privateType)
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }
}
