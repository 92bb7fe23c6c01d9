/*
 * Callbacks for public fund detail: detail info and worth data, each with a Throwable error
 * callback. It also has callbacks for adding, the self-group list, a new group's id, the attention
 * status and its cancellation.
 */
package com.solvotia.wt.mvp.view;

import com.solvotia.wt.financial.model.bean.FundPublicDetailResult;
import com.solvotia.wt.financial.model.bean.FundPublicWorthResultBean;
import com.solvotia.wt.main.bean.AttentionStatusBean;
import com.solvotia.wt.main.bean.SelfGroupListNoTitle;
import com.garrevio.common.baseclass.WaitingView;

public interface FundPublicDetailView extends WaitingView {

    void onDetailInfo(FundPublicDetailResult result);

    void onDetailInfoError(Throwable t);

    void onFundWorth(FundPublicWorthResultBean result);

    void onFundWorthError(Throwable t);

    void onAddStockSuccess();

    /**
     * 获取自选股列表
     */
    void onGetSelfGroupList(SelfGroupListNoTitle result);


    void onAddGroupSuccessNew(String groupId);

    void onAttentionStatus(AttentionStatusBean statusBean);

    void onCancelAttantion();
}
