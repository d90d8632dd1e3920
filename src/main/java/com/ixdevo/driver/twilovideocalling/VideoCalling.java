package com.ixdevo.driver.twilovideocalling;

import com.ixdevo.driver.quickstart.activity.VideoActivity;

/**
 * The outgoing call started without a room or token; the same screen as VideoActivity.
 */
public class VideoCalling extends VideoActivity {
}
