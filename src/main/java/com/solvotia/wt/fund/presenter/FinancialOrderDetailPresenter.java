/*
 * Cancels a fund order and loads the detail of one order, passing the results to a
 * FinancialOrderDetailView. The cancel Api is created on the first cancel and then kept. The
 * detail Api is a package-visible field built with the presenter. Both requests register their
 * Subscription with the base presenter, and every callback is skipped when no view is attached.
 */
package com.solvotia.wt.fund.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.R;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.data.pair.IntPair;
import com.solvotia.wt.financial.model.bean.FinancialOrderDetailBean;
import com.solvotia.wt.fund.api.OrderCancelApi;
import com.solvotia.wt.fund.api.OrderDetailApi;
import com.solvotia.wt.main.util.ApiErrorMapper;
import com.solvotia.wt.main.util.ResourceUtil;
import com.solvotia.wt.mvp.view.FinancialOrderDetailView;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.net.ApiException;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class FinancialOrderDetailPresenter extends BasePresenter<FinancialOrderDetailView> {

    private OrderCancelApi cancelApi;

    OrderDetailApi detailApi = new OrderDetailApi();

    public void cancelFundOrder(Context context, String orderType, String orderNo) {
        if (cancelApi == null)
            cancelApi = new OrderCancelApi();
        // orderType is a String here while fetchOrderDetail takes an int; each is passed to its
        // Api unchanged.
        Subscription subscription = cancelApi.cancelOrder(orderType, orderNo)
                .subscribe(new WaitingSubscriber<Object>(context, true) {
                    @Override
                    public void onSuccess(Object result) {
                        if (null != view) {
                            String successText = ResourceUtil.getString(R.string.fund_cancel_order_success);
                            view.cancelFundPublicOrderSuccess(successText);
                        }
                    }

                    @Override
                    public void onError(Throwable exception) {
                        if (null != view) {
                            if (exception instanceof ApiException)
                                if (100212 == ApiErrorMapper.mapApiError(getRequestTag(), (ApiException) exception))
                                    EventBus.getDefault().post(new IntPair(11, 2));

                            String defaultErrorMessage = exception.getMessage();
                            // A null or empty exception message falls back to the localized
                            // cancel-failure text, so the view is not handed a blank message.
                            if (TextUtils.isEmpty(defaultErrorMessage)) {
                                String text = ResourceUtil.getString(R.string.fund_cancel_order_fail);
                                view.cancelFundPublicOrderError(text);
                            } else {
                                view.cancelFundPublicOrderError(defaultErrorMessage);
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }

    public void fetchOrderDetail(Context context, String orderNo, int orderType) {
        Subscription subscription = detailApi.getOrderDetail(orderNo, orderType).subscribe(new WaitingSubscriber<FinancialOrderDetailBean>(context, true) {
            @Override
            public void onErrorHandled(Throwable throwable) {
                if (null != view) {
                    // The refresh indicator is reset on both outcomes before the result or the
                    // error message is delivered. The message passed here may be null.
                    view.resetRefreshStatus();
                    view.onFinancialOrderDetailError(throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(FinancialOrderDetailBean financialDetailResult) {
                if (null != view) {
                    view.resetRefreshStatus();
                    view.onFinancialOrderDetailSuccess(financialDetailResult);
                }
            }
        });
        addSubscription(subscription);
    }

}
