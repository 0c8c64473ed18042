package amaq.tinymed.common.utils;

public class StringUtils {
    //null, 空白 或 JSON 的 "null" 都视为空
    public static boolean isEmpty(String s) {
        // "null" must match exactly; " null " is not empty, because the trim only feeds the length
        // check.
        return s == null || s.trim().length() == 0 || s.equals("null");
    }
}
