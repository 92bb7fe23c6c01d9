/*
 * Retrofit interface for the config list; the absolute path resolves from the host root, and
 * releaseKey is sent as a query.
 */
package com.solvotia.wt.config.net;

import com.solvotia.wt.config.bean.AppConfigResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ConfigApi {
    @GET("/security/app/config/list")
    Observable<AppConfigResult> fetchConfigList(@Query("releaseKey") String releaseKey);
}
