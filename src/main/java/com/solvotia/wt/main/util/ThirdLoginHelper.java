/*
 * Drives a third-party login through ShareSDK and reports the resulting user id to a
 * LoginListener. Set the platform name and the listener before calling clearAuth. clearAuth drops
 * any stored authorization and requests the user's info, with this object as the platform
 * callback. For action 8, the cancel, error and complete callbacks post messages 1, 2 or 3 to a
 * main-looper Handler. handleMessage then shows a toast or calls the listener on the main thread.
 */
package com.solvotia.wt.main.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.solvotia.wt.R;
import com.garrevio.common.utils.LogUtils;

import java.util.HashMap;

public class ThirdLoginHelper implements PlatformActionListener, Handler.Callback {

    public interface LoginListener {
        void onLogin(String platformName, String userId);
    }

    /**
     * Bound to the main looper with this object as its callback, so every posted message is
     * handled by handleMessage below on the main thread.
     */
    private Handler handler;
    private String platformName;
    private LoginListener listener;

    public ThirdLoginHelper() {
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Does nothing when no platform name is set or when ShareSDK has no platform by that name.
     */
    public void clearAuth() {
        if (platformName == null) {
            return;
        }

        Platform plat = ShareSDK.getPlatform(platformName);
        if (plat == null) {
            return;
        }
        LogUtils.d("plat.isAuthValid():" + plat.isAuthValid());
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.SSOSetting(false);
        plat.setPlatformActionListener(this);
        // showUser(null) requests the user's info. The outcome comes back through onComplete,
        // onError or onCancel of this object, which was registered just above.
        plat.showUser(null);
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Only action 8 is forwarded; callbacks for other actions are ignored.
        if (action == 8) {
            LogUtils.d("third_login_onCancel");
            Message msg = new Message();
            msg.what = 1;
            msg.arg2 = action;
            msg.obj = platform;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        if (action == 8) {
            LogUtils.d("third_login_onComplete:" + hashMap);
            Message msg = new Message();
            msg.what = 3;
            msg.arg2 = action;
            msg.obj = platform;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == 8) {
            LogUtils.d("third_login_error:" + throwable.getMessage());
            Message msg = new Message();
            msg.what = 2;
            msg.arg2 = action;
            // For errors, obj carries the Throwable rather than the Platform, and handleMessage
            // casts it to match.
            msg.obj = throwable;
            handler.sendMessage(msg);
        }
        // The stack trace is printed for errors of any action, not only action 8.
        throwable.printStackTrace();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 取消
                ToastHelper.showToastText(ResourceUtil.getString(R.string.cancel_login));
                break;
            case 2:
                // 失败
                Throwable throwable = (Throwable) msg.obj;
                ToastHelper.showToastText("caught error: " + throwable.getMessage());
                throwable.printStackTrace();
                break;
            case 3:
                // 成功
                Platform platform = (Platform) msg.obj;
                LogUtils.d("MSG_AUTH_COMPLETE:" + platform.getName() + "," + platform.getDb().getUserId());

                if (listener != null) {
                    // For Wechat, the listener gets the unionid stored in the platform DB; other
                    // platforms pass getUserId. The choice is made on the platformName field, not
                    // on the platform carried in the message.
                    if (Wechat.NAME.equals(platformName)) {
                        Platform platfrom = ShareSDK.getPlatform(Wechat.NAME);
                        String unionId = platfrom.getDb().get("unionid");
                        listener.onLogin(platform.getName(),unionId);
                    } else {
                        listener.onLogin(platform.getName(), platform.getDb().getUserId());
                    }
                }
                break;
        }

        // Returning false lets the Handler run its own handleMessage after this one, as
        // Handler.Callback defines.
        return false;
    }
}
