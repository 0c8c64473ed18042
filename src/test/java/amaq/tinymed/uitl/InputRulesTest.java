package amaq.tinymed.uitl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules behind family-member records (ID number) and the discount payment amount (money input). */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void idCardAcceptsValidNumbers() throws Exception {
        assertTrue(IDCard.IDCardValidate("11010519491231002X"));
        assertTrue(IDCard.IDCardValidate("11010519491231002x"));
        assertTrue(IDCard.IDCardValidate("110105491231002"));
    }

    @Test
    public void idCardRejectsWrongCheckDigitAreaDateOrFormat() throws Exception {
        assertFalse(IDCard.IDCardValidate("110105194912310021"));
        assertFalse(IDCard.IDCardValidate("990105194912310023"));
        assertFalse(IDCard.IDCardValidate("110105194902300020"));
        assertFalse(IDCard.IDCardValidate("110105290012310024"));
        assertFalse(IDCard.IDCardValidate("11010519491231002"));
        assertFalse(IDCard.IDCardValidate("1101051949123100XX"));
        assertFalse(IDCard.IDCardValidate(""));
    }

    /** What the money field keeps when {@code typed} is entered after {@code current}. */
    private static String type(String current, String typed) {
        CharSequence out = new CashierInputFilter().filter(typed, 0, typed.length(),
                new SpannedString(current), current.length(), current.length());
        return out.toString();
    }

    @Test
    public void moneyFilterKeepsDigitsAndOnePointWithTwoDecimals() {
        assertEquals("3", type("12", "3"));
        assertEquals(".", type("12", "."));
        assertEquals("5", type("1.2", "5"));
        assertEquals(".", type("0", "."));
    }

    @Test
    public void moneyFilterDropsLettersLeadingPointLeadingZeroSecondPointAndThirdDecimal() {
        assertEquals("", type("12", "a"));
        assertEquals("", type("", "."));
        assertEquals("", type("0", "5"));
        assertEquals("", type("1.5", "."));
        assertEquals("", type("1.25", "3"));
    }
}
