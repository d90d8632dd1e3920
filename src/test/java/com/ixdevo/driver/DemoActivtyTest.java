/*
 * Checks that DemoActivty and RealTimeActivity both open under Robolectric. The demo's
 * user_listview must show a first item with exactly one child, and RealTimeActivity must not
 * finish itself when paused right after setup.
 */
package com.ixdevo.driver;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.ixdevo.driver.Utils.HorizontalListView;
import com.ixdevo.driver.subclass.RealTimeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoActivtyTest {

    @Test
    public void demoAndRealTimeScreensOpen() {
        DemoActivty demo = Robolectric.buildActivity(DemoActivty.class).setup().get();
        HorizontalListView list = demo.findViewById(R.id.user_listview);
        assertEquals(1, ((ViewGroup) list.getChildAt(0)).getChildCount());
        RealTimeActivity realTime = Robolectric.buildActivity(RealTimeActivity.class).setup().pause().get();
        assertEquals(false, realTime.isFinishing());
    }
}
