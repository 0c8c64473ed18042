/*
 * Checks a resident ID number in one static method: the length and format decide where the birth
 * date sits, then the two-digit prefix, the birth date and, for 18-digit numbers only, the check
 * character must all pass.
 */
package amaq.tinymed.uitl;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 居民身份证号校验: 15 位或 18 位, 省级地区码, 出生日期, 18 位校验码
 */
public class IDCard {
    private static final String AREAS = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean IDCardValidate(String id) throws ParseException {
        if (id == null) return false;
        String birth;
        if (id.matches("\\d{15}")) {
            birth = "19" + id.substring(6, 12);
        } else if (id.matches("\\d{17}[\\dXx]")) {
            birth = id.substring(6, 14);
        } else {
            return false;
        }
        // The commas around both AREAS and the prefix make only a whole two-digit entry match.
        if (!AREAS.contains("," + id.substring(0, 2) + ",")) return false;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        Date date = format.parse(birth, new ParsePosition(0));
        Calendar min = Calendar.getInstance();
        min.set(1900, Calendar.JANUARY, 1);
        // In strict mode parse returns null for a date that does not exist, such as 19990230, so
        // that case fails here too.
        if (date == null || date.after(new Date()) || date.before(min.getTime())) return false;
        if (id.length() == 15) return true;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits modulo 11 indexes CHECK_CODES: a sum of 189
        // leaves 2, so the last character must be X or x.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
