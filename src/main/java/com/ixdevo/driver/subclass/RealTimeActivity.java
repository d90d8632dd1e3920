/*
 * Keeps a chat connection open while the screen is visible and closes it when the screen pauses or
 * is destroyed. Each resume reloads the session, takes the chat host name from it, builds the chat
 * address from the shared user id, and creates a fresh connection builder.
 */
package com.ixdevo.driver.subclass;

import android.os.Bundle;

import com.app.xmpp.ChatConfigurationBuilder;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.adapter.ContinuousRequestAdapter;

public class RealTimeActivity extends SubclassActivity {

    protected ChatConfigurationBuilder builder ;
    protected String chatID;
    /**
     * Static, so it is shared by all instances of this class and replaced on every resume.
     */
    private static SessionManager session;
    String hostURL = "";
    String hostName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        session = new SessionManager(this);
        // When no user details exist the host fields keep their earlier values, the empty string
        // on first resume, so chatID then ends with "@".
        if (session!=null&&session.getUserDetails() != null) {
            hostURL = session.getXmpp().get("xmpphostUrl");
            hostName = session.getXmpp().get("xmpphostName");
        }
        chatID = ContinuousRequestAdapter.userID + "@" + hostName;
        builder = new ChatConfigurationBuilder(this);
        builder.createConnection();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onDestroy closes the same builder again after a pause.
        if(builder!=null){
            builder.closeConnection();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(builder!=null){
            builder.closeConnection();
        }
    }
}
