/*
 * An InputFilter that rebuilds each edit's inserted text without symbol characters.
 */
package com.ixdevo.driver.Utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji and other symbol characters from typed or pasted text; letters, digits, spaces and
 * punctuation stay.
 */
public class EmojiExcludeFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            int type = Character.getType(c);
            // Emoji outside the basic plane arrive as surrogate pairs, so dropping every SURROGATE
            // char removes both halves; single-char emoji are OTHER_SYMBOL. For example, "hi"
            // followed by a two-char emoji keeps only "hi".
            if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                kept.append(c);
            }
        }
        // null keeps the input unchanged.
        return kept.length() == end - start ? null : kept;
    }
}
