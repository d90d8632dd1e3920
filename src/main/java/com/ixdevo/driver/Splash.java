/*
 * Decides which screen the driver app opens at launch, after checking location permissions,
 * connectivity, GPS and high-accuracy location mode. onCreate runs these checks in turn. A failed
 * check leads to an alert, a permission request, the Play services location-settings dialog or the
 * system settings page, and the callbacks onRequestPermissionsResult, onActivityResult and
 * onResume run the same checks again. Once every check passes, AsynTask posts to the app-info
 * endpoint and getAppResponse stores the returned configuration in SessionManager and applies the
 * language. MaintainThread then connects XMPP and routes to the navigation drawer, a development
 * notice, or comparegps, which reopens a saved registration step or mobile login. MaintainThread
 * reads server_mode and site_mode, so it must run after getAppResponse has filled them.
 */
package com.ixdevo.driver;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.app.api.backgrounddetailgettingservice;
import com.app.parser.RequestHandler;
import com.app.service.ServiceRequest;
import com.app.xmpp.MyXMPP;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.ixdevo.driver.Registeration.California_disclosures;
import com.ixdevo.driver.Registeration.Documentsupload;
import com.ixdevo.driver.Registeration.Driver_info;
import com.ixdevo.driver.Registeration.VehicleInspection;
import com.ixdevo.driver.Registeration.Vehicleinfo;
import com.ixdevo.driver.Utils.ChatAvailabilityCheck;
import com.ixdevo.driver.Utils.ConnectionDetector;
import com.ixdevo.driver.Utils.GPSTracker;
import com.ixdevo.driver.Utils.PkDialogWithoutButton;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.login.Mobilelogin;
import com.ixdevo.driver.qwikyservices.notificationdb;
import com.ixdevo.driver.qwikyservices.notificationdbcancelRide;
import com.ixdevo.driver.widgets.PkDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This launcher Activity for the application. Handle The Process of
 * Displaying UI Elements According to the User.
 * </p>
 *
 */
public class Splash extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Created in onCreate on the main thread, so work posted here by MaintainThread and Receiver
     * runs on the UI thread.
     */
    private Handler handler;
    private GPSTracker gps;
    /**
     * Rebuilt in the settings callbacks so connectivity is sampled again before isInternetPresent
     * is reused.
     */
    private ConnectionDetector cd;
    /**
     * All start empty; driver_id is filled in onCreate from the session, sLatitude and sLongitude
     * in MaintainThread, and the rest by getAppResponse.
     */
    private String driver_id = "", sLatitude = "", sLongitude = "", app_identity_name = "",
            Language_code = "", driver_image = "", driverName = "", pushtype = "";

    /**
     * Session Manager Class
     */
    private SessionManager session;
    /**
     * Service Request Object
     */
    private ServiceRequest mRequest;
    /**
     * Async Task Class
     */
    private AsynTask task;
    /**
     * To Receive App Details From Async Task and Broadcast Receiver
     */
    private Receiver receiver;
    /**
     * Whether the app info response contained usable data
     */
    private boolean isAppInfoAvailable = false;
    /**
     * Dialog showing the site mode message in development mode.
     */

    PkDialogWithoutButton mInfoDialog;

    /**
     * Context Object to Access the Function's and Listener's When Needed
     */
    Context context;
    /**
     * Set only when the app-info response carries an ongoing_ride_id key; otherwise it stays null.
     */
    private String ongoing_ride_id;
    /**
     * Null until getAppResponse parses a successful response; MaintainThread calls
     * equalsIgnoreCase on server_mode and site_mode, so it depends on that parse.
     */
    private String server_mode, site_mode, site_string, site_url;
    /**
     * Initializing Google API Client
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Rebuilt on each enableGpsService call and used only to describe the location settings the
     * check needs.
     */
    private LocationRequest mLocationRequest;
    /**
     * Constant PERMISSION
     */
    private final int PERMISSION_REQUEST_CODE = 111;
    /**
     * Ties startResolutionForResult in enableGpsService to the REQUEST_LOCATION case in
     * onActivityResult.
     */
    private static final int REQUEST_LOCATION = 199;

    /**
     * Check Internet Connection
     */
    private Boolean isInternetPresent = false;
    /**
     * Check Phone Masking status
     */
    public static String PHONEMASKINGSTATUS = "";


    /**
     * Pending result of the location settings check
     */
    private PendingResult<LocationSettingsResult> result;

    /**
     * Function Call the Different task's in Threads.
     */
    private void MaintainThread() {
        // The new thread only hands the work back to the main thread, which then posts it to the
        // handler, so everything below runs on the UI thread after the current message has
        // finished.
        Thread launchThread = new Thread(() -> runOnUiThread(() -> handler.post(() -> {
            // XMPP connects only for a logged-in driver, using the host values that getAppResponse
            // stored through setXmpp just before this runs, plus the stored driver id and security
            // key.
            if (session != null && session.getUserDetails() != null) {
                HashMap<String, String> xmpplocalhost = session.getXmpp();
                String xmpphostName = xmpplocalhost.get("xmpphostName");
                String xmpphostUrl = xmpplocalhost.get("xmpphostUrl");
                HashMap<String, String> user = session.getUserDetails();
                String driver_id = user.get("driverid");
                String sec_key = user.get("seckey");
                if (session.isLoggedIn()) {
                    try {
                        // Any exception from the connect call is caught and printed, so screen
                        // routing below still runs when XMPP fails.
                        MyXMPP.getInstance(getApplicationContext(), xmpphostName, xmpphostUrl, driver_id, sec_key).connect("onCreate");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Server mode "0" shows site_url as a short toast; every other value shows nothing.
            if (server_mode.equalsIgnoreCase("0")) {
                Toast.makeText(context, site_url, Toast.LENGTH_SHORT).show();
            }
            // The location is read only when GPS is on and usable; otherwise enableGpsService
            // starts the settings check, whose success path requests app info again and so returns
            // here.
            if (gps.isgpsenabled() && gps.canGetLocation()) {

                sLatitude = String.valueOf(gps.getLatitude());
                sLongitude = String.valueOf(gps.getLongitude());

                // A logged-in driver goes straight to the drawer, and finish removes the splash
                // from the back stack.
                if (session.isLoggedIn()) {
                    Intent start = new Intent(getApplicationContext(), NavigationDrawerNew.class);
                    startActivity(start);
                    finish();
                } else {
                    // In development site mode a dialog with no button shows site_string and
                    // routing stops, leaving the splash open.
                    if (site_mode.equalsIgnoreCase("development")) {
                        mInfoDialog = new PkDialogWithoutButton(Splash.this);
                        mInfoDialog.setDialogTitle(getResources().getString(R.string.ALERT));
                        mInfoDialog.setDialogMessage(site_string);
                        mInfoDialog.show();
                    } else {
                        setCurrentScreen();

                    }
                }
            } else {
                enableGpsService();
            }
        })));
        launchThread.start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // The application context is kept for the toast in MaintainThread and the service start
        // below.
        context = getApplicationContext();
        handler = new Handler();

        cd = new ConnectionDetector(Splash.this);
        // Connectivity is sampled once here; the branches below and onResume read this stored
        // value.
        isInternetPresent = cd.isConnectingToInternet();

        session = new SessionManager(Splash.this);
        // The trip-board flag is reset to "0" on every creation, before the duplicate-launch
        // check.
        session.setontripboards("0");
        gps = new GPSTracker(getApplicationContext());


        // When the launcher fires again over an existing task, this instance is not the task root,
        // and finishing it brings the existing task forward instead of opening a second splash.
        // Returning here skips receiver registration and client setup, which is why onDestroy
        // tests both for null.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
            String action = getIntent().getAction();

            if (action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Listens for the "com.appinfo.response" broadcast; it stays registered until onDestroy.
        receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.appinfo.response");
        registerReceiver(receiver, intentFilter);
        notificationdb notificationDb = new notificationdb(this);
        // Once a notification table passes 100 rows, the whole database file is deleted rather
        // than trimmed: a count of 101 deletes it, a count of 100 keeps it.
        if (notificationDb.getProfilesCount() > 100) {
            deleteDatabase(notificationdb.DATABASE_NAME); //delete db here
        }
        notificationdbcancelRide dbcancelrequest = new notificationdbcancelRide(this);
        if (dbcancelrequest.getProfilesCount() > 100) {
            deleteDatabase(notificationdbcancelRide.DATABASE_NAME);
            //delete db here
        }

        // The client serves only the location-settings check in enableGpsService; connect is
        // asynchronous and its callbacks do nothing.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();
        cd = new ConnectionDetector(Splash.this);
        isInternetPresent = cd.isConnectingToInternet();

        HashMap<String, String> driver = session.getUserDetails();
        // Copied into the field because AsynTask sends it as the "id" parameter.
        driver_id = driver.get("driverid");


        /*version md fine location*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both location permissions must be granted. If either is missing, requestPermission
            // asks for both and onRequestPermissionsResult continues the flow.
            if (checkAccessFineLocationPermission() && checkAccessCoarseLocationPermission()) {
                if (isInternetPresent) {
                    if (gps.isgpsenabled() && gps.canGetLocation())
                    {
                        // On Android M and later the device must be in high-accuracy mode;
                        // otherwise the alert leads to the location settings page and onResume
                        // retries on return.
                        if (getLocationMode(getApplicationContext()) == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                            // An empty "Id_Name" entry sends the launch through the app-info
                            // request. Any other value skips the network and routes from the
                            // stored session, and a logged-in driver also gets
                            // backgrounddetailgettingservice started after the splash finishes.
                            if (driver.get("Id_Name").equals("")) {
                               postRequest_applaunch( "https://rides.example/v1/api/get-app-info");
                            } else {
                                if (session.isLoggedIn()) {
                                    Intent start = new Intent(getApplicationContext(), NavigationDrawerNew.class);
                                    startActivity(start);
                                    finish();
                                    startService(new Intent(context, backgrounddetailgettingservice.class));
                                } else {
                                    setCurrentScreen();
                                }

                            }
                        } else {
                            alertGpsHighAccuracy(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.alert_gpsEnable));
                        }

                    } else {
                        enableGpsService();
                    }

                } else {
                    Alert(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.alert_nointernet));
                }
            } else {
                requestPermission();
            }
        }
        /*version is below md*/
        else {

            // Below Android M there is no runtime permission or high-accuracy check; network and
            // GPS are the only conditions before the app-info request.
            if (isInternetPresent)
            {
                if (gps.isgpsenabled() && gps.canGetLocation())
                {

                    System.out.println("Hit me 2");

                    postRequest_applaunch("https://rides.example/v1/api/get-app-info");
                }
                else
                {
                    enableGpsService();
                }


            } else {
                Alert(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.alert_nointernet));
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Function is used to display When the Alert Dialog is Shown & Get From
     * Message Object
     */
    private void Alert(String title, String alert) {
        // A one-button dialog that only dismisses itself, so after a no-internet alert the launch
        // goes no further from this screen.
        final PkDialog mAIDialog = new PkDialog(Splash.this);
        mAIDialog.setDialogTitle(title);
        mAIDialog.setDialogMessage(alert);

        // Click Action of ok Button
        mAIDialog.setPositiveButton(getResources().getString(R.string.alert_label_ok), new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mAIDialog.dismiss();
            }
        });
        mAIDialog.show();
    }

    //check permission allowed by user for version marshmallow//
    private boolean checkAccessFineLocationPermission() {
        int accessFineLocationPermission = ContextCompat.checkSelfPermission(Splash.this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        return accessFineLocationPermission == PackageManager.PERMISSION_GRANTED;

    }

    private boolean checkAccessCoarseLocationPermission() {
        int accessCoarseLocationPermission = ContextCompat.checkSelfPermission(Splash.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        return accessCoarseLocationPermission == PackageManager.PERMISSION_GRANTED;
    }
//check permission allowed by user for version marshmallow//

    //get the response when user click//
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first denied permission is handled, thanks to the break. For example, if fine
        // location is granted at index 0 and coarse is denied at index 1, the both-granted check
        // fails at index 0 and the loop reaches index 1, which handles the denial.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (int index = 0; index < permissions.length; index++) {
                String permission = permissions[index];
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    // When the system will no longer show a rationale for a denied permission, the
                    // driver is sent to the app's settings page; otherwise both permissions are
                    // requested again.
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        Alert_permission_needed(getResources().getString(R.string.app_name), getString(R.string.alert_gpsEnable));
                    } else {
                        requestPermission();
                    }
                    break;
                } else {
                    System.out.println("***********************permission accepted" + permission);
                    // The launch continues only once both permissions are granted, whichever index
                    // the loop is on.
                    if (checkAccessFineLocationPermission() && checkAccessCoarseLocationPermission()) {

                        if (isInternetPresent) {
                            if (gps.isgpsenabled() && gps.canGetLocation())
                            {
                                System.out.println("Hit me 3");

                               postRequest_applaunch( "https://rides.example/v1/api/get-app-info");
                            } else {
                                enableGpsService();
                            }

                        } else {
                            Alert(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.alert_nointernet));
                        }
                        // Leaving the loop here means one callback triggers at most one app-info
                        // request.
                        break;
                    }

                }
            }
        }

    }
//get the response when user click//


    //build a alert dialog to open the permission//
    private void Alert_permission_needed(String title, String alert) {
        try {
            // Kept in a field so the dialog instance outlives this method.
            permissionmDialog = new PkDialog(Splash.this);
            permissionmDialog.setDialogTitle(title);
            permissionmDialog.setDialogMessage(alert);
            // Click Action of ok Button
            permissionmDialog.setPositiveButton(getResources().getString(R.string.alert_label_ok), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Opens this package's app details screen and finishes the splash, so the
                    // checks run again only on a later launch.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    finish();
                }
            });
            permissionmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PkDialog permissionmDialog;

    //build a alert dialog to open the permission//


    //request the permission to acess from user//
    private void requestPermission() {
        // Both permissions go in one request under PERMISSION_REQUEST_CODE, the code that
        // onRequestPermissionsResult filters on.
        ActivityCompat.requestPermissions(Splash.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }
    //request the permission to acess from user//
    //set the setting for GpS access//
    private void enableGpsService() {
        // A high-accuracy request with a 30 * 1000 = 30000 ms interval and a 5 * 1000 = 5000 ms
        // fastest interval. It only describes the settings to verify; no location updates are
        // requested here.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        // Asks Play services to always show the resolution dialog when the settings need changing.
        builder.setAlwaysShow(true);

        // Uses mGoogleApiClient from onCreate; the field holds the latest pending check and is
        // replaced on each call.
        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(result -> {

            final Status status = result.getStatus();
            switch (status.getStatusCode()) {
                // On success the connection detector and GPS tracker are rebuilt so the checks
                // below see current state. If the tracker still cannot give a location, this
                // method calls itself and repeats the settings check.
                case LocationSettingsStatusCodes.SUCCESS:
                    cd = new ConnectionDetector(Splash.this);
                    isInternetPresent = cd.isConnectingToInternet();
                    gps=new GPSTracker(getApplicationContext());

                    if (isInternetPresent) {
                        if (gps.isgpsenabled() && gps.canGetLocation())
                        {
                            System.out.println("Hit me 4");

                           postRequest_applaunch( "https://rides.example/v1/api/get-app-info");
                        } else {
                            enableGpsService();
                        }

                    } else {
                        Alert(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.alert_nointernet));
                    }
                    break;
                // Shows the system dialog to turn on location; the answer arrives in
                // onActivityResult under REQUEST_LOCATION. Status codes other than these two lead
                // to no action.
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        status.startResolutionForResult(Splash.this, REQUEST_LOCATION);
                    } catch (IntentSender.SendIntentException e) {
                    }
                    break;
            }
        });
    }

    //set the setting for GpS access//

    //get the response results when set the dialog for gps//
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // RESULT_OK repeats the success path of enableGpsService with a fresh detector and
            // tracker. RESULT_CANCELED starts the settings check again, so the splash keeps asking
            // until location is enabled.
            case REQUEST_LOCATION:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        cd = new ConnectionDetector(Splash.this);
                        isInternetPresent = cd.isConnectingToInternet();
                       gps=new GPSTracker(getApplicationContext());

                        if (isInternetPresent) {
                            if (gps.isgpsenabled() && gps.canGetLocation())
                            {
                                System.out.println("Hit me 5");

                                postRequest_applaunch( "https://rides.example/v1/api/get-app-info");
                            } else {
                                enableGpsService();
                            }

                        } else {
                            Alert(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.alert_nointernet));
                        }
                        break;
                    case Activity.RESULT_CANCELED: {
                        enableGpsService();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * No work waits for the connection; enableGpsService calls the settings API with the client
     * directly.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
//get the response results when set the dialog for gps//


    //get the response results when return from gps setting page//
    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, the first one included, a chat availability request with "available" is
        // posted.
        new ChatAvailabilityCheck(this,"available").postChatRequest();
        // The flag is set only by alertGpsHighAccuracy just before it opens location settings, so
        // this branch runs on return from that page. Clearing it first allows one retry per visit,
        // and isInternetPresent here is the last stored value, not a fresh sample.
        if (isFromSettingPage) {
            isFromSettingPage = false;
            if (isInternetPresent) {
                if (gps.isgpsenabled() && gps.canGetLocation()) {
                    if (getLocationMode(getApplicationContext()) == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                        System.out.println("Hit me 6");

                        postRequest_applaunch( "https://rides.example/v1/api/get-app-info");
                    } else {
                        alertGpsHighAccuracy(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.alert_gpsEnable));
                    }
                } else {
                    enableGpsService();
                }
            } else {
                Alert(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.alert_nointernet));
            }
        }

    }
    //get the response results when return from gps setting page//

    private void postRequest_applaunch(String Url)
    {
        // Each call starts a new AsynTask. The field keeps only the latest one, which is the one
        // onDestroy cancels.
        task = new AsynTask();
        task.execute();

    }

    /**
     * Runs the app-info POST off the main thread and passes the raw response body to
     * getAppResponse on the main thread.
     */
    class AsynTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            RequestHandler requestHandler = new RequestHandler() {
                public boolean canHandleRequest(Request request) {
                    return false;
                }

                public com.google.android.gms.common.api.Result load(Request request, int networkPolicy) throws IOException {
                    return null;
                }
            };
            // The request body identifies the caller as a driver with the id read from the session
            // in onCreate.
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("user_type", "driver");
            param.put("id",driver_id);
            // A blocking network call, so it is made in doInBackground.
            String result = requestHandler.sendPostRequest("https://rides.example/v1/api/get-app-info", param);

            Log.i("result", result);
            return result;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread, which lets getAppResponse update the locale and start
            // activities.
            super.onPostExecute(s);
            Log.i("stauts", s);
            getAppResponse(s);
        }
    }

    private void getAppResponse(String s) {
        try {
            // A malformed body, or a missing key read with getString, throws JSONException. The
            // catch below then only prints it, so the splash stays on screen with no routing.
            JSONObject responseJson = new JSONObject(s);

            String status = responseJson.getString("status");
            String customer_service_number = "";
            String site_contact_address = "";
            String aboutContent = "";
            String website = "";
            // isAppInfoAvailable becomes true only when status is "1" and both "response" and
            // "info" are non-empty objects; each other case sets it false.
            if (status.equalsIgnoreCase("1")) {

                JSONObject response1 = responseJson.getJSONObject("response");
                if (response1.length() > 0) {
                    JSONObject info = response1.getJSONObject("info");
                    if (info.length() > 0) {
                        // site_url is read twice: website goes to the about-us data and site_url
                        // to the toast in MaintainThread.
                        website = info.getString("site_url");
                        String xmpp_host_url = info.getString("xmpp_host_url");
                        String xmpp_host_name = info.getString("xmpp_host_name");
                        session.setXmpp(xmpp_host_url, xmpp_host_name);
                        app_identity_name = info.getString("app_identity_name");
                        server_mode = info.getString("server_mode");
                        site_mode = info.getString("site_mode");
                        site_string = info.getString("site_mode_string");
                        site_url = info.getString("site_url");
                        // Optional keys are read only after has(); the plain getString reads treat
                        // their keys as required.
                        if (info.has("android_driver_places_ap")) {
                            place_api = info.getString("android_driver_places_ap");
                            session.setPlaceSearch(place_api);

                        }
                        aboutContent = info.getString("about_content");


                        driver_image = info.getString("driver_image");
                        driverName = info.getString("driver_name");
                        Language_code = info.getString("lang_code");
                        // "yes" in any letter case stores true and any other value stores false;
                        // an absent key leaves the session setting unchanged.
                        if (info.has("disabled_person")) {
                            String disabledperson = info.getString("disabled_person");
                            if (disabledperson.equalsIgnoreCase("yes")) {
                                session.setDisableperson(true);
                            } else {
                                session.setDisableperson(false);
                            }
                        }
                        String App_name = info.getString("app_name");
                        String version_identifier = info.getString("version_identifier");
                        String global_function_name = info.getString("global_function_name");

                        // The three fields are Base64-decoded and read as UTF-8 before being
                        // stored together through setS3Info. Base64.decode throws
                        // IllegalArgumentException on bad input, which neither catch clause below
                        // handles.
                        byte[] appdata = Base64.decode(App_name, Base64.DEFAULT);
                        String applications = new String(appdata, "UTF-8");
                        byte[] versiondata = Base64.decode(version_identifier, Base64.DEFAULT);
                        String versionidentifier = new String(versiondata, "UTF-8");
                        byte[] functionname = Base64.decode(global_function_name, Base64.DEFAULT);
                        String globalfunction = new String(functionname, "UTF-8");
                        session.setS3Info(applications, versionidentifier, globalfunction);
                        if (info.has("ongoing_ride_id")) {
                            ongoing_ride_id = info.getString("ongoing_ride_id");
                        }

                        if (info.has("customer_service_number")) {
                            customer_service_number = info.getString("customer_service_number");
                        }
                        if (info.has("site_contact_address")) {
                            site_contact_address = info.getString("site_contact_address");
                        }
                        if (info.has("phone_masking_status")) {
                            PHONEMASKINGSTATUS = info.getString("phone_masking_status");
                            session.setKeyPhoneMaskingStatus(PHONEMASKINGSTATUS);
                        }
                        isAppInfoAvailable = true;

                    } else {
                        isAppInfoAvailable = false;
                    }

                } else {
                    isAppInfoAvailable = false;
                }
            } else {
                isAppInfoAvailable = false;
            }

            if (status.equalsIgnoreCase("1") && isAppInfoAvailable) {
                session.getLanaguage();
                Locale locale = null;
                // Maps the language code to a locale and stores it in the session. For example,
                // "ta" gives Locale("ta") and stores ("ta", "ta"), while an unlisted code such as
                // "fr" falls to the default and becomes English.
                switch (Language_code) {
                    case "en":
                        locale = new Locale("en");
                        session.setlamguage("en", "en");
                        break;
                    case "ta":
                        locale = new Locale("ta");
                        session.setlamguage("ta", "ta");
                        break;
                    case "es":
                        locale = new Locale("es");
                        session.setlamguage("es", "es");
                        break;
                    default:
                        locale = new Locale("en");
                        session.setlamguage("en", "en");
                        break;
                }
                // Sets the JVM default locale and the application resources' configuration, so
                // screens opened afterwards load strings in that language.
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
                session.setDriver_image(driver_image);
                session.setcustomerdetail(customer_service_number, site_contact_address);
                session.setaboutus(aboutContent, website);
                session.setAgent(app_identity_name);
                session.setdriver_image(driver_image);
                session.setdriverNameUpdate(driverName);
                // Called last, after the session holds the XMPP hosts and the fields hold the
                // modes that MaintainThread reads.
                MaintainThread();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the device location mode setting.
     *
     * @param context context used to access the content resolver
     * @return the location mode, or 4 if the setting is not found
     */
    public int getLocationMode(Context context) {
        try {
            // getInt throws SettingNotFoundException when the key is absent, and the method then
            // returns 4 instead.
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return 4;
    }

    /**
     * Set when the user is sent to the location settings page
     */
    private Boolean isFromSettingPage = false;

    private void alertGpsHighAccuracy(String title, String alert) {
        // The flag is set before location settings open, so the onResume that follows on return
        // checks the location mode again.
        final PkDialog mAlertDialog = new PkDialog(Splash.this);
        mAlertDialog.setDialogTitle(title);
        mAlertDialog.setDialogMessage(alert);
        mAlertDialog.setPositiveButton(getResources().getString(R.string.alert_label_ok), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mAlertDialog.dismiss();
                isFromSettingPage = true;
                Splash.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        mAlertDialog.show();
    }

    /*
      *  Splash Receiver is to handle the Broadcast message from the Service Call
      * */
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action registered in onCreate is handled.
            if (intent.getAction().equalsIgnoreCase("com.appinfo.response")) {
                String launch = intent.getStringExtra("launch");
                // A "launch" value of "home" (any case) opens the drawer through the main-thread
                // handler; any other value goes through comparegps.
                if (launch.equalsIgnoreCase("home")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent start = new Intent(getApplicationContext(), NavigationDrawerNew.class);
                            startActivity(start);
                            finish();
                        }
                    });
                } else {
                    comparegps();
                }
            }

        }
    }

    private void setCurrentScreen() {
        // Registration routing always goes through comparegps, which checks GPS and location mode
        // again first.
        comparegps();

    }

    private void comparegps() {
        // Guards callers that reach here before onCreate has created the tracker.
        if (gps == null) {
            gps = new GPSTracker(getApplicationContext());
        }
        if (gps.isgpsenabled() && gps.canGetLocation()) {
            if (getLocationMode(getApplicationContext()) == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                // Reads the saved registration step and its "homepage" value from the session, so
                // an unfinished registration resumes where it stopped.
                HashMap<String, String> screendetail = session.getcurrentscreen();
                String currentscreen = screendetail.get(SessionManager.regis_current_screen);
                String whichpage = screendetail.get(SessionManager.regis_current_screen_data);

                if (currentscreen.equalsIgnoreCase("screen_1")) {
                    Intent intent = new Intent(Splash.this, Driver_info.class);
                    intent.putExtra("homepage", whichpage);
                    startActivity(intent);
                    finish();
                } else if (currentscreen.equalsIgnoreCase("screen_2")) {

                    startActivity(new Intent(Splash.this, Vehicleinfo.class).putExtra("homepage", whichpage)
                            .putExtra("city", ""));
                    finish();
                } else if (currentscreen.equalsIgnoreCase("screen_4")) {

                    // screen_4 opens document upload without the "homepage" extra that the other
                    // steps pass.
                    Intent intent = new Intent(Splash.this, Documentsupload.class);
                    startActivity(intent);
                    finish();
                } else if (currentscreen.equalsIgnoreCase("screen_5")) {

                    // screen_5 and screen_6 both open California_disclosures with the same
                    // "homepage" extra.
                    startActivity(new Intent(Splash.this, California_disclosures.class).putExtra("homepage", whichpage));

                    finish();
                } else if (currentscreen.equalsIgnoreCase("screen_6")) {
                    Intent intent = new Intent(Splash.this, California_disclosures.class);
                    intent.putExtra("homepage", whichpage);
                    startActivity(intent);

                    finish();
                } else if (currentscreen.equalsIgnoreCase("screen_7")) {
                    startActivity(new Intent(Splash.this, VehicleInspection.class).putExtra("homepage", whichpage));
                    finish();
                } else {
                    // The field is replaced by a fresh tracker. On either branch, mobile login
                    // opens after a 2000 ms delay with a fade transition and the splash finishes.
                    if ((gps = new GPSTracker(getApplicationContext())).getLatitude() != 0) {
                       new Handler().postDelayed(() -> {
                           startActivity(new Intent(Splash.this, Mobilelogin.class));
                           overridePendingTransition(R.anim.fade_in,
                                   R.anim.fade_out);
                           finish();
                       }, 2000);
                    } else {
                        new Handler().postDelayed(() -> {
                            startActivity(new Intent(Splash.this, Mobilelogin.class));
                            overridePendingTransition(R.anim.fade_in,
                                    R.anim.fade_out);
                            finish();
                        }, 2000);
                    }
                }
            } else {
                // Without high-accuracy mode the splash finishes first and then opens location
                // settings, so the onResume retry does not run for this path.
                finish();
                Splash.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }

        } else {
            // With GPS off, the Play services settings check takes over.
            enableGpsService();
        }
    }

    /*
     * Cancel the AsyncTask and unregister the broadcast receiver
     * */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (task != null) {
            // Cancelling with interruption means onPostExecute does not run for the request, so a
            // late response cannot start navigation from a destroyed activity.
            task.cancel(true);
        }
        if (receiver != null) {
            // Matches the registration in onCreate; it is null when onCreate returned early for a
            // duplicate launch.
            this.unregisterReceiver(receiver);
        }
        // Null only when onCreate returned early for a duplicate launch.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }

    }

    /**
     * Holds the android_driver_places_ap value from the app-info response, which is also saved to
     * the session through setPlaceSearch.
     */
    private String place_api = "";
}
