// Stand-in for MobTech ShareSDK (cn.sharesdk, not served here): third-party sign-in answers cancelled.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** The platforms by name (one object each). */
public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static boolean closeGppService;

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            // Only these three names work here; real ShareSDK serves each platform library an app
            // bundles.
            if (Wechat.NAME.equals(name)) platform = new Wechat();
            else if (QQ.NAME.equals(name)) platform = new QQ();
            else if (SinaWeibo.NAME.equals(name)) platform = new SinaWeibo();
            if (platform != null) platforms.put(name, platform);
        }
        return platform;
    }

    public static void setCloseGppService(boolean close) {
        closeGppService = close;
    }
}
