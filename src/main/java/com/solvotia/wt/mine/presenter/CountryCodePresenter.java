/*
 * Loads the country-code list from the Barite service and passes it to the attached view. The call
 * runs through a WaitingSubscriber built with the caller's context, its reply is observed on the
 * main thread, and the subscription is registered so the presenter can release it.
 */
package com.solvotia.wt.mine.presenter;

import android.content.Context;

import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.barite.net.WaitingSubscriber;
import com.solvotia.wt.mine.model.bean.CountryCodeBean;
import com.solvotia.wt.mine.view.CountryCodeView;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.CollectionUtils;

import java.util.List;

public class CountryCodePresenter extends BasePresenter<CountryCodeView> {

    /**
     * 获取国家编码列表
     */
    public void loadCountryCodes(Context context) {
        rx.Subscription subscription = BariteService.getInstance().fetchCountryCodes()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new WaitingSubscriber<List<CountryCodeBean>>(context, true) {
                    @Override
                    public void onErrorHandled(Throwable e) {
                        // Failures are only printed; the view gets no callback for them.
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(List<CountryCodeBean> countryCodeBeans) {
                        // With no view set there is nothing to update, so the list is dropped.
                        if (null == view) {
                            return;
                        }
                        // An empty list gets its own view callback instead of being passed on as a
                        // list.
                        if (CollectionUtils.isEmpty(countryCodeBeans)) {
                            view.onCountryCodeListEmpty();
                        } else {
                            view.onCountryCodeList(countryCodeBeans);
                        }

                    }
                });
        addSubscription(subscription);
    }
}
