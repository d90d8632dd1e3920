/*
 * Checks CreditCardExpiryInputFilter by appending keys one at a time to an EditText that carries
 * only that filter, so the filter judges each key against the text typed so far. Expected strings
 * are built from YEAR, so they follow the clock.
 */
package com.ixdevo.driver.subclass;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The debit card screen's expiry field, typed one key at a time as a driver types it. */
@RunWith(RobolectricTestRunner.class)
public class CreditCardExpiryInputFilterTest {
    /**
     * The current year, read once when the class loads.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    private static String type(String keys) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new CreditCardExpiryInputFilter()});
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
        return field.getText().toString();
    }

    @Test
    public void validExpiryGetsItsSlashAndStopsAtSevenCharacters() {
        // Typing "09", next year's four digits and a "5" gives "09/" and the year. The slash is
        // added after the month and the eighth key is refused.
        assertEquals("09/" + (YEAR + 1), type("09" + (YEAR + 1) + "5"));
    }

    @Test
    public void impossibleMonthsArePassedOver() {
        // A first digit of "2" cannot start a month, so only "1" stays. "00" and "13" each lose
        // their second key.
        assertEquals("1", type("21"));
        assertEquals("0", type("00"));
        assertEquals("1", type("13"));
        assertEquals("12", type("12"));
    }

    @Test
    public void yearsBeforeThisOneArePassedOver() {
        assertEquals("05/" + YEAR, type("05" + YEAR));
        // The final digit of last year is refused, leaving the slash and the first three digits of
        // this year.
        assertEquals("05/" + String.valueOf(YEAR).substring(0, 3), type("05" + (YEAR - 1)));
        // "1" cannot begin the year, so neither it nor a slash is added.
        assertEquals("05", type("05" + "1"));
    }
}
