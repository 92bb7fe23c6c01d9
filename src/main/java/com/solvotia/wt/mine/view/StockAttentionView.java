package com.solvotia.wt.mine.view;

import com.solvotia.wt.main.bean.AttentionStatusBean;
import com.solvotia.wt.main.bean.IndexBean;
import com.solvotia.wt.main.bean.TipBean;
import com.garrevio.common.baseclass.WaitingView;

import java.util.List;

/**
 * Callbacks for the watchlist screen: tips, group names, adding and cancelling stocks, index panel
 * data and errors.
 */
public interface StockAttentionView extends WaitingView {

    void onTipInfo(TipBean tipBean);

    void onGroupNames(List<String> groups);

    void onCancelAttantion();

    void onNoData();

    void onRefresh2();

    void onAddStockSuccess();

    void onAddGroupSuccessNew(String groupName);

    void onFetchIndexPanelBeanSuccess(List<IndexBean> listData);

    void onAttentionStatus(AttentionStatusBean attentionStatusBean);
    void onToast(String msg);
    void populateFundAccount();

    void onError3(int code, String desc);

}
