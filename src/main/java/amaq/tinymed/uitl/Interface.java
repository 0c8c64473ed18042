/*
 * Callback receiving a login result type and its ShareSDK Platform.
 */
package amaq.tinymed.uitl;

import cn.sharesdk.framework.Platform;

public interface Interface {
    void loginResult(int type, Platform platform);
}
