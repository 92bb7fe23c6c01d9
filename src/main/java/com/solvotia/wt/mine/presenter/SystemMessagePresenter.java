/*
 * Loads system messages of one type in two modes, new and more, through a single request method.
 * Each outcome goes to the view callback for that mode. readMessages updates the local unread
 * state and sends a read request to the server only after a new-message load has recorded
 * lastMessageId.
 */
package com.solvotia.wt.mine.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.api.ApiSubscriber;
import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.main.util.UnreadMessageHelper;
import com.solvotia.wt.mine.model.bean.SysMsgBody;
import com.solvotia.wt.mine.model.bean.SystemMsgBean;
import com.solvotia.wt.mine.view.SystemMessageView;
import com.garrevio.common.app.ApplicationHolder;
import com.garrevio.common.baseclass.BasePresenter;
import com.garrevio.common.utils.CollectionUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SystemMessagePresenter extends BasePresenter<SystemMessageView> {

	/**
	 * Id of the first message from the latest non-empty new-message load; it stays unset until
	 * then, which keeps readMessages from submitting.
	 */
	private String lastMessageId;

	public void loadMoreMessages(Context context, String messageType, int startId) {
		requestMessages(context, messageType, startId, false);
	}

	public void loadNewMessages(Context context, String messageType, int startId) {
		requestMessages(context, messageType, startId, true);
	}

	/**
	 * isNew selects which callback pair is used for errors, empty results and successes. startId
	 * and the fixed value 20 are sent as strings.
	 */
	private void requestMessages(Context context, final String messageType, final int startId, final boolean isNew) {
		addSubscription(SecurityApiClient.getInstance().getSysMsgs(messageType, "" + startId,
				20 + "")
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiSubscriber<SysMsgBody>(context, true) {
					@Override
					public void onFailure(Throwable e) {
						if (view == null) {
							return;
						}
						view.resetRefreshStatus();
						if (isNew) {
							view.onNewMessageListError(e);
						} else {
							view.onMoreMessageListError(e);
						}
					}

					@Override
					public void onSuccess(SysMsgBody data) {
						if(view == null) {
							return;
						}
						view.resetRefreshStatus();
					// A null body and an empty message list lead to the same result:
					// onNewMessageListEmpty for new loads and onNoMoreMessage for paging.
					if(data == null) {
						if (isNew) {
							view.onNewMessageListEmpty();
						} else {
							view.onNoMoreMessage();
						}
						return;
					}

					List<SystemMsgBean> messages = data.getData();
					if(CollectionUtils.isEmpty(messages)){
						if (isNew) {
							view.onNewMessageListEmpty();
						} else {
							view.onNoMoreMessage();
						}
						return;
					}
					if (isNew) {
						view.onNewMessageListSuccess(messages);
						// Taken from the first item once the view has the list; loading more pages
						// never changes it.
						lastMessageId = messages.get(0).getMsgId();
					} else {
						view.onMoreMessageListSuccess(messages);
					}
					SystemMsgBean lastMessage = messages.get(messages.size() - 1);
				}
			}));
	}

	public void readMessages(String messageType, String msgIds) {
		// The local unread state is updated before any request; the second flag is true only for
		// message type "4" and the third only for type "3".
		UnreadMessageHelper.markMessagesRead(false,
				TextUtils.equals(messageType, "4") , TextUtils.equals(messageType, "3") );
		// The server request carries msgIds and is skipped until a new-message load has set
		// lastMessageId.
		if (!TextUtils.isEmpty(lastMessageId)) {
			UnreadMessageHelper.submitRequest(ApplicationHolder.getApplication(), messageType, msgIds, null);
		}
	}
}
