/*
 * Sends a TalkingData event for an app error. The event is tagged with the current user id, stock
 * account, page, exception name, code and message.
 */
package com.solvotia.wt.main.util;

import android.content.Context;

import com.solvotia.wt.main.BaseActivity;
import com.garrevio.common.utils.DateUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class ErrorReporter {

    public static void reportError(Context context, String exception, String code, String message) {
        String pageClassName;
        // The page name comes from BaseActivity's page tag. Any other context gets a fixed
        // placeholder label.
        if (context instanceof BaseActivity) {
            pageClassName = ((BaseActivity) context).getPageTag();
        } else {
            pageClassName = "非BaseActivity页面";
        }

        String time = DateUtils.format2(TimeZone.getDefault(), new Date(), "HH:mm");

        Map<String, Object> map = new HashMap<>();
        map.put("userId", AccountHelper.getUserId());
        map.put("custNo", AccountHelper.getStockAccount());
        // Keeps the text from the last dot onward, so the tag a.b.TradePage is stored as
        // .TradePage. A tag with no dot is kept whole.
        map.put("occurPage", pageClassName.contains(".") ? pageClassName.substring(pageClassName.lastIndexOf(".")) : pageClassName);
        map.put("exceptionName", exception);
        map.put("errorCode", code);
        map.put("errorMessage", message);

        // The HH:mm time of the report is passed as the event label, and the map goes in as the
        // event parameters.
        TCAgent.onEvent(context, "App报错", time, map);
    }
}
