/*
 * Keeps a driver's position flowing to the backend during a ride, as a started foreground service
 * that cannot be bound. onStartCommand builds a location component that reports fixes back through
 * onLocationUpdate and connects the XMPP client from session credentials. On the start action it
 * also posts the notification and starts a one-second timer; the stop action tears these down.
 * Each tick runs on the main thread, refreshes the notification, asks for the last location and,
 * every fifth tick, calls serverhitlocation. That method sends the latest coordinates for each
 * trip row in the local database over XMPP, with an HTTP post on a counter or after repeated
 * failed sends.
 */
package com.ixdevo.driver.qwikyservices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.widget.Toast;

import com.android.volley.Request;
import com.app.service.ServiceRequest;
import com.app.xmpp.MyXMPP;
import com.ixdevo.driver.Helper.GEODBHelper;
import com.ixdevo.driver.Pojo.UserPojo;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Utils.ConnectionDetector;
import com.ixdevo.driver.Utils.SessionManager;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class TripBrirotoLocationUpdateForgroundService extends Service implements BrirotoLocationUpdatesComponent.ILocationProvider {
    private static final String TAG = TripBrirotoLocationUpdateForgroundService.class.getSimpleName();
    private static final String LOG_TAG = "ForegroundService";

    /**
     * Timer period in milliseconds; with serverhitsecond at 3, a send attempt happens about every
     * five seconds.
     */
    public static final long INTERVAL = 1000;
    /**
     * Stays 0.0 until the first fix arrives; the tick treats a "0.0" string on either coordinate
     * as no fix and skips sending.
     */
    protected double currentLat = 0.0;
    protected double currentLong = 0.0;
    public static Context mcontext;
    private NotificationManager mNotificationManager;
    /**
     * The Message.what value used when forwarding each fix to the Messenger passed in the start
     * intent.
     */
    public static final int LOCATION_MESSAGE = 9999;
    /**
     * Set from the "msg-intent-key" extra on every start command; when it is null, fixes are only
     * stored, not forwarded.
     */
    private Messenger mActivityMessenger;
    private PowerManager.WakeLock mWakeLock;

    private BrirotoLocationUpdatesComponent locationUpdatesComponent;
    private Context myContext;
    int insertDB = 0;
    /**
     * Ticks since the last send attempt; reset to 0 by each start action and by each send attempt.
     */
    int forseconds = 0;
    private GEODBHelper myDBHelper;
    String hostURL = "";
    String hostName = "";
    /**
     * Send threshold: a tick sends only when forseconds exceeds this, so with 3 it is every fifth
     * tick.
     */
    int serverhitsecond = 3;
    /**
     * hiturlalso counts trip rows processed across calls to pace the HTTP post; xmmppretryurl
     * counts consecutive XMPP sends that returned 0.
     */
    int hiturlalso = 0, xmmppretryurl;
    String NOTIFICATION_CHANNEL_ID;
    Notification.Builder builder;

    private ConnectionDetector cd;
    Handler gpsHandler;

    private String ServiceName = "";
    private String HostAddress = "";
    private String USERNAME = "";
    private String PASSWORD = "";
    /**
     * Static, so the client is shared across service instances; it is fetched again through
     * MyXMPP.getInstance on each start and before each send.
     */
    public static MyXMPP xmpp;
    protected String chatID;
    private Boolean isInternetPresent = false;
    private Handler mHandler = new Handler();   // Android Handler to communicate from Timer's worker thread to UI thread
    private Timer mTimer = null;                // Timer that drives the periodic notification and location task
    private boolean isServiceDestroyed = false;
    String notify_string = "";
    private SessionManager session;
    private float total_amount;
    /**
     * Reused for every message; each send overwrites all of its keys, so no field from a previous
     * trip row remains.
     */
    private JSONObject job;

    @Override
    public void onDestroy() {
        // Stops location updates, removes the notification and cancels the timer so no tick runs
        // after the service is gone; the static xmpp client is left as it is.
        super.onDestroy();
        if (locationUpdatesComponent != null) {
            locationUpdatesComponent.onStop();
        }
        stopForeground(true);
        if (mTimer != null)
            mTimer.cancel();
        this.isServiceDestroyed = true;
    }


    /**
     * Bearing of the latest fix, in degrees as reported by Location.getBearing; sent with every
     * XMPP message and HTTP post.
     */
    float bearingValue;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            mActivityMessenger = intent.getParcelableExtra("msg-intent-key");
            // Each start command replaces the location component, stopping the old one first so
            // two components never report at once.
            if (locationUpdatesComponent != null) locationUpdatesComponent.onStop();
            locationUpdatesComponent = new BrirotoLocationUpdatesComponent(this);
            locationUpdatesComponent.onCreate(this);
            myContext = getApplicationContext();
            session = new SessionManager(myContext);
            myDBHelper = new GEODBHelper(myContext);

            // Marks the service as running in the session before any action is handled.
            session.createServiceStatus("1");

            if (session != null && session.getUserDetails() != null) {
                hostURL = session.getXmpp().get("xmpphostUrl");
                hostName = session.getXmpp().get("xmpphostName");
                //------------Declare Xmpp-------------------------------------------------------------------------
                HashMap<String, String> xmpp = session.getXmpp();
                ServiceName = xmpp.get("xmpphostName");
                HostAddress = xmpp.get("xmpphostUrl");

                HashMap<String, String> user = session.getUserDetails();
                USERNAME = user.get("driverid");
                PASSWORD = user.get("seckey");

                // Connection failures are only printed; the service keeps running and each later
                // send fetches the client again through getInstance.
                if (session.isLoggedIn()) {
                    try {
                        TripBrirotoLocationUpdateForgroundService.xmpp = MyXMPP.getInstance(this, ServiceName, HostAddress, USERNAME, PASSWORD);
                        TripBrirotoLocationUpdateForgroundService.xmpp.connect("onCreate");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
            if (intent.getAction().equals(
                    "com.truiton.foregroundservice.action.startforeground")) {
                builder = new Notification.Builder(this);

                mNotificationManager = (NotificationManager)
                        getSystemService(NOTIFICATION_SERVICE);

                // On API 26 and later the service enters the foreground here, using a
                // low-importance, non-vibrating channel; on older releases it first does so on the
                // first timer tick.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


                    Date currentTime = Calendar.getInstance().getTime();
                    SimpleDateFormat dateformat = new SimpleDateFormat("hh:mm:ss a");
                    String date = dateformat.format(currentTime);
                    notify_string = getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.driveronride) + " " + date;

                    NOTIFICATION_CHANNEL_ID = "LOCATION_UPDATE_FOREGROUND_SERVICES_ID";
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "LOCATION_UPDATE_FOREGROUND_SERVICE_NAME", NotificationManager.IMPORTANCE_LOW);
                    // Configure the notification channel.
                    notificationChannel.setLightColor(Color.BLUE);
                    notificationChannel.enableVibration(false);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    mNotificationManager = (NotificationManager)
                            getSystemService(NOTIFICATION_SERVICE);
                    mNotificationManager.createNotificationChannel(notificationChannel);
                    builder.setContentTitle(getResources().getString(R.string.Online))
                            .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                            .setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setTicker(notify_string)
                            .setContentText(notify_string)
                            .setAutoCancel(true)
                            .setChannelId(NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setOngoing(false)
                            .setColor(Color.BLACK)
                            .setCategory(Notification.CATEGORY_SERVICE)
                            .build();
                    // Id 1 is reused by every tick's notify call, so the same notification is
                    // updated rather than a new one posted.
                    startForeground(1,
                            builder.build());


                }

                // Restart the periodic timer: cancel a running one, then start a new one
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                // Resetting the counter puts the first send attempt after a start on the fifth
                // tick, about four seconds later.
                forseconds = 0;

                // recreate new
                mTimer = new Timer();
                // schedule task
                mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 0, INTERVAL);
            } else if (intent.getAction().equals(
                    "com.truiton.foregroundservice.action.stopforeground")) {
                // The service stops itself. Only on API 26 and later is the channel deleted.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                    if (mTimer != null)
                        mTimer.cancel();
                    // stop location updates
                    locationUpdatesComponent.onStop();
                    isServiceDestroyed = true;
                    stopForeground(true);
                    stopSelf();
                    if (mNotificationManager != null) {
                        // Deleting the channel removes it from the system; the next start action
                        // creates it again.
                        mNotificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID);
                    }
                } else {
                    if (mTimer != null)
                        mTimer.cancel();
                    // stop location updates
                    locationUpdatesComponent.onStop();
                    isServiceDestroyed = true;
                    stopForeground(true);
                    stopSelf();
                }

            }
        }
        return START_STICKY;
    }


    // Task that refreshes the notification every second and periodically sends the location
    class TimeDisplayTimerTask extends TimerTask {

        @Override
        public void run() {
            // All tick work runs inside this posted Runnable on mHandler's thread; only the
            // posting itself happens on the timer thread.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    Date currentTime = Calendar.getInstance().getTime();
                    SimpleDateFormat dateformat = new SimpleDateFormat("hh:mm:ss a");
                    String date = dateformat.format(currentTime);
                    notify_string = getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.driveronride) + " " + date;
                    // Update the notification text
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        // The builder and manager are only set up in the start-action branch, so
                        // updates are skipped until that branch has run.
                        if (mNotificationManager != null) {
                            builder.setTicker(notify_string)

                                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                                    .setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                                    .setContentText(notify_string)
                                    .setTicker(notify_string)
                                    .setContentText(notify_string).setAutoCancel(true)
                                    .setOngoing(false)
                                    .setCategory(Notification.CATEGORY_SERVICE).build();
                            mNotificationManager.notify(1,
                                    builder.build());
                        }
                    } else {
                        // Below API 26 a fresh notification is built each tick and startForeground
                        // is called again with id 1, which both enters the foreground and updates
                        // the text.
                        Notification.Builder mBuilder =
                                new Notification.Builder(getBaseContext())
                                        .setContentTitle(getString(R.string.Online))
                                        .setSmallIcon(R.mipmap.ic_launcher).setColor(Color.BLACK);
                        mBuilder.setContentText(notify_string);
                        // Start foreground service.
                        Notification notification = mBuilder.build();
                        startForeground(1, notification);
                    }

                    // Location is polled every tick: onStart and getlastlocation run each second,
                    // and fixes come back through onLocationUpdate.
                    if (locationUpdatesComponent != null) {

                        locationUpdatesComponent.onStart();
                        locationUpdatesComponent.getlastlocation();
                    } else if (locationUpdatesComponent == null) {
                        connectagain();
                    }

                    // Counter trace from 0: ticks 1 to 4 raise it to 4 without sending; tick 5
                    // sees 4 > 3, resets it to 0 and attempts a send.
                    if (forseconds > serverhitsecond) {

                        forseconds = 0;

                        cd = new ConnectionDetector(getBaseContext());

                        // Check if Internet present
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {

                            LocationManager lm = (LocationManager) getBaseContext().getSystemService(Context.LOCATION_SERVICE);

                            boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                            // With both providers off, only a toast is shown and nothing is sent
                            // for this round.
                            if (!gps_enabled && !network_enabled) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.alert_gpsEnable), Toast.LENGTH_LONG).show();

                            } else {
                                String lati = currentLat + "";
                                String longi = currentLong + "";

                                // Skips sending when either coordinate is exactly 0.0, which
                                // covers the case where no fix has arrived since the service was
                                // created.
                                if (!lati.equals("0.0") && !longi.equals("0.0") && !lati.equals("")
                                        && !longi.equals("") && !lati.equals(" ") && !longi.equals(" ")) {

                                    serverhitlocation();

                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.alert_nointernet), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        forseconds++;
                    }
                }
            });
        }
    }

    /**
     * Posts the position for one ride over HTTP. The bearing sent is the bearing argument. The
     * response is parsed, but status "1" triggers nothing, and errors are dropped.
     */
    public void setxmppServiceResponse(String provider_url, final String current_lat, final String current_long, String ride_id, Float bearing) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Reads driverid from the session on each call, so session must already have been set by
        // onStartCommand.
        HashMap<String, String> userDetails = session.getUserDetails();
        String userid = userDetails.get("driverid");
        params.put("ride_id", ride_id);
        params.put("lat", current_lat);
        params.put("lon", current_long);
        params.put("bearing", String.valueOf(bearing));
        params.put("driver_id", userid);
        ServiceRequest mRequest = new ServiceRequest(myContext);
        // The request is asynchronous; its outcome is not fed back into the XMPP retry counter.
        mRequest.makeServiceRequest(provider_url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String message_status = object.getString("status");
                    String message_response = object.getString("response");

                    if (message_status.equalsIgnoreCase("1")) {

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    private void serverhitlocation() {

        // Only a stored status of "1" allows sending; any other value, including null, skips the
        // whole round.
        String app_status = myDBHelper.retriveStatus();

        if ("1".equalsIgnoreCase(app_status)) {

            if (session == null)
                session = new SessionManager(myContext);
            // One XMPP message goes out per trip row, all carrying the same current coordinates;
            // an empty list sends nothing.
            ArrayList<UserPojo> tripData = myDBHelper.getUserData();
            for (int i = 0; i < tripData.size(); i++) {
                hiturlalso++;
                // Trace from 0: the tenth row processed raises the counter to 10, which resets it
                // and posts over HTTP; with one trip row and a round every five ticks, that is
                // about every 50 seconds.
                if (hiturlalso > 9) {
                    hiturlalso = 0;
                    setxmppServiceResponse("https://tracking.example/v1/api/update-ride-location", currentLat + "", currentLong + "", tripData.get(i).getRide_id(), bearingValue);
                }
                // The recipient is the row's user id at the XMPP host name read on start.
                chatID = tripData.get(i).getUser_id() + "@" + hostName;

                if (chatID != null) {
                    try {

                        if (xmpp == null)
                            xmpp = MyXMPP.getInstance(this, ServiceName, HostAddress, USERNAME, PASSWORD);

                        if (job == null) {
                            job = new JSONObject();
                        }

                        job.put("action", "driver_loc");
                        job.put("latitude", currentLat);
                        job.put("longitude", currentLong);
                        job.put("bearing", bearingValue);
                        job.put("ride_id", tripData.get(i).getRide_id());
                        job.put("user_id", tripData.get(i).getUser_id());
                        HashMap<String, String> userDetails = session.getUserDetails();
                        String userid = userDetails.get("driverid");
                        job.put("driver_id", userid);
                        job.put("chatID", chatID);
                        // The URL-encoded copy goes to the trackuser account, while the chat
                        // recipient gets the plain JSON.
                        String sendmeta = URLEncoder.encode(job.toString(), "UTF-8");

                        try {

                            xmpp = MyXMPP.getInstance(getApplicationContext(), ServiceName, HostAddress, USERNAME, PASSWORD);

                            // When connectioncheck returns true, the client reconnects and nothing
                            // is sent for this row; only when it returns false are both messages
                            // sent.
                            if (xmpp.connectioncheck()) {
                                System.out.println("XM----I am Conneted");
                                xmpp.connect("onCreate");
                            } else {

                                int sendResult = xmpp.sendMessage(chatID, job.toString());
                                xmpp.sendMessageServer("trackuser@" + hostName, sendmeta);
                                // A result of 0 counts as a failed send: after three in a row
                                // (counter 1, 2, then 3 > 2) the position is posted over HTTP and
                                // the counter reset; any other result resets it at once.
                                if (sendResult == 0) {
                                    xmmppretryurl++;
                                    if (xmmppretryurl > 2) {
                                        setxmppServiceResponse("https://tracking.example/v1/api/update-ride-location", currentLat + "", currentLong + "", tripData.get(i).getRide_id(), bearingValue);
                                        xmmppretryurl = 0;
                                    }
                                } else {
                                    xmmppretryurl = 0;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


    }

    /**
     * Stores each fix in the fields the tick reads and in the session, then forwards it to the
     * Messenger; the values are stored even when no Messenger was supplied.
     */
    private void sendMessage(int messageType, Location location) {

        if (location != null) {
            currentLat = location.getLatitude();
            currentLong = location.getLongitude();
            bearingValue = location.getBearing();
            session.setLatitude(String.valueOf(currentLat));
            session.setLongitude(String.valueOf(currentLong));
        }
        if (mActivityMessenger == null) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = messageType;
        msg.obj = location;
        try {
            // A RemoteException from the receiving side is ignored, so location tracking
            // continues.
            mActivityMessenger.send(msg);
        } catch (RemoteException e) {
            // Ignore
        }
    }

    @Override
    public void onLocationUpdate(Location location) {
        // Called by the location component; null fixes are dropped, so the last good coordinates
        // stay in place.
        if (location != null) {
            sendMessage(LOCATION_MESSAGE, location);
        }

    }


    /**
     * Recreates the location component when a tick finds none; the next tick calls onStart on it.
     */
    private void connectagain() {
        locationUpdatesComponent = new BrirotoLocationUpdatesComponent(this);
        locationUpdatesComponent.onCreate(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start the service with intents, not bind to it.
        return null;
    }

}
