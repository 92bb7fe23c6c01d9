/*
 * Keeps the app's remote configuration as a static in-memory copy, backed by a JSON string stored
 * in UserPrefs under "app_config". fetchConfig requests the list with the in-memory release key
 * and keeps any non-null result in memory. It then passes the result to saveAndNotify, which
 * persists it when the release key changed and posts a ConfigEvent on EventBus for each watched
 * field that differs. getAppConfig reads memory first, then prefs, and falls back to an empty
 * result.
 */
package com.solvotia.wt.appconfig;

import android.text.TextUtils;

import com.solvotia.wt.appconfig.event.ConfigEvent;
import com.solvotia.wt.config.bean.AppConfig;
import com.solvotia.wt.config.bean.AppConfigResult;
import com.solvotia.wt.config.net.ConfigRetrofit;
import com.solvotia.wt.main.ReportingSubscriber;
import com.solvotia.wt.main.util.RxUtil;
import com.solvotia.wt.main.util.UserPrefs;
import com.garrevio.common.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;

public class AppConfigManager {

    /**
     * Null until loadCachedConfig or a fetch fills it, so a fetch made before any getAppConfig
     * call sends an empty releaseKey even when prefs hold a config.
     */
    private static AppConfigResult cachedConfig;

    /**
     * 保存新的配置，同时通知有变动的配置字段
     */
    private static void saveAndNotify(AppConfigResult newConfig) {
        // 有没有更新
        AppConfigResult oldConfig = JsonUtils.fromJson(UserPrefs.getCommonString("app_config"), AppConfigResult.class);
        // Both save and events are skipped when the stored and new release keys match;
        // TextUtils.equals also treats two null keys as equal.
        if (oldConfig == null || !TextUtils.equals(oldConfig.getReleaseKey(), newConfig.getReleaseKey())) {

            //本地存
            UserPrefs.putCommonString("app_config", JsonUtils.toJson(newConfig));

            // 没有旧配置时无从比较
            if (oldConfig == null) {
                // The very first stored config has nothing to compare against, so no events are
                // posted for it.
                return;
            }

            //通知已修改的配置
            if (newConfig.getConfigurations().getOpenUsQuotationFilter() != oldConfig.getConfigurations().getOpenUsQuotationFilter()) {
                EventBus.getDefault().post(new ConfigEvent(ConfigEvent.TYPE_OPEN_US_QUATATION_FILTER));
            }
            // String fields are compared null-safely, and the event carries the new list string as
            // its data.
            if (!TextUtils.equals(newConfig.getConfigurations().getQuotationTabListStr(),
                    oldConfig.getConfigurations().getQuotationTabListStr())) {
                EventBus.getDefault().post(new ConfigEvent(ConfigEvent.FUND_LIST,newConfig.getConfigurations().getQuotationTabListStr()));
            }

            //判断基金自定义tab栏是否发生变化
            if (!TextUtils.equals(newConfig.getConfigurations().getFundHomePageTabList(),
                    oldConfig.getConfigurations().getFundHomePageTabList())) {
                EventBus.getDefault().post(new ConfigEvent(ConfigEvent.HOME_TAB_MODIFY,newConfig.getConfigurations().getFundHomePageTabList()));
            }
        }
    }

    public static AppConfig getAppConfig() {
        return loadCachedConfig().getConfigurations();
    }

    /**
     * The request runs on the schedulers from RxUtil and is retried with a delay on failure before
     * the subscriber sees an error.
     */
    public static void fetchConfig() {
        ConfigRetrofit.SINGLETON.getApi()
                .fetchConfigList(cachedConfig == null ? "" : cachedConfig.getReleaseKey())
                .compose(RxUtil.applySchedulers())
                .retryWhen(new RxUtil.RetryWithDelay())
                .subscribe(new ReportingSubscriber<AppConfigResult>() {
                    @Override
                    public void onResult(AppConfigResult result) {
                        if(result == null){
                            return;
                        }
                        // Memory is updated before saveAndNotify, which is fine because the
                        // comparison reads the old copy from prefs, not from this field.
                        cachedConfig = result;
                        saveAndNotify(result);
                        // Stored on every non-null result, even when the release key is unchanged
                        // and nothing else was saved.
                        UserPrefs.putCommonString("powerDateState", "" + result.getConfigurations().getSecuritiesRegulatorDateState());
                    }
                });
    }

    /**
     * A parse result of null is not kept: the empty AppConfigResult returned is fresh each time,
     * so the next call tries prefs again.
     */
    private static AppConfigResult loadCachedConfig() {
        if (cachedConfig == null) {
            cachedConfig = JsonUtils.fromJson(UserPrefs.getCommonString("app_config"), AppConfigResult.class);
        }
        return cachedConfig == null ? new AppConfigResult() : cachedConfig;
    }
}
