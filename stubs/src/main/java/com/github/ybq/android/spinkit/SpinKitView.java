// Stand-in for com.github.ybq.android.spinkit.SpinKitView (com.github.ybq:Android-SpinKit, not
// served by any registry): a plain indeterminate ProgressBar, as the library's view is one.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    /**
     * Its style and colour attributes go unread here.
     */
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
