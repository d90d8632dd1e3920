/*
 * Runs as a started foreground service during a trip. It takes GPS fixes no more often than every
 * 500 ms, adds each counted move to the trip data from TripPage.getData(), stores accepted points
 * per ride in the local GEO database, and keeps a notification showing the distance. Each fix goes
 * through onLocationChanged, which updates the session position, the bearing, the trip data and
 * the notification. On every fifth fix it calls serverhitlocation, which sends the position over
 * XMPP to each rider row in groups 2 to 4, with HTTP posts through setxmppServiceResponse.
 * Counters kept in fields pace these pushes across calls, so the service holds state from one fix
 * to the next.
 */
package com.ixdevo.driver.qwikyservices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.android.volley.Request;
import com.app.foregroundservice.model.DataTripPage;
import com.app.latlnginterpolation.LatLngInterpolator;
import com.app.service.ServiceRequest;
import com.app.xmpp.MyXMPP;
import com.google.android.gms.maps.model.LatLng;
import com.ixdevo.driver.Helper.GEODBHelper;
import com.ixdevo.driver.Pojo.UserPojo;
import com.ixdevo.driver.Pojo.kmshowpojo;
import com.ixdevo.driver.R;
import com.ixdevo.driver.TripPage;
import com.ixdevo.driver.Utils.ConnectionDetector;
import com.ixdevo.driver.Utils.SessionManager;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Registers itself as both the LocationListener and the GpsStatus listener, so the system delivers
 * fixes straight to onLocationChanged; of these callbacks, only onLocationChanged does any work.
 */
public class BrirotoGpsTripForgroundServices extends Service implements LocationListener, GpsStatus.Listener {
    private Context myContext;
    private LocationManager mLocationManager;
    private SessionManager session;
    PendingIntent contentIntent;
    private float total_amount;
    DataTripPage data;
    /**
     * Start point for the bearing; it is set only while null, so after the first fix every bearing
     * is measured from that first position.
     */
    private LatLng oldLatLng;
    private LatLng newLatLng;
    private LatLngInterpolator mLatLngInterpolator;
    private Location oldLocation;
    private Location changelatLocations;
    private NotificationManager mNotificationManager;
    String NOTIFICATION_CHANNEL_ID;

    /**
     * Reused Location for the last accepted point; its coordinates are overwritten from lastLat
     * and lastLon before each distance check.
     */
    Location lastlocation = new Location("last");
    double currentLon = 0.0;
    double currentLat = 0.0;
    /**
     * Push threshold compared with fixesSincePush; with 3, a push happens on every fifth fix.
     */
    int serverhitsecond = 3;
    double lastLon = 0.0;
    /**
     * Counts XMPP sends in a row that returned 0; the fourth one in a row triggers the HTTP
     * fallback and resets it.
     */
    int xmmppretryurl = 0;
    protected String chatID;
    /**
     * Static, so the connection can be reached without an instance; onCreate and serverhitlocation
     * both reassign it from MyXMPP.getInstance.
     */
    public static MyXMPP xmpp;
    /**
     * One JSON object reused for every rider; each put replaces its key, and every key is
     * rewritten for each rider.
     */
    private JSONObject job;

    String hostURL = "";
    String hostName = "";
    private GEODBHelper myDBHelper;
    double lastLat = 0.0;
    int insertDB = 0;
    /**
     * Counts XMPP send attempts across all riders and passes; every third one also posts to the
     * HTTP endpoint.
     */
    int hiturlalso = 0;

    // Internet detector
    private ConnectionDetector cd;

    float bearingValue;
    int fixesSincePush = 0;
    private isStillStopped stillStopped;

    public BrirotoGpsTripForgroundServices() {
        super();
    }

    private Boolean isInternetPresent = false;
    private String ServiceName = "";
    private String HostAddress = "";
    private String USERNAME = "";
    private String PASSWORD = "";

    @Override
    public void onCreate() {

        // onStartCommand repeats these null checks, so either entry point leaves the context and
        // session ready.
        if (myContext == null) {
            myContext = this.getApplicationContext();
        }

        if (session == null) {
            session = new SessionManager(myContext);
        }

        // Get user data from session
        if (session != null && session.getUserDetails() != null) {
            hostURL = session.getXmpp().get("xmpphostUrl");
            hostName = session.getXmpp().get("xmpphostName");

            HashMap<String, String> xmpp = session.getXmpp();
            ServiceName = xmpp.get("xmpphostName");

            HostAddress = xmpp.get("xmpphostUrl");

            HashMap<String, String> user = session.getUserDetails();
            USERNAME = user.get("driverid");
            PASSWORD = user.get("seckey");

            // Connection errors are printed and swallowed, so tracking still starts without XMPP;
            // serverhitlocation gets the instance again before each send.
            if (session.isLoggedIn()) {
                try {
                    BrirotoGpsTripForgroundServices.xmpp = MyXMPP.getInstance(this, ServiceName, HostAddress, USERNAME, PASSWORD);
                    BrirotoGpsTripForgroundServices.xmpp.connect("onCreate");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        myDBHelper = new GEODBHelper(myContext);
        Intent intent = new Intent(this, TripPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // SINGLE_TOP with CLEAR_TOP brings an existing TripPage to the front when the notification
        // is tapped, instead of stacking a new one.
        contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        // Called with false, so the first notification shows placeholder text and does not read
        // the trip data; the call also puts the service in the foreground.
        updateNotification(false);

        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        mLocationManager.addGpsStatusListener(this);
        // Minimum time 500 ms and minimum distance 0, so fixes arrive as often as GPS allows, down
        // to that interval, even while standing still.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0f, this);
    }

    /**
     * These status and provider callbacks are empty; provider state is checked with
     * isProviderEnabled at push time instead.
     */
    @Override
    public void onGpsStatusChanged(int i) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    /**
     * Handles each fix in three stages: session and bearing, then trip distance and speed, then
     * the paced server push. A NullPointerException anywhere ends handling of that fix silently,
     * which also skips the push counter step.
     */
    @Override
    public void onLocationChanged(Location location) {

        try {
            currentLat = location.getLatitude();
            currentLon = location.getLongitude();
            // A latitude of exactly 0.0 is treated as no fix and replaced by the position stored
            // in the session; the longitude is replaced too, even if it was non-zero.
            if (currentLat == 0.0) {
                currentLat = session.getLatitude();
                currentLon = session.getLongitude();
            }

            // The value written back is the fix or the fallback, so a 0.0 fix leaves the stored
            // position as it was.
            session.setLatitude(String.valueOf(currentLat));
            session.setLongitude(String.valueOf(currentLon));

            // Built from the raw fix, not the fallback, so a 0.0 latitude still feeds the bearing
            // as 0.0.
            LatLng newLocation = new LatLng(location.getLatitude(), location.getLongitude());

            if (oldLatLng == null) {
                oldLatLng = newLocation;
            }

            newLatLng = newLocation;

            if (mLatLngInterpolator == null) {
                mLatLngInterpolator = new LatLngInterpolator.Linear();
            }

            oldLocation = new Location("");
            oldLocation.setLatitude(oldLatLng.latitude);
            oldLocation.setLongitude(oldLatLng.longitude);

            LatLng fixLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            changelatLocations = new Location("");
            changelatLocations.setLatitude(fixLatLng.latitude);
            changelatLocations.setLongitude(fixLatLng.longitude);
            // bearingTo gives degrees east of true north, from -180 to 180; this value is sent to
            // riders unchanged.
            bearingValue = oldLocation.bearingTo(changelatLocations);


            if (location != null) {
                // If getData returns null, isRunning throws inside the try, status stays null and
                // the whole trip block is skipped.
                data = TripPage.getData();
                Boolean status = null;
                try {
                    status = data.isRunning();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (status != null) {
                    currentLat = location.getLatitude();
                    currentLon = location.getLongitude();

                    // The first fix of a trip only seeds the last point; its distance to itself is
                    // 0, so nothing is added.
                    if (data.isFirstTime()) {
                        lastLat = currentLat;
                        lastLon = currentLon;
                        data.setFirstTime(false);
                    }

                    lastlocation.setLatitude(lastLat);
                    lastlocation.setLongitude(lastLon);

                    double distance = lastlocation.distanceTo(location);

                    // A move counts only when it exceeds the fix's accuracy radius. With accuracy
                    // 8 m, a 12 m step is added and becomes the new last point. A 5 m step is
                    // ignored and the last point stays, so small steps add up until one jump
                    // passes the radius.
                    if (location.getAccuracy() < distance) {
                        // A lastLat of 0.0 means no usable last point, so the first qualifying fix
                        // only becomes the last point, with no distance or database row.
                        if (lastLat != 0.0) {
                            Calendar calander = Calendar.getInstance();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String time = simpleDateFormat.format(calander.getTime());

                            String rideId = session.getCurrentRideId();

                            // Rows are stored only under a non-empty current ride id; a null id
                            // throws here and the NullPointerException handler ends this fix.
                            if (!rideId.equals("")) {
                                myDBHelper = new GEODBHelper(myContext);
                                if (currentLat != 0.0 && currentLon != 0.0) {
                                    if (currentLat != 0.0 && currentLon != 0.0) {
                                        // Each row ties the point to the ride with a local
                                        // timestamp in yyyy-MM-dd HH:mm:ss.
                                        myDBHelper.insertLatLong(rideId, currentLat, currentLon, time);
                                    }
                                }
                            }


                            data.addDistance(distance);
                            lastLat = currentLat;
                            lastLon = currentLon;
                        } else {
                            lastLat = currentLat;
                            lastLon = currentLon;
                        }
                        data.setCurrentLat(currentLat);
                        data.setCurrentLon(currentLon);
                    }
                    if (location.hasSpeed()) {
                        // getSpeed is in metres per second; multiplying by 3.6 gives km/h, so 10
                        // m/s becomes 36.0.
                        data.setCurSpeed((((double) location.getSpeed()) * 3.6));
                        if (location.getSpeed() == 0.0f) {
                            // A fix that reports zero speed starts a counting task unless one is still
                            // counting, so each stop writes one count, when the vehicle moves again.
                            if (stillStopped == null || stillStopped.getStatus() == AsyncTask.Status.FINISHED) {
                                stillStopped = new isStillStopped();
                                stillStopped.execute();
                            }
                        }
                    }
                    // The update and notification refresh run on every fix while trip data exists,
                    // even when the move was too small to count.
                    data.update();
                    updateNotification(true);
                }
            }

            // fixesSincePush counts fixes between server pushes. It goes 0 to 4 on fixes one to
            // four, and the fifth fix sees 4 > 3, resets it and pushes. With the 500 ms minimum
            // interval, that is at most one push per five fixes.
            if (fixesSincePush > serverhitsecond) {
                fixesSincePush = 0;
                cd = new ConnectionDetector(getBaseContext());
                isInternetPresent = cd.isConnectingToInternet();

                // The counter is already reset, so with no connection the next attempt comes five
                // fixes later, with a toast each time.
                if (isInternetPresent) {

                    //  GPS Enabling....

                    LocationManager lm = (LocationManager) getBaseContext().getSystemService(Context.LOCATION_SERVICE);
                    boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                    // Either provider being enabled is enough to push, though fixes here come only
                    // from GPS.
                    if (!gps_enabled && !network_enabled) {
                        // notify user
                        Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.alert_gpsEnable), Toast.LENGTH_LONG).show();

                    } else {
                        if (location != null) {
                            serverhitlocation();
                        }
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.alert_nointernet), Toast.LENGTH_LONG).show();
                }
            } else {
                fixesSincePush++;
            }

        } catch (NullPointerException ne) {

        }
    }

    /**
     * Rebuilds and reposts the foreground notification under one id, so each call replaces the
     * last one. With true it reads the trip distance, so the trip data must be set; with false it
     * shows fixed placeholder text.
     */
    public void updateNotification(boolean unknownSpeed) {
        Notification.Builder builder = new Notification.Builder(getBaseContext())
                .setContentTitle(getString(R.string.meter_notify_trip_label))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(contentIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NOTIFICATION_CHANNEL_ID = "OTPMETER_ID";
            // Creating a channel with an existing id updates it rather than adding another, so one
            // channel serves every call.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "OTPMETER", NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(notificationChannel);
            if (unknownSpeed) {
                // Worked example: a stored distance of 10000 gives 10000 × 0.621 = 6210, and
                // dividing by 1000 gives 6.21, shown as "6.21"; the decimal separator follows the
                // default locale.
                double dis = data.getDistance() * 0.621;
                String distance = String.format("%.2f", dis / 1000);
                informtoui(distance, "");
                builder.setContentText(String.format(getString(R.string.notificationlowerend), "", distance));
                // The result of this build() is discarded, but the setters have already changed
                // builder, which startForeground builds again.
                builder.setContentTitle(getResources().getString(R.string.meter_notify_trip_label))
                        .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setTicker("")
                        .setContentText(String.format(getString(R.string.notificationlowerend), "", distance))
                        .setAutoCancel(true)
                        .setChannelId(NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setColor(Color.BLACK)
                        .setOngoing(false)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();
            } else {
                builder.setContentTitle(getResources().getString(R.string.meter_notify_trip_label))
                        .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setTicker("")
                        .setContentText(String.format(getString(R.string.notificationlowerend), '-', "-0"))
                        .setAutoCancel(true)
                        .setChannelId(NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setOngoing(false)
                        .setColor(Color.BLACK)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .build();
            }
            // R.string.noti_id serves as the notification id; reusing it on every call replaces
            // the shown notification.
            startForeground(R.string.noti_id, builder.build());
        } else {

            // Below Android O no channel is needed, so only the text is set, with the distance
            // formatted the same way.
            if (unknownSpeed) {
                double dis = data.getDistance() * 0.621;
                String distance = String.format("%.2f", dis / 1000);
                builder.setContentText(String.format(getString(R.string.notificationlowerend), "", distance));
                informtoui(distance, "");
            } else {
                builder.setContentText(String.format(getString(R.string.notificationlowerend), '-', "-0"));
            }
            startForeground(R.string.noti_id, builder.build());
        }
    }

    /**
     * Posts the distance on the default EventBus for subscribers of kmshowpojo; the fare field
     * carries the second argument and the time is always empty.
     */
    private void informtoui(String distance, String traffictime) {
        kmshowpojo kmshow = new kmshowpojo();
        kmshow.setDistance(distance);
        kmshow.setTripfare(traffictime);
        kmshow.setTriptime("");
        EventBus.getDefault().post(kmshow);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (myContext == null) {
            myContext = this.getApplicationContext();
        }

        if (session == null) {
            session = new SessionManager(myContext);
        }

        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // runs again and reconnects, and the intent may arrive null, which this method does not
        // use.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregisters the same listener object that onCreate registered, so no fixes reach a
        // destroyed service; a running stop-timer task is not cancelled here.
        mLocationManager.removeUpdates(this);
        mLocationManager.removeGpsStatusListener(this);
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service cannot be bound; it runs only when started.
        return null;
    }

    // Sends the current location to the riders of active trips
    private void serverhitlocation() {
        // Marks the service status as "1" on each push; session is used before the null check
        // below, so a null session ends the push through the caller's NullPointerException
        // handler.
        myDBHelper = new GEODBHelper(myContext);
        session.createServiceStatus("1");
        // Get user data from session
        if (session != null && session.getUserDetails() != null) {
            hostURL = session.getXmpp().get("xmpphostUrl");
            hostName = session.getXmpp().get("xmpphostName");
        }
        // Takes the coordinates once, so every rider in this pass gets the same point.
        double tmpLat = currentLat;
        double tmpLon = currentLon;

        ArrayList<UserPojo> pathHis = myDBHelper.getUserData();
        for (int i = 0; i < pathHis.size(); i++) {
            if (pathHis.get(i).getBtn_group().equals("2") || pathHis.get(i).getBtn_group().equals("3") || pathHis.get(i).getBtn_group().equals("4")) {
                // chatID joins the rider's user id and the XMPP host name, so user 42 on host h
                // becomes 42@h; only rows in groups 2, 3 or 4 reach here.
                chatID = pathHis.get(i).getUser_id() + "@" + hostName;
                if (chatID != null) {
                    try {
                        if (job == null) {
                            job = new JSONObject();
                        }
                        job.put("action", "driver_loc");
                        job.put("latitude", tmpLat);
                        job.put("longitude", tmpLon);
                        job.put("bearing", bearingValue);
                        job.put("ride_id", pathHis.get(i).getRide_id());
                        job.put("user_id", pathHis.get(i).getUser_id());
                        String did = session.getUserDetails().get("driverid");
                        job.put("driver_id", did);
                        job.put("chatID", chatID);
                        System.out.println("bearing value---->" + bearingValue);
                        // The URL-encoded copy goes to the tracking account and the plain JSON
                        // goes to the rider.
                        String finaljob = URLEncoder.encode(job.toString(), "UTF-8");

                        // Shared across riders and passes: counts 1 and 2 skip, and 3 posts and
                        // resets. With one rider and a push every fifth fix, the HTTP post runs on
                        // every third push, about once per fifteen fixes.
                        if (++hiturlalso > 2) {
                            hiturlalso = 0;
                            String url = "https://driver-api.example/v1/api/update-ride-location";
                            setxmppServiceResponse(url, "" + tmpLat, "" + tmpLon, pathHis.get(i).getRide_id(), bearingValue);
                        }

                        try {
                            xmpp = MyXMPP.getInstance(getApplicationContext(), ServiceName, HostAddress, USERNAME, PASSWORD);
                            // When connectioncheck() returns true, this pass only calls connect
                            // and sends nothing for this rider; messages go out only when it
                            // returns false.
                            if (xmpp.connectioncheck()) {
                                System.out.println("XM----I am Conneted");
                                xmpp.connect("onCreate");

                            } else {

                                try {
                                    xmpp.sendMessageServer("trackuser@" + hostName, finaljob);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A return of 0 counts as a failed send.
                                int issend = xmpp.sendMessage(chatID, job.toString());

                                if (issend == 0) {
                                    // Failures one to three in a row are only counted; the fourth
                                    // posts the location over HTTP and resets the count, and any
                                    // non-zero result resets it too.
                                    if (++xmmppretryurl > 3) {
                                        String url = "https://driver-api.example/v1/api/update-ride-location";
                                        setxmppServiceResponse(url, "" + tmpLat, "" + tmpLon, pathHis.get(i).getRide_id(), bearingValue);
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
     * Posts ride id, position, bearing and driver id as POST parameters through ServiceRequest;
     * the reply is handled in the listener below.
     */
    public void setxmppServiceResponse(String url, String Lat, String Lon, String ride_id, Float bearing) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.clear();

        String sCurrentDriverId = session.getUserDetails().get("driverid");
        params.put("ride_id", ride_id);
        params.put("lat", Lat);
        params.put("lon", Lon);
        params.put("bearing", String.valueOf(bearingValue));
        System.out.println("bearing value url---->" + bearingValue);
        params.put("driver_id", sCurrentDriverId);

        new ServiceRequest(myContext).makeServiceRequest(url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                // A reply without status or response throws JSONException, which is caught and
                // printed.
                try {
                    JSONObject object = new JSONObject(response);
                    String jsstatus = object.getString("status");
                    String jresponse = object.getString("response");
                    jsstatus.equalsIgnoreCase("1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener() {
            }
        });
    }

    // Counts the seconds the vehicle stays stopped
    class isStillStopped extends AsyncTask<Void, Integer, String> {
        /**
         * Seconds counted so far, one per sleep.
         */
        int timer = 0;

        @Override
        protected String doInBackground(Void... arg0) {
            // Polls the shared trip speed once a second on a background thread until a fix sets it
            // non-zero, so a stop of about seven seconds ends with timer at 7. If no fix with a
            // speed arrives, the loop keeps running.
            try {
                while (data.getCurSpeed() == 0) {
                    Thread.sleep(1000);
                    timer++;
                }
            } catch (InterruptedException e) {
                // An interrupt ends the count early with a different message; the message itself
                // is not used.
                return "The sleep operation failed";
            }
            return "return object when task is finished";
        }

        @Override
        protected void onPostExecute(String message) {
            // onPostExecute runs on the main thread, so the count is written to the trip data
            // there rather than from the background thread.
            data.setTimeStopped(timer);
        }
    }
}
