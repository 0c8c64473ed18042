package amaq.tinymed.uitl;

import cn.sharesdk.framework.Platform;

public class CallBackhelp {
    public static void setinterface(Interface payOKInterface){
        mPayOKInterface = payOKInterface;
    }

    static Interface mPayOKInterface;
    public static void paytype(int type, Platform platform){
        mPayOKInterface.paytype(type,platform);
    }

}
