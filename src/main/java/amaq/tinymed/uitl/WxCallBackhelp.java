/*
 * Static relay: setinterface stores one listener, and paytype forwards to it, so setinterface must
 * be called first.
 */
package amaq.tinymed.uitl;

public class WxCallBackhelp {
    public static void setinterface(WxPayInterface payOKInterface){
        mPayOKInterface = payOKInterface;
    }

    static WxPayInterface mPayOKInterface;
    public static void paytype(int type){
        mPayOKInterface.paytype(type);
    }

}
