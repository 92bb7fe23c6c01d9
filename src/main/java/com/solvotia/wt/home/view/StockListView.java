/*
 * Extends BaseView with callbacks that replace or append StkBean lists, show empty or retry
 * states, and hide loading.
 */
package com.solvotia.wt.home.view;

import com.solvotia.wt.main.bean.StkBean;
import com.garrevio.common.baseclass.BaseView;

import java.util.List;

/**
 * 类描述：行情数据列表 回显view
 */
public interface StockListView extends BaseView {
    void showStockList(List<StkBean> baseBean);

    void showEmpty();

    void showRetry();

    void hideLoading();

    void appendStockList(List<StkBean> news);
}
