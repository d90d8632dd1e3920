/*
 * A started service that, on each start, posts the stored driver id to the app-info endpoint and
 * turns the reply into session settings such as S3 details, XMPP host, contact data, driver
 * profile and language. A status of "1" with a non-empty info object then applies the returned
 * locale, opens the XMPP connection for a logged-in driver, and hands off to getResponse.
 * getResponse either opens the main drawer screen, shows a development-mode dialog, or broadcasts
 * "com.appinfo.response" so a receiver can decide the launch. comparegps routes an unfinished
 * registration to the screen saved in the session. The service is not sticky and cannot be bound.
 */
package com.ixdevo.driver.qwikyservices;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.Toast;

import com.android.volley.Request;
import com.app.service.ServiceRequest;
import com.app.xmpp.MyXMPP;
import com.ixdevo.driver.NavigationDrawerNew;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Registeration.California_disclosures;
import com.ixdevo.driver.Registeration.Documentsupload;
import com.ixdevo.driver.Registeration.Driver_info;
import com.ixdevo.driver.Registeration.VehicleInspection;
import com.ixdevo.driver.Registeration.Vehicleinfo;
import com.ixdevo.driver.Utils.GPSTracker;
import com.ixdevo.driver.Utils.PkDialogWithoutButton;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.login.Mobilelogin;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started-only service; its fields are filled by the app-info reply and read afterwards by
 * getResponse and comparegps.
 */
public class SplashService extends Service {


    private SessionManager session;
    /**
     * Defaults of "" hold until a successful reply overwrites them.
     */
    private String app_identity_name = "", Language_code = "", driver_image = "", driverName = "";
    /**
     * Left null until the reply sets them, so getResponse and comparegps depend on a successful
     * reply having arrived first.
     */
    private String server_mode, site_url, site_mode, site_string;
    private GPSTracker gps;
    private Context myContext;
    private String pushtype = "", ongoing_ride_id = "";
    private Boolean isFromSettingPage = false;
    private boolean isAppInfoAvailable = false;
    PkDialogWithoutButton mInfoDialog;
    /**
     * Static, so any class can read the last masking status; it changes only when a reply contains
     * phone_masking_status and otherwise keeps its previous value.
     */
    public static String PHONEMASKINGSTATUS = "";
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // session, myContext and gps must be set before getAppInfo, because the request and its
        // callback read all three.
        session = new SessionManager(SplashService.this);
        myContext = getApplicationContext();
        gps = new GPSTracker(getApplicationContext());
        getAppInfo("https://rides.example/v1/api/get-app-info");
        // START_NOT_STICKY means the system does not recreate the service if it is killed, so the
        // request runs again only when the service is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        // Service starting. This is run before OnStartCommand()
    }


    /**
     * Sends user_type "driver" and the driver id as POST parameters, and does all of its work in
     * the asynchronous listener.
     */
    public void getAppInfo(String url) {
        HashMap<String, String> user = session.getUserDetails();
        // Read from the session saved at login; the value is null if no driver id has been stored.
        String driverId = user.get("driverid");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_type", "driver");
        params.put("id", driverId);
        ServiceRequest service = new ServiceRequest(myContext);
        service.makeServiceRequest(url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {

            @Override
            public void onCompleteListener(String response) {
                // Any missing required key makes getString throw, which is caught below; setters
                // that already ran, such as setS3Info or setXmpp, keep what they stored.
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    // Optional values start empty, so setcustomerdetail still receives "" when the
                    // reply omits a key; this local site_url shadows the field.
                    String customer_service_number = "", site_contact_address = "", Aboutus_content = "", site_url = "";
                    if (status.equalsIgnoreCase("1")) {
                        JSONObject responseObject = object.getJSONObject("response");
                        // An empty response or info object clears isAppInfoAvailable, so no
                        // locale, session or navigation step runs further down.
                        if (responseObject.length() > 0) {
                            JSONObject info = responseObject.getJSONObject("info");
                            if (info.length() > 0) {
                                String s3bucket_name = info.getString("s3_bucket_name");
                                String accesskey = info.getString("s3_access_key");
                                String secretkey = info.getString("s3_secret_key");
                                // Stored before the later keys are read, so a failure on a later
                                // key still leaves these saved.
                                session.setS3Info(s3bucket_name, accesskey, secretkey);
                                site_url = info.getString("site_url");
                                String xmpp_host_url = info.getString("xmpp_host_url");
                                String xmpp_host_name = info.getString("xmpp_host_name");
                                session.setXmpp(xmpp_host_url, xmpp_host_name);
                                app_identity_name = info.getString("app_identity_name");
                                server_mode = info.getString("server_mode");
                                site_mode = info.getString("site_mode");
                                site_string = info.getString("site_mode_string");
                                SplashService.this.site_url = info.getString("site_url");
                                Aboutus_content = info.getString("about_content");
                                driver_image = info.getString("driver_image");
                                driverName = info.getString("driver_name");
                                Language_code = info.getString("lang_code");

                                // Only an exact "yes", in any letter case, turns the flag on; if
                                // the key is absent the stored flag is left unchanged.
                                if (info.has("disabled_person")) {
                                    String disabledPerson = info.getString("disabled_person");
                                    if (disabledPerson.equalsIgnoreCase("yes")) {
                                        session.setDisableperson(true);
                                    } else {
                                        session.setDisableperson(false);
                                    }
                                }

                                if (info.has("ongoing_ride_id")) {
                                    ongoing_ride_id = info.getString("ongoing_ride_id");
                                }

                                if (info.has("customer_service_number"))
                                    customer_service_number = info.getString("customer_service_number");
                                if (info.has("site_contact_address"))
                                    site_contact_address = info.getString("site_contact_address");

                                if(info.has("phone_masking_status")){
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

                    // Repeats the status check, so only a reply with status "1" and a non-empty
                    // info object gets past this point.
                    if (status.equalsIgnoreCase("1")) {
                        if (isAppInfoAvailable) {
                            session.getLanaguage();
                            Locale locale = null;
                            // Only en, ta and es are mapped; any other code, for example "fr",
                            // falls back to English, and the chosen code is saved in the session.
                            switch (Language_code){

                                case "en":
                                    locale = new Locale("en");
                                    session.setlamguage("en","en");
                                    break;
                                case "ta":
                                    locale = new Locale("ta");
                                    session.setlamguage("ta","ta");
                                    break;
                                case "es":
                                    locale = new Locale("es");
                                    session.setlamguage("es","es");
                                    break;
                                default:
                                    locale = new Locale("en");
                                    session.setlamguage("en","en");
                                    break;
                            }
                            // Sets both the JVM default locale and the application resources, so
                            // strings loaded later through the application context use the new
                            // language.
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.locale = locale;
                            getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
                            session.setDriver_image(driver_image);

                            session.setcustomerdetail(customer_service_number, site_contact_address);
                            session.setaboutus(Aboutus_content, site_url);
                            session.setAgent(app_identity_name);
                            session.setdriver_image(driver_image);
                            session.setdriverNameUpdate(driverName);
                            // The XMPP login uses the driver id as username and the stored seckey
                            // as secret, with the host just saved by setXmpp.
                            if (session != null && session.getUserDetails() != null) {
                                HashMap<String, String> xmpp = session.getXmpp();
                                String xmppHostName = xmpp.get("xmpphostName");
                                String xmppHostUrl = xmpp.get("xmpphostUrl");
                                HashMap<String, String> user = session.getUserDetails();
                                String xmppusername = user.get("driverid");
                                String xmppuserseckey = user.get("seckey");
                                if (session.isLoggedIn()) {
                                    try {
                                        // A failed connection is only printed, so navigation in
                                        // getResponse still goes ahead.
                                        MyXMPP connection = MyXMPP.getInstance(getApplicationContext(), xmppHostName, xmppHostUrl, xmppusername, xmppuserseckey);
                                        connection.connect("onCreate");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Runs only after the session writes above, so the screens it opens
                            // can read the new values.
                            getResponse(server_mode);
                        }
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    /**
     * Chooses what happens after a successful reply; a server_mode of "0" first shows the site URL
     * as a toast.
     */
    private void getResponse(String server_mode) {
        if (server_mode.equalsIgnoreCase("0")) {
            Toast.makeText(getApplicationContext(), site_url, Toast.LENGTH_SHORT).show();
        }
        // With location available, a logged-in driver goes straight to the main drawer screen.
        if (gps.isgpsenabled() && gps.canGetLocation()) {
            if (session.isLoggedIn()) {
                try {
                    Intent i = new Intent(this, NavigationDrawerNew.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // service rather than from an activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } catch (Exception e) {
                    System.out.println("Error--" + e.toString());
                }
            } else {
                // A driver who is not logged in sees the server's site-mode message when the site
                // mode is "development"; any other mode is handed to the broadcast receiver.
                if (site_mode.equalsIgnoreCase("development")) {
                    mInfoDialog = new PkDialogWithoutButton(getApplicationContext());
                    mInfoDialog.setDialogTitle("ALERT");
                    mInfoDialog.setDialogMessage(site_string);
                    mInfoDialog.show();
                } else {
                    Intent i = new Intent();
                    i.setAction("com.appinfo.response");
                    i.putExtra("launch", "other");
                    sendBroadcast(i);
                }
            }
        } else {
            // When GPS is off or no location is available, the same "launch" = "other" broadcast
            // is sent whether or not the driver is logged in.
            Intent i = new Intent();
            i.setAction("com.appinfo.response");
            i.putExtra("launch", "other");
            sendBroadcast(i);
        }
    }

    /**
     * Resumes driver registration: with GPS on and the location mode set to high accuracy, it
     * opens the activity that matches the registration screen code saved in the session.
     */
    private void comparegps() {
        // Creates the tracker on demand, in case onStartCommand has not run yet.
        if (gps == null) {
            gps = new GPSTracker(getApplicationContext());
        }
        if (gps.isgpsenabled() && gps.canGetLocation()) {
            int code = getLocationMode(getApplicationContext());
            if (code == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                HashMap<String, String> registeration = session.getcurrentscreen();
                String current_register_screen = registeration.get(SessionManager.regis_current_screen);
                String regis_current_screen_data = registeration.get(SessionManager.regis_current_screen_data);
                // Codes are matched ignoring case; screen_5 and screen_6 both open
                // California_disclosures, and there is no branch for screen_3.
                if (current_register_screen.equalsIgnoreCase("screen_1")) {
                    Intent intent = new Intent(this, Driver_info.class);
                    intent.putExtra("homepage", regis_current_screen_data);
                    startActivity(intent);
                } else if (current_register_screen.equalsIgnoreCase("screen_2")) {
                    Intent intent = new Intent(this, Vehicleinfo.class);
                    intent.putExtra("homepage", regis_current_screen_data);
                    // The city extra is always passed as an empty string.
                    intent.putExtra("city", "");
                    startActivity(intent);

                } else if (current_register_screen.equalsIgnoreCase("screen_4")) {
                    startActivity(new Intent(this, Documentsupload.class));
                } else if (current_register_screen.equalsIgnoreCase("screen_5")) {
                    Intent intent = new Intent(this, California_disclosures.class);
                    intent.putExtra("homepage", regis_current_screen_data);
                    startActivity(intent);
                } else if (current_register_screen.equalsIgnoreCase("screen_6")) {
                    Intent intent = new Intent(this, California_disclosures.class);
                    intent.putExtra("homepage", regis_current_screen_data);
                    startActivity(intent);
                } else if (current_register_screen.equalsIgnoreCase("screen_7")) {
                    Intent intent = new Intent(this, VehicleInspection.class);
                    intent.putExtra("homepage", regis_current_screen_data);
                    startActivity(intent);
                } else {

                    // A new tracker is built to read a fresh latitude; a value of exactly 0 is
                    // treated as no fix yet.
                    gps = new GPSTracker(getApplicationContext());
                    if (gps.getLatitude() != 0) {
                        startActivity(new Intent(getApplicationContext(), Mobilelogin.class));
                    } else {
                        // No location fix yet: open the login screen after a short delay
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent(getApplicationContext(), Mobilelogin.class);
                                startActivity(intent);
                            }
                        }, 2000);
                    }

                }
            } else {
                // Any location mode other than high accuracy sends the user to the system location
                // settings instead of a registration screen.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }

        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.alert_gpsEnable),
                    Toast.LENGTH_SHORT).show();
        }
        // Sent at the end of every call, whichever branch ran, carrying the server mode from the
        // last reply, or null if none has arrived.
        Intent i = new Intent();
        i.setAction("com.appinfo.response");
        i.putExtra("servermode", server_mode);
        sendBroadcast(i);

    }


    /**
     * Returning null makes the service usable only through startService, not through binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The service is no longer used and is being destroyed
    }

    /**
     * Reads the secure location-mode setting that comparegps compares against high accuracy.
     */
    public int getLocationMode(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            // If the setting is missing, the fixed value 4 is returned instead of throwing, so the
            // caller still gets an int to compare.
            return 4;
        }
    }

}
