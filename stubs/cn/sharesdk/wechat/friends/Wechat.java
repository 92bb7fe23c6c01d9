// Stand-in for MobTech ShareSDK (cn.sharesdk, not served here): third-party sign-in answers cancelled.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** The Wechat platform. */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
