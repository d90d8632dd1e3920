/*
 * Keeps one app-wide XMPP connection behind a static instance. getInstance stores the latest host
 * and credentials, connect builds the connection and logs in on a private worker thread, and an
 * async listener hands each message that has a body to ChatHandler through a main-thread Handler.
 * sendMessage uses whatever connection is current on the calling thread. enableChat and
 * disableChat set a session flag that ChatHandler reads, and they need getInstance to have run
 * first.
 */
package com.app.xmpp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixdevo.driver.Utils.SessionManager;

import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jxmpp.jid.impl.JidCreate;

import java.util.concurrent.ExecutorService;

/**
 * The app's one XMPP connection, logged in as the driver (driver id, sec key) on the session's XMPP
 * host. Every incoming message with a body goes to ChatHandler on the main thread.
 */
public class MyXMPP {

    public static MyXMPP instance;

    /**
     * Its own single thread, separate from ChatConfigurationBuilder's, so connect calls here queue
     * only behind each other.
     */
    private final ExecutorService worker = ChatConfigurationBuilder.newWorker();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ChatHandler chatHandler;
    private final SessionManager session;
    private String serviceName, hostAddress, username, password;
    /**
     * Volatile because the worker writes it while connectioncheck and sendMessage read it from
     * other threads.
     */
    private volatile XMPPTCPConnection connection;

    private MyXMPP(Context context) {
        chatHandler = new ChatHandler(context);
        session = new SessionManager(context);
    }

    /**
     * Keeps the latest host and credentials; a new connection is built from them whenever the
     * current one is down.
     */
    public static synchronized MyXMPP getInstance(Context context, String serviceName, String hostAddress, String username, String password) {
        if (instance == null) {
            // The application context is kept, since the instance lives for the rest of the
            // process.
            instance = new MyXMPP(context.getApplicationContext());
        }
        // Overwritten on every call; only a later connect that has to build a new connection uses
        // the new values.
        instance.serviceName = serviceName;
        instance.hostAddress = hostAddress;
        instance.username = username;
        instance.password = password;
        return instance;
    }

    /**
     * Connects and logs in on the worker thread unless already logged in. A failed attempt is
     * dropped, so the next call starts afresh.
     */
    public void connect(String caller) {
        worker.execute(() -> {
            try {
                if (connection == null || !connection.isConnected()) {
                    XMPPTCPConnection c = ChatConfigurationBuilder.newConnection(serviceName, hostAddress, username, password);
                    // The listener is attached before connecting, so messages that arrive right
                    // after login already reach ChatHandler; the filter passes only messages with
                    // a body.
                    c.addAsyncStanzaListener(stanza -> mainHandler.post(() -> chatHandler.onHandleChatMessage((Message) stanza)), MessageWithBodiesFilter.INSTANCE);
                    // Stored before connect(), so a failed connect can still be disconnected in
                    // the catch block below.
                    connection = c;
                    c.connect();
                }
                // Also covers a connection that is up but whose earlier login failed.
                if (!connection.isAuthenticated()) {
                    connection.login();
                }
            } catch (Exception e) {
                System.out.println("XMPP connect (" + caller + ") failed: " + e);
                // The failed connection stays in the field but disconnected, so the next connect
                // sees it as down and builds a fresh one.
                if (connection != null && connection.isConnected()) {
                    connection.disconnect();
                }
            }
        });
    }

    /**
     * True when not logged in, i.e. connect is needed.
     */
    public boolean connectioncheck() {
        return connection == null || !connection.isAuthenticated();
    }

    /**
     * Sends body as a chat message to the JID; 1 when handed to the connection, 0 on failure.
     */
    public int sendMessage(String to, String body) {
        try {
            Message message = new Message(JidCreate.from(to), Message.Type.chat);
            message.setBody(body);
            // With no connection built yet, this throws, and the catch turns that into 0.
            connection.sendStanza(message);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void sendMessageServer(String to, String body) {
        sendMessage(to, body);
    }

    /**
     * The chat screen is in front: ChatHandler broadcasts chat messages to it.
     */
    public static void enableChat() {
        instance.session.setOnchat(true);
    }

    /**
     * The chat screen is not in front: ChatHandler notifies chat messages instead.
     */
    public static void disableChat() {
        instance.session.setOnchat(false);
    }
}
