/*
 * A started foreground service keeps a driver's XMPP session alive, refreshes an "online"
 * notification, keeps location updates running and periodically reports the driver's last known
 * position to the server. Location fixes arrive through onLocationUpdate, which stores latitude,
 * longitude and bearing in fields and forwards the Location to a Messenger taken from the start
 * intent. A one-second Timer posts each tick to a main-thread Handler, and that tick reads those
 * fields when it reports. serverhitlocation chooses between ride updates (HTTP plus XMPP) and
 * plain driver updates, based on rows in the local GEO database. A start action must run first,
 * because it creates the session, database helper, XMPP credentials, notification builder and
 * timer that the tick uses.
 */
package com.ixdevo.driver.qwikyservices;

import android.app.ActivityManager;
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
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.app.service.ServiceRequest;
import com.app.xmpp.MyXMPP;
import com.ixdevo.driver.Helper.GEODBHelper;
import com.ixdevo.driver.Pojo.UserPojo;
import com.ixdevo.driver.Pojo.airportqueuepojo;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Utils.ConnectionDetector;
import com.ixdevo.driver.Utils.GPSTracker;
import com.ixdevo.driver.Utils.SessionManager;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BrirotoLocationUpdateForgroundService extends Service implements BrirotoLocationUpdatesComponent.ILocationProvider  {
    private SessionManager session;
    private ConnectionDetector cd;
    private Messenger mActivityMessenger;
    private Context myContext;
    private GEODBHelper myDBHelper;
    private GPSTracker gps;
    protected String chatID;
    private JSONObject job;
    public static MyXMPP xmpp;
    private NotificationManager mNotificationManager;
    String NOTIFICATION_CHANNEL_ID;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Last fix written by sendMessage; both stay 0 until the first location arrives, and a value
     * of exactly 0 makes the tick skip reporting.
     */
    protected double currentLat = 0, currentLong = 0;
    int insertDB = 0;
    /**
     * Tick counter compared against serverhitsecond; reset to 0 by each start action and after
     * each report attempt.
     */
    int forseconds = 0;
    String hostURL = "", hostName = "";
    /**
     * Report threshold in ticks; serverhitlocation sets it to 5 while a ride row is active and
     * back to 35 otherwise.
     */
    int serverhitsecond = 35;
    int hiturlalso = 0;
    String notify_string = "";
    /**
     * Counts consecutive XMPP sends to the rider that returned 0; it is reset on any other result
     * or after the HTTP fallback fires.
     */
    int xmmppretryurl = 0;
    Handler gpsHandler;
    private float total_amount;

    private Timer mTimer = null;
    /**
     * Timer period in milliseconds, so one tick and one forseconds step per second.
     */
    public static final long INTERVAL = 1000;//equal to one second
    private boolean isServiceDestroyed = false;
    private static final String LOG_TAG = "ForegroundService";
    private static final String TAG = BrirotoLocationUpdateForgroundService.class.getSimpleName();
    private String ServiceName = "",HostAddress="",USERNAME="",PASSWORD="";
    private Boolean isInternetPresent = false;
    float bearingValue;
    /**
     * Created with the service instance on the main thread, so each tick's notification, Toast and
     * location calls run there rather than on the Timer thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Created by a start action and reused by every tick on O and above to re-post notification id
     * 1.
     */
    Notification.Builder builder;

    private String in_airport_driver_place = "";
    private String in_airport_status = "";
    private String update_airport_entry = "";
    private String driverId = "";
    private airportqueuepojo pojoairtport;
    /**
     * Value placed in Message.what for every location forwarded to the activity's Messenger.
     */
    public static final int LOCATION_MESSAGE = 9999;

    private BrirotoLocationUpdatesComponent locationUpdatesComponent;
    public static Context mcontext;
    @Override
    public void onDestroy() {
        super.onDestroy();

        // These fields are set only when a non-null intent reaches onStartCommand, so a sticky
        // restart with a null intent can leave them null here.
        if (locationUpdatesComponent != null)
            locationUpdatesComponent.onStop();
        stopForeground(true);
        if (mTimer != null)
        mTimer.cancel();
        isServiceDestroyed = true;

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service is only driven by start intents, and the activity's
        // Messenger arrives as an intent extra instead.
        return null;
    }

    @Override

    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            // May be null, in which case sendMessage still stores the fix but only logs instead of
            // forwarding it.
            mActivityMessenger = intent.getParcelableExtra("msg-intent-key");
            // The previous component is stopped before it is replaced, so repeated start intents
            // do not leave two components delivering updates.
            if (locationUpdatesComponent != null) locationUpdatesComponent.onStop();
            locationUpdatesComponent = new BrirotoLocationUpdatesComponent(this);
            locationUpdatesComponent.onCreate(this);

            gps = new GPSTracker(this);
            myContext = getApplicationContext();

            session = new SessionManager(myContext);
            HashMap<String, String> data = session.getUserDetails();
            driverId = data.get("driverid");

            myDBHelper = new GEODBHelper(getApplicationContext());
            // Marks the service status as "1" in the session on every non-null start intent,
            // whatever its action.
            session.createServiceStatus("1");
            if (session != null && session.getUserDetails() != null) {
                HashMap<String, String> xmppdet = session.getXmpp();
                // hostName is later used to build the rider's chat ID and the tracking JID, while
                // ServiceName, HostAddress, USERNAME (the driver id) and PASSWORD (the "seckey")
                // are reused by every tick to fetch the XMPP instance.
                hostURL = xmppdet.get("xmpphostUrl");
                hostName = xmppdet.get("xmpphostName");
                xmppdet = session.getXmpp();
                ServiceName = xmppdet.get("xmpphostName");
                HostAddress = xmppdet.get("xmpphostUrl");
                HashMap<String, String> userDetails = session.getUserDetails();
                USERNAME = userDetails.get("driverid");
                PASSWORD = userDetails.get("seckey");

                if (session.isLoggedIn()) {
                    try {

                        // A connect failure is only printed, so the service still goes on to its
                        // foreground and timer setup.
                        xmpp = MyXMPP.getInstance(this, ServiceName, HostAddress, USERNAME, PASSWORD);
                        xmpp.connect("onCreate");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The action string selects start or stop; any other action skips both branches and
            // just returns START_STICKY without scheduling a timer.
            if (intent.getAction().equals("com.truiton.foregroundservice.action.startforeground")) {
                builder=new Notification.Builder(this);
                mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Date noteTime = Calendar.getInstance().getTime();
                    // Twelve-hour time with an AM/PM marker, e.g. "03:07:45 PM", appended to the
                    // app name and online text.
                    SimpleDateFormat dateformat = new SimpleDateFormat("hh:mm:ss a");
                    String date = dateformat.format(noteTime);
                    notify_string = getString(R.string.app_name) + " " + getString(R.string.driver_online) + " " + date;
                    NOTIFICATION_CHANNEL_ID = "LOCATION_UPDATE_FOREGROUND_SERVICES_ID";
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "LOCATION_UPDATE_FOREGROUND_SERVICE_NAME", NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.setLightColor(Color.BLUE);
                    notificationChannel.enableVibration(false);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.createNotificationChannel(notificationChannel);
                    builder.setContentTitle(getResources().getString(R.string.Online))
                            .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setTicker(notify_string)
                            .setContentText(notify_string)
                            .setAutoCancel(true)
                            .setChannelId(NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setOngoing(false)
                            .setCategory(Notification.CATEGORY_SERVICE)
                            .build();
                    // startForeground is called here only on O and above; below O the first timer
                    // tick calls it with its own notification.
                    startForeground(1, builder.build());
                }


                // A start action that arrives while a timer exists cancels it and schedules a new
                // one, with the counter reset to 0, so exactly one timer keeps ticking.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                forseconds = 0;
                mTimer = new Timer();
                // A delay of 0 runs the first tick immediately, then one tick every INTERVAL
                // milliseconds.
                mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 0, INTERVAL);
                return START_STICKY;
            } else if (intent.getAction().equals("com.truiton.foregroundservice.action.stopforeground")) {
                // A stop ends the service. On O and above it also deletes its notification
                // channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // mTimer is cancelled here but not set to null. A later start action cancels
                    // it again and schedules a new one.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    // Every non-null intent replaces the component at the top of this method, so
                    // the component stopped here is the one just created.
                    locationUpdatesComponent.onStop();
                    isServiceDestroyed = true;
                    stopForeground(true);
                    // stopSelf only schedules destruction, so onDestroy later calls onStop and
                    // cancel again on the same objects.
                    stopSelf();
                    if (mNotificationManager != null) {
                        mNotificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID);
                    }

                } else {
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    locationUpdatesComponent.onStop();
                    isServiceDestroyed = true;
                    stopForeground(true);
                    stopSelf();
                }
            }

        }


        // The system may restart a sticky service with a null intent, in which case none of the
        // setup above runs.
        return Service.START_STICKY;
    }

    /**
     * Runs on the Timer's background thread and only hands the real work to mHandler, so nothing
     * below touches views or the notification off the main thread.
     */
    class TimeDisplayTimerTask extends TimerTask {
        @Override
        public void run() {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // session is assigned in onStartCommand, which also starts this timer, so it
                    // exists by the first tick.
                    if (session.isLoggedIn()) {
                        try {
                            cd = new ConnectionDetector(getBaseContext());
                            isInternetPresent = cd.isConnectingToInternet();

                            /**
                             * check Connection
                             */
                            if (isInternetPresent) {
                                try {
                                    if (session.isLoggedIn()) {

                                        xmpp = MyXMPP.getInstance(getApplicationContext(), ServiceName, HostAddress, USERNAME, PASSWORD);

                                        // connect is called only when connectioncheck returns
                                        // true; what that result means is decided inside MyXMPP.
                                        if (xmpp.connectioncheck()) {
                                            System.out.println("XM----I am Conneted");
                                            xmpp.connect("onCreate");
                                        }
                                    }
                                } catch (Exception e) {
                                    try {

                                        e.printStackTrace();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // The text is rebuilt each tick, so the time shown in the notification
                    // advances every second.
                    Date noteTime = Calendar.getInstance().getTime();
                    SimpleDateFormat dateformat = new SimpleDateFormat("hh:mm:ss a");
                    String date = dateformat.format(noteTime);
                    notify_string = getString(R.string.app_name) + " " + getString(R.string.driver_online) + " " + date;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // mNotificationManager is set only by a start action, so on O and above
                        // the notification is refreshed only after one has run.
                        if (mNotificationManager != null) {
                            builder.setTicker(notify_string)
                                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                                    .setContentText(notify_string)

                                    .setTicker(notify_string)
                                    .setContentText(notify_string)
                                    .setAutoCancel(true)
                                    .setOngoing(false)
                                    .setCategory(Notification.CATEGORY_SERVICE)
                                    .build();
                            mNotificationManager.notify(1, builder.build());
                        }
                    } else {
                        // Below O a fresh notification is built and passed to startForeground
                        // every tick, which both keeps the service in the foreground and updates
                        // notification id 1.
                        Notification.Builder notificationBuilder = new Notification.Builder(getBaseContext()).setContentTitle(getString(R.string.Online)).setSmallIcon(R.mipmap.ic_launcher);
                        notificationBuilder.setContentText(notify_string);
                        Notification notification = notificationBuilder.build();
                        startForeground(1, notification);
                    }
                    // The component is restarted and asked for its last location on every tick;
                    // when none exists, connectagain builds one, and the next tick starts it.
                    if (locationUpdatesComponent != null) {
                        locationUpdatesComponent.onStart();
                        locationUpdatesComponent.getlastlocation();
                    } else {
                        if (locationUpdatesComponent == null) {
                            connectagain();
                        }
                    }
                    // Worked example with serverhitsecond 35: ticks 1 to 36 raise forseconds from
                    // 0 to 36, and tick 37 sees 36 > 35 and reports, so a report comes about every
                    // 37 seconds; with 5 it comes every 7 ticks.
                    if (forseconds > serverhitsecond) {

                        forseconds = 0;
                        cd = new ConnectionDetector(getBaseContext());
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            LocationManager locManager = (LocationManager) getBaseContext().getSystemService(Context.LOCATION_SERVICE);
                            boolean gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            boolean network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                            // Either provider being enabled is enough; neither one makes this
                            // cycle show a Toast instead of reporting.
                            if (gps_enabled || network_enabled) {
                                // Concatenating a double gives "0.0" for zero, so no report is
                                // sent until a non-zero fix has been stored by sendMessage.
                                String lat_STR = "" + currentLat, long_STR = "" + currentLong;
                                if (!lat_STR.equals("0.0") && !long_STR.equals("0.0") && !(lat_STR.equals("")) && !(long_STR.equals("")) && !(lat_STR.equals(" ")) && !(long_STR.equals(" ")))
                                    serverhitlocation();
                            } else {
                                // This Toast, and the no-internet one, appear at most once per
                                // report cycle, because they sit inside the threshold branch.
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.alert_gpsEnable),Toast.LENGTH_LONG).show();
                            }


                        } else {
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.alert_nointernet),Toast.LENGTH_LONG).show();

                        }

                    } else {
                        forseconds++;
                    }

                }
            });

        }
    }

    /**
     * Posts ride_id, latitude, longitude and driver_id; callers pass an empty ride id for plain
     * driver updates, and the reply is parsed only for its status, with no retry on error.
     */
    public void setServiceResponse(String url, String latitude, String longitude, String rideid) {
        HashMap<String, String> params = new HashMap<>();
        {

            // driverId is reread from the session on each call instead of using the field set in
            // onStartCommand.
            HashMap<String,String> data = session.getUserDetails();
            String driverId = data.get("driverid");
            params.put("ride_id", rideid);
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            params.put("driver_id", driverId);
        }

        ServiceRequest mservicerequest = new ServiceRequest(getApplicationContext());
        mservicerequest.makeServiceRequest(url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    object.getString("status");

                } catch (JSONException | NullPointerException e) {

                }

            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    /**
     * Matches on the fully qualified class name and returns false when no running service entry
     * matches.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass, Context cont) {
        ActivityManager manager = (ActivityManager) cont.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same POST pattern as setServiceResponse, but with the keys lat, lon and bearing, where the
     * Float bearing is sent as its string form, e.g. "87.5".
     */
    public void setxmppServiceResponse(String url, String latitude, String longitude, String rideid,Float bearing) {
        HashMap<String, String> params = new HashMap<>();
        {

            HashMap<String, String> data = session.getUserDetails();
            String driverId = data.get("driverid");
            params.put("ride_id", rideid);
            params.put("lat", latitude);
            params.put("lon", longitude);
            params.put("bearing", String.valueOf(bearing));
            params.put("driver_id", driverId);
        }
        ServiceRequest mservicerequest = new ServiceRequest(myContext);
        mservicerequest.makeServiceRequest(url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String returnStatus = object.getString("status");
                    String response_string = object.getString("response");
                    // A status of "1" is tested, but both outcomes leave the service unchanged.
                    if (returnStatus.equalsIgnoreCase("1")) {

                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    /**
     * Chooses the report type: with database status "1", each stored row either triggers a ride
     * update or a plain driver update, and an empty list still sends one plain update; any other
     * status resets the ride fields and sends a plain update.
     */
    private void serverhitlocation() {

        if ("1".equalsIgnoreCase(myDBHelper.retriveStatus())) {
            // Recreates the session when it is missing, since the calls below read the driver id
            // from it.
            if (session == null) {
                session = new SessionManager(myContext);
            }
            List<UserPojo> user_all_data = myDBHelper.getUserData();

            for (int i = 0; i < user_all_data.size(); i++) {
                System.out.println("status------>" + user_all_data.get(i).getBtn_group());

                // Button groups 2, 3 and 4 are treated as an active ride; each such row shortens
                // the report cycle to 5 ticks, and with mixed rows the last row processed decides
                // the cycle.
                if (user_all_data.get(i).getBtn_group().equals("2") || user_all_data.get(i).getBtn_group().equals("3") || user_all_data.get(i).getBtn_group().equals("4")) {
                    serverhitsecond = 5;
                    hiturlalso = hiturlalso + 1;

                    // The HTTP ride update is sent on every ride cycle before any XMPP message, so
                    // the server gets the position even when XMPP fails.
                    setxmppServiceResponse("https://api.driverapp.example/v1/api/update-ride-location", "" + currentLat, "" + currentLong, user_all_data.get(i).getRide_id(),bearingValue);
                    chatID = user_all_data.get(i).getUser_id() + "@" + hostName;
                    if (chatID != null) {
                        try {

                            if (xmpp == null)
                                xmpp = MyXMPP.getInstance(this, ServiceName, HostAddress, USERNAME, PASSWORD);

                            // The same JSONObject is reused across rows and calls, and put
                            // overwrites each key, so it always carries the latest values.
                            if (job == null)
                                job = new JSONObject();
                            job.put("action", "driver_loc");
                            job.put("latitude", currentLat);
                            job.put("longitude", currentLong);
                            job.put("bearing", bearingValue);
                            job.put("ride_id", user_all_data.get(i).getRide_id());
                            job.put("user_id", user_all_data.get(i).getUser_id());
                            HashMap<String, String> data = session.getUserDetails();
                            String driverId = data.get("driverid");
                            job.put("driver_id", driverId);
                            job.put("chatID", chatID);
                            // URL-encode the payload for the tracking server
                            String encodedJob = URLEncoder.encode(job.toString(), "UTF-8");
                            System.out.println("----encodedJob data----------" + encodedJob);
                            try {
                                xmpp.connect("onCreate");
                                // A failure here is caught on its own, so the message to the rider
                                // is still attempted.
                                xmpp.sendMessageServer("trackuser@" + hostName, encodedJob);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Example: a first 0 result raises the counter to 1 with no action; a
                            // second consecutive 0 makes it 2, which repeats the HTTP ride update
                            // and resets it to 0.
                            if (xmpp.sendMessage(chatID, job.toString()) == 0) {

                                xmmppretryurl = xmmppretryurl + 1;
                                if (xmmppretryurl > 1) {
                                    setxmppServiceResponse("https://api.driverapp.example/v1/api/update-ride-location", "" + currentLat, "" + currentLong, user_all_data.get(i).getRide_id(),bearingValue);
                                    xmmppretryurl = 0;

                                }

                            } else {
                                xmmppretryurl = 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    serverhitsecond = 35;
                    setServiceResponse("https://api.driverapp.example/v1/api/location/update/driver", "" + currentLat, "" + currentLong, "");
                }

            }
            // With no stored rows, the loop does nothing, so this sends the one plain driver
            // update.
            if (user_all_data.size() == 0) {

                serverhitsecond = 35;
                setServiceResponse("https://api.driverapp.example/v1/api/location/update/driver", "" + currentLat, "" + currentLong, "");

            }
        } else {
            // Any status other than "1" resets the cycle to 35 ticks and clears the stored
            // counters before the plain update.
            serverhitsecond = 35;
            insertDB = 0;
            total_amount = 0;
            setServiceResponse("https://api.driverapp.example/v1/api/location/update/driver", "" + currentLat, "" + currentLong, "");
        }
    }

    /**
     * The fix is stored before the Messenger check, so periodic reports keep working even when the
     * service was started without a Messenger.
     */
    private void sendMessage(int messageID, Location location) {
        if(location != null){
            currentLat = location.getLatitude();
            currentLong = location.getLongitude();
            bearingValue = location.getBearing();
        }
        if (mActivityMessenger == null) {
            Log.d(TAG, "Service is bound, not started. There's no callback to send a message to.");
            return;
        }
        // Message.obtain takes a Message from the shared pool; the Location itself travels as obj.
        Message m = Message.obtain();
        m.what = messageID;
        m.obj = location;
        try {
            mActivityMessenger.send(m);
        } catch (RemoteException e) {
            Log.e(TAG, "Error passing service object back to activity.");
        }
    }




    @Override
    public void onLocationUpdate(Location location) {
        // Null fixes are dropped here, so the stored coordinates are never cleared by an empty
        // update.
        if(location != null)
            sendMessage(LOCATION_MESSAGE, location);
    }

   /**
    * Builds and initializes a component without starting it; the next tick calls onStart and
    * getlastlocation on it.
    */
   private void connectagain()
    {
        locationUpdatesComponent = new BrirotoLocationUpdatesComponent(this);
        locationUpdatesComponent.onCreate(this);
    }
}
