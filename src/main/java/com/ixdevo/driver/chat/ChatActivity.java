/*
 * Runs the chat screen for a single ride: it shows the messages stored in a local chat database,
 * and sends each new message over an XMPP connection and to a REST endpoint. On creation it reads
 * the XMPP host and login values from the session and gets the shared MyXMPP instance. It then
 * builds the views, loads the stored messages for the ride, and asks the server for the other
 * party's name, image and online and chat status. A broadcast receiver appends newly stored rows
 * when an incoming-message broadcast names the active sender. The send button puts each message
 * into the visible list, the XMPP channel, the database and the server, in that order. The video
 * button checks camera and microphone permissions, then asks the server for a room and token
 * before opening the video screen.
 */
package com.ixdevo.driver.chat;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.app.service.ServiceRequest;
import com.app.xmpp.MyXMPP;
import com.ixdevo.driver.Pojo.ChatPojo;
import com.ixdevo.driver.R;
import com.ixdevo.driver.TripPage;
import com.ixdevo.driver.Utils.ConnectionDetector;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.adapter.ChatAdapter;
import com.ixdevo.driver.db.ChatDatabaseHelper;
import com.ixdevo.driver.quickstart.activity.VideoActivity;
import com.ixdevo.driver.twilovideocalling.VideoCalling;
import com.ixdevo.driver.widgets.PkDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jivesoftware.smack.chat.Chat;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {
    /**
     * Shared by every instance and reassigned from MyXMPP.getInstance in onCreate and on each send
     * tap; onResume and onPause act on MyXMPP's own static instance rather than this field.
     */
    public static MyXMPP xmpp;
    public  ChatDatabaseHelper db;
    /**
     * Set by initialize and by each send or video tap; the video button and the permission result
     * read whatever value the last check left here.
     */
    private Boolean isInternetPresent = false;
    private ConnectionDetector cd;
    private RelativeLayout Rl_back;
    private TextView Tv_senderName;
    private CircleImageView Iv_senderImage;
    private EditText Et_message;
    private RelativeLayout Rl_ActiveChat, Rl_deActiveChat;
    private ImageView Iv_send;
    ImageView iv_videocall;
    /**
     * These are static so the static scrollMyListViewToBottom can reach them; initialize replaces
     * the list and the adapter each time an instance is created, so a newer screen takes them over
     * from an older one.
     */
    private static ArrayList<ChatPojo> chatList;
    private static ChatAdapter adapter;
    private static ListView listView;
    private Chat chat;
    private SessionManager session;
    //For Rest API
    private ServiceRequest mRequest;
    /**
     * Points at the most recently initialized instance, assigned in initialize.
     */
    public static AppCompatActivity chat_activity;

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to requestPermission_Audio.
     */
    private static final int CAMERA_MIC_PERMISSION_REQUEST_CODE = 1;
    private static TextView Tv_status;
    private static Context mContext;
    Dialog dialog;
    String hostURL = "";
    String hostName = "";
    /**
     * sUserID holds the driver id from the session; sRideID comes from the "Ride_id" extra or,
     * when that is missing, from the ride id stored in the session.
     */
    private String sUserID = "", sRideID = "", ServiceName = "", HostAddress = "";
    private String USERNAME = "", PASSWORD = "";
    /**
     * Set only while parsing a successful chat detail response; isDataAvailable must be true
     * before that response changes any view.
     */
    private boolean isDataAvailable = false, isSenderAvailable = false, isReceiverAvailable = false, isChatAvailable = false;
    private String sSenderName = "", sSenderID = "", sSenderImage = "", sChatStatus = "", sToID = "";
    /**
     * Static, filled from the "receiver_status" field of the chat detail response and compared
     * case-insensitively with "online".
     */
    private static String sReceiverStatus = "";
    private String sDriverStatus = "";
    /**
     * Sender id from the launch intent; the broadcast receiver reloads only when an incoming
     * broadcast's sender_id matches it ignoring case, so with neither extra present both are empty
     * and still match.
     */
    private String Ride_Active_UserId = "";
    /**
     * Becomes true whenever the launch intent carries a "fromfirebase" extra, whatever its value,
     * and makes the back button open TripPage instead of going back.
     */
    private boolean isfromfirebase=false;
    // current time format
    static SimpleDateFormat df_time = new SimpleDateFormat("hh:mm a");

    /**
     * Registered in onCreate and unregistered in onDestroy; both calls must stay paired.
     */
    BroadcastReceiver updateReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Registering an Event Bus
        EventBus.getDefault().register(this);


        // This first SessionManager uses the application context; initialize later replaces it
        // with one built on the activity.
        if (session == null) {
            session = new SessionManager(getApplicationContext());
        }
        if (session != null) {
            if (session.getUserDetails() != null) {
                hostURL = session.getXmpp().get("xmpphostUrl");
                hostName = session.getXmpp().get("xmpphostName");

                HashMap<String, String> xmpp = session.getXmpp();
                ServiceName = xmpp.get("xmpphostName");
                HostAddress = xmpp.get("xmpphostUrl");

                HashMap<String, String> xmppuser = session.getUserDetails();
                // The XMPP login uses the session's driverid as user name and its seckey value as
                // password.
                USERNAME = xmppuser.get("driverid");
                PASSWORD = xmppuser.get("seckey");
                if (session.isLoggedIn()) {
                    try {
                        // connect is called only when connectioncheck returns true; any exception
                        // is only printed, so the screen still opens without a connection.
                        ChatActivity.xmpp = MyXMPP.getInstance(getApplicationContext(), ServiceName, HostAddress, USERNAME, PASSWORD);
                        if (ChatActivity.xmpp.connectioncheck()) {
                            ChatActivity.xmpp.connect("onCreate");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (session.isLoggedIn()) {
                    try {
                        ChatActivity.xmpp = MyXMPP.getInstance(getApplicationContext(), ServiceName, HostAddress, USERNAME, PASSWORD);
                        if (ChatActivity.xmpp.connectioncheck()) {
                            System.out.println("XM----I am Conneted");

                            ChatActivity.xmpp.connect("onCreate");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Stored statically before initialize runs.
        mContext = this;
        // initialize must come before the listeners below, because it looks up Rl_back, Iv_send
        // and iv_videocall; without it those setOnClickListener calls would hit null references.
        initialize();
        // Both actions reach the receiver, but only "com.conversation.incoming" leads to a reload;
        // the other action is received and dropped.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.app.conversation.chat");
        intentFilter.addAction("com.conversation.incoming");
        updateReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // A broadcast with no action would throw on getAction().equals, and the catch
                    // below swallows it.
                    if (intent != null && intent.getAction().equals("com.conversation.incoming")) {
                        String sSenderID = "";
                        if (intent.hasExtra("sender_id")) {
                            sSenderID = intent.getStringExtra("sender_id");
                        }
                        if (Ride_Active_UserId.equalsIgnoreCase(sSenderID)) {

                            // The number of listed messages is passed as the boundary to
                            // getAllChatAfterId with the ride id; e.g. with 5 messages shown it
                            // passes 5, and every row returned is appended.
                            int size = chatList.size();


                            ArrayList<ChatPojo> chatsnew = new ArrayList<ChatPojo>();
                            chatsnew = db.getAllChatAfterId(size, sRideID);

                            for (int i = 0; i < chatsnew.size(); i++) {
                                // Only id, message, type and time are copied, so the appended
                                // objects carry no ride id, status or timecheck.
                                ChatPojo chatobjects = new ChatPojo();
                                chatobjects.setID(chatsnew.get(i).getID());
                                chatobjects.setMessage(chatsnew.get(i).getMessage());
                                chatobjects.setType(chatsnew.get(i).getType());
                                chatobjects.setTime(chatsnew.get(i).getTime());
                                chatList.add(chatobjects);

                            }
                            // A receiver registered without a handler runs on the main thread, so
                            // the refresh runs at once rather than being queued.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            // Called after appending, as initialize also does when the screen
                            // opens.
                            db.updateStatus();
                            scrollMyListViewToBottom();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        registerReceiver(updateReciver, intentFilter);
        Rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When opened with the fromfirebase extra there may be nothing to go back to, so
                // this path starts TripPage for the same ride and finishes; the on-chat flag is
                // cleared after finish because finish does not stop the handler.
                if (isfromfirebase) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Rl_back.getWindowToken(), 0);
                    Intent ii = new Intent(ChatActivity.this, TripPage.class);
                    ii.putExtra("rideID", sRideID);
                    startActivity(ii);
                    ChatActivity.this.finish();
                    session.setOnchat(false);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Rl_back.getWindowToken(), 0);
                    session.setOnchat(false);
                    // The overridden onBackPressed also clears the on-chat flag and by default
                    // closes the activity.
                    ChatActivity.this.onBackPressed();
                    ChatActivity.this.finish();
                }
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        Iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // check Internet status
                cd = new ConnectionDetector(ChatActivity.this);
                isInternetPresent = cd.isConnectingToInternet();
                // get current driverStatus
                HashMap<String, String> driverstatus = session.getDriverStatus();
                sDriverStatus = driverstatus.get("driverStatus");

                if (isInternetPresent) {
                    final String Et_message1 = Et_message.getText().toString();

                    // Whitespace-only input is rejected, but accepted text is sent untrimmed,
                    // spaces included.
                    if (!Et_message1.trim().equalsIgnoreCase("") && Et_message1 != null && Et_message1.length() > 0) {

                        try {
                            // get time as current cal
                            Calendar cal = Calendar.getInstance();
                            String timenow = df_time.format(cal.getTime());
                            // Seconds since the epoch, e.g. 1234567890123 ms gives "1234567890",
                            // used for both timestamp fields and the REST call.
                            Long tsLong = System.currentTimeMillis() / 1000;
                            String ts = tsLong.toString();

                            // add the message to the local chat list
                            ChatPojo object = new ChatPojo();
                            object.setMessage(Et_message1);
                            object.setType("SELF");
                            object.setTime(timenow);
                            object.setRide_id(sRideID);
                            object.setTimecheck("");
                            object.setStatus("1");
                            chatList.add(object);
                            adapter.notifyDataSetChanged();
                            scrollMyListViewToBottom();
                            //for single user 1 to 1
                            JSONObject obj = new JSONObject();

                            obj.put("action", "dectar_chat");
                            obj.put("type", "OTHER");
                            obj.put("sender_ID", sUserID);
                            obj.put("ride_id", sRideID);
                            obj.put("desc", Et_message1);
                            obj.put("driver_image", "");
                            obj.put("driver_name", "");
                            obj.put("voice_timing", ts);
                            obj.put("time_stamp", ts);

                            String msgn = obj.toString();

                            // The XMPP body is the URL-encoded UTF-8 JSON, so spaces become '+'
                            // and braces are percent-escaped; the REST call below receives the
                            // plain obj.toString() instead.
                            msgn = URLEncoder.encode(msgn, "UTF-8");

                            String xmppHostName = session.getXmpp().get("xmpphostName");

                            // With sToID still empty this yields an address with nothing before
                            // the '@'.
                            String localRegularJidString = sToID + "@" + xmppHostName;
                            if (session == null) {
                                session = new SessionManager(getApplicationContext());
                            }
                            if (session != null) {
                                if (session.getUserDetails() != null) {
                                    hostURL = session.getXmpp().get("xmpphostUrl");


                                    HashMap<String, String> xmpp = session.getXmpp();
                                    ServiceName = xmpp.get("xmpphostName");
                                    HostAddress = xmpp.get("xmpphostUrl");

                                    HashMap<String, String> xmppuser = session.getUserDetails();
                                    USERNAME = xmppuser.get("driverid");
                                    PASSWORD = xmppuser.get("seckey");
                                    if (session.isLoggedIn()) {
                                        try {
                                            // The shared instance is fetched again with fresh
                                            // session values and connected when connectioncheck is
                                            // true; sendMessage is tried either way, and a failure
                                            // is only printed, leaving the list and database
                                            // copies in place.
                                            ChatActivity.xmpp = MyXMPP.getInstance(getApplicationContext(), ServiceName, HostAddress, USERNAME, PASSWORD);
                                            if (ChatActivity.xmpp.connectioncheck()) {
                                                System.out.println("XM----I am Conneted");

                                                ChatActivity.xmpp.connect("onCreate");
                                            }

                                            ChatActivity.xmpp.sendMessage(localRegularJidString, msgn);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            // Add in DB
                            db.addChat(new ChatPojo(Et_message1, "SELF", timenow, "1", sRideID, null));
                            cd = new ConnectionDetector(ChatActivity.this);
                            isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent) {
                                // Connectivity is checked once more before the REST copy is posted
                                // with the same seconds timestamp.
                                postRequestforchat("https://api.ridechat.example/v7/app/chat/push-chat-message", obj.toString(), ts);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Clearing the editor fires chatEditorWatcher, which dims and disables the
                        // send button again.
                        Et_message.getText().clear();
                        Et_message.setText("");
                    }
                } else {
                    // On no connection the typed text stays in the editor, so the user can retry.
                    alert(getResources().getString(R.string.alert_nointernet), getResources().getString(R.string.no_internet_connection));

                }
            }
        });
        iv_videocall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permissions come first; the connectivity value read here is the one left by the
                // last check, and it is re-checked only when that value was true.
                if (checkPermissionForCameraAndMicrophone()) {
                    if (isInternetPresent) {
                        cd = new ConnectionDetector(ChatActivity.this);
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {

                            postRequest("https://api.ridechat.example/v1/api/video-call");

                        }

                    } else {
                        alert(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.alert_nointernet));
                    }

                } else {
                    // The answer arrives in onRequestPermissionsResult, which then opens
                    // VideoCalling directly instead of making this server request.
                    requestPermission_Audio();
                }
            }
        });
    }
    /**
     * Posts the sent message to the chat endpoint with the driver id, the ride id and the JSON
     * text under both message_content and message, and the seconds value under both timestamp and
     * time_stamp. The response is only logged and parsed, nothing on screen depends on it, and the
     * error callback does nothing.
     */
    private void postRequestforchat(String Url, String chatmessage, String updateTimestampNow) {


        HashMap<String, String> user = session.getUserDetails();
        String userName = user.get("drivername");
        String userImage = user.get("driverimage");
        String id = user.get("driverid");


        session.getOppponentUserid();

        // create hashmap Values to send to server
        HashMap<String, String> urlPairs = new HashMap<String, String>();
        urlPairs.put("id", id);
        urlPairs.put("user_type", "driver");
        urlPairs.put("ride_id", sRideID);
        urlPairs.put("message_type", "text");
        urlPairs.put("message_content", chatmessage);
        urlPairs.put("message", chatmessage);
        urlPairs.put("timestamp", updateTimestampNow);
        urlPairs.put("time_stamp", updateTimestampNow);





        // A new ServiceRequest replaces mRequest on each call.
        mRequest = new ServiceRequest(this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, urlPairs, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("-----------message send res----------------" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener() {

            }
        });
    }
    /**
     * Asks the server for a video room for this ride. With status "1" it reads identity, token,
     * secondary_identity and room_name from the "response" object and opens VideoActivity, passing
     * the session's opponent id as UserID and secondary_identity as DriverID. Otherwise it toasts
     * the response object's text; a response that is not an object throws JSONException, which is
     * only printed.
     */
    private void postRequest(String Url) {
        // Get User User details
        HashMap<String, String> user = session.getUserDetails();
        String userName = user.get("drivername");
        String userImage = user.get("driverimage");
        String id = user.get("driverid");
        String driverid = session.getOppponentUserid();
        // create hashmap Values to send to server
        HashMap<String, String> urlPairs = new HashMap<String, String>();
        urlPairs.put("user_id", id);
        urlPairs.put("user_type", "driver");
        urlPairs.put("ride_id", sRideID);
        mRequest = new ServiceRequest(this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, urlPairs, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("-------------change password Response----------------" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        JSONObject jsonResponse = object.getJSONObject("response");
                        String identity = jsonResponse.getString("identity");
                        String token = jsonResponse.getString("token");
                        String secondary_identity = jsonResponse.getString("secondary_identity");
                        String room_name = jsonResponse.getString("room_name");
                        Intent ii = new Intent(ChatActivity.this, VideoActivity.class);
                        ii.putExtra("ProfileImage", userImage);
                        ii.putExtra("ProfileName", userName);
                        ii.putExtra("RideID", sRideID);
                        ii.putExtra("UserID", driverid);
                        ii.putExtra("DriverID", secondary_identity);
                        ii.putExtra("Type", "Normal");
                        ii.putExtra("roomname", room_name);
                        ii.putExtra("token", token);
                        startActivity(ii);

                    } else {
                        Toast.makeText(ChatActivity.this, object.getJSONObject("response").toString(), Toast.LENGTH_SHORT).show();

                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onErrorListener() {

            }
        });
    }
    /**
     * Checks camera and microphone permissions.
     */
    private boolean checkPermissionForCameraAndMicrophone() {
        // Both permissions must be granted; one missing is enough to return false.
        int resultCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int resultMic = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        return resultCamera == PackageManager.PERMISSION_GRANTED &&
                resultMic == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Code to request permission.
     */

    private void requestPermission_Audio() {
        // Audio is listed first, so grantResults[0] in onRequestPermissionsResult refers to
        // RECORD_AUDIO.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                CAMERA_MIC_PERMISSION_REQUEST_CODE);
    }


    /**
     * Handling permission result.
     */

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Android passes empty result arrays when the request is interrupted, so the length test
        // keeps index 0 valid; if the first permission is denied nothing further happens.
        if (requestCode == CAMERA_MIC_PERMISSION_REQUEST_CODE
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first result was checked above, so both permissions are confirmed again
            // here; when the camera is still missing the request is repeated.
            if (checkPermissionForCameraAndMicrophone()) {
                if (isInternetPresent) {
                    HashMap<String, String> user = session.getUserDetails();
                    String userName = user.get("drivername");
                    String userImage = user.get("driverimage");
                    String id = user.get("driverid");

                    // UserID and DriverID here both carry the session's driverid value, and no
                    // room or token is passed, unlike the button path through postRequest.
                    Intent ii = new Intent(ChatActivity.this, VideoCalling.class);
                    ii.putExtra("ProfileImage", userImage);
                    ii.putExtra("ProfileName", userName);
                    ii.putExtra("RideID", sRideID);
                    ii.putExtra("UserID", id);
                    ii.putExtra("DriverID", sUserID);
                    ii.putExtra("Type", "Normal");
                    startActivity(ii);

                } else {
                    alert(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.alert_nointernet));

                }

            } else {
                requestPermission_Audio();
            }
        }
    }

    /**
     * Initialize
     */

    private void initialize() {

        // The order matters: the session and on-chat flag are set first, then the views and editor
        // watcher are found, then the ride id is resolved before the server request and the
        // database read, both of which use it.
        iv_videocall = (ImageView) findViewById(R.id.videocall);
        // Check Internet Status
        cd = new ConnectionDetector(ChatActivity.this);
        isInternetPresent = cd.isConnectingToInternet();

        // Replaces the SessionManager built in onCreate with one on the activity context; all
        // later session calls use this one.
        session = new SessionManager(ChatActivity.this);
        session.setOnchat(true);
        chatList = new ArrayList<ChatPojo>();
        db = new ChatDatabaseHelper(getApplicationContext());
        chat_activity = ChatActivity.this;
        session.setchatNotify("0");
        db.updateStatus();

        // Get All Reference ID
        Rl_back = (RelativeLayout) findViewById(R.id.chatPage_headerBar_back_layout);
        Tv_senderName = (TextView) findViewById(R.id.chatPage_headerBar_senderName_textView);
        Iv_senderImage = (CircleImageView) findViewById(R.id.chatPage_header_senderImage);

        listView = (ListView) findViewById(R.id.chatPage_listView);

        Tv_status = (TextView) findViewById(R.id.chatPage_headerBar_senderName_status);

        Et_message = (EditText) findViewById(R.id.chatPage_message_editText);

        Iv_send = (ImageView) findViewById(R.id.chatPage_send_imageView);

        Rl_ActiveChat = (RelativeLayout) findViewById(R.id.chatPage_bottom_layout);
        Rl_deActiveChat = (RelativeLayout) findViewById(R.id.chatPage_noChat_layout);

        /*Set text watcher for Edit text*/
        Et_message.addTextChangedListener(chatEditorWatcher);

        // get Driver id from Session
        HashMap<String, String> user = session.getUserDetails();
        sUserID = user.get("driverid");

        // get Driver Status
        HashMap<String, String> driverstatus = session.getDriverStatus();
        sDriverStatus = driverstatus.get("driverStatus");

        // get Ride ID from getIntent
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "Ride_id" extra falls back to the ride id stored in the session, which
            // keeps the screen usable when it is opened without that extra.
            if (intent.getStringExtra("Ride_id") == null) {
                HashMap<String, String> ride = session.getrideId();
                sRideID = ride.get("rideid");
            } else {
                sRideID = intent.getStringExtra("Ride_id");
            }
            if (intent.hasExtra("sender_id")) {
                Ride_Active_UserId = intent.getStringExtra("sender_id");
            }
            // Only the presence of the extra is tested; its value is never read.
            if (intent.hasExtra("fromfirebase")) {
                isfromfirebase=true;
            }



            System.out.println("-----------Intent sRideID------------" + sRideID);
            // The detail request completes asynchronously, usually after the stored messages below
            // are already on screen.
            if (isInternetPresent) {
                // Get chat details by Ride ID
                postRequest_ChatDetail("https://api.ridechat.example/v1/app/chat/open");
            } else {
                alert(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.no_internet_connection));
            }
        }

        // fetch chat list by ride Id
        chatList = db.getAllChatRideidvia(sRideID);
        adapter = new ChatAdapter(ChatActivity.this, chatList);
        listView.setAdapter(adapter);
        scrollMyListViewToBottom();


    }

    /**
     * @param title   - {@link String} - Dialog Title
     * @param message - {@link String} - Dialog Message to show.
     */

    private void alert(String title, String message) {
        // Shows a dialog whose single OK button only dismisses it.
        final PkDialog mDialog = new PkDialog(ChatActivity.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });

        mDialog.show();
    }

    /**
     * @param title   - {@link String} - Dialog Title
     * @param message - {@link String} - Dialog Message to show.
     */

    private void alert1(String title, String message) {
        // Like alert, but OK also hides the keyboard, goes back, finishes the screen and fades
        // out.
        final PkDialog mDialog = new PkDialog(ChatActivity.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Rl_back.getWindowToken(), 0);
                ChatActivity.this.onBackPressed();
                ChatActivity.this.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });


        mDialog.show();
    }

    /**
     * this list view used to scroll to last item and shows the last added chat.
     */

    private static void scrollMyListViewToBottom() {
        // Posting to the list view delays the selection until after pending layout, so it lands on
        // the newest row, e.g. with 12 items it selects index 11.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }


    /**
     * Chat Editor Watcher to change button views
     */
    private TextWatcher chatEditorWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any character, even a space, enables sending; whitespace-only text is rejected later
            // in the send handler instead.
            if (Et_message.getText().toString().length() == 0) {
                Iv_send.setImageResource(R.drawable.chat_send_btn_dim);

                Iv_send.setEnabled(false);
            } else {
                Iv_send.setImageResource(R.drawable.chat_send_btn_dark);

                Iv_send.setEnabled(true);
            }

        }
    };


    /**
     * Service call to get Chart details
     */
    private void postRequest_ChatDetail(String Url) {
        // The loading dialog blocks outside taps and is dismissed on completion, on a JSON error
        // and on a network error.
        dialog = new Dialog(ChatActivity.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


        TextView loading_textView = (TextView) dialog
                .findViewById(R.id.custom_loading_textview);
        loading_textView.setText(getResources().getString(
                R.string.action_loading));
        System.out.println("-------------Chat Detail Url----------------"
                + Url);
        System.out.println("-----------id------------" + sUserID);
        System.out.println("-----------Ride_id------------" + sRideID);


        // create hashmap Values to send to server
        HashMap<String, String> urlPairs = new HashMap<String, String>();
        // Identifies the caller as a driver with the session driver id and the ride id.
        urlPairs.put("user_type", "driver");
        urlPairs.put("id", sUserID);
        urlPairs.put("ride_id", sRideID);

        mRequest = new ServiceRequest(ChatActivity.this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, urlPairs, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("------------Chat Detail Response----------------" + response);

                try {
                    JSONObject jobject = new JSONObject(response);
                    String response_status = jobject.getString("status");

                    // A status other than "1" leaves every flag at its previous value, and the
                    // display block below is skipped.
                    if (response_status.equalsIgnoreCase("1")) {
                        if (jobject.get("response") instanceof JSONObject) {
                            JSONObject jsonobj_driver = jobject.getJSONObject("response");

                            if (jsonobj_driver.length() > 0) {
                                // get throws JSONException when the "receiver" or "chat" key is
                                // absent; the catch then dismisses the dialog and nothing below
                                // runs.
                                if (jsonobj_driver.get("receiver") instanceof JSONObject) {
                                    JSONObject jsonobj_receiver = jsonobj_driver.getJSONObject("receiver");
                                    if (jsonobj_receiver.length() > 0) {

                                        sSenderID = jsonobj_receiver.getString("id");
                                        sSenderName = jsonobj_receiver.getString("name");
                                        sSenderImage = jsonobj_receiver.getString("image");
                                        isReceiverAvailable = true;
                                    } else {
                                        isReceiverAvailable = false;
                                    }
                                } else {
                                    isReceiverAvailable = false;
                                }
                                // Set even when no receiver came back, in which case it shows the
                                // previous value, empty at first.
                                Tv_senderName.setText(sSenderName);
                                if (jsonobj_driver.get("chat") instanceof JSONObject) {
                                    JSONObject jsonobj_chat = jsonobj_driver.getJSONObject("chat");
                                    if (jsonobj_chat.length() > 0) {

                                        sReceiverStatus = jsonobj_chat.getString("receiver_status");
                                        sChatStatus = jsonobj_chat.getString("chat_status");
                                        // The receiver's status is stored as the session's driver
                                        // status, which is the value the send handler later reads
                                        // as driverStatus.
                                        session.setDriverStatus(sReceiverStatus);
                                        isChatAvailable = true;
                                    } else {
                                        isChatAvailable = false;
                                    }
                                } else {
                                    isChatAvailable = false;
                                }
                                isDataAvailable = true;
                            } else {
                                isDataAvailable = false;
                            }
                        } else {
                            isDataAvailable = false;
                        }
                    }

                    if (response_status.equalsIgnoreCase("1") && isDataAvailable) {
                        if (isChatAvailable) {
                            // The input bar is made visible only when the receiver is "online" and
                            // the chat is "open"; otherwise only the status label changes, to a
                            // grey Offline.
                            if (sReceiverStatus.equalsIgnoreCase("online") && sChatStatus.equalsIgnoreCase("open")) {
                                Rl_ActiveChat.setVisibility(View.VISIBLE);
                                Tv_status.setText(getResources().getString(R.string.Online));
                                Tv_status.setTextColor(Color.parseColor("#B1E664"));
                            } else {
                                Tv_status.setText(getResources().getString(R.string.Offline));
                                Tv_status.setTextColor(Color.parseColor("#C5C5C5"));
                            }
                            // The receiver check sits inside the chat check, so when the response
                            // has no chat object sToID stays empty and no error dialog appears.
                            if (isReceiverAvailable) {
                                sToID = sSenderID;

                                System.out
                                        .println("---------------alex user send id------"
                                                + sToID);
                                // Picasso skips its memory cache so a changed profile image is
                                // fetched again, and it falls back to the no-profile icon when
                                // loading fails.
                                Picasso.get().load(sSenderImage).error(R.drawable.chat_icon_no_profile).placeholder(R.drawable.placeholder_icon).memoryPolicy(MemoryPolicy.NO_CACHE).into(Iv_senderImage);

                            } else {
                                // Without receiver details the user can only dismiss the dialog,
                                // which also leaves the screen.
                                final PkDialog mDialog = new PkDialog(ChatActivity.this);
                                mDialog.setDialogTitle(getResources().getString(R.string.alert_sorry_label_title));
                                mDialog.setDialogMessage(getResources().getString(R.string.Having_some_problem_in_fetching));
                                mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        mDialog.dismiss();
                                        onBackPressed();
                                        ChatActivity.this.finish();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                                    }
                                });
                                mDialog.show();
                            }
                        }

                        // A message passed in through the "msg" and "time" extras is shown only
                        // after a successful detail response, and only when both extras are
                        // present.
                        if (getIntent().hasExtra("msg") && getIntent().hasExtra("time")) {
                            String msg = getIntent().getStringExtra("msg");
                            String time = getIntent().getStringExtra("time");
                            sendSingleMsg(msg, time);
                        }

                    }


                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
                dialog.dismiss();

            }


            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Appends an incoming message, typed OTHER, to the visible list only; it is not written to the
     * database.
     */
    private void sendSingleMsg(String msg, String time) {
        ChatPojo chat = new ChatPojo();
        chat.setMessage(msg);
        chat.setType("OTHER");
        chat.setTime(time);
        chatList.add(chat);
        adapter.notifyDataSetChanged();
        scrollMyListViewToBottom();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the driver as on the chat screen again and clears every notification this app has
        // posted.
        session.setOnchat(true);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // enableChat here pairs with disableChat in onPause, each run only when MyXMPP has an
        // instance.
        if (MyXMPP.instance != null) {
            MyXMPP.enableChat();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MyXMPP.instance != null) {
            MyXMPP.disableChat();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The EventBus registration and the receiver from onCreate are released here;
        // unregisterReceiver throws if the receiver was never registered.
        EventBus.getDefault().unregister(this);
        session.setOnchat(false);
        unregisterReceiver(updateReciver);
    }

    /**
     * Receives chat messages through Event Bus
     *
     * @param message - {@link ChatPojo} received chat message
     */
    @Subscribe
    public void getMessage(ChatPojo message) {

    }

    /**
     * By default super closes the activity; the flag is cleared after it, so every path that goes
     * back, including the header button's non-notification path, marks the driver as off the chat
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        session.setOnchat(false);
    }
}
