/*
 * Puts a string into a JSONObject and logs any JSONException instead of throwing. It returns the
 * same object, so calls can be chained.
 */
package com.qiniu.quotation.format;

import com.garrevio.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于快速操作json的工具类
 */
public class JsonHelper {


    public static JSONObject putString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogUtils.logException(e, e.getMessage());
        }
        return json;
    }

}
