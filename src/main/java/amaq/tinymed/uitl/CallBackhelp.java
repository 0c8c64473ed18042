/*
 * Static relay: setinterface stores one login listener, and loginResult forwards the type and
 * platform to it, so setinterface must be called first.
 */
package amaq.tinymed.uitl;

import cn.sharesdk.framework.Platform;

public class CallBackhelp {
    public static void setinterface(Interface loginInterface){
        mLoginInterface = loginInterface;
    }

    static Interface mLoginInterface;
    public static void loginResult(int type, Platform platform){
        mLoginInterface.loginResult(type,platform);
    }

}
