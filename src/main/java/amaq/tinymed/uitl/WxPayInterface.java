/*
 * Callback receiving an integer pay type relayed by WxCallBackhelp.
 */
package amaq.tinymed.uitl;

public interface WxPayInterface {
    void paytype(int type);
}
