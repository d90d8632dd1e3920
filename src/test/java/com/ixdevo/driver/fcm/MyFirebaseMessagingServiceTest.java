/*
 * Drives MyFirebaseMessagingService with data messages built the way FCM delivers them, then
 * checks what each action leaves behind. That covers the screen started directly or through the
 * newest notification, rows in the chat and notification databases, session values and broadcasts.
 * Each test starts from a logged-in session and a freshly created service. push builds the message
 * from key-value pairs, clears old notifications, delivers it, lets the main looper run, and reads
 * the outcome back. Repeated pushes check that ride requests, cancellations and ads are acted on
 * only once.
 */
package com.ixdevo.driver.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.api.duplicateidservice;
import com.google.firebase.messaging.RemoteMessage;
import com.ixdevo.driver.AdsPage;
import com.ixdevo.driver.DriverAlertActivity;
import com.ixdevo.driver.NewTripAlert;
import com.ixdevo.driver.Pojo.ChatPojo;
import com.ixdevo.driver.PushNotificationAlert;
import com.ixdevo.driver.Splash;
import com.ixdevo.driver.StandIn;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.db.ChatDatabaseHelper;
import com.ixdevo.driver.qwikyservices.notificationdbcancelRide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Firebase's part played by the test: data messages handed to the service as FCM would. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SessionManager session = new SessionManager(app);
    private final ChatDatabaseHelper chats = new ChatDatabaseHelper(app);
    /**
     * Rebuilt before every test, after the session is written, so it always sees a logged-in
     * driver.
     */
    private MyFirebaseMessagingService service;

    @Before
    public void loggedIn() {
        session.createLoginSession("", "1003", "Ravi Kumar", "", "", "", "", "sec1003", "");
        session.setApplogout("login");
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** Hands the data to the service; returns the screen it started, or the one its newest notification opens. */
    private Intent push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("1@fcm.googleapis.com");
        // data alternates keys and values, so it must hold an even number of strings.
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Notifications were cleared just before, so the ones read back below come from this
        // message alone.
        service.onMessageReceived(message.build());
        // Runs whatever the service posted to the main thread, such as a start or a toast.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // A directly started activity takes precedence. Otherwise the first notification's content
        // intent is unwrapped to the intent it would start. Null means nothing was started or
        // shown.
        return started != null || shown.isEmpty() ? started : shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void eachActionOpensItsScreen() {
        // A stored chat for R7101 lets the cancellation row be seen clearing it.
        chats.addChat(new ChatPojo("on my way", "OTHER", "10:00 AM", "0", "R7101", "1"));
        // Each row holds the data pairs, the expected screen class, and an extra name whose value
        // must contain the last entry; a null extra name skips that check.
        Object[][] table = {
                {new String[]{"action", "ride_request", "message", "New ride", "key1", "R7201", "key10", "u1"}, DriverAlertActivity.class, "EXTRA", "R7201"},
                {new String[]{"action", "new_trip", "message", "Trip assigned", "key1", "Emma", "key6", "R7202"}, NewTripAlert.class, "RideId", "R7202"},
                {new String[]{"action", "ads", "message", "Offer", "key1", "Bonus week", "key2", "Earn more", "key3", "", "cur_timestamp", "t1"}, AdsPage.class, "AdsTitle", "Bonus week"},
                {new String[]{"action", "ride_cancelled", "message", "Rider cancelled", "key1", "R7101", "ride_id", "R7101"}, PushNotificationAlert.class, "Message", "Rider cancelled"},
                {new String[]{"action", "dectar_chat", "message", "New message", "desc", "hello", "voice_timing", "1", "ride_id", "R7102", "sender_ID", "3003"}, Splash.class, null, null},
                {new String[]{"action", "ride_completed", "message", "Ride completed"}, Splash.class, null, null},
        };
        for (Object[] row : table) {
            // Each push pops the next started activity, so one row never sees another row's start.
            Intent screen = push((String[]) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), screen.getComponent().getClassName());
            if (row[2] != null) {
                assertTrue(screen.getStringExtra((String) row[2]).contains((String) row[3]));
            }
        }
        // ride_request at most once per request; ads remembers its timestamp to drop repeats
        assertNull(push("action", "ride_request", "message", "New ride", "key1", "R7201", "key10", "u1"));
        // The cur_timestamp t1 from the ads row was kept in the session.
        assertEquals("t1", session.getcurrenttimestamp());
        // ride_cancelled cleared the ride's chat and is shown once per ride in notificationdbcancelRide
        assertTrue(chats.getAllChatRideidvia("R7101").isEmpty());
        ContentValues seen = new ContentValues();
        seen.put("uniqueid", "R7101");
        // Marking R7101 as seen in notificationdbcancelRide makes a further cancellation for it
        // silent.
        new notificationdbcancelRide(app).getWritableDatabase().insert("notificationtbb", null, seen);
        assertNull(push("action", "ride_cancelled", "message", "Rider cancelled", "key1", "R7101"));
        // dectar_chat stored the message and told the chat screen
        assertEquals("hello", chats.getAllChatRideidvia("R7102").get(0).getMessage());
        // Searches the broadcasts sent so far for the com.conversation.incoming action; it must
        // exist and name sender 3003.
        Intent told = shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.conversation.incoming".equals(i.getAction())).findFirst().get();
        assertEquals("3003", told.getStringExtra("sender_id"));
        // payment_paid in the background ends the ride and shows the payment
        session.setonRide(true);
        // An empty process list makes the app count as being in the background.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        Intent paid = push("action", "payment_paid", "message", "Payment received", "key1", "R7101");
        assertEquals(PushNotificationAlert.class.getName(), paid.getComponent().getClassName());
        assertEquals("R7101", paid.getStringExtra("RideId"));
        // The payment push also clears the onRide flag set just above.
        assertFalse(session.getonRide());
    }

    @Test
    public void adsGoThroughDuplicateidserviceOncePerTimestamp() throws Exception {
        // Before Android O, JobIntentService queues work as a started service: the service controller then runs it as the system would.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
        // Lowering SDK_INT and clearing the static enqueuer cache make the next enqueue take the
        // started-service route. With no processes listed, the ad is queued for duplicateidservice
        // instead of opening AdsPage.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        String[] ads = {"action", "ads", "message", "Offer", "key1", "Bonus week", "key2", "Earn more", "key3", "", "cur_timestamp", "t2"};
        // In the background the ad starts no screen and shows no notification; it only queues
        // work.
        assertNull(push(ads));
        // The queued work arrives as a started-service intent, which is handed to a
        // duplicateidservice built and started here.
        Robolectric.buildService(duplicateidservice.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Intent[] opened = new Intent[1];
        // The service opens AdsPage from its own work, so the start is awaited for up to 5 s.
        StandIn.await(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null, 5000);
        assertEquals(AdsPage.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("Bonus week", opened[0].getStringExtra("AdsTitle"));
        assertEquals("Earn more", opened[0].getStringExtra("AdsMessage"));
        // The same timestamp t2 a second time is dropped: nothing starts and no service start is
        // queued.
        assertNull(push(ads));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void newTripWithoutConnectionIsStillNotified() throws Exception {
        // FCM hands messages over on a worker thread
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Delivered from a separate thread as FCM does; join waits at most 10 s for it to finish.
        Thread fcm = new Thread(() -> service.onMessageReceived(new RemoteMessage.Builder("1@fcm.googleapis.com")
                .addData("action", "new_trip").addData("message", "Trip assigned").addData("key6", "R7202").build()));
        fcm.start();
        fcm.join(10000);
        // Runs the toast and notification work the worker thread posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Even with no network, the notification is posted and opens with the ride id taken from
        // key6.
        assertEquals("R7202", shadowOf(shown.get(0).contentIntent).getSavedIntent().getStringExtra("RideId"));
        assertEquals(app.getString(com.ixdevo.driver.R.string.alert_nointernet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newTokenIsStoredAndAnnounced() {
        List<String> tokens = new ArrayList<>();
        // Registered with LocalBroadcastManager, so only in-process local broadcasts with action
        // registrationComplete reach it.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tokens.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter("registrationComplete"));
        // The token is stored for getRegistrationId and announced locally; the local broadcast is
        // posted to the main thread, so idling is needed to deliver it.
        service.onNewToken("tok-42");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tok-42", MyFirebaseMessagingService.getRegistrationId(app));
        // Exactly one announcement arrived, and it carries the new token.
        assertEquals(Collections.singletonList("tok-42"), tokens);
    }
}
