// Stand-in for ShareSDK's WeChat platform (a social sign-in service): signs in as account "wx_10001".
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super("wx", "微信用户10001");
    }
}
