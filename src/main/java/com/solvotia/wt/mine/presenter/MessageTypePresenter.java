/*
 * Fetches the message type list on the main thread and reports exactly one outcome to the view: an
 * error, an empty list or the list itself. The refresh state is reset first in each case, and
 * every callback returns early once the view is detached.
 */
package com.solvotia.wt.mine.presenter;

import android.content.Context;

import com.solvotia.wt.api.ApiSubscriber;
import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.mine.model.bean.MsgResultBean;
import com.solvotia.wt.mine.view.MsgTypeView;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;

public class MessageTypePresenter extends BasePresenter<MsgTypeView> {

	public void loadMessageTypes(Context context) {
		addSubscription(SecurityApiClient.getInstance().getMsgResult()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<MsgResultBean>(context, true) {
					@Override
					public void onFailure(Throwable t) {
						if (view == null) {
							return;
						}
						view.resetRefreshStatus();
						view.onMsgTypeError(t);
					}

					@Override
					public void onSuccess(MsgResultBean msgResult) {
						if (view == null) {
							return;
						}
						view.resetRefreshStatus();
						// A null body and an empty result list are treated the same way, as an
						// empty list.
						if (msgResult == null || CollectionUtils.isEmpty(msgResult.getResult())) {
							view.onMsgTypeListEmpty();
							return;
						}
						view.onMsgTypeListSuccess(msgResult.getResult());
					}
				}));
	}
}
