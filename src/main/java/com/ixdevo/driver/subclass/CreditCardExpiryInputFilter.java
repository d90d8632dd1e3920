/*
 * Restricts a text field to hand-typed expiry input in the form MM/yyyy, one character at a time.
 * Each typed character is checked by its insert position in the existing text, and year digits are
 * compared with the four-digit current year captured once in the constructor. A slash is added
 * automatically with the first year digit, so the user never types it.
 */
package com.ixdevo.driver.subclass;

import android.text.InputFilter;
import android.text.Spanned;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class  CreditCardExpiryInputFilter implements InputFilter {
    /**
     * Holds the full four-digit year, formatted when the filter is built, so a filter that stays
     * alive across a year change keeps the old year.
     */
    private final String currentYearLastTwoDigits;

    public CreditCardExpiryInputFilter() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
        currentYearLastTwoDigits = sdf.format(new Date());
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Accepts single typed characters forming MM/yyyy: month 01-12, year not before the current one.
        boolean isNullExpiryDate = dest != null;
        // Returning an empty replacement blocks any insertion once seven characters are present; a
        // deletion still goes through because its replacement is empty anyway.
        boolean isExpiredDate = isNullExpiryDate & dest.toString().length() == 7; // MM/yyyy is length of 7 characters
        if (isExpiredDate) {
            return "";
        }
        if (source.length() > 1) {

            return "";   // prevent pasting whatever you can't manually type.
        }

        // Deletions arrive with an empty source and pass through unchanged.
        if (source.length() == 0) {
            return source;
        }
      final   char enteredCharacter = source.charAt(0);

        if (dstart == 0 && enteredCharacter > '1') {// month // reject first digit > 1
            return "";
        }

        if (dstart == 1) {
          final  char characterAtZeroPos = dest.charAt(0);
            // Rejects month 00 and months 13 to 19, so with the first-digit rule only 01 to 12 can
            // be typed.
            if ((enteredCharacter == '0' && characterAtZeroPos == '0') || (characterAtZeroPos == '1' && enteredCharacter > '2')) {
                return "";
            }
        }

        // Only the year's first digit is checked here; the returned "/" plus the digit turns "05"
        // followed by a typed 3 into "05/3".
        if (dstart == 2) {  // reject years starting too low, otherwise insert "/".
            if (enteredCharacter < currentYearLastTwoDigits.charAt(0)) {
                return "";
            } else {
                return "/".concat(source.toString());
            }

        }

        if (dstart == 6) {
            //CheckYear
            String enterLastTwoDigits = dest.toString().substring(dest.length() - 3, dest.length()) + source.toString();
            // At position 6 the last three characters of dest are the first three year digits, and
            // with the new digit they form a four-character string whose lexicographic order
            // matches numeric order, so an earlier year is rejected; positions 3 to 5 get no
            // check.
            if (enterLastTwoDigits.compareTo(currentYearLastTwoDigits) < 0) {
                return "";

            }
        }

        return source;
    }


}
