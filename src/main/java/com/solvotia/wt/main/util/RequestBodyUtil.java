/*
 * Wraps a JSONObject's text as an OkHttp request body with a JSON UTF-8 media type, and returns
 * null for a null object.
 */
package com.solvotia.wt.main.util;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyUtil {
    public static RequestBody toRequestBody(JSONObject json) {
        if (json == null) return null;
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

    }
}
