/*
 * Exercises ChatActivity against a live XMPP server and the HTTP server behind StandIn, with the
 * test acting as the rider. Each test first resets the server, prepares the host, writes a
 * logged-in driver session with its XMPP settings, and clears MyXMPP.instance. The round-trip test
 * connects a second Smack client as rider 3003. It checks the send path (list row, XMPP message,
 * stored chat) and the receive path, then reopens the screen to see the stored history. The video
 * test walks through the permission request and into the call screen.
 */
package com.ixdevo.driver.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.xmpp.MyXMPP;
import com.ixdevo.driver.Pojo.ChatPojo;
import com.ixdevo.driver.R;
import com.ixdevo.driver.StandIn;
import com.ixdevo.driver.StartApp;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.quickstart.activity.VideoActivity;
import com.ixdevo.driver.twilovideocalling.VideoCalling;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Driver 1003 on ride R7101 chats with its rider 3003, whose side the test plays through the XMPP server. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Used both as the XMPP domain and as the host name the rider's client resolves.
     */
    private static final String DOMAIN = "xmpp.rideapp.example";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Intent open = new Intent(app, ChatActivity.class).putExtra("Ride_id", "R7101").putExtra("sender_id", "3003");

    @Before
    public void driverOnRide() throws Exception {
        StandIn.reset();
        StartApp.prepareHost();
        SessionManager session = new SessionManager(app);
        session.createLoginSession("https://rideapp-uploads.s3.amazonaws.com/images/users/ravi.jpg", "1003", "Ravi Kumar", "", "", "", "", "sec1003", "");
        session.setApplogout("login");
        session.setXmpp(DOMAIN, DOMAIN);
        // MyXMPP keeps a static instance; clearing it makes the activity build a connection from
        // the session just written instead of reusing one from an earlier test.
        MyXMPP.instance = null;
    }

    private static ChatPojo row(ChatActivity chat, int i) {
        return (ChatPojo) ((ListView) chat.findViewById(R.id.chatPage_listView)).getAdapter().getItem(i);
    }

    private static int rows(ChatActivity chat) {
        return ((ListView) chat.findViewById(R.id.chatPage_listView)).getAdapter().getCount();
    }

    /**
     * The checked exception is wrapped so this can be called inside the BooleanSupplier lambdas
     * given to await.
     */
    private static org.json.JSONArray storedChats() {
        try {
            return StandIn.state().getJSONArray("chats");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void chatRoundTripWithTheRider() throws Exception {
        // Security is off and the host address is resolved from the domain name, so the rider logs
        // in as 3003 over plain TCP.
        XMPPTCPConnection rider = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain(DOMAIN)
                .setHostAddress(InetAddress.getByName(DOMAIN)).setUsernameAndPassword("3003", "rider3003")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        LinkedBlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
        // Only messages with bodies are queued. The listener runs on Smack's threads, so a
        // blocking queue hands messages to the test thread.
        rider.addAsyncStanzaListener(s -> inbox.add((Message) s), MessageWithBodiesFilter.INSTANCE);
        rider.connect().login();

        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ChatActivity chat = controller.get();
        TextView status = chat.findViewById(R.id.chatPage_headerBar_senderName_status);
        // Waits until the header status has text and ChatActivity.xmpp.connectioncheck() returns
        // false.
        StandIn.await(() -> status.getText().length() > 0 && !ChatActivity.xmpp.connectioncheck());
        assertEquals("Sofia Reyes", ((TextView) chat.findViewById(R.id.chatPage_headerBar_senderName_textView)).getText().toString());
        assertEquals(chat.getString(R.string.Online), status.getText().toString());

        ((EditText) chat.findViewById(R.id.chatPage_message_editText)).setText("At the gate + 2 min, 100% sure");
        // The typed text mixes +, % and commas, which checks that the URL encoding of the body
        // survives in both directions.
        chat.findViewById(R.id.chatPage_send_imageView).performClick();
        // The message joins the list at once as a SELF row, before anything is received.
        assertEquals("SELF", row(chat, 0).getType());
        Message sent = inbox.poll(10, TimeUnit.SECONDS);
        // The XMPP body is URL-encoded JSON; decoding it gives a payload whose desc holds the
        // typed text unchanged.
        JSONObject body = new JSONObject(URLDecoder.decode(sent.getBody(), "UTF-8"));
        assertEquals("At the gate + 2 min, 100% sure", body.getString("desc"));
        assertEquals("1003@" + DOMAIN, sent.getFrom().asBareJid().toString());
        // The server stores the same JSON in its chats. Reparsing both sides before comparing
        // toString removes differences in spacing.
        StandIn.await(() -> storedChats().length() > 0);
        assertEquals(body.toString(), new JSONObject(storedChats().getJSONObject(0).getString("message")).toString());

        Message reply = new Message(JidCreate.from("1003@" + DOMAIN), Message.Type.chat);
        // The reply has the same shape as the app's own payload: URL-encoded JSON with action
        // dectar_chat, the ride id and the rider's sender_ID.
        reply.setBody(URLEncoder.encode("{\"action\":\"dectar_chat\",\"desc\":\"See you + thanks\",\"voice_timing\":\"1\",\"ride_id\":\"R7101\",\"sender_ID\":\"3003\"}", "UTF-8"));
        rider.sendStanza(reply);
        // A second row appears once the incoming message has been decoded on the driver's side.
        StandIn.await(() -> rows(chat) == 2);
        assertEquals("See you + thanks", row(chat, 1).getMessage());
        assertEquals("OTHER", row(chat, 1).getType());
        rider.disconnect();

        // The first screen is fully destroyed before a new one is built, so the history the new
        // one shows comes from storage.
        controller.pause().stop().destroy();
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals(2, rows(again));
        assertEquals("At the gate + 2 min, 100% sure", row(again, 0).getMessage());
    }

    @Test
    public void videoCallFromTheChat() throws Exception {
        // The second XMPP setting gets a name under the reserved .invalid domain, which never
        // resolves.
        new SessionManager(app).setXmpp(DOMAIN, "none.invalid");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        // without camera and microphone the call asks for them; granted, VideoCalling opens
        chat.findViewById(R.id.videocall).performClick();
        // Without camera and microphone permissions, the click starts the system permission
        // request, recorded under this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(chat).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Answers with request code 1 and both permissions granted, as the system would after the
        // grant above.
        chat.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(VideoCalling.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // the button asks video-call for a room and opens VideoActivity, which the end broadcast closes
        chat.findViewById(R.id.videocall).performClick();
        Intent[] call = new Intent[1];
        // The start follows a server reply, so it is polled with await.
        StandIn.await(() -> (call[0] = shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(VideoActivity.class.getName(), call[0].getComponent().getClassName());
        // The room name is "ride-" followed by the ride id.
        assertEquals("ride-R7101", call[0].getStringExtra("roomname"));
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, call[0]).setup().get();
        // Sent app-wide; VideoActivity must have registered for this action during setup to react.
        app.sendBroadcast(new Intent("com.package.finish.video_call"));
        // Waits at most 2 s; await returns either way, so the assertion after it is what fails on
        // timeout.
        StandIn.await(screen::isFinishing, 2000);
        assertTrue(screen.isFinishing());
    }
}
