/*
 * Builds every server endpoint address from one base address, read from a system property when the
 * class first loads. Also holds the tab titles for the two order lists. The tab arrays are indexed
 * by list position, and the comments above them give how each index maps to a status value.
 */
package amaq.tinymed;

/**
 * 服务器地址与常量; 服务器地址由系统属性 tinymed.server 设定
 */
public class MyConstants {
    /**
     * Without the property, the default local address is used. Because the value is fixed when the
     * class loads, later changes to the property are not seen.
     */
    private static final String BASE = System.getProperty("tinymed.server", "http://localhost:8080");
    private static final String API = BASE + "/api/";

    /**
     * Each endpoint is the prefix plus a resource name, so Account resolves to the base, then
     * /api/, then Account.
     */
    public static final String Account = API + "Account";
    public static final String Article = API + "Article";
    public static final String Banner = API + "Banner";
    public static final String BaseSet = API + "BaseSet";
    public static final String Collection = API + "Collection";
    public static final String Contact = API + "Contact";
    public static final String Coupon = API + "Coupon";
    public static final String Currency = API + "Currency";
    public static final String Doctor = API + "Doctor";
    public static final String ExternalLogin = API + "ExternalLogin";
    public static final String FileUpload = API + "FileUpload";
    public static final String MailVerify = API + "MailVerify";
    public static final String Mechanism_list = API + "Mechanism_list";
    public static final String NewCommunity = API + "NewCommunity";
    public static final String Order = API + "Order";
    public static final String RongCloud = API + "RongCloud";
    public static final String UserBasics = API + "UserBasics";
    public static final String Verify = API + "Verify";
    /**
     * The payment endpoints join BASE directly and skip the /api/ prefix.
     */
    public static final String AliPay = BASE + "/payweb/api/AliPay";
    public static final String WxPay = BASE + "/payweb/api/WxPay";

    //预约订单标签, status = 下标: 0 全部, 1 待付款, 2 待确认/待就诊, 3 待评价, 4 已完成, 5 退款中/已退款
    public static final String[] TITLE_TAB_APPOINTMENT = {"全部", "待付款", "待就诊", "待评价", "已完成", "退款"};
    //活动订单标签, status = 下标 + 1: 1 全部, 2 待付款, 3 报名中/进行中, 4 待评价, 5 已完成, 6 退款中/已退款
    public static final String[] TITLE_TAB_ACTIVE = {"全部", "待付款", "进行中", "待评价", "已完成", "退款"};
}
