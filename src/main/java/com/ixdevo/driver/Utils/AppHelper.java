/*
 * Makes and shows a long-duration Snackbar attached to the anchor view's hierarchy, in one static
 * call.
 */
package com.ixdevo.driver.Utils;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows validation failures and server messages in a Snackbar under the given view.
 */
public class AppHelper {

    public static void displayMessage(View anchor, Context context, String message) {
        Snackbar.make(anchor, message, Snackbar.LENGTH_LONG).show();
    }
}
