/*
 * Fetches one order's detail by number and type. The fetchIfastOrder endpoint returns the
 * financial-order bean and the fetchOrder endpoint returns the private-fund bean. Both calls add
 * delayed retry and the shared API transformer.
 */
package com.solvotia.wt.fund.api;

import com.solvotia.wt.financial.helper.net.FinancialRetrofit;
import com.solvotia.wt.financial.model.bean.FinancialOrderDetailBean;
import com.solvotia.wt.financial.model.bean.FundPrivateOrderDetailBean;
import com.solvotia.wt.main.MainPlaceholder;
import com.solvotia.wt.main.util.RxUtil;

public class OrderDetailApi extends MainPlaceholder {

    // 获取账单详情
    // @param orderNo 账单ID
    public rx.Observable<FinancialOrderDetailBean> getOrderDetail(String orderNo, int orderType) {

        // The order number and order type go to the service unchanged.
        return FinancialRetrofit.SINGLETON.getApi()
                .fetchIfastOrder(orderNo,orderType)
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }

    /**
     * Takes the same arguments as getOrderDetail; only the endpoint and the result type differ.
     */
    public rx.Observable<FundPrivateOrderDetailBean> getPrivateOrderDetail(String orderNo,int orderType){
        return FinancialRetrofit.SINGLETON.getApi()
                .fetchOrder(orderNo,orderType)
                .retryWhen(new RxUtil.RetryWithDelay())
                .compose(RxUtil.applyApiTransformer());
    }
}
