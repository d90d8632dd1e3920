/*
 * Adds nothing to PkDialog and never calls setButton, so no listener is attached; since PkDialog
 * is not cancelable, the caller must call dismiss.
 */
package com.ixdevo.driver.Utils;

import android.content.Context;

import com.ixdevo.driver.widgets.PkDialog;

/**
 * Title and message only: no button, and back does not close it.
 */
public class PkDialogWithoutButton extends PkDialog {

    public PkDialogWithoutButton(Context context) {
        super(context);
    }
}
