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

    void showOpenTip(TipBean tipBean);

    void onGroupNames(List<String> groups);

    void onCancelAttantion();

    void onNoData();

    /** Nothing calls it; kept for implementers that refresh on demand. */
    default void onRefresh2() {
    }

    void onAddStockSuccess();

    void onAddGroupSuccessNew(String groupId);

    void onFetchIndexPanelBeanSuccess(List<IndexBean> listData);

    void onAttentionStatus(AttentionStatusBean attentionStatusBean);
    void onToast(String msg);
    void populateFundAccount();

    /** Nothing calls it; kept for implementers that show an error code. */
    default void onError3(int code, String desc) {
    }

    /** The quote type (security type code) of the shown asset has loaded. */
    void onSecTypeLoaded(int code, String value);

    /** The quote type could not be loaded. */
    void onLoadFailed();

}
