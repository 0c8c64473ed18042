/*
 * Checks CashierInputFilter on an EditText and IDCard.IDCardValidate against fixed inputs. type()
 * builds a fresh EditText on each call, so no text carries from one case to the next. Typing one
 * character at a time runs the filter on every keystroke, while the pasted text is one append the
 * filter sees whole.
 */
package amaq.tinymed.uitl;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that the money and identity fields rest on. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    private String type(String keys) {
        return type(keys, "");
    }

    /** Types the keys one by one, then pastes the given text at the end. */
    private String type(String keys, String pasted) {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new CashierInputFilter()});
        for (char c : keys.toCharArray()) {
            // Appending to the Editable goes through its filters, just as a keystroke does.
            amount.getText().append(String.valueOf(c));
        }
        amount.getText().append(pasted);
        return amount.getText().toString();
    }

    @Test
    public void moneyFieldKeepsTwoDecimalsAndRefusesWhatIsNoAmount() {
        // A third decimal is refused, so the 5 is dropped.
        assertEquals("12.34", type("12.345"));
        // A leading dot is refused, so only the 5 remains.
        assertEquals("5", type(".5"));
        // The second leading zero is refused, which keeps "0.5".
        assertEquals("0.5", type("00.5"));
        assertEquals("7", type("a7b"));
        assertEquals("1.2", type("1..2"));
        // A pasted text with a second dot is refused whole.
        assertEquals("1.5", type("1.5", ".5"));
        assertEquals("", type("", "1.2.3"));
    }

    @Test
    public void idCardAcceptsValidNumbersAndRefusesWrongCheckDigitAreaDateOrFormat() throws Exception {
        // The check character may be an upper- or lower-case X, and the 15-digit form is accepted
        // too.
        assertTrue(IDCard.IDCardValidate("11010519491231002X"));
        assertTrue(IDCard.IDCardValidate("11010519491231002x"));
        assertTrue(IDCard.IDCardValidate("110105491231002"));
        // Each refused case differs from a valid number in one thing: its last digit, its first
        // two digits, the date part, its length, or an extra letter.
        assertFalse(IDCard.IDCardValidate("110105194912310021"));
        assertFalse(IDCard.IDCardValidate("990105194912310023"));
        assertFalse(IDCard.IDCardValidate("110105194902300020"));
        assertFalse(IDCard.IDCardValidate("110105290012310024"));
        assertFalse(IDCard.IDCardValidate("11010519491231002"));
        assertFalse(IDCard.IDCardValidate("1101051949123100XX"));
        assertFalse(IDCard.IDCardValidate(""));
    }
}
