/*
 * Holds no state; its constructor ignores the Context it is given.
 */
package com.ixdevo.driver.Utils;

import android.content.Context;

/**
 * Callers only construct it; images themselves are loaded with Glide and Picasso.
 */
public class ImageLoader {

    public ImageLoader(Context context) {
    }
}
