// Stand-in for ShareSDK's Sina-Weibo platform (a social sign-in service): signs in as account "wb_10001".
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super("wb", "微博用户10001");
    }
}
