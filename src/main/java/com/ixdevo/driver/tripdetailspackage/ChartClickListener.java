/*
 * Callback through which a chart row adapter reports the selected bar's index and its item count.
 */
package com.ixdevo.driver.tripdetailspackage;

public interface ChartClickListener {
    public void clickPosition(int pos,int datalistSize);
}
