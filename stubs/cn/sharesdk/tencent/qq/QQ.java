// Stand-in for ShareSDK's QQ platform (a social sign-in service): signs in as account "qq_10001".
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super("qq", "QQ用户10001");
    }
}
