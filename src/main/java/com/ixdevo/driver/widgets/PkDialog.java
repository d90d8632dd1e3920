/*
 * Wraps a platform Dialog built from one layout, with setters that fill its title, message and
 * button before show is called. The dialog is not cancelable, so back presses and outside taps do
 * nothing and only dismiss closes it. setButton is protected so subclasses can fill other buttons
 * of the layout by id.
 */
package com.ixdevo.driver.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevo.driver.R;

/**
 * Modal alert with a title, a message and one button. The button runs the caller's listener only;
 * callers dismiss the dialog themselves.
 */
public class PkDialog {

    protected final Dialog dialog;

    public PkDialog(Context context) {
        dialog = new Dialog(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.utils_pk_dialog);
        dialog.setCancelable(false);
    }

    public void setDialogTitle(String title) {
        ((TextView) dialog.findViewById(R.id.utils_pk_dialog_title)).setText(title);
    }

    public void setDialogMessage(String message) {
        ((TextView) dialog.findViewById(R.id.utils_pk_dialog_message)).setText(message);
    }

    public void setPositiveButton(String label, View.OnClickListener listener) {
        setButton(R.id.utils_pk_dialog_positive, label, listener);
    }

    protected void setButton(int id, String label, View.OnClickListener listener) {
        Button button = dialog.findViewById(id);
        button.setText(label);
        button.setOnClickListener(listener);
        // A button is made visible only when its label is set, so a button the caller never sets
        // keeps the visibility the layout gives it.
        button.setVisibility(View.VISIBLE);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
