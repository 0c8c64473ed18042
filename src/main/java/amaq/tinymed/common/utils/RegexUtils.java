/*
 * Checks phone numbers and email addresses against precompiled patterns. Null input gives false
 * rather than an exception.
 */
package amaq.tinymed.common.utils;

import java.util.regex.Pattern;

public class RegexUtils {
    /**
     * Matches exactly eleven digits: a 1, then a digit from 3 to 9, then nine more.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    //手机号
    public static boolean isMobileNO(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    //输入时的手机号检查
    public static boolean isMobilePhoneNumber(String s) {
        return isMobileNO(s);
    }

    //邮箱
    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }
}
