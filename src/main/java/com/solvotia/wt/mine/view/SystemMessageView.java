/*
 * Message list callbacks, on top of WaitingView. The first load and the load of further pages have
 * separate success and error methods. onNoMoreMessage ends paging, and onNewMessageListEmpty
 * covers a first load with nothing in it.
 */
package com.solvotia.wt.mine.view;

import com.solvotia.wt.mine.model.bean.SystemMsgBean;
import com.garrevio.common.baseclass.WaitingView;

import java.util.List;

public interface SystemMessageView extends WaitingView {

    void onNewMessageListSuccess(List<SystemMsgBean> systemMsgBean);

    void onMoreMessageListSuccess(List<SystemMsgBean> systemMsgBean);

    void onNewMessageListError(Throwable t);

    void onMoreMessageListError(Throwable t);

    void onNoMoreMessage();

    void onNewMessageListEmpty();

}
