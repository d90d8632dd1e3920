/*
 * Feeds ChatHandler URL-encoded JSON message bodies and checks which activity it starts and with
 * which extra, or which broadcast or session value it leaves behind. The @Before step resets
 * StandIn and stores a login session and the login flag, so every case runs as a logged-in driver.
 * receive wraps a body in a Smack Message, passes it to the handler and waits for the next
 * recorded activity start.
 */
package com.app.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixdevo.driver.DriverAlertActivity;
import com.ixdevo.driver.NewTripAlert;
import com.ixdevo.driver.PushNotificationAlert;
import com.ixdevo.driver.StandIn;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.quickstart.activity.VideoActivity;

import org.jivesoftware.smack.packet.Message;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

/** Ride events sent to the driver over XMPP, as the server sends them (URL-encoded JSON bodies). */
@RunWith(RobolectricTestRunner.class)
public class ChatHandlerTest {

    /**
     * The Robolectric application; shadowOf(app) reads the activities started and the broadcasts
     * sent through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedIn() throws Exception {
        StandIn.reset();
        SessionManager session = new SessionManager(app);
        // Stores driver id 1003 and key sec1003 among the nine session fields.
        session.createLoginSession("", "1003", "Ravi Kumar", "", "", "", "", "sec1003", "");
        session.setApplogout("login");
    }

    private Intent receive(String body) throws Exception {
        Message message = new Message();
        // URLEncoder turns spaces into + and escapes quotes and braces, so the handler receives
        // the body in encoded form.
        message.setBody(URLEncoder.encode(body, "UTF-8"));
        new ChatHandler(app).onHandleChatMessage(message);
        Intent[] started = new Intent[1];
        // Waits for up to 5000 ms until an activity start is recorded. The assignment inside the
        // condition both tests for the intent and keeps it.
        StandIn.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 5000);
        return started[0];
    }

    @Test
    public void rideEventsOpenTheirScreens() throws Exception {
        // Each row is {body, expected activity, extra key, text that extra must contain}; for
        // example, the ride_request row expects DriverAlertActivity with EXTRA containing R7201.
        Object[][] table = {
                {"{action:'ride_request',message:'New ride',key1:'R7201',key10:'u1'}", DriverAlertActivity.class, "EXTRA", "R7201"},
                {"{action:'new_trip',message:'Trip assigned',key1:'Emma',key3:'555',key4:'',key5:'4.8',key6:'R7202',key7:'Main St',key10:'10:00'}", NewTripAlert.class, "RideId", "R7202"},
                {"{action:'ride_cancelled',message:'Rider cancelled',key1:'R7101',ride_id:'R7101'}", PushNotificationAlert.class, "Message", "Rider cancelled"},
                {"{action:'ride_completed',message:'Ride completed',key1:'R7101'}", PushNotificationAlert.class, "ride", "R7101"},
                {"{action:'drop_location_changed',message:'Drop changed',key1:'R7101'}", PushNotificationAlert.class, "RideId", "R7101"},
                {"{action:'payment_paid',message:'Paid + tip',key1:'R7101'}", PushNotificationAlert.class, "Message", "Paid + tip"},
                {"{action:'video_call',ride_id:'R7101',prof_image:'',name:'Sofia Reyes',id:'3003',type:'video'}", VideoActivity.class, "roomname", "ride-R7101"},
        };
        for (Object[] row : table) {
            Intent screen = receive((String) row[0]);
            // The body is used as the assertion message, so a failure names the event that went
            // wrong.
            assertEquals((String) row[0], ((Class<?>) row[1]).getName(), screen.getComponent().getClassName());
            // The check uses contains rather than equals: for video_call, the roomname extra only
            // has to include ride-R7101.
            assertTrue((String) row[0], screen.getStringExtra((String) row[2]).contains((String) row[3]));
        }
        // These three events are checked by their side effects, two broadcasts and a stored
        // timestamp, not by any activity they start.
        receive("{action:'driver_document_verify',message:'Documents approved',key1:'1003'}");
        receive("{action:'video_call_cut'}");
        receive("{action:'ads',key1:'Bonus week',key2:'Earn more',cur_timestamp:'t9'}");
        // The document-verify event must broadcast com.update.driververification carrying its
        // message text.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.update.driververification".equals(i.getAction())
                && "Documents approved".equals(i.getStringExtra("Message"))));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.package.finish.video_call".equals(i.getAction())));
        // The ads event's cur_timestamp value, t9, must end up stored in the session.
        assertEquals("t9", new SessionManager(app).getcurrenttimestamp());
    }

    @Test
    public void chatMessageReachesTheOpenChatScreenOnce() throws Exception {
        // Marks the chat screen as open before the chat message arrives.
        new SessionManager(app).setOnchat(true);
        Message message = new Message();
        message.setBody(URLEncoder.encode("{action:'dectar_chat',desc:'hello',voice_timing:'1',ride_id:'R7101',sender_ID:'3003'}", "UTF-8"));
        // The handler is called directly rather than through receive, since this case waits for no
        // activity.
        new ChatHandler(app).onHandleChatMessage(message);
        // Requires exactly one com.conversation.incoming broadcast, so a second send fails the
        // test.
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.conversation.incoming".equals(i.getAction())).count());
    }
}
