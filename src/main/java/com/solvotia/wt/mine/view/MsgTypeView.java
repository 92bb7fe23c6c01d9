/*
 * Callbacks for a message type list: the loaded list, a failure carrying its Throwable, or an
 * empty list.
 */
package com.solvotia.wt.mine.view;

import com.solvotia.wt.mine.model.bean.MsgTypeBean;
import com.garrevio.common.baseclass.WaitingView;

import java.util.List;

public interface MsgTypeView extends WaitingView {
    void onMsgTypeListSuccess(List<MsgTypeBean> bean);

    void onMsgTypeError(Throwable t);

    void onMsgTypeListEmpty();

}
