/*
 * Limits a text field to a money amount. It allows only digits and one decimal point, with no more
 * than two digits after the point. A leading point is refused, a leading "0" may only be followed
 * by a point, and the value can be at most Integer.MAX_VALUE. Returning "" or the replaced span
 * discards a keystroke.
 */
package amaq.tinymed.uitl;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

    private static final int MAX_VALUE = Integer.MAX_VALUE;
    private static final int POINTER_LENGTH = 2;//小数点的位数
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    /**
     * Matches whole strings of only digits and points, including the empty string.
     */
    Pattern mPattern;

    public CashierInputFilter() {
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // Deletions arrive with an empty source, and returning "" lets them proceed unchanged.
            return "";
        }
        //验证非法字符
        Matcher matcher = mPattern.matcher(source);

        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (sourceText.contains(POINTER)) {  //已经存在小数点的情况下，不再输入小数点
                    return "";
                }
            }
            //验证小数点精度，保证小数点后两位
            int index = destText.indexOf(POINTER);
            // This is the cursor's distance from the existing point. For dest "12.34" with the
            // cursor at the end it is 5-2=3, which is over 2, so the keystroke is dropped. For
            // "12.3" it is 2, so a second decimal is accepted.
            int length = dend - index;
            if (length > POINTER_LENGTH) {
                return dest.subSequence(dstart, dend);
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(sourceText) && TextUtils.isEmpty(destText)) {
                    //首位为小数点
                    return "";
                }
                //一次输入多个小数点
                if (sourceText.indexOf(POINTER) != sourceText.lastIndexOf(POINTER)) {
                    return "";
                }
                //首位为零的时候，再次输入为小数点或者为零
                if (ZERO.equals(destText) && !POINTER.equals(sourceText)) {
                    return "";
                }
            }
        }
        //验证输入金额的大小
        double temp = Double.parseDouble(destText + sourceText);
        if (temp > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        } else {
            return dest.subSequence(dstart, dend) + sourceText;

        }
    }
}
