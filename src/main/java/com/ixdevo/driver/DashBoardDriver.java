/*
 * Drives the driver's home screen: a map with the driver's marker, cards for the last trip and
 * today's and this week's earnings, and an online/offline switch. Once the map is ready, loadMap
 * posts the dashboard request; its answer fills the cards, sets whether the driver may go online,
 * and can restore an online state the server already holds. Going online starts fused location
 * updates, a location foreground service that sends positions back through a Messenger, and a 40 s
 * heartbeat that posts the latest position. Going offline stops these and reports the distance
 * stored in the local geo database. Positions from either source reach performStuff, which moves
 * and rotates the marker after each 50 m of travel, and state is shared through fields, the static
 * myLocation and isOnline, and SessionManager keys such as the line status.
 */
package com.ixdevo.driver;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.app.latlnginterpolation.LatLngInterpolator;
import com.app.latlnginterpolation.MarkerAnimation;
import com.app.service.ServiceManager;
import com.app.service.ServiceRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.driver.Helper.GEODBHelper;
import com.ixdevo.driver.Pojo.Airportboundary;
import com.ixdevo.driver.Pojo.SurgePrice_Pojo;
import com.ixdevo.driver.Pojo.driververify_model;
import com.ixdevo.driver.Registeration.DriverVerification;
import com.ixdevo.driver.Utils.ChatAvailabilityCheck;
import com.ixdevo.driver.Utils.ConnectionDetector;
import com.ixdevo.driver.Utils.CurrencySymbolConverter;
import com.ixdevo.driver.Utils.GPSTracker;
import com.ixdevo.driver.Utils.RoundedImageView;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.qwikyservices.BrirotoLocationUpdateForgroundService;
import com.ixdevo.driver.widgets.PkDialog;
import com.romainpiel.shimmer.Shimmer;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own fused location listener and Play services callback target. onConnected
 * and both failure callbacks are empty, so location updates begin only where startLocationUpdates
 * or DriverMarkerIconSet run against a client that is already connected.
 */
public class DashBoardDriver extends Fragment implements View.OnClickListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private Button Bt_Go_Online;
    private TextView Emty_Text;
    private RoundedImageView Im_driver_img;
    private TextView Tv_lasttrip_ridetime, tv_Rating, Tv_lasttrip_ridedate, Tv_lasttrip_earnings;
    private TextView Tv_today_earnings_onlinehours, Tv_todayearnigs_trips, Tv_todayearnings_earnings;
    private TextView Tv_todaytips_trips, Tv_todaytips_tips, Tv_driver_name, Tv_Driver_vechile_model, Tv_Driver_Vechile_no, Tv_car_category;
    private TextView today_earning_price, today_earning_totalcount, today_earning_time;
    private TextView weekly_earning_price, weekly_earning_count, weekly_earning_time;
    private Dialog dialog;
    private ServiceRequest mRequest, mRequest_update;
    private StringRequest postrequest;
    ImageView imageView;
    WindowManager windowManager;
    String base64;
    Bitmap bmp;
    private SessionManager session;
    private SpinKitView spin_kit;
    private CircleImageView user_img;
    private LabeledSwitch Tog_Go_Online;
    private ConnectionDetector cd;
    private Boolean isInternetPresent = false;
    private Shimmer shimmer;
    private GoogleMap googleMap;
    CardView Rl_traffic;
    private ImageButton traffic_button;
    private String traffic_status;
    private RelativeLayout alert_layout,Rl_layout_available_status,online_show_layout,rel_loading;
    private RelativeLayout Rl_layout_verify_status;
    /**
     * Request code for the location-settings resolution dialog started in enableGpsService;
     * onActivityResult matches it to ask again when the user cancels.
     */
    static final int REQUEST_LOCATION = 199;
    private RatingBar driver_rating;
    private Airportboundary airportboundary;

    //surge_pricing
    ArrayList<SurgePrice_Pojo> surgeList;
    private LatLngBounds.Builder wayPointBuilder;

    private TextView alert_textview,txt_currency_symbol_last_trip,tv_verify_driver;
    private TextView last_trips_price, last_trips_date, last_trips_time, txt_currency_symbol_today_earning;
    private TextView txt_currency_symbol_weekly_earning;
    private String driver_img = "";
    private String driver_name = "";
    private String vehicle_name = "";
    private String vehicle_no = "";
    private String car_image = "";
    int firsttime = 0;
    private String driver_id = "";
    private String Str_currencglobal = "";
    private String sCurrencySymbol = "";
    private boolean CheckMarkerCreated = true;
    private boolean isLastTripAvailable = false;
    private boolean isTodayEarningsAvailable = false;
    private boolean isTodayTipsAvailable = false;
    /**
     * String copies of the latest position, written by performStuff's worker thread and parsed
     * back on the main thread when a new marker is built. They start as "0.0", so a marker built
     * before any position would sit at 0,0.
     */
    String savemylat = "0.0";
    String savemylong = "0.0";
    private LinearLayout card_earning;

    /**
     * Set from GPSTracker in loadMap and from each position in performStuff.
     * driverdashboard_PostRequest sends them, so a dashboard call made before any reading sends
     * 0.0 and 0.0.
     */
    private double MyCurrent_lat = 0.0, MyCurrent_long = 0.0;
    private double strlat, strlon;
    /**
     * oldLatLng is the anchor of the last marker redraw, not the previous position; newLatLng is
     * the latest position. performStuff measures bearing and distance from the anchor.
     */
    private LatLng newLatLng, oldLatLng;
    LatLngInterpolator mLatLngInterpolator;
    /**
     * Holds driver_status from the dashboard response; "yes" means the server already has the
     * driver online, and the response handler then restores the online state on this screen.
     */
    private String Str_driver_status = "";
    /**
     * Copied from go_online_status in the dashboard response. Only "1" lets the switch go online;
     * any other value, including the empty string held before that response arrives, makes
     * onSwitched turn the switch back off and show go_Online_String.
     */
    private String go_Online_Status = "";
    private String go_Online_String = "";
    private boolean show_progress_status = false;
    private String Str_currency_code = "";
    GPSTracker gps;
    private static View parentView;
    private Currency currencycode, currency_code, currencycode1, currencycode2;
    /**
     * Copied from availability_string in the dashboard response; DriverMapclass treats "No" as
     * having a ride pending and keeps the stored ride status.
     */
    String availability = "";
    /**
     * Handler bound to the looper of the thread that builds the fragment; it carries only
     * mapRunnable, so removeCallbacks(mapRunnable) empties it.
     */
    private Handler mapHandler = new Handler();
    private ActionBar actionBar;
    /**
     * ride_id from the latest location update response. While it is non-empty, a tap on the
     * availability layout opens that ride's summary.
     */
    private String Str_rideId = "";
    private boolean isSurgeListAvailable = false;
    private float bearingValue = 0.0f;
    Location oldLocation;
    double myMovingDistance = 0.0;
    /**
     * Stays "0" until the first fused position arrives; onLocationChanged then sets it to "1", so
     * only that first position triggers an immediate location post from there.
     */
    private String hit_location = "0";
    /**
     * Extra key under which startservice hands the foreground service a Messenger wrapping
     * mHandler.
     */
    public static final String MESSENGER_INTENT_KEY = "msg-intent-key";

    public static int OVERLAY_PERMISSION_WAZE_REQ_CODE = 555;
    private List<LatLng> ltlnpointsglobal;

    /**
     * This is the heartbeat that runs while the driver is online. Every 40 s it posts the last
     * fix, or asks for GPS to be enabled when no location can be read. It always reschedules
     * itself, so only removeCallbacks in onStop or in the go-offline listener ends it. A direct
     * call to run() replaces the delayed copy, so one chain runs.
     */
    private Runnable mapRunnable = new Runnable() {
        @Override
        public void run() {
            // A fresh GPSTracker on each tick makes the enabled check current; it also replaces
            // the shared gps field that loadMap and DriverMapclass read.
            gps = new GPSTracker(getActivity());
            if (gps != null && gps.canGetLocation()) {
                if (myLocation != null) {
                    // Cancelling the previous location post keeps at most one in flight, so a slow
                    // answer from an earlier tick cannot overlap the new one.
                    if (mRequest_update != null) {
                        mRequest_update.cancelRequest();
                    }
                    // The post is gated on the switch, so a tick while the switch is off does
                    // nothing but reschedule.
                    if (Tog_Go_Online.isOn()) {
                        session.setline("online");
                        PostRequest("https://api.driverapp.example/v1/api/location/update/driver");
                    }
                }
            } else {
                enableGpsService();
            }
            mapHandler.removeCallbacks(this);
            mapHandler.postDelayed(this, 40000);
        }
    };

    private boolean isroutedrawn = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // parentView is static and outlives this fragment instance, so a view from an earlier
        // instance may still be attached to an old container and is detached here.
        if (parentView != null) {
            ViewGroup parent = (ViewGroup) parentView.getParent();
            if (parent != null)
                parent.removeView(parentView);
        }
        try {
            // On an InflateException parentView keeps the view from an earlier call; on the very
            // first call it stays null and the next line would fail.
            parentView = inflater.inflate(R.layout.driver_dash_board, container, false);
        } catch (InflateException e) {
        }

        parentView.findViewById(R.id.book_navigation_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationDrawerNew.openDrawer();
            }
        });
        try {
            String home = getActivity().getResources().getString(R.string.home);
            getActivity().setTitle(home + "");
        } catch (Exception e) {

        }
        // mHandler receives positions from the service and mmHandler queues marker updates in
        // performStuff. stopservice sets both to null and startservice recreates them, so marker
        // movement pauses while the driver is offline.
        mHandler = new IncomingMessageHandler();
        mmHandler = new Handler();
        PowerManager pm = (PowerManager) getActivity().getSystemService(getActivity().POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen at full brightness. It is acquired without a timeout
        // here and again on each onResume while online. The lock is not reference counted, so
        // the release in stopservice or onDestroy drops it.
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        wl.setReferenceCounted(false);
        wl.acquire();
        // Order matters: initialize sets session, gps and the views that loadMap and the toggle
        // listener read, and initView creates myDBHelper before DriverMapclass uses it.
        initialize(parentView);
        initilizeMap();
        initView();
        DriverMapclass();
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Proxima-Nova-Bold.ttf");
        Tog_Go_Online.setTypeface(typeface);
        Tog_Go_Online.setColorOn(getResources().getColor(R.color.button_purple));
        Tog_Go_Online.setColorOff(getResources().getColor(R.color.white));
        Tog_Go_Online.setColorOnLabel(getResources().getColor(R.color.black));
        Tog_Go_Online.setColorOffLabel(getResources().getColor(R.color.white));
        Tog_Go_Online.setColorBorder(getResources().getColor(R.color.button_purple));
        Tog_Go_Online.setLabelOn(getResources().getString(R.string.Online));
        Tog_Go_Online.setLabelOff(getResources().getString(R.string.Offline));
        Tog_Go_Online.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(ToggleableView toggleableView, boolean isOn) {
                // The session line, the service and the heartbeat start before go_Online_Status is
                // checked. When the server does not allow going online they are stopped again and
                // the toggle is turned off.
                if (isOn) {
                    session.setline("online");
                    askForSystemOverlayPermission();
                    online_show_layout.setVisibility(View.VISIBLE);
                    startservice();
                    card_earning.setVisibility(View.GONE);
                    DriverMapclass();
                    mapRunnable.run();
                    gps = new GPSTracker(getActivity());
                    // Because go_Online_Status is filled only by the dashboard response, switching
                    // on before that response arrives always takes the refusal branch below, with
                    // an empty alert message.
                    if (go_Online_Status.equalsIgnoreCase("1")) {
                        // GPS must be both enabled and readable; otherwise the settings dialog is
                        // shown and no availability request is sent, though the switch, service
                        // and heartbeat started above stay on.
                        if (gps.isgpsenabled() && gps.canGetLocation()) {
                            cd = new ConnectionDetector(getActivity());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent) {
                                session.createSessionOnline("1");
                                session.createSessionOnline("1");
                                showDialog(getResources().getString(R.string.action_loading));
                                HashMap<String, String> postParam = new HashMap<>();
                                HashMap<String, String> user = session.getUserDetails();
                                session.getOnlineDetails();
                                String driverID = user.get("driverid");
                                postParam.put("driver_id", "" + driverID);
                                postParam.put("availability", "Yes");
                                System.out.println("availability-----" + "Yes");
                                System.out.println("driver_id-----" + driverID);
                                // The answer goes to updateAvailablityServiceListener, which
                                // either confirms the online state or turns the switch off and
                                // stops the service; that listener also dismisses the loading
                                // dialog shown above.
                                ServiceManager manager = new ServiceManager(getActivity(), updateAvailablityServiceListener);
                                manager.makeServiceRequest("https://api.driverapp.example/v1/api/driver/update/availability", Request.Method.POST, postParam);
                                System.out.println("go_onlineurl-----" + "https://api.driverapp.example/v1/api/driver/update/availability");
                            } else {
                                Alert(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.alert_nointernet));
                            }
                        } else {
                            System.out.println("enable gps");
                            enableGpsService();
                        }
                    } else {
                        session.setline("offline");
                        Tog_Go_Online.setOn(false);
                        online_show_layout.setVisibility(View.GONE);
                        card_earning.setVisibility(View.VISIBLE);
                        stopservice();
                        mapHandler.removeCallbacks(mapRunnable);
                        Alert(getResources().getString(R.string.alert_sorry_label_title), go_Online_String);
                    }
                } else {
                    // Going offline: goOffLine reports the travelled distance with availability
                    // No, offlinedraw clears the map and redraws the marker, and the heartbeat is
                    // removed later by updateAvailabilityServiceListener once the server answers
                    // with status 1.
                    session.setline("offline");
                    session.createSessionOnline("0");
                    online_show_layout.setVisibility(View.GONE);
                    stopservice();
                    goOffLine();
                    offlinedraw();
                    card_earning.setVisibility(View.VISIBLE);
                }
            }
        });
        traffic_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session's traffic flag, where "1" means shown, is flipped together with the
                // map layer, so loadMap restores the same choice the next time the screen opens.
                HashMap<String, String> traffic_now = session.getTrafficImage();
                traffic_status = traffic_now.get("traffic");
                if ("1".equals(traffic_status)) {
                    googleMap.setTrafficEnabled(false);
                    session.setTrafficImage("0");
                    traffic_button.setBackgroundResource(R.drawable.traffic_off);
                    traffic_button.setBackgroundResource(R.drawable.traffic_off_new);
                } else {
                    googleMap.setTrafficEnabled(true);
                    session.setTrafficImage("1");
                    traffic_button.setBackgroundResource(R.drawable.traffic_on);
                }
            }
        });
        // The location request and the client are built last; the client is connected in onStart,
        // which runs after onCreateView returns.
        setLocationRequest();
        buildGoogleApiClient();
        return parentView;
    }

    /**
     * Adds backtoapp_layout as a system overlay window anchored at the top left, 600 pixels down.
     * TYPE_PHONE needs the draw-over-apps permission that askForSystemOverlayPermission requests,
     * and FLAG_NOT_FOCUSABLE leaves key input to the windows underneath. The view stays on screen
     * until removed through the same WindowManager.
     */
    public void addView() {
        windowManager = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        final View v = getActivity().getLayoutInflater().inflate(R.layout.backtoapp_layout, null);
        v.findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imageView = new ImageView(getActivity());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            }

        });
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 600;
        windowManager.addView(v, params);
    }

    private PowerManager.WakeLock wl;

    /**
     * Shows the custom_loading layout as a modal that touches outside cannot close. It stores the
     * dialog in the shared dialog field, so dismissDialog reaches only the most recent dialog made
     * here or in driverdashboard_PostRequest.
     */
    public void showDialog(String message) {
        dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    /**
     * Static latest fused position, written by onLocationChanged, DriverMarkerIconSet and
     * onResume, and read by PostRequest and mapRunnable. Being static, it survives the fragment
     * and can hold a position from an earlier session.
     */
    public static Location myLocation;

    /**
     * Asks for high-accuracy updates every 10 s, never faster than every 5 s. enableGpsService
     * later replaces mLocationRequest with a 30 s request, and any later startLocationUpdates call
     * registers whichever request is current.
     */
    private void setLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5 * 1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Does nothing while the client is not connected. connect() in onStart completes
     * asynchronously, so a call soon after may find it unconnected; startservice, onResume and
     * DriverMarkerIconSet each repeat the registration.
     */
    protected void startLocationUpdates() {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
        }

    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Builds the client without connecting it; onStart connects and onStop disconnects, so the
     * client is usable only between those two callbacks.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Reads the cached driver details from the session and binds every view the later methods use.
     * It also resets the ontripboards flag to "0" and the XMPP state to empty, and it sets the
     * isInternetPresent value that loadMap checks before requesting the dashboard.
     */
    private void initialize(View rootView) {
        session = new SessionManager(getActivity());
        session.setontripboards("0");
        gps = new GPSTracker(getActivity());
        shimmer = new Shimmer();
        HashMap<String, String> user = session.getUserDetails();
        driver_id = user.get("driverid");
        driver_img = user.get("driverimage");
        driver_name = user.get("drivername");
        vehicle_no = user.get("vechicleno");
        vehicle_name = user.get("vehiclemodel");
        Tv_lasttrip_ridetime = (TextView) rootView.findViewById(R.id.dashboard_ride_time);
        tv_Rating = (TextView) rootView.findViewById(R.id.rating_label);
        Tv_lasttrip_ridedate = (TextView) rootView.findViewById(R.id.dashboard_last_trip_ride_date);
        Tv_lasttrip_earnings = (TextView) rootView.findViewById(R.id.netAmount_price_last_trips);
        Tv_today_earnings_onlinehours = (TextView) rootView.findViewById(R.id.dashboard_today_earnings_onlinetime);
        Tv_todayearnigs_trips = (TextView) rootView.findViewById(R.id.dashboard_today_earnings_trips);
        Tv_todayearnings_earnings = (TextView) rootView.findViewById(R.id.netAmount_price_today_earnings);
        Tv_todaytips_trips = (TextView) rootView.findViewById(R.id.dashboard_todays_trips);
        Tv_todaytips_tips = (TextView) rootView.findViewById(R.id.netAmount_price_today_tips);
        Bt_Go_Online = (Button) rootView.findViewById(R.id.Bt_gonlinebutton);
        Tog_Go_Online = (LabeledSwitch) rootView.findViewById(R.id.driver_dashboard_toggle_button);
        card_earning = (LinearLayout) rootView.findViewById(R.id.card_earning);
        Tv_driver_name = (TextView) rootView.findViewById(R.id.home_user_name);
        Tv_Driver_vechile_model = (TextView) rootView.findViewById(R.id.home_car_name);
        user_img = (CircleImageView) rootView.findViewById(R.id.dasboard_driverimg);
        Tv_Driver_Vechile_no = (TextView) rootView.findViewById(R.id.home_car_no);
        Tv_car_category = (TextView) rootView.findViewById(R.id.home_car_category);
        driver_rating = (RatingBar) rootView.findViewById(R.id.driver_dashboard_ratting);
        Rl_traffic = (CardView) rootView.findViewById(R.id.traffic_btn_layout);
        traffic_button = (ImageButton) rootView.findViewById(R.id.traffic);
        Rl_layout_available_status = (RelativeLayout) rootView.findViewById(R.id.layout_available_status);
        txt_currency_symbol_last_trip = (TextView) rootView.findViewById(R.id.txt_currency_symbol_last_trip);
        last_trips_price = (TextView) rootView.findViewById(R.id.last_trips_price);
        last_trips_date = (TextView) rootView.findViewById(R.id.last_trips_date);
        last_trips_time = (TextView) rootView.findViewById(R.id.last_trips_time);

        txt_currency_symbol_today_earning = (TextView) rootView.findViewById(R.id.txt_currency_symbol_today_earning);
        today_earning_price = (TextView) rootView.findViewById(R.id.today_earning_price);
        today_earning_totalcount = (TextView) rootView.findViewById(R.id.today_earning_totalcount);
        today_earning_time = (TextView) rootView.findViewById(R.id.today_earning_time);

        txt_currency_symbol_weekly_earning = (TextView) rootView.findViewById(R.id.txt_currency_symbol_weekly_earning);
        weekly_earning_price = (TextView) rootView.findViewById(R.id.weekly_earning_price);
        weekly_earning_count = (TextView) rootView.findViewById(R.id.weekly_earning_count);
        weekly_earning_time = (TextView) rootView.findViewById(R.id.weekly_earning_time);

        Rl_layout_verify_status = (RelativeLayout) rootView.findViewById(R.id.layout_verify_status);
        tv_verify_driver = (TextView) rootView.findViewById(R.id.map_verify_status);
        rel_loading = (RelativeLayout) rootView.findViewById(R.id.main);
        online_show_layout=(RelativeLayout)rootView.findViewById(R.id.online_show_layout);
        spin_kit = (SpinKitView)rootView.findViewById(R.id.spin_kit);
        // Shows the cached driver image at once; the dashboard response later reloads it with the
        // server's URL.
        Picasso.get().load(driver_img).placeholder(R.drawable.nouserimg).into(user_img);
        NavigationDrawerNew.navigationNotifyChange();
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        session.setXmppServiceState("");

        Rl_layout_available_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Str_rideId is filled only by PostRequest, so the summary screen is reachable
                // only after at least one location post has answered with a ride id.
                if (!Str_rideId.equals("")) {
                    Intent mainIntent = new Intent(getActivity(), com.briroto.driver.tripdetailspackage.tripdetailspackage.ridesummarydetail.class);
                    mainIntent.putExtra("rideid", Str_rideId);
                    startActivity(mainIntent);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only asks the runtime for a collection; the runtime may ignore it.
        System.gc();
    }

    /**
     * The map fragment must exist in the inflated layout under this id, or the cast leaves null
     * and getMapAsync fails. Map setup continues in loadMap once the map is ready.
     */
    private void initilizeMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.driver_dashboradsmain_map);
        mapFragment.getMapAsync(this::loadMap);
    }

    /**
     * Runs when the map is ready. It styles the map, centres the camera on the GPSTracker position
     * at zoom 17 when one is available, restores the traffic layer, clears the map, and then
     * requests the dashboard, so googleMap is already set before that response draws the marker.
     */
    public void loadMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.mapstyle));
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.getUiSettings().setCompassEnabled(false);
        this.googleMap.getUiSettings().setRotateGesturesEnabled(true);
        this.googleMap.getUiSettings().setZoomGesturesEnabled(true);
        this.googleMap.getUiSettings().setAllGesturesEnabled(true);

        if (gps != null && gps.canGetLocation()) {
            final double lat = gps.getLatitude();
            final double lon = gps.getLongitude();
            MyCurrent_lat = lat;
            MyCurrent_long = lon;
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lat, lon)).zoom(17).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else if (alert_layout != null && alert_textview != null) {
            alert_layout.setVisibility(View.VISIBLE);
            alert_textview.setText(getResources().getString(R.string.alert_gpsEnable));
        }
        HashMap<String, String> traffic_now = session.getTrafficImage();
        traffic_status = traffic_now.get("traffic");
        if ("1".equals(traffic_status)) {
            googleMap.setTrafficEnabled(true);
        }
        markerOptions = new MarkerOptions();
        if (googleMap != null) {
            googleMap.clear();
        }
        // isInternetPresent was read once in initialize, so a connection that drops or returns
        // between then and now is not noticed here.
        if (isInternetPresent) {
            driverdashboard_PostRequest("https://api.driverapp.example/v1/api/driver/dashboard");
        } else {
            Alert(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.alert_nointernet));
        }
    }

    /**
     * This reads the static myLocation, so callers must make sure it is not null. Both
     * callers check it first.
     */
    private void PostRequest(String Url) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        HashMap<String, String> user = session.getUserDetails();
        hashMap.put("driver_id", "" + user.get("driverid"));
        hashMap.put("latitude", "" + myLocation.getLatitude());
        hashMap.put("longitude", "" + myLocation.getLongitude());
        mRequest_update = new ServiceRequest(getActivity());
        mRequest_update.makeServiceRequest(Url, Request.Method.POST, hashMap, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("-----------------------------PostRequest------------------------------" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only a status of "1" is handled; any other status leaves the screen
                    // unchanged and shows no message.
                    if ("1".equalsIgnoreCase(object.getString("status"))) {
                        JSONObject jobject = object.getJSONObject("response");
                        String ava = jobject.getString("availability");
                        jobject.getString("message");
                        Str_rideId = jobject.getString("ride_id");
                        System.out.println("rideIDDresponse----------" + Str_rideId);
                        session.setActive_RideID(Str_rideId);
                        System.out.println("online----------" + response);
                        // "Unavailable" moves the driver to TripPage with interrupted set to Yes
                        // and stops the location service, unless NavigationDrawerNew.sPushType is
                        // set. Any other availability clears the stored lat/long table and
                        // refreshes the verification banner.
                        if (ava.equalsIgnoreCase("Unavailable")) {
                            Rl_layout_available_status.setVisibility(View.INVISIBLE);
                            if (!NavigationDrawerNew.sPushType){
                                stopservice();
                                Intent i = new Intent(getActivity(), TripPage.class);
                                i.putExtra("interrupted", "Yes");
                                startActivity(i);
                            }
                        } else {
                            myDBHelper.delete_latlongtable();
                            Rl_layout_available_status.setVisibility(View.GONE);
                            showVerifyStatus(jobject);
                        }
                        // The traffic card is hidden when the driver is unverified or on a ride,
                        // and shown otherwise, overriding what showVerifyStatus just set.
                        if ("No".equalsIgnoreCase(jobject.getString("verify_status")) || ava.equalsIgnoreCase("Unavailable")) {
                            Rl_traffic.setVisibility(View.INVISIBLE);
                        } else {
                            Rl_traffic.setVisibility(View.VISIBLE);
                        }
                        // The ads page opens on every location answer for as long as the session
                        // reports ads.
                        if (session.isAds()) {
                            HashMap<String, String> ads = session.getAds();
                            String title = ads.get("ad_title");
                            String message = ads.get("ad_msg");
                            String banner = ads.get("ad_banner");
                            System.out.println("--------dev----ads-title-----------" + title);
                            System.out.println("--------dev----ads-msg-----------" + message);
                            System.out.println("--------dev----ads-banner-----------" + banner);
                            Intent main = new Intent(getActivity(), AdsPage.class);
                            main.putExtra("AdsTitle", title);
                            main.putExtra("AdsMessage", message);
                            main.putExtra("AdsBanner", banner);
                            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(main);
                        }
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }

            @Override
            public void onErrorListener() {
            }
        });
    }

    /**
     * Posts the driver id with the session's stored latitude and longitude, rebuilds surgeList
     * from the polygons array, and redraws all polygons after clearing the map.
     * isSurgeListAvailable is true only when the response object and its polygons array are both
     * non-empty. The loading dialog is dismissed on success and on error alike.
     */
    private void surgePrice_postRequest(String Url) {
        System.out.println("-------------surgePrice_postRequest----------------" + Url);
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("driver_id", driver_id);
        postParams.put("latitude", String.valueOf(session.getLatitude()));
        postParams.put("longitude", String.valueOf(session.getLongitude()));
        mRequest = new ServiceRequest(getActivity());
        mRequest.makeServiceRequest(Url, Request.Method.POST, postParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("response---------" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        // A new list on each call, so polygons from an earlier answer never mix
                        // with the current ones.
                        surgeList = new ArrayList<>();
                        JSONObject object1 = object.getJSONObject("response");
                        if (object1.length() > 0) {
                            JSONArray polygonsArray = object1.getJSONArray("polygons");
                            if (polygonsArray.length() > 0) {
                                surgeList.clear();
                                for (int i = 0; i < polygonsArray.length(); i++) {
                                    SurgePrice_Pojo pojo = new SurgePrice_Pojo();
                                    JSONObject polygonsObject = polygonsArray.getJSONObject(i);
                                    // Each polygon needs strokeColor, hexacode, surge, centerPoint
                                    // and paths; a missing key throws into the empty catch below,
                                    // which stops parsing and drawing for the whole answer.
                                    if (polygonsObject.length() > 0) {
                                        pojo.setStrokeColor(polygonsObject.getString("strokeColor"));
                                        pojo.setFillColor(polygonsObject.getString("hexacode"));
                                        pojo.setSurge(polygonsObject.getString("surge"));
                                        JSONObject centerPointArray = polygonsObject.getJSONObject("centerPoint");
                                        if (centerPointArray.length() > 0) {
                                            pojo.setCenterLat(centerPointArray.getString("lat"));
                                            pojo.setCenterLng(centerPointArray.getString("lng"));
                                        }
                                        JSONArray pathsArray = polygonsObject.getJSONArray("paths");
                                        if (pathsArray.length() > 0) {
                                            ArrayList<LatLng> pathsAl = new ArrayList<LatLng>();
                                            for (int j = 0; j < pathsArray.length(); j++) {
                                                JSONObject pathsObject = pathsArray.getJSONObject(j);
                                                if (pathsObject.length() > 0) {
                                                    // Path points arrive as strings and are parsed to
                                                    // doubles; a value that does not parse also ends in
                                                    // the empty catch.
                                                    double lat = Double.parseDouble(pathsObject.getString("lat"));
                                                    double lang = Double.parseDouble(pathsObject.getString("lng"));
                                                    pathsAl.add(new LatLng(lat, lang));
                                                }
                                            }
                                            pojo.setPathLatLng(pathsAl);
                                        }
                                        surgeList.add(pojo);
                                    }
                                }
                                isSurgeListAvailable = true;
                            } else {
                                isSurgeListAvailable = false;
                            }
                        } else {
                            isSurgeListAvailable = false;
                        }
                    } else {
                        String error = object.getString("response");
                        Alert(getResources().getString(R.string.alert_sorry_label_title), error);
                    }
                    if (status.equalsIgnoreCase("1") && isSurgeListAvailable) {
                        // Clearing the map also removes the driver marker, which is not redrawn
                        // here. Color.parseColor accepts forms like "#RRGGBB" and "#AARRGGBB" and
                        // throws on anything else, which stops drawing at that polygon.
                        googleMap.clear();
                        for (int i = 0; i < surgeList.size(); i++) {
                            PolygonOptions rectOptions = new PolygonOptions();
                            rectOptions.addAll(surgeList.get(i).getPathLatLng());
                            rectOptions.strokeColor(Color.parseColor(surgeList.get(i).getStrokeColor()));
                            rectOptions.fillColor(Color.parseColor(surgeList.get(i).getFillColor()));
                            rectOptions.strokeWidth(2);
                            googleMap.addPolygon(rectOptions);
                        }
                    }
                } catch (Exception e) {
                }
                dismissDialog();
            }

            @Override
            public void onErrorListener() {
                dismissDialog();
            }
        });
    }

    private GEODBHelper myDBHelper;

    private void initView() {
        // myDBHelper must exist before DriverMapclass, goOffLine or PostRequest run, which is why
        // onCreateView calls this before DriverMapclass.
        myDBHelper = new GEODBHelper(getActivity());
        String status = myDBHelper.retriveStatus();
        System.out.println("Ride status-------dev--------" + status);
    }

    /**
     * Reconciles the stored ride status with availability, asks for GPS when no position can be
     * read, and opens a pending ride request once. With availability "No", a stored "1", "0" or
     * "3" is written back unchanged and anything else becomes "0"; for example a stored "2" from
     * goOffLine becomes "0". Any other availability, including the empty value before the
     * dashboard answers, writes "0" and hides the status layout.
     */
    private void DriverMapclass() {
        String status = myDBHelper.retriveStatus();
        if (availability.equalsIgnoreCase("No")) {
            Rl_layout_available_status.setVisibility(View.VISIBLE);
            if (status.equalsIgnoreCase("1")) {
                myDBHelper.insertDriverStatus("1");
            } else if (status.equalsIgnoreCase("0")) {
                myDBHelper.insertDriverStatus("0");
            } else if (status.equalsIgnoreCase("3")) {
                myDBHelper.insertDriverStatus("3");
            } else {
                myDBHelper.insertDriverStatus("0");
            }

        } else {
            myDBHelper.insertDriverStatus("0");
            Rl_layout_available_status.setVisibility(View.GONE);
        }
        String status1 = myDBHelper.retriveStatus();
        System.out.println("driver  status dev " + status1);

        if (gps == null || !gps.canGetLocation() || !gps.isgpsenabled()) {
            enableGpsService();
        }

        String notificationStatus = session.getNotificationStatus();
        System.out.println("DriverMapActivity Notification Status" + notificationStatus);
        // A ride request saved while the app was away opens DriverAlertActivity; clearing the
        // notification status afterwards makes it fire only once.
        if (notificationStatus.equalsIgnoreCase("ride_request") && session.getDriverAlertData().length() > 0) {
            Intent requestIntent = new Intent(getActivity(), DriverAlertActivity.class);
            requestIntent.putExtra(DriverAlertActivity.EXTRA, session.getDriverAlertData());
            requestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(requestIntent);
            session.setNotificationStatus("");
        }
    }

    /**
     * verify_status "No" shows the server's errorMsg in the verification banner and hides the
     * traffic card. If either key is missing, only the banner is hidden and the traffic card keeps
     * its current visibility.
     */
    private void showVerifyStatus(JSONObject object) {
        try {
            if ("No".equalsIgnoreCase(object.getString("verify_status"))) {
                String verifymessage = object.getString("errorMsg");
                Rl_traffic.setVisibility(View.INVISIBLE);
                Rl_layout_verify_status.setVisibility(View.VISIBLE);
                tv_verify_driver.setText(verifymessage);
            } else {
                Rl_traffic.setVisibility(View.VISIBLE);
                Rl_layout_verify_status.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            Rl_layout_verify_status.setVisibility(View.GONE);
        }
    }

    /**
     * Reports going offline. It sets the static isOnline to false, shows the loading dialog, sums
     * the stored route, deletes the stored rows, posts availability No with the distance in
     * kilometres, writes status "2" and clears the session's service status.
     */
    public void goOffLine() {
        isOnline = false;
        showDialog("");
        // The distance must be summed before Delete runs; reversing the two would always report 0
        // km.
        calculateDistance(myDBHelper.getDataDistance("1"));
        myDBHelper.Delete("");
        HashMap<String, String> postParam = new HashMap<>();
        HashMap<String, String> user = session.getUserDetails();
        String driverID = user.get("driverid");
        postParam.put("driver_id", "" + driverID);
        postParam.put("availability", "No");
        // totalDistanceTravelled is in metres, so dividing by 1000F sends kilometres: 2500 m
        // becomes "2.5".
        postParam.put("distance", String.valueOf(totalDistanceTravelled / 1000F));
        ServiceManager manager = new ServiceManager(getActivity(), updateAvailabilityServiceListener);
        manager.makeServiceRequest("https://api.driverapp.example/v1/api/driver/update/availability", Request.Method.POST, postParam);
        myDBHelper.insertDriverStatus("2");
        session.createServiceStatus("");
    }

    private float totalDistanceTravelled;

    /**
     * Adds the straight-line metres between each pair of neighbouring points; results[0] holds
     * that distance. A list with zero or one point gives 0, and three points 100 m apart in turn
     * give 200.
     */
    private void calculateDistance(ArrayList<LatLng> latLngList) {
        float tempDistance = 0.0f;
        for (int i = 0; i < latLngList.size() - 1; i++) {
            float results[] = new float[3];
            Location.distanceBetween(latLngList.get(i).latitude, latLngList.get(i).longitude, latLngList.get(i + 1).latitude,
                    latLngList.get(i + 1).longitude, results);
            tempDistance = tempDistance + results[0];
        }
        totalDistanceTravelled = tempDistance;
    }

    /**
     * Listener for goOffLine's request; the go-online request uses the similarly named
     * updateAvailablityServiceListener. Only a status of "1" turns the switch off and stops the
     * heartbeat, so after a failed request the heartbeat keeps running.
     */
    private ServiceManager.ServiceListener updateAvailabilityServiceListener = new ServiceManager.ServiceListener() {
        @Override
        public void onCompleteListener(Object response) {
            try {
                dismissDialog();
                String res = (String) response;
                JSONObject object = new JSONObject(res);
                if (object.length() > 0) {
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        session.setline("offline");
                        Tog_Go_Online.setOn(false);
                        online_show_layout.setVisibility(View.GONE);
                        card_earning.setVisibility(View.VISIBLE);
                        mapHandler.removeCallbacks(mapRunnable);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onErrorListener(Object error) {
            dismissDialog();
        }
    };

    /**
     * Dismisses only the dialog currently held in the shared field; a dialog replaced by a later
     * showDialog call can no longer be reached from here.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    PendingResult<LocationSettingsResult> result;

    /**
     * Checks whether the device's location settings meet a high-accuracy request and, if a change
     * is needed, shows the system dialog to turn location on. It overwrites the shared
     * mLocationRequest with a 30 s interval, so updates registered afterwards use that interval
     * rather than the 10 s from setLocationRequest.
     */
    private void enableGpsService() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        // setAlwaysShow makes the resolution a dialog with no "never" choice.
        builder.setAlwaysShow(true);
        if (mGoogleApiClient == null) buildGoogleApiClient();
        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    // The user's answer comes back through onActivityResult with REQUEST_LOCATION;
                    // a failure to start the resolution is ignored, and any status other than the
                    // two listed does nothing.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(getActivity(), REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows a PkDialog with one OK button that only closes it.
     */
    private void Alert(String title, String alert) {
        final PkDialog mDialog = new PkDialog(getActivity());
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(getResources().getString(R.string.alert_label_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Loads the driver dashboard behind a loading dialog that can be neither cancelled nor closed
     * by touch. A verified profile fills the cards, caches details in the session and may restore
     * the online state; an unverified profile opens DriverVerification and finishes the activity.
     * A status other than "1" shows the server's message, and the marker is redrawn after either
     * profile branch.
     */
    private void driverdashboard_PostRequest(String Url) {
        dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        TextView loading_tv = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        loading_tv.setText(getResources().getString(R.string.action_loading));
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("driver_id", driver_id);
        postParams.put("driver_lat", String.valueOf(MyCurrent_lat));
        postParams.put("driver_lon", String.valueOf(MyCurrent_long));
        mRequest = new ServiceRequest(getActivity());
        mRequest.makeServiceRequest(Url, Request.Method.POST, postParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                Log.e("dashboards", response);
                System.out.println("dashboards---------" + response);
                try {
                    dialog.dismiss();
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        JSONObject object1 = object.getJSONObject("response");
                        Type type = new TypeToken<driververify_model>() {
                        }.getType();
                        // The whole response object is mapped with Gson, and profile_status in
                        // that model chooses between the dashboard and the verification screen.
                        driververify_model response1 = new GsonBuilder().create().fromJson(object.toString(),type);
                        if (response1.getResponse().getProfile_status().equalsIgnoreCase("1")) {
                            rel_loading.setVisibility(View.VISIBLE);
                            Str_currencglobal = object1.getString("currency");
                            object1.getString("driver_id");
                            String driver_name = object1.getString("driver_name");
                            Str_driver_status = object1.getString("driver_status");
                            availability =object1.getString("availability_string");
                            String vehicle_number = object1.getString("vehicle_number");
                            String vehicle_model = object1.getString("vehicle_model");
                            object1.getString("driver_image");
                            String driver_review = object1.getString("driver_review");
                            String driver_category = object1.getString("driver_category");
                            driver_img = object1.getString("driver_image");
                            String driver_lat = object1.getString("driver_lat");
                            String driver_lon = object1.getString("driver_lon");
                            strlat = Double.parseDouble(driver_lat);
                            strlon = Double.parseDouble(driver_lon);
                            car_image = object1.getString("category_icon");
                            // The category icon is loaded into markerIcon asynchronously.
                            // DriverMarkerIconSet and performStuff each reload markerIcon from a
                            // drawable before building a marker, so this bitmap mainly matters to
                            // the null check in performStuff.
                            Glide.with(getActivity())
                                    .load(car_image)
                                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    markerIcon = resource;
                                }
                            });
                            // These two values decide later toggles: see onSwitched.
                            go_Online_Status = object1.getString("go_online_status");
                            go_Online_String = object1.getString("go_online_string");
                            String date = "";
                            String time = "";
                            String amount = "";
                            if (object1.get("last_trip") instanceof JSONObject) {
                                JSONObject cur_object = object1.getJSONObject("last_trip");
                                if (cur_object.length() > 0) {
                                    String Currency = cur_object.getString("currency");
                                    sCurrencySymbol=CurrencySymbolConverter.getCurrencySymbol(Currency);
                                    amount = sCurrencySymbol + cur_object.getString("earnings");
                                    isLastTripAvailable = true;
                                    System.out.println("ridetim------" + time);
                                    System.out.println("ridedate------" + date);
                                    System.out.println("amount------" + amount);
                                } else {
                                    isLastTripAvailable = false;
                                }
                            } else {
                                isLastTripAvailable = false;
                            }

                            sCurrencySymbol=CurrencySymbolConverter.getCurrencySymbol(Str_currencglobal);
                            // The last trip's figures are shown only when last_trip is a non-empty
                            // object. A driver with no last trip keeps the placeholders.
                            if (isLastTripAvailable) {
                                JSONObject last_trip=object1.getJSONObject("last_trip");
                                txt_currency_symbol_last_trip.setText(sCurrencySymbol);
                                last_trips_price.setText(last_trip.getString("earnings"));
                                last_trips_date.setText("@"+last_trip.getString("ride_time"));

                                // ride_hours is expected as HH:MM:SS. "01:05:30" shows as "01h05m"
                                // and "00:12:07" as "12m07s"; a string with fewer parts throws,
                                // and a form like "0:12:07" is not matched by "00" and shows
                                // "0h12m".
                                String []hours=(last_trip.getString("ride_hours").split(":"));
                                String timeText="";
                                if(hours[0].equalsIgnoreCase("00")){
                                    timeText=hours[1]+"m"+hours[2]+"s";
                                }
                                else {
                                    timeText=hours[0]+"h"+hours[1]+"m";
                                }
                                last_trips_time.setText(timeText);
                            }

                            // today_earnings and weekly_trip are required; either missing ends the
                            // handler through the JSONException catch, and everything after it is
                            // skipped.
                            JSONObject today_earnings=object1.getJSONObject("today_earnings");
                            txt_currency_symbol_today_earning.setText(sCurrencySymbol);
                            today_earning_price.setText(today_earnings.getString("earnings"));
                            today_earning_totalcount.setText(today_earnings.getString("total_trips"));

                            String []times=(today_earnings.getString("total_hours").split(":"));
                            String timeText1="";
                            if(times[0].equalsIgnoreCase("00")){
                                timeText1=times[1]+"m"+times[2]+"s";
                            }
                            else {
                                timeText1=times[0]+"h"+times[1]+"m";
                            }
                            today_earning_time.setText(timeText1);

                            JSONObject weekly_trip=object1.getJSONObject("weekly_trip");
                            txt_currency_symbol_weekly_earning.setText(sCurrencySymbol);
                            weekly_earning_price.setText(weekly_trip.getString("earnings"));
                            weekly_earning_count.setText(weekly_trip.getString("total_trips"));

                            String []weektime=(weekly_trip.getString("total_hours").split(":"));
                            String timeText2="";
                            if(weektime[0].equalsIgnoreCase("00")){
                                timeText2=weektime[1]+"m"+weektime[2]+"s";
                            }
                            else {
                                timeText2=weektime[0]+"h"+weektime[1]+"m";
                            }
                            weekly_earning_time.setText(timeText2);


                            Tv_driver_name.setText(driver_name);
                            Tv_Driver_Vechile_no.setText(vehicle_number);
                            // driver_review must parse as a float. For "4.5" the bar shows 4.5 and
                            // the label "(4.5/5)".
                            driver_rating.setRating(Float.parseFloat(driver_review));
                            Tv_car_category.setText(vehicle_model + " -");
                            tv_Rating.setText("(" + driver_review + "/5)");

                            // Cached in the session so the navigation drawer and later launches
                            // show the server's values; navigationNotifyChange then refreshes the
                            // drawer.
                            session.createServiceStatus("");
                            session.setdriver_image(driver_img);
                            session.setdriverNameUpdate(driver_name);
                            session.setVechileNumberUpdate(vehicle_number);
                            session.setDriver_ratting(driver_review);
                            session.setVechileModelUpdate(vehicle_model);
                            session.setUserVehiclecategory(driver_category);
                            session.setcurrency(Str_currencglobal);
                            Picasso.get().load(driver_img).placeholder(R.drawable.nouserimg).into(user_img);
                            NavigationDrawerNew.navigationNotifyChange();
                            if (isLastTripAvailable) {
                                Tv_lasttrip_ridetime.setText("");
                                Tv_lasttrip_ridedate.setText("");
                                Tv_lasttrip_earnings.setText(amount);
                            } else {
                                Tv_lasttrip_ridetime.setText(getResources().getString(R.string.lasttrip_emtpy_label1));
                                Tv_lasttrip_ridedate.setText(getResources().getString(R.string.Trip));
                                Tv_lasttrip_earnings.setText(sCurrencySymbol + "0.00");
                            }
                            // isTodayEarningsAvailable and isTodayTipsAvailable are private and
                            // nothing in this class sets them to true, so the placeholder texts
                            // with the currency symbol and 0.00 are what appear.
                            if (isTodayEarningsAvailable) {
                                Tv_today_earnings_onlinehours.setText("");
                                Tv_todayearnigs_trips.setText(" " + getResources().getString(R.string.Trips));
                                Tv_todayearnings_earnings.setText("");
                            } else {
                                Tv_today_earnings_onlinehours.setText(getResources().getString(R.string.No_Online));
                                Tv_todayearnigs_trips.setText(getResources().getString(R.string.Trip));
                                Tv_todayearnings_earnings.setText(sCurrencySymbol + "0.00");
                            }
                            if (isTodayTipsAvailable) {
                                Tv_todaytips_tips.setText("");
                                Tv_todaytips_trips.setText(" " + getResources().getString(R.string.Trips));
                            } else {
                                Tv_todaytips_tips.setText(sCurrencySymbol + "0.00");
                                Tv_todaytips_trips.setText(getResources().getString(R.string.todayearning_no_tips_label));
                            }
                            // A driver the server still has online is restored here without the
                            // availability request: session flags, switch, service and heartbeat
                            // are set directly. Without internet only the alert is shown and the
                            // switch stays as it was.
                            if ("yes".equalsIgnoreCase(Str_driver_status)) {
                                cd = new ConnectionDetector(getActivity());
                                isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {
                                    session.createSessionOnline("1");
                                    session.setXmppServiceState("online");
                                    session.setline("online");
                                    isOnline=true;
                                    Tog_Go_Online.setOn(true);
                                    online_show_layout.setVisibility(View.VISIBLE);
                                    if (Tog_Go_Online.isOn()) {
                                        session.setline("online");
                                        startservice();
                                    } else {
                                        session.setline("offline");
                                        stopservice();
                                    }
                                    card_earning.setVisibility(View.GONE);
                                    mapRunnable.run();
                                } else {
                                    Alert(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.alert_nointernet));
                                }
                            }
                            if (session.isAds()) {
                                HashMap<String, String> ads = session.getAds();
                                String title = ads.get("ad_title");
                                String message = ads.get("ad_msg");
                                String banner = ads.get("ad_banner");
                                Intent main = new Intent(getActivity(), AdsPage.class);
                                main.putExtra("AdsTitle", title);
                                main.putExtra("AdsMessage", message);
                                main.putExtra("AdsBanner", banner);
                                main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(main);
                            }
                        } else {
                            // The model is serialised back to JSON and passed under the extra
                            // "driverid"; finishing the activity removes the dashboard from the
                            // back stack.
                            rel_loading.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            Type type1 = new TypeToken<driververify_model>() {
                            }.getType();
                            String json2 = gson.toJson(response1, type1);
                            Intent main = new Intent(getActivity(), DriverVerification.class);
                            main.putExtra("driverid", json2);
                            startActivity(main);
                            getActivity().finish();
                        }
                        // Runs for both profile branches, but draws only when the Play services
                        // client is connected and a last position exists.
                        DriverMarkerIconSet();
                    } else {
                        String error = object.getString("response");
                        Alert(getResources().getString(R.string.alert_sorry_label_title), error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Scans the running services for a class name equal to the given one and returns true at the
     * first match. On O and later getRunningServices returns only the app's own services, which is
     * all this lookup needs.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                System.out.println("1 already running");
                return true;
            }
            System.out.println("2 not running");
        }
        System.out.println("3 not running");
        return false;
    }

    /**
     * Listener for the go-online request. On status "1" it records the destination flag from the
     * session's line status, updates name and plate, marks the driver online, starts the heartbeat
     * and refreshes the ride status through DriverMapclass. Any other status turns the switch off,
     * stops the service and shows the server's message; the dialog is dismissed in every case,
     * error included.
     */
    private ServiceManager.ServiceListener updateAvailablityServiceListener = new ServiceManager.ServiceListener() {
        @Override
        public void onCompleteListener(Object response) {
            try {
                String res = (String) response;
                JSONObject object = new JSONObject(res);
                if (object.length() > 0) {
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        // The first write is overridden by the if below. Since onSwitched sets the
                        // line to "online" before sending this request, the normal result is true.
                        session.setdestinationoff(true);
                        if (session.getline().equals("online")) {
                            session.setdestinationoff(true);
                        } else {
                            session.setdestinationoff(false);
                        }
                        session.setXmppServiceState("online");
                        String driver_name = object.getString("driver_name");
                        String vehicle_number = object.getString("vehicle_number");
                        Tv_driver_name.setText(driver_name);
                        Tv_Driver_Vechile_no.setText(vehicle_number);
                        session.setdriverNameUpdate(driver_name);
                        session.setVechileNumberUpdate(vehicle_number);
                        isOnline=true;
                        mapRunnable.run();
                        Tog_Go_Online.setOn(true);
                        session.setline("online");
                        online_show_layout.setVisibility(View.VISIBLE);
                        card_earning.setVisibility(View.GONE);
                        DriverMapclass();
                    } else {
                        Tog_Go_Online.setOn(false);
                        stopservice();
                        Alert(getResources().getString(R.string.alert_sorry_label_title), object.getString("response"));
                    }
                }
                System.out.println("onlineresponse-------" + res);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissDialog();
        }

        @Override
        public void onErrorListener(Object error) {
            dismissDialog();
        }
    };

    /**
     * Reads the last known position from the connected client, registers for updates, and replaces
     * the marker with the top-view car icon scaled to 20sdp wide and 30sdp tall, centred and flat,
     * then moves the camera there at zoom 17. Nothing happens while the client is unconnected, and
     * exceptions, such as a missing location permission, are caught and printed.
     */
    private void DriverMarkerIconSet() {
        try {
            if (mGoogleApiClient != null) {
                if (mGoogleApiClient.isConnected()) {
                    if (gps != null && gps.canGetLocation()) {
                        gps.isgpsenabled();
                    }
                    myLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                    if (myLocation != null) {
                        if (drivermarker != null) {
                            drivermarker.remove();
                        }
                        if (googleMap != null) {
                            markerIcon = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_booking_prime_play_map_topview);
                            Float mdpi_10 = getResources().getDimension(R.dimen._20sdp);
                            Float mdpi_13 = getResources().getDimension(R.dimen._30sdp);
                            int iconheight = Math.round(mdpi_13);
                            int iconwidth = Math.round(mdpi_10);
                            markerIcon = Bitmap.createScaledBitmap(markerIcon, iconwidth, iconheight, false);
                            drivermarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())).anchor(0.5f, 0.5f).flat(true).icon(BitmapDescriptorFactory.fromBitmap(markerIcon)));
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), 17.0f));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each fused update replaces the static myLocation and reaches performStuff. The first
     * non-null one also posts the location at once instead of waiting for the next heartbeat tick.
     */
    @Override
    public void onLocationChanged(Location location) {
        myLocation = location;
        if(location!=null)
        {
            if (hit_location.equals("0")) {
                hit_location = "1";
                PostRequest("https://api.driverapp.example/v1/api/location/update/driver");
            }
            performStuff(myLocation);
        }
    }

    /**
     * Created on the main thread in onCreateView and recreated by startservice, so marker work
     * posted through it runs on the main looper. Once stopservice sets it to null, performStuff
     * stops moving the marker.
     */
    private Handler mmHandler;

    /**
     * This receives fixes sent through the Messenger given to the service. A LOCATION_MESSAGE
     * carries a Location in obj, and a 0,0 fix is ignored.
     */
    class IncomingMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BrirotoLocationUpdateForgroundService.LOCATION_MESSAGE:
                    Location data = (Location) msg.obj;
                    if (data != null) {
                        if (data.getLatitude() != 0.0 && data.getLongitude() != 0.0) {
                            performStuff(data);
                        }
                    }
            }
        }
    }

    private IncomingMessageHandler mHandler;

    /**
     * Only a cancelled location-settings dialog is handled, and it asks again, so the dialog keeps
     * returning until the user accepts; results for other request codes are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                switch (resultCode) {
                    case Activity.RESULT_CANCELED:
                        enableGpsService();
                        break;
                    }
                break;
        }
    }

    /**
     * Compresses to PNG, which is lossless so the quality argument has no effect, and encodes with
     * Base64.DEFAULT, which wraps lines and ends the text with a newline.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Static, so every instance and other classes see the same flag; it is set true when going
     * online and false in goOffLine.
     */
    public static boolean isOnline = false;

    /**
     * Does everything only while the switch is on: it refreshes the wake lock, fills myLocation if
     * needed, makes sure the service and fused updates run, and restarts the heartbeat.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Tog_Go_Online.isOn()) {
            session.setline("online");
            if (mmHandler == null) {
                mmHandler = new Handler();
            }
            if (wl != null) {
                wl.acquire();
            }
            if (myLocation == null) {
                // With neither location permission granted, onResume returns here, which also
                // skips restarting the service and the heartbeat.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (mGoogleApiClient != null && mLocationRequest != null) {
                    if (mGoogleApiClient.isConnected()) {
                        myLocation = LocationServices.FusedLocationApi
                                .getLastLocation(mGoogleApiClient);
                    }
                }
            }
            // The inner isOn checks repeat the outer one, so in practice a running service only
            // gets fused updates re-registered and a missing service is started.
            if (isMyServiceRunning(BrirotoLocationUpdateForgroundService.class)) {
                if (!Tog_Go_Online.isOn()) {
                    session.setline("offline");
                    stopservice();
                } else {
                    startLocationUpdates();
                }
            } else {
                if (Tog_Go_Online.isOn()) {
                    session.setline("online");
                    startservice();
                }
            }
            if (firsttime == 0) {
                startLocationUpdates();
            }
            new ChatAvailabilityCheck(getActivity(), "unavailable").postChatRequest();
            // This posts immediately and restarts the 40 s chain.
            mapRunnable.run();
        }
    }

    @Override
    public void onStart() {
        // Connecting is asynchronous; calls in onResume right after may still see the client as
        // unconnected.
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        // The heartbeat is stopped whenever the screen stops, even while the driver stays online,
        // and onResume restarts it. The foreground service is not stopped here.
        mapHandler.removeCallbacks(mapRunnable);
        super.onStop();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the wake lock taken in onCreateView and onResume; because it is not reference
        // counted, one release drops it however many acquires came before.
        super.onDestroy();
        if (wl != null) {
            wl.release();
        }
    }

    /**
     * Registers fused updates, makes sure both handlers exist, and starts the foreground service
     * with a Messenger for mHandler. If the service is already running no new intent is sent, so
     * it keeps the Messenger it was first given.
     */
    private void startservice() {
        try {
            startLocationUpdates();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mHandler == null) {
            mHandler = new IncomingMessageHandler();
        }
        if (mmHandler == null) {
            mmHandler = new Handler();
        }
        session.setline("online");
        if (!isMyServiceRunning(BrirotoLocationUpdateForgroundService.class)) {
            Intent startIntent = new Intent(getActivity(), BrirotoLocationUpdateForgroundService.class);
            startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
            startIntent.putExtra(MESSENGER_INTENT_KEY, new Messenger(mHandler));
            getActivity().startService(startIntent);
        }
    }

    private void stopservice() {
        // Acquiring right before releasing leaves the non-counted lock released whatever its state
        // was before; this is what lets the screen dim once the driver is offline.
        if (wl != null) {
            wl.acquire();
            wl.release();
        }
        if (mHandler != null) {
            mHandler = null;
        }
        if (mmHandler != null) {
            mmHandler.removeCallbacksAndMessages(null);
            mmHandler = null;
        }
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
        }
        // On O and later the service receives a stop action it handles itself; on older releases
        // it is stopped directly with stopService.
        if (isMyServiceRunning(BrirotoLocationUpdateForgroundService.class)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent stopIntent1 = new Intent(getActivity(), BrirotoLocationUpdateForgroundService.class);
                stopIntent1.setAction("com.truiton.foregroundservice.action.stopforeground");
                getActivity().startService(stopIntent1);
            } else {
                Intent stopIntent = new Intent(getActivity(), BrirotoLocationUpdateForgroundService.class);
                getActivity().stopService(stopIntent);
            }
        }
    }

    /**
     * markerIcon is shared by the Glide callback, DriverMarkerIconSet and performStuff;
     * drivermarker is the single driver marker, removed before any replacement is added.
     */
    Bitmap markerIcon;
    Marker drivermarker;
    MarkerOptions markerOptions;

    /**
     * Handles each position off the main thread, then redraws on the main thread. It measures
     * distance and bearing from the last redraw anchor rather than from the previous position, so
     * positions 20 m apart each trigger a redraw on the third, at 60 m. A 0,0 position is ignored,
     * and the first position only sets the anchor, since its distance is 0.
     */
    private void performStuff(final Location location) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (location != null) {
                    if (location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
                        String lat = location.getLatitude() + "";
                        String lng = location.getLongitude() + "";
                        if (!lat.equals("") && !lng.equals("") && !lat.equals(" ") && !lng.equals(" ")) {
                            try {
                                MyCurrent_lat = location.getLatitude();
                                MyCurrent_long = location.getLongitude();
                                final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                                if (oldLatLng == null) {
                                    oldLatLng = latLng;
                                }
                                newLatLng = latLng;
                                if (mLatLngInterpolator == null) {
                                    mLatLngInterpolator = new LatLngInterpolator.Linear();
                                }
                                oldLocation = new Location("");
                                oldLocation.setLatitude(oldLatLng.latitude);
                                oldLocation.setLongitude(oldLatLng.longitude);
                                // bearingTo gives degrees east of true north in the range -180 to
                                // 180, which becomes the marker's target rotation.
                                final float bearingValue = oldLocation.bearingTo(location);
                                myMovingDistance = oldLocation.distanceTo(location);
                                savemylat = MyCurrent_lat + "";
                                savemylong = MyCurrent_long + "";
                                // only redraw the marker once the driver moved more than 50 metres
                                if (myMovingDistance > 50) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (mmHandler != null) {
                                                mmHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (googleMap != null && markerIcon != null) {
                                                            if (drivermarker != null) {
                                                                // A NaN bearing skips the rotation, movement and
                                                                // camera update for this redraw, but the anchor
                                                                // still advances below.
                                                                if (!String.valueOf(bearingValue).equalsIgnoreCase("NaN")) {
                                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            rotateMarker(drivermarker, bearingValue, googleMap);
                                                                            MarkerAnimation.animateMarkerToGB(drivermarker, latLng, mLatLngInterpolator);
                                                                            float zoom_level = googleMap.getCameraPosition().zoom;
                                                                            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(zoom_level).build();
                                                                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                                                        }
                                                                    });
                                                                }

                                                            } else {
                                                                // With no marker yet, one is built at savemylat and
                                                                // savemylong as read when the post runs, rotated by
                                                                // the location's own bearing rather than the bearing
                                                                // computed above. Both branches build the same
                                                                // marker.
                                                                if (markerIcon != null) {
                                                                    try {
                                                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                LatLng sourcelatlng = new LatLng(Double.parseDouble(savemylat), Double.parseDouble(savemylong));
                                                                                if (drivermarker != null) {
                                                                                    drivermarker.remove();
                                                                                }
                                                                                markerIcon = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_booking_prime_play_map_topview);
                                                                                Float mdpi_10 = getResources().getDimension(R.dimen._20sdp);
                                                                                Float mdpi_13 = getResources().getDimension(R.dimen._30sdp);
                                                                                int iconwidth = Math.round(mdpi_10);
                                                                                int iconheight = Math.round(mdpi_13);
                                                                                markerIcon = Bitmap.createScaledBitmap(markerIcon, iconwidth, iconheight, false);
                                                                                drivermarker = googleMap.addMarker(new MarkerOptions().position(sourcelatlng).anchor(0.5f, 0.5f).rotation(location.getBearing()).flat(true).icon(BitmapDescriptorFactory.fromBitmap(markerIcon)));
                                                                            }
                                                                        });
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                } else {
                                                                    try {
                                                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                LatLng sourcelatlng = new LatLng(Double.parseDouble(savemylat), Double.parseDouble(savemylong));
                                                                                if (drivermarker != null) {
                                                                                    drivermarker.remove();
                                                                                }
                                                                                markerIcon = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_booking_prime_play_map_topview);
                                                                                Float mdpi_10 = getResources().getDimension(R.dimen._20sdp);
                                                                                Float mdpi_13 = getResources().getDimension(R.dimen._30sdp);
                                                                                int iconwidth = Math.round(mdpi_10);
                                                                                int iconheight = Math.round(mdpi_13);
                                                                                markerIcon = Bitmap.createScaledBitmap(markerIcon, iconwidth, iconheight, false);
                                                                                drivermarker = googleMap.addMarker(new MarkerOptions().position(sourcelatlng).anchor(0.5f, 0.5f).rotation(location.getBearing()).flat(true).icon(BitmapDescriptorFactory.fromBitmap(markerIcon)));
                                                                            }
                                                                        });
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                            // The anchor advances on the main thread before the
                                            // posted marker work runs, and it advances even when
                                            // mmHandler is null, so positions while offline still
                                            // move it.
                                            oldLatLng = newLatLng;

                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Animates the marker from its current rotation to toRotation over 1555 ms by linear blending,
     * one step per post. The rotation is not wrapped, so going from 350 to 10 turns 340 degrees
     * the long way.
     */
    public static void rotateMarker(final Marker marker, final float toRotation, GoogleMap googleMap) {

        // new Handler() binds to the looper of the calling thread, so this must be called from a
        // thread that has one. Its caller in performStuff runs on the main looper.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final float startRotation = marker.getRotation();
        final long duration = 1555;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);

                // Starting at 0 with toRotation 90, at 777 ms t is about 0.5 and rot is about 45.
                float rot = t * toRotation + (1 - t) * startRotation;
                // A blend below -180 is halved: -240 becomes -120.
                if (-rot > 180) {
                    rot = rot / 2;
                }
                marker.setRotation(rot);
                if (t < 1.0) {

                    // Reposts about every 16 ms, near 60 frames a second, until t reaches 1.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * Switches the system brightness to manual mode and writes a fixed level; every failure,
     * including a missing write-settings permission, is swallowed.
     */
    private  void Brightoff() {
        try {
            hasWriteSettingsPermission(getActivity());
            changeScreenBrightness(getActivity(), 50);
        } catch (Exception e) {

        }
    }
    /**
     * Reports whether the app may change system settings, and returns true when the check itself
     * throws.
     */
    private boolean hasWriteSettingsPermission(Context context) {
        boolean ret = true;
        try {
            ret =Settings.System.canWrite(context);
        }
        catch (java.lang.Exception e) {

        }
        return ret;
    }

    /**
     * Writes manual brightness mode and then a brightness of 20 on the 0 to 255 system scale; the
     * write needs the write-settings permission and any exception is ignored.
     */
    private void changeScreenBrightness(Context context, int screenBrightnesOpVal) {
        try {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    20);
        } catch (Exception e) {
        }
    }

    /**
     * Clears the surge polygons and the marker, then redraws just the marker at the last known
     * position.
     */
    private void offlinedraw() {
        if (googleMap != null) {
            googleMap.clear();
        }
        DriverMarkerIconSet();
    }

    /**
     * Before M the permission is granted at install, so "true" is stored. On M and later without
     * it, "false" is stored and the system screen for this app's overlay permission opens.
     */
    private void askForSystemOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                session.setpermissionoverlay("false");
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_WAZE_REQ_CODE);

            } else {
                session.setpermissionoverlay("true");
            }

        } else {
            session.setpermissionoverlay("true");
        }
    }

    /**
     * Posts the driver id behind its own local loading dialog, which is dismissed on both answer
     * and error. A status of "1" reads the stops object and prints it; other statuses do nothing.
     */
    private void defaultdestination( String url) {
        final Dialog dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView loading_tv = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        loading_tv.setText(getResources().getString(R.string.action_loading));
        System.out.println("-------------password----------------" + url);
        String driverId = (session.getUserDetails().get("driverid"));

        HashMap<String, String> postParam = new HashMap<>();

        postParam.put("driver_id", driverId);
        ServiceRequest mservicerequest = new ServiceRequest(getActivity());
        mservicerequest.makeServiceRequest(url, Request.Method.POST, postParam, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        JSONObject object1 = object.getJSONObject("stops");
                        JSONArray jsonArray = new JSONArray(object1);
                        System.out.println("......" + jsonArray.toString());
                    } else if (status.equalsIgnoreCase("2")) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Encodes the string's bytes in the platform charset with Base64.DEFAULT, which ends with a
     * newline: "ab" becomes "YWI=\n".
     */
    public String base64Encode(String token) {
        byte[] encodeValue = Base64.encode(token.getBytes(), Base64.DEFAULT);
        return new String(encodeValue, Charset.forName("UTF-8"));
    }
}
