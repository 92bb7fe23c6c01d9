/*
 * View contract for panel screens, covering full and summary panel lists plus loading, empty,
 * error and refresh-complete states.
 */
package com.solvotia.wt.quotation.presenter;

import com.solvotia.wt.main.bean.PanelBean;
import com.garrevio.common.baseclass.WaitingView;

import java.util.List;

public interface PanelView extends WaitingView {
    void showPanels(List<PanelBean> panels);

    void showLoading();

    void dismissLoading();

    void showPanelsSummary(List<PanelBean> panels);

    void showEmpty();

    void showError();

    void onRefreshComplete();
}
