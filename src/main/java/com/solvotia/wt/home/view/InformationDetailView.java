/*
 * Extends BaseView with callbacks for InformationBean details: show a full list, append more
 * items, show empty or retry states, and hide loading.
 */
package com.solvotia.wt.home.view;

import com.solvotia.wt.main.bean.InformationBean;
import com.garrevio.common.baseclass.BaseView;

import java.util.List;

public interface InformationDetailView extends BaseView{
    void showDetailList(List<InformationBean> newsBean);

    void hideLoading();

    void appendDetail(List<InformationBean> newsBean);

    void showDetailEmpty();

    void showDetailRetry();
}
