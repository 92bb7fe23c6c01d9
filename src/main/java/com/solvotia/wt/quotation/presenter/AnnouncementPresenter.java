/*
 * Loads stock reports for one security in pages of 20 and passes each result to an
 * InformationDetailView on the main thread. The lastId argument selects the mode: empty means a
 * first load that replaces the list, and anything else fetches a follow-up page that is appended.
 */
package com.solvotia.wt.quotation.presenter;

import android.text.TextUtils;

import com.solvotia.wt.home.view.InformationDetailView;
import com.solvotia.wt.network.ApiRepository;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.bean.InformationBean;
import com.solvotia.wt.main.constant.MarketType;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.CollectionUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class AnnouncementPresenter extends BasePresenter<InformationDetailView> {

    public void loadInformation(MarketType marketType, String stockCode, final String lastId) {
        // observeOn moves both callbacks to the Android main thread before the view is touched.
        addSubscription(ApiRepository.getInstance().getStockReports(marketType, stockCode, 20, lastId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<List<InformationBean>>() {
                    @Override
                    public void onSuccess(List<InformationBean> list) {
                        if (view == null) {
                            return;
                        }
                        // TextUtils.isEmpty is true for null and "", so both count as a first
                        // load: a non-empty list replaces the display and an empty one shows the
                        // empty state.
                        if (TextUtils.isEmpty(lastId)) {
                            if (!CollectionUtils.isEmpty(list)) {
                                view.showDetailList(list);
                            } else {
                                view.showDetailEmpty();
                            }
                        } else {
                            if (!CollectionUtils.isEmpty(list)) {
                                view.appendDetail(list);
                            } else {
                                // On a later page an empty result only stops the loading indicator
                                // and leaves the rows already shown in place.
                                view.hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures on follow-up pages are dropped silently; only a failed first
                        // load shows the retry state.
                        if (view == null || !TextUtils.isEmpty(lastId)) {
                            return;
                        }
                        view.showDetailRetry();
                    }
                }));
    }

}
