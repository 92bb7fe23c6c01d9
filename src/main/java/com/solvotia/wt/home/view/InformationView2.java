/*
 * Extends BaseView with callbacks to replace or append an InformationBean list, show empty or
 * retry states, and hide loading.
 */
package com.solvotia.wt.home.view;

import com.solvotia.wt.main.bean.InformationBean;
import com.garrevio.common.baseclass.BaseView;

import java.util.List;

public interface InformationView2 extends BaseView {
    void showInformationList(List<InformationBean> newsBean);

    void hideLoading();

    void appendInformation(List<InformationBean> newsBean);

    void showEmpty();

    void showRetry();

}
