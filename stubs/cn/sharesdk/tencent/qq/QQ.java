// Stand-in for MobTech ShareSDK (cn.sharesdk, not served here): third-party sign-in answers cancelled.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/** The QQ platform. */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
