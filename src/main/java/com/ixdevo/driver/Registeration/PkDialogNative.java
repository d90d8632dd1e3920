/*
 * Adds a negative button to PkDialog by reusing its setButton with the negative button's view id.
 */
package com.ixdevo.driver.Registeration;

import android.content.Context;
import android.view.View;

import com.ixdevo.driver.R;
import com.ixdevo.driver.widgets.PkDialog;

/**
 * PkDialog with a second (negative) button, shown only once setNegativeButton is called.
 */
public class PkDialogNative extends PkDialog {

    public PkDialogNative(Context context) {
        super(context);
    }

    /**
     * The label and listener go straight to PkDialog.setButton for that view id.
     */
    public void setNegativeButton(String label, View.OnClickListener listener) {
        setButton(R.id.utils_pk_dialog_negative, label, listener);
    }
}
