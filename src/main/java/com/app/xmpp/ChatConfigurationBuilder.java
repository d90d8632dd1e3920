/*
 * Builds Smack TCP connections for the driver's XMPP login and runs connect, login and disconnect
 * on one background thread, so they happen in the order they were submitted. createConnection
 * reads host and credentials from the session on the caller's thread and connects on the worker. A
 * closeConnection queued after it therefore sees the connection that createConnection made.
 */
package com.app.xmpp;

import android.content.Context;

import com.ixdevo.driver.Utils.SessionManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds the XMPP connection of the session's driver. An instance holds its own connection for a
 * screen's foreground time; MyXMPP builds the app's connection with newConnection.
 */
public class ChatConfigurationBuilder {

    /**
     * One daemon thread runs the connection work in order, off the main thread.
     */
    static ExecutorService newWorker() {
        return Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "xmpp");
            t.setDaemon(true);
            return t;
        });
    }

    /**
     * Static and shared by every instance, so one instance's close can never overtake another
     * instance's connect.
     */
    private static final ExecutorService worker = newWorker();
    private final SessionManager session;
    private XMPPTCPConnection connection;

    public ChatConfigurationBuilder(Context context) {
        session = new SessionManager(context);
    }

    /**
     * serviceName is the XMPP domain, hostAddress the server's name or IP (port 5222, no TLS), the
     * user the driver id and the password the sec key.
     */
    static XMPPTCPConnection newConnection(String serviceName, String hostAddress, String username, String password) throws IOException {
        // getByName resolves the host here, on the worker thread; a name that does not resolve
        // throws before any connection object exists.
        return new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(serviceName)
                .setHostAddress(InetAddress.getByName(hostAddress))
                .setUsernameAndPassword(username, password)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .build());
    }

    public void createConnection() {
        // Read now, before the task is queued, so the task uses the session values current at the
        // time of the call.
        final HashMap<String, String> xmpp = session.getXmpp();
        final HashMap<String, String> user = session.getUserDetails();
        worker.execute(() -> {
            try {
                connection = newConnection(xmpp.get("xmpphostName"), xmpp.get("xmpphostUrl"), user.get("driverid"), user.get("seckey"));
                // connect() returns the connection, so login runs only if connecting succeeded;
                // either failure is printed, and the field keeps the object that failed.
                connection.connect().login();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * May be called more than once; later calls find nothing to close.
     */
    public void closeConnection() {
        worker.execute(() -> {
            if (connection != null && connection.isConnected()) {
                connection.disconnect();
            }
            connection = null;
        });
    }
}
