/*
 * Loads information items of a given type for one security in pages of 20 and hands them to an
 * InformationView2 on the main thread. An empty lastId marks a first load that replaces the list,
 * while a non-empty one fetches the page after that id and appends it.
 */
package com.solvotia.wt.quotation.presenter;

import android.text.TextUtils;

import com.solvotia.wt.data.api.InformationApi;
import com.solvotia.wt.data.api.impl.InformationApiImpl;
import com.solvotia.wt.home.view.InformationView2;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.InformationBean;
import com.solvotia.wt.main.constant.MarketType;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.CollectionUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class InformationPresenter extends BasePresenter<InformationView2> {

    private InformationApi service;

    public void loadInformation(int type, MarketType marketType, String stockCode, final String lastId) {
        // Created on the first call and reused afterwards, so every paging request goes through
        // the same InformationApiImpl.
        if (service == null) {
            service = new InformationApiImpl();
        }
        addSubscription(service.getInformationList(type, marketType, stockCode, 20, lastId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<List<InformationBean>>() {
                    @Override
                    public void onSuccess(List<InformationBean> list) {
                        handleLoadResult(lastId, list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failed first load shows retry; errors while paging further are
                        // ignored.
                        if (view == null || !TextUtils.isEmpty(lastId)) {
                            return;
                        }
                        view.showRetry();
                    }
                }));
    }

    /**
     * Example: lastId "" with 5 items calls showInformationList, lastId "" with no items calls
     * showEmpty, and a set lastId with no items only hides loading.
     */
    private void handleLoadResult(final String lastId,List<InformationBean> list) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(lastId)) {
            if (!CollectionUtils.isEmpty(list)) {
                view.showInformationList(list);
            } else {
                view.showEmpty();
            }
        } else {
            if (!CollectionUtils.isEmpty(list)) {
                view.appendInformation(list);
            } else {
                view.hideLoading();
            }
        }
    }

}
