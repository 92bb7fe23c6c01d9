/*
 * Runs the global follow-up steps after a login. It remembers the username, saves the user and
 * adds them to the logged-in list, then posts a track event, uploads device info, fetches history
 * and market permissions, binds push, updates crash-report data and refreshes ads.
 */
package com.solvotia.wt.main.util;

import android.content.Context;
import android.text.TextUtils;

import com.solvotia.wt.main.bean.UserBean;
import com.solvotia.wt.main.constant.AccountStatus;
import com.solvotia.wt.main.event.TrackInfo;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 用户登录成功时，执行的一些全局操作。
 */
public class LoginSuccessHandler {

    public static void onLoginSuccess(Context context, UserBean user, String username) {
        // An empty or null username leaves the previously remembered last user name in place.
        if (!TextUtils.isEmpty(username)) {
            UserPrefs.putCommonString("last_user_name", username);
        }

        UserPrefs.saveUser(user);
        // GLOBAL_FUND_ACCOUNT is reset to empty for the user who just logged in.
        UserPrefs.putUserString("GLOBAL_FUND_ACCOUNT", "");
        UserPrefs.addLoggedInUser(user); // 添加到登录列表

        //开户成功后，调用此接口校验交易密码重置
        if (AccountStatus.OPEN_SUCCESS.getCode().equals(user.getOpenStatus())) {
            // The trade password tip is checked only when the open status equals OPEN_SUCCESS's
            // code.
            TradeLoginManager.create(context).checkTradePasswordTip();
        }

        // 发送轨迹事件
        org.greenrobot.eventbus.EventBus.getDefault().post(new TrackInfo(101));

        // 上传设备信息
        DeviceReporter.reportDevice();

        //拉取最近浏览
        SkimHistory.fetchSkims(context);

        //拉取市场权限
        AccountHelper.fetchMarketLevel();

        PushInitializer.bindAccount();

        //更新bugly信息
        CrashReport.setSdkExtraData(context, "userId", AccountHelper.getUserId());

        //刷新广告
        AdManager.init(context);
    }

}
