/*
 * Opens each alert screen with the extras a push or XMPP event would carry, then checks the title
 * and message it shows and what its button or broadcast does. open() builds the intent from name
 * and value pairs and runs setup; shown() reads a TextView's text. StartApp.prepareHost is called
 * before any screen is opened.
 */
package com.ixdevo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The screens a push or XMPP event opens: what they show and what their buttons and broadcasts do. */
@RunWith(RobolectricTestRunner.class)
public class AlertScreensTest {

    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras are read in pairs, name then value; an odd count would fail at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            in.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, in).setup().get();
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void alertsShowWhatTheyWereSent() {
        StartApp.prepareHost();
        // The alert receives its JSON under DriverAlertActivity.EXTRA: message becomes the title,
        // and key1 appears inside the message text.
        DriverAlertActivity request = open(DriverAlertActivity.class, DriverAlertActivity.EXTRA, "{\"message\":\"New ride\",\"key1\":\"R7201\"}");
        assertEquals("New ride", shown(request, R.id.screens_alert_title));
        assertTrue(shown(request, R.id.screens_alert_message).contains("R7201"));
        request.findViewById(R.id.screens_alert_ok).performClick();
        assertTrue(request.isFinishing());

        NewTripAlert trip = open(NewTripAlert.class, "Message", "Trip assigned", "Username", "Emma Brooks", "RideId", "R7202", "UserPickuplocation", "Main St");
        assertTrue(shown(trip, R.id.screens_alert_message).contains("Emma Brooks"));
        // Pressing OK on a new trip opens TripPage, passing the ride id under rideID.
        trip.findViewById(R.id.screens_alert_ok).performClick();
        Intent next = shadowOf(trip).getNextStartedActivity();
        assertEquals(TripPage.class.getName(), next.getComponent().getClassName());
        assertEquals("R7202", next.getStringExtra("rideID"));

        AdsPage ads = open(AdsPage.class, "AdsTitle", "Bonus week", "AdsMessage", "Earn more");
        assertEquals("Bonus week", shown(ads, R.id.screens_alert_title));
        assertEquals("Earn more", shown(ads, R.id.screens_alert_message));

        PushNotificationAlert paid = open(PushNotificationAlert.class, "Message", "Cash received", "amount", "12.50", "Currencycode", "USD");
        // The paid alert shows Currencycode and amount joined by a space, so USD and 12.50 give
        // "USD 12.50".
        assertEquals("USD 12.50", shown(paid, R.id.screens_alert_message));
        // The finish broadcast is delivered on the main looper, so the looper must be idled before
        // isFinishing turns true.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.finish.PushNotificationAlert"));
        ShadowLooper.idleMainLooper();
        assertTrue(paid.isFinishing());
    }
}
