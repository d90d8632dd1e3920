// Stand-in for com.poovam.pinedittextfield.LinePinField (com.poovam:pin-edittext-field, not served
// by any registry): an EditText for the digits of a PIN, as the library's field is one.
package com.poovam.pinedittextfield;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class LinePinField extends AppCompatEditText {

    public LinePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No per-digit lines or field count here, unlike the library.
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
