/*
 * Starts a third-party login on the named ShareSDK platform and reports the outcome through
 * CallBackhelp.loginResult: 1 on success, 2 on error, 3 on cancel. Any stored authorization is
 * removed first, so every call asks the user to authorize again.
 */
package amaq.tinymed.common.utils;

import amaq.tinymed.uitl.CallBackhelp;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 三方登录：授权成功后通过 CallBackhelp.loginResult(1, platform) 回调（2 = 失败，3 = 取消）
 */
public class ShareSDKUtils {

    public static void Login(String platformName) {
        Platform mPlatform = ShareSDK.getPlatform(platformName);
        // The listener is attached before the request starts, so no outcome can arrive without it.
        mPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                CallBackhelp.loginResult(1, platform);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                CallBackhelp.loginResult(2, platform);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                CallBackhelp.loginResult(3, platform);
            }
        });
        if (mPlatform.isValid()) {
            mPlatform.removeAccount(true);
        }
        mPlatform.showUser(null);
    }
}
