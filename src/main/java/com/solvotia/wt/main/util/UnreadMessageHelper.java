package com.solvotia.wt.main.util;

import android.content.Context;

import com.solvotia.wt.api.SecurityApiClient;
import com.solvotia.wt.barite.net.BariteService;
import com.solvotia.wt.main.BaseApplication;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.event.ExitEvent;
import com.solvotia.wt.main.login.ReadyListener;
import com.solvotia.wt.mine.model.bean.MsgUnreadBean;
import com.solvotia.wt.mine.model.bean.MsgUnreadBody;
import com.solvotia.wt.mine.model.bean.MsgUnreadNewResult;
import com.garrevio.common.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The unread message counts: kept in the application's shared data under
 * "sys_msg_unread_count", where the header's badge reads them after each (sticky) ExitEvent.
 */
public class UnreadMessageHelper {

    private static final String KEY = "sys_msg_unread_count";

    /**
     * Fetches the counts from the server and shows them.
     */
    public static void refreshUnreadCount(Context context) {
        BariteService.getInstance().fetchMsgUnread()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportingSubscriber<MsgUnreadBody>() {
                    @Override
                    public void onResult(MsgUnreadBody body) {
                        BaseApplication.getSharedData().put(KEY, body);
                        EventBus.getDefault().postSticky(new ExitEvent());
                    }
                });
    }

    /**
     * Clears the counts of the messages just read: all of them, or the trade or the quotation
     * notices, which are taken off the total.
     */
    public static void markMessagesRead(boolean all, boolean trade, boolean quotation) {
        Object stored = BaseApplication.getSharedData().get(KEY);
        if (!(stored instanceof MsgUnreadBody) || ((MsgUnreadBody) stored).getNewResult() == null) {
            return;
        }
        MsgUnreadNewResult result = ((MsgUnreadBody) stored).getNewResult();
        MsgUnreadBean total = result.getTotal();
        if (all) {
            clear(total);
            clear(result.getTradeNtfUnreadCount());
            clear(result.getQuotNtfUnreadCount());
        }
        if (trade) {
            takeOff(total, result.getTradeNtfUnreadCount());
        }
        if (quotation) {
            takeOff(total, result.getQuotNtfUnreadCount());
        }
        EventBus.getDefault().postSticky(new ExitEvent());
    }

    private static void clear(MsgUnreadBean bean) {
        if (bean != null) {
            bean.setUnreadCount(0);
        }
    }

    private static void takeOff(MsgUnreadBean total, MsgUnreadBean part) {
        if (part == null) {
            return;
        }
        if (total != null) {
            total.setUnreadCount(Math.max(0, total.getUnreadCount() - part.getUnreadCount()));
        }
        part.setUnreadCount(0);
    }

    /**
     * Tells the server that the messages are read; the listener, if any, runs once it answered.
     */
    public static void submitRequest(Context context, String msgType, String msgIds, final ReadyListener listener) {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "type", msgType);
        JsonUtils.put(json, "msgIds", msgIds);
        SecurityApiClient.getInstance().getService().readMessages(RequestBodyUtil.toRequestBody(json))
                .compose(RxUtil.<Object>extractResponseBody())
                .subscribe(new ReportingSubscriber<Object>() {
                    @Override
                    public void onResult(Object result) {
                        if (listener != null) {
                            listener.onReady();
                        }
                    }
                });
    }
}
