/*
 * Lets a driver book a visual inspection for a vehicle being added. The driver picks a boarding
 * office and an appointment date and time, and the vehicle details are then posted. On start it
 * reads the document data and the VIN and vehicle number from the launching intent, loads
 * registration details from the session, and requests the map asynchronously. Once the map is
 * ready it centres on the device when a fix is available, then fetches the office list, which
 * fills the spinner and places one marker per office. The date picker chains into the time picker,
 * which writes tv_date. Submit checks the chosen office and that text before vehicleaddmethod
 * posts everything, and success leads on to the verification screen.
 */
package com.ixdevo.driver;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.app.dao.LoginDetails;
import com.app.service.ServiceManager;
import com.app.service.ServiceRequest;
import com.cabilye.driver.Registeration.Boading_pojo;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.driver.Pojo.Documentsfile;
import com.ixdevo.driver.Pojo.Response;
import com.ixdevo.driver.Registeration.Addvehicle_verification;
import com.ixdevo.driver.Registeration.PkDialogNative;
import com.ixdevo.driver.Registeration.boardinglocations;
import com.ixdevo.driver.Utils.AppHelper;
import com.ixdevo.driver.Utils.GPSTracker;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.fcm.MyFirebaseMessagingService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles its own clicks: both the date-time row and the submit button register this activity as
 * their listener in initialization.
 */
public class AddVehicleInspectionActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private SessionManager sessionManager;
    /**
     * Registration details read once from the session in initialization; later reads use this
     * snapshot rather than re-querying the session.
     */
    private HashMap<String, String> registermap;
    private Spinner locationsspinner;
    /**
     * Parsed boarding-office response; its getResponse list backs both the spinner (offset by one
     * placeholder row) and the map markers.
     */
    private Boading_pojo homepage;
    /**
     * Id of the office chosen in the spinner, or empty when the placeholder row or nothing is
     * selected; validate refuses to submit while it is empty.
     */
    private String slected_boardinglocation = "";
    /**
     * Holds the formatted appointment text built by the time picker; it stays empty until both
     * pickers complete, which validate relies on.
     */
    private TextView tv_date;
    private Button submit;
    /**
     * Document list passed in as JSON under the "homepage" extra; vehicleaddmethod turns each
     * entry into documents[...] parameters.
     */
    private Documentsfile documentsfile;

    /**
     * Set only in loadMap, so it is available once the async map callback has fired; mapmarker
     * uses it to add markers.
     */
    private GoogleMap googleMap;

    /**
     * Assigned only by postRequest; the loading dialogs in the other methods are locals that
     * shadow it, so mServiceListener dismisses just the login dialog.
     */
    private Dialog dialog;
    private String GCM_Id = "";
    /**
     * Created before initilizeMap so loadMap can read a position, and created again in postRequest
     * to take a fresh fix before logging in.
     */
    private GPSTracker gps;
    private RelativeLayout datetime_relativeLayout;
    /**
     * Default to empty strings, but they are overwritten with whatever getStringExtra returns,
     * which is null if the launching intent lacks those keys.
     */
    private String vinumber = "", vehiclenumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle_inspection);
        // Must run before the action-bar block below, because initialization calls
        // setSupportActionBar; without it getSupportActionBar would return null and the title and
        // up arrow would be skipped.
        initialization();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The title is wrapped in a font tag and passed through Html.fromHtml so it is shown
            // in that colour.
            String title = "<font color='#0e0e0e'>" + getResources().getString(R.string.visual_inspection) + " </font>";
            getSupportActionBar().setTitle(Html.fromHtml(title));
        }
    }

    private void initialization() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        Intent i = getIntent();

        // Without the "homepage" extra, documentsfile stays null and both vehicle strings keep
        // their empty defaults.
        if (i.hasExtra("homepage")) {

            try {
                // An empty Documentsfile is assigned first, so if the Gson parse below throws, the
                // field holds this empty object instead of staying null.
                documentsfile = new Documentsfile();
                String homepages = i.getStringExtra("homepage");
                Type type = new TypeToken<Documentsfile>() {
                }.getType();
                documentsfile = new GsonBuilder().create().fromJson(homepages.toString(), type);
                // Read inside the same try, so if the JSON parse above throws, these two lines are
                // skipped and the vehicle strings stay empty.
                vinumber = getIntent().getStringExtra("vin_number");
                vehiclenumber = getIntent().getStringExtra("vehiclenumber");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //session manager
        sessionManager = new SessionManager(this);
        // getRegisterationdetails returns a map keyed by the SessionManager regis_* constants.
        registermap = sessionManager.getRegisterationdetails();
        locationsspinner = findViewById(R.id.locationsspinner);
        tv_date = findViewById(R.id.tv_date);
        datetime_relativeLayout = findViewById(R.id.datetime_relativeLayout);
        datetime_relativeLayout.setOnClickListener(this);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        // Created before initilizeMap because loadMap reads a position from it once the map is
        // ready.
        gps = new GPSTracker(this);
        initilizeMap();
    }

    private void initilizeMap() {
        // The map fragment is declared in the layout; getMapAsync delivers the GoogleMap later
        // through onMapReady, which hands it to loadMap.
        SupportMapFragment maps = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.driver_dashboradsmain_map);
        maps.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                loadMap(googleMap);
            }
        });
    }

    public void loadMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Map is ready
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The blue location dot, the zoom buttons, the location button and the compass are all
        // switched off.
        googleMap.setMyLocationEnabled(false);
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                this, R.raw.mapstyle));
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        // Called after the two gesture calls above, this turns off every gesture, including rotate
        // and zoom, so the map only shows where the camera is placed.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        // check if GPS enabled
        if (gps != null && gps.canGetLocation()) {

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();

            // Zoom in the Google Map
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(latitude, longitude)).zoom(10).build();

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            AppHelper.displayMessage(submit, this, getResources().getString(R.string.alert_gpsEnable));
        }
        // The boarding list is requested only from here, once the map is ready, so googleMap is
        // already set when mapmarker adds markers to it. It does not need the position.
        loadboardingapi("https://api.driverapp.example/v1/api/driver/boarding_office");
    }

    /**
     * Posts the session's boarding location id and fills homepage from the reply. A modal loading
     * dialog covers the screen until the request completes or fails.
     */
    private void loadboardingapi(String apibaseurl) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The stored boarding location id is sent as location_id so the server can return the
        // offices for that location.
        String locatoinid = sessionManager.getBoardinglocation();
        TextView tv_loading = dialog.findViewById(R.id.custom_loading_textview);
        tv_loading.setText(getResources().getString(R.string.loading));
        System.out.println("-------------init_data----------------" + apibaseurl);

        HashMap<String, String> jsonParams = new HashMap<>();

        jsonParams.put("location_id", locatoinid);

        new ServiceRequest(this).makeServiceRequest(apibaseurl, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("init_data", response);
                homepage = new Boading_pojo();
                try {

                    JSONObject jobject = new JSONObject(response);
                    String responsestatus = jobject.getString("status");
                    Type type = new TypeToken<Boading_pojo>() {
                    }.getType();
                    // The whole body is parsed into homepage before the status check, so the field
                    // holds the parsed reply even when the status is not 1.
                    homepage = new GsonBuilder().create().fromJson(jobject.toString(), type);

                    // Only status "1" builds the spinner and markers; any other status shows the
                    // server's "response" text in a message tied to the submit button.
                    if (responsestatus.equalsIgnoreCase("1")) {


                        loadspinner();
                    } else {
                        String response_msg = jobject.getString("response");
                        AppHelper.displayMessage(submit, AddVehicleInspectionActivity.this, response_msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try block so the loading dialog closes even when parsing,
                // loadspinner or mapmarker throws; such exceptions are only printed.
                dialog.dismiss();
            }

            @Override
            public void onErrorListener() {
                // On a network or server error the dialog is closed and nothing else happens, so
                // the spinner stays empty and submit will keep asking for a location.
                dialog.dismiss();
            }
        });


    }

    /**
     * Builds the spinner from homepage and then draws the markers. It is called only after a
     * successful reply, so homepage is set by then.
     */
    private void loadspinner() {
        ArrayList<Response> userInfoDatas = new ArrayList<>();
        // A blank Response is inserted at index 0 as the "nothing chosen" row, which shifts every
        // office down by one position in the adapter.
        Response emptyuser = new Response();
        userInfoDatas.add(emptyuser);
        userInfoDatas.addAll(homepage.getResponse());
        boardinglocations adapter = new boardinglocations(getApplicationContext(), userInfoDatas);
        locationsspinner.setAdapter(adapter);

        locationsspinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> adapter,
                                               View myView, int myItemInt, long mylng) {
                        // Position 0 is the blank row; any other position p maps to office p-1, so
                        // choosing position 2 stores the id of the second office in homepage.
                        if (myItemInt == 0) {
                            slected_boardinglocation = "";

                        } else {
                            slected_boardinglocation = homepage.getResponse().get(myItemInt - 1).getId();
                        }

                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                        slected_boardinglocation = "";
                    }

                });
        // Markers are drawn only after the spinner is set up; any exception here reaches the catch
        // in loadboardingapi's listener.
        mapmarker();
    }

    /**
     * Adds one marker per office with the ic_map_marker icon and moves the camera to each in turn,
     * so the camera ends on the last office in the list.
     */
    private void mapmarker() {
        for (int i = 0; i <= homepage.getResponse().size() - 1; i++) {

            // Coordinates arrive as strings; Double.parseDouble throws NumberFormatException on
            // non-numeric text, which stops the loop and leaves the later offices without markers.
            LatLng myPosition = new LatLng(Double.parseDouble(homepage.getResponse().get(i).getGeo_location().getLat()), Double.parseDouble(homepage.getResponse().get(i).getGeo_location().getLng()));
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(myPosition);
            // Set marker icon
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker));
            // Adding new marker to the Google Map Android API V2
            googleMap.addMarker(markerOptions);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(Double.parseDouble(homepage.getResponse().get(i).getGeo_location().getLat()), Double.parseDouble(homepage.getResponse().get(i).getGeo_location().getLng()))).zoom(10).build();

            // Each call retargets the animation, so only the final office's position determines
            // where the camera comes to rest.
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /*back button press*/
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow enabled in onCreate arrives as android.R.id.home and is handled
        // like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only the date-time row and the submit button are registered to this listener, so other
        // ids fall through unhandled.
        switch (v.getId()) {
            case R.id.datetime_relativeLayout:
                showDate();
                break;
            case R.id.submit:
                validate();
                break;
        }
    }

    /**
     * Checks run in order: a boarding office first, then a non-empty appointment text. The first
     * missing one is reported and the request is sent only when both are present.
     */
    private void validate() {
        if (slected_boardinglocation.equalsIgnoreCase("")) {
            AppHelper.displayMessage(submit, this, getString(R.string.choose_boarding_loc));
        } else if (tv_date.getText().length() == 0) {
            AppHelper.displayMessage(submit, this, getString(R.string.pls_chose_ins_date_time));
        } else {
            vehicleaddmethod("https://api.driverapp.example/v1/api/driver/vehicle/add");
        }
    }

    /**
     * Opens the date picker; choosing a date chains into calltimepicker, so tv_date changes only
     * after both a date and a time are picked.
     */
    private void showDate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        Calendar max_cal = Calendar.getInstance();
        // The upper bound is fifteen years from now.
        max_cal.add(Calendar.YEAR, 15);
        Calendar min_cal = Calendar.getInstance();
        // The lower bound is four days from now, so today and the next three days cannot be
        // picked.
        min_cal.add(Calendar.DATE, 4);


        /** Date picker limited to between 4 days and 15 years from today */
        DatePickerDialog dpDialog = new DatePickerDialog(this, R.style.DialogThemetheem, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker v, int yy, int mm,
                                  int dd) {
                // DatePicker months are zero-based, so March arrives as 2 and becomes 3 here.
                mm = mm + 1;
                /*format the picked date and ask for the time*/
                try {
                    // Only the month is zero-padded; for March 5 this builds "03/5/" followed by
                    // the year, with the day left unpadded.
                    String formatedDate = (mm < 10 ? "0" + mm : mm) + "/" + dd + "/" + yy;
                    calltimepicker(formatedDate);

                } catch (Exception e) {
                    System.out.println("" + e);
                }

            }
        }, year, month, day);
        dpDialog.getDatePicker().setMinDate(min_cal.getTimeInMillis());
        dpDialog.getDatePicker().setMaxDate(max_cal.getTimeInMillis());
        dpDialog.show();
    }

    /**
     * Opens a time picker that starts at the current time in 12-hour mode (the false argument),
     * then writes the date plus a formatted time into tv_date.
     */
    private void calltimepicker(final String dates) {


        // Get Current Time
        final Calendar c = Calendar.getInstance();
        // These only set the picker's starting position; the result comes from the values passed
        // to onTimeSet.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Launch Time Picker Dialog
        TimePickerDialog tpd = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker tp, int hourOfDay,
                                          int minute) {
                        String am = " AM";
                        // Converts 24-hour input to a 12-hour clock: 15 becomes 3 PM, 0 becomes 12
                        // AM, 12 stays 12 PM, and 1 to 11 stay AM.
                        if (hourOfDay > 12) {
                            hourOfDay = hourOfDay - 12;
                            am = " PM";
                        } else if (hourOfDay == 0) {
                            hourOfDay = hourOfDay + 12;
                            am = " AM";
                        } else if (hourOfDay == 12) {
                            am = " PM";
                        } else {
                            am = " AM";
                        }
                        String dateTime;
                        String min = minute < 10 ? "0" + minute : String.valueOf(minute);
                        String hour = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
                        // With hourOfDay 15 and minute 7, this appends "03:07 PM" after a space to
                        // the date string.
                        dateTime = dates + " " + hour + ":" + min + am;
                        tv_date.setText(dateTime);
                    }
                }, hour, minute, false);
        tpd.show();
    }

    private void callsubmitapi(String url) {
        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("location", registermap.get(SessionManager.regist_servicelocation_id));
        jsonParams.put("driver_name", registermap.get(SessionManager.regis_name));
        jsonParams.put("email", registermap.get(SessionManager.regis_email));
        jsonParams.put("mobile_number", registermap.get(SessionManager.regist_mobile));
        jsonParams.put("dail_code", registermap.get(SessionManager.regist_dial));
        jsonParams.put("password", registermap.get(SessionManager.regis_pass));
        jsonParams.put("city", registermap.get(SessionManager.regis_cityname));
        jsonParams.put("social_security_no", registermap.get(SessionManager.regis_ssn));
        jsonParams.put("dob", registermap.get(SessionManager.regis_date));
        jsonParams.put("vehicle_colour", registermap.get(SessionManager.regis_color));
        jsonParams.put("vehicle_type", registermap.get(SessionManager.regis_vehicletype));
        jsonParams.put("vehicle_maker", registermap.get(SessionManager.regis_make));
        jsonParams.put("vehicle_model", registermap.get(SessionManager.regis_model));
        jsonParams.put("vehicle_model_year", registermap.get(SessionManager.regis_year));
        jsonParams.put("vehicle_number", registermap.get(SessionManager.regis_vehiclenumber));
        jsonParams.put("gcm_id", MyFirebaseMessagingService.getRegistrationId(this));
        jsonParams.put("lat", String.valueOf(gps.getLatitude()));
        jsonParams.put("lon", String.valueOf(gps.getLongitude()));
        jsonParams.put("no_of_door", registermap.get(SessionManager.regis_noof_door));
        jsonParams.put("seat_belt", registermap.get(SessionManager.regis_noof_seatbelts));
        jsonParams.put("add_on", registermap.get(SessionManager.regis_add_ons_state));
        jsonParams.put("disabled_person", registermap.get(SessionManager.regis_disabled_person));
        jsonParams.put("vin_number", registermap.get(SessionManager.regis_vinnumber));
        jsonParams.put("first_name", registermap.get(SessionManager.regis_first_name));
        jsonParams.put("middle_name", registermap.get(SessionManager.regis_middle_name));
        jsonParams.put("last_name", registermap.get(SessionManager.regis_last_name));
        jsonParams.put("address", registermap.get(SessionManager.regis_address));
        jsonParams.put("postal_code", registermap.get(SessionManager.regis_zipcode));
        jsonParams.put("driving_license_number", registermap.get(SessionManager.regis_licensenumber));
        jsonParams.put("country", registermap.get(SessionManager.regis_country));
        jsonParams.put("state", registermap.get(SessionManager.regis_state));
        jsonParams.put("gender", registermap.get(SessionManager.regis_gender));
        jsonParams.put("temp_driver_id", registermap.get(SessionManager.regis_temp_driver_id));
        jsonParams.put("apartment", registermap.get(SessionManager.regis_apartment));
        jsonParams.put("driving_license_card_number", registermap.get(SessionManager.regis_driver_license_cardno));
        jsonParams.put("driver_license_state", registermap.get(SessionManager.regis_driver_license_state));
        jsonParams.put("check_license ", registermap.get(SessionManager.regis_driver_yearsold));

        for (int i = 0; i <= documentsfile.getResponse().getDocuments().size() - 1; i++) {
            jsonParams.put("documents[" + documentsfile.getResponse().getDocuments().get(i).getId() + "][file_name]", documentsfile.getResponse().getDocuments().get(i).getImage_front());
            if (documentsfile.getResponse().getDocuments().get(i).getExpirydate() != null) {
                jsonParams.put("documents[" + documentsfile.getResponse().getDocuments().get(i).getId() + "][expiry_date]", documentsfile.getResponse().getDocuments().get(i).getExpirydate());
            } else {
                jsonParams.put("documents[" + documentsfile.getResponse().getDocuments().get(i).getId() + "][expiry_date]", "");
            }
        }


        if (!registermap.get(SessionManager.regis_add_ons).equalsIgnoreCase("")) {
            String[] selectcontact = registermap.get(SessionManager.regis_add_ons).split(",");
            for (int j = 0; j < selectcontact.length; j++) {
                jsonParams.put("addon_list[" + j + "]", selectcontact[j]);
            }
        }


        if (!registermap.get(SessionManager.regis_driverpicname).equalsIgnoreCase("")) {
            jsonParams.put("image", registermap.get(SessionManager.regis_driverpicname));
        }

        if (!registermap.get(SessionManager.regis_carpicname).equalsIgnoreCase("")) {
            jsonParams.put("vehicle_image", registermap.get(SessionManager.regis_carpicname));
        }

        jsonParams.put("appointment_date", tv_date.getText().toString());
        jsonParams.put("boarding_id", slected_boardinglocation);

        callapi(url, jsonParams);
    }

    /**
     * Posts the prepared parameters behind a modal loading dialog. On status "1" it shows the
     * server message in Alertfinihse; otherwise it shows the message as a notice.
     */
    private void callapi(String url, final HashMap<String, String> jsonParams) {

        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // set the custom dialog components - text, image and
        // button

        TextView tv_loading = dialog.findViewById(R.id.custom_loading_textview);
        tv_loading.setText(getResources().getString(R.string.loading));

        System.out.println("-------------init_data----------------" + url);

        new ServiceRequest(this).makeServiceRequest(url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("init_data", response);


                try {

                    JSONObject jobject = new JSONObject(response);
                    String responsestatus = jobject.getString("status");

                    // Both branches read the "response" field, so a reply without it throws, is
                    // only printed, and shows no message.
                    if (responsestatus.equalsIgnoreCase("1")) {
                        String response_msg = jobject.getString("response");
                        Alertfinihse(getResources().getString(R.string.app_name), response_msg);
                    } else {
                        String response_msg = jobject.getString("response");
                        AppHelper.displayMessage(submit, AddVehicleInspectionActivity.this, response_msg);
                    }
                } catch (Exception e) {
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
     * Shows a one-button dialog. Pressing OK clears the stored current screen and then starts the
     * login request.
     */
    private void Alertfinihse(String title, String message) {

        final PkDialogNative mDialog = new PkDialogNative(this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.alert_label_ok), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // Both arguments are empty strings, so no current screen is recorded once the
                // login flow begins.
                sessionManager.setcurrentscreen("", "");
                String loginurl = "https://api.driverapp.example/v1/api/driver/login";
                postRequest(loginurl);
            }
        });

        mDialog.show();
    }

    /**
     * Handles the login reply sent by postRequest. Only a LoginDetails object with status "1"
     * creates a session and restarts the app at Splash.
     */
    private ServiceManager.ServiceListener mServiceListener = new ServiceManager.ServiceListener() {
        @Override
        public void onCompleteListener(Object object) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // All values start empty, so a reply that is not a LoginDetails leaves status empty
            // and the session is not touched.
            String drivername = "", driverid = "", fkey = "", gcmid = "", email = "", regnum = "", vehicle = "", category = "", profile_pic = "", is_alive_other = "";
            String status = "";
            if (object instanceof LoginDetails) {
                LoginDetails loginDetail = (LoginDetails) object;
                status = loginDetail.getStatus();
                profile_pic = loginDetail.getDriverImage();
                driverid = loginDetail.getDriverId();
                drivername = loginDetail.getDriverName();
                email = loginDetail.getEmail();
                regnum = loginDetail.getVehicleNumber();
                vehicle = loginDetail.getVehicleModel();
                category = loginDetail.getCategory();
                fkey = loginDetail.getSec_key();

                gcmid = loginDetail.getKey();

                is_alive_other = loginDetail.getIs_alive_other();

                System.out.println("key--------------" + fkey);

                System.out.println("driverid--------------" + driverid);

                System.out.println("--------gcm id-------------" + gcmid);

            }
            if (status.equalsIgnoreCase("1")) {
                sessionManager.setUserloggedIn(true);
                // Creating user login session
                sessionManager.createLoginSession(profile_pic,
                        driverid, drivername, email, regnum, vehicle, gcmid,
                        fkey, gcmid);
                sessionManager.setUserVehicle(vehicle);
                sessionManager.setUserVehiclecategory(category);
                Intent intent = new Intent(AddVehicleInspectionActivity.this, Splash.class);
                // NEW_TASK together with CLEAR_TASK removes every existing activity, so back
                // cannot return to this screen after login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                finish();
            }
        }

        @Override
        public void onErrorListener(Object object) {
            // On failure only the login dialog is closed; the user stays on this screen with no
            // message.
            if (dialog != null) {
                dialog.dismiss();
            }

        }

    };

    /**
     * Logs in with the dial code and mobile number from the registration snapshot, plus the
     * messaging registration id and current coordinates.
     */
    private void postRequest(String url) {
        // A new GPSTracker is created so the coordinates sent reflect the position at login time.
        gps = new GPSTracker(AddVehicleInspectionActivity.this);
        dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        // Unlike the other loading dialogs, this one also ignores the back key, so only
        // mServiceListener can close it.
        dialog.setCancelable(false);
        dialog.show();

        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("dail_code", registermap.get(SessionManager.regist_dial));
        jsonParams.put("mobile_number", registermap.get(SessionManager.regist_mobile));
        jsonParams.put("gcm_id", MyFirebaseMessagingService.getRegistrationId(AddVehicleInspectionActivity.this));
        jsonParams.put("latitude", String.valueOf(gps.getLatitude()));
        jsonParams.put("longitude", String.valueOf(gps.getLongitude()));

        System.out.println("-------------LoginPage  jsonParams----------------" + jsonParams);

        // The reply goes to mServiceListener, which dismisses the dialog stored in the field
        // above.
        new ServiceManager(this, mServiceListener).makeServiceRequest(url, Request.Method.POST, jsonParams);
    }


    /**
     * Builds the add-vehicle request from several sources, posts it behind a loading dialog, and
     * on status "1" passes the new vehicle id to addedvehicledialog.
     */
    private void vehicleaddmethod(String url) {

        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Driver id comes from the login details, the vehicle photo name from the registration
        // details, and type, year, model, maker, colour, seats and doors from the VIN map.
        HashMap<String, String> userdetails = sessionManager.getUserDetails();
        HashMap<String, String> registdetails = sessionManager.getRegisterationdetails();
        String driverid = userdetails.get("driverid");
        HashMap<String, String> vinmap = sessionManager.getvin();

        // set the custom dialog components - text, image and
        // button

        TextView tv_loading = dialog.findViewById(R.id.custom_loading_textview);
        tv_loading.setText(getResources().getString(R.string.loading));

        System.out.println("-------------init_data----------------" + url);

        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("driver_id", driverid);
        // check_license is always sent as "YES", and the two licence fields below are always sent
        // as empty strings.
        jsonParams.put("check_license", "YES");
        jsonParams.put("vin_number", vinumber);
        jsonParams.put("vehicle_type", vinmap.get(SessionManager.regis_vehicle_type));
        jsonParams.put("vehicle_number", vehiclenumber);
        jsonParams.put("vehicle_model_year", vinmap.get(SessionManager.regis_vehicle_model_year));
        jsonParams.put("vehicle_model", vinmap.get(SessionManager.regis_vehicle_model));
        jsonParams.put("vehicle_maker", vinmap.get(SessionManager.regis_vehicle_maker));
        jsonParams.put("vehicle_image", registdetails.get(SessionManager.regis_carpicname));
        jsonParams.put("vehicle_colour", vinmap.get(SessionManager.regis_vehicle_color));
        jsonParams.put("seat_belt", vinmap.get(SessionManager.regis_seats_count));
        jsonParams.put("no_of_door", vinmap.get(SessionManager.regis_doors_count));

        jsonParams.put("driving_license_card_number", "");
        jsonParams.put("driver_license_state", "");
        // Sends the exact text shown in tv_date, in the format built by calltimepicker.
        jsonParams.put("appointment_date", tv_date.getText().toString());
        jsonParams.put("boarding_id", slected_boardinglocation);

        // Each document becomes keys indexed by its own id, so a document with id 7 sends
        // documents[7][file_name] and documents[7][expiry_date].
        for (int i = 0; i <= documentsfile.getResponse().getDocuments().size() - 1; i++) {
            jsonParams.put("documents[" + documentsfile.getResponse().getDocuments().get(i).getId() + "][file_name]", documentsfile.getResponse().getDocuments().get(i).getImage_front());
            // A null or blank expiry date is sent as an empty string, so every document always
            // carries an expiry_date key.
            if (documentsfile.getResponse().getDocuments().get(i).getExpirydate() != null && !documentsfile.getResponse().getDocuments().get(i).getExpirydate().equalsIgnoreCase("")) {
                jsonParams.put("documents[" + documentsfile.getResponse().getDocuments().get(i).getId() + "][expiry_date]", documentsfile.getResponse().getDocuments().get(i).getExpirydate());
            } else {
                jsonParams.put("documents[" + documentsfile.getResponse().getDocuments().get(i).getId() + "][expiry_date]", "");
            }
        }


        new ServiceRequest(this).makeServiceRequest(url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("init_data", response);


                try {

                    JSONObject jobject = new JSONObject(response);
                    // Only status "1" continues. Any other value shows the server's "response"
                    // text, and the user can correct the form and submit again.
                    if (jobject.getString("status").equalsIgnoreCase("1")) {
                        String response_msg = jobject.getString("response");
                        // If a successful reply lacks vehicle_id, getString throws, the exception
                        // is printed, no dialog is shown, and the loading dialog still closes
                        // below.
                        String vehicleid = jobject.getString("vehicle_id");
                        addedvehicledialog(response_msg, vehicleid);
                    } else {
                        String response_msg = jobject.getString("response");
                        AppHelper.displayMessage(submit, AddVehicleInspectionActivity.this, response_msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try block, so the loading dialog closes whatever the parse outcome;
                // onErrorListener covers failed requests.
                dialog.dismiss();
            }

            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }
        });


    }

    /**
     * Shows the server message in a one-button dialog. OK moves on to the verification screen for
     * the new vehicle.
     */
    private void addedvehicledialog(String message, final String vehicleid) {
        final PkDialogNative mDialog = new PkDialogNative(this);
        mDialog.setDialogTitle(getResources().getString(R.string.app_name));
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.alert_label_ok), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                Intent in = new Intent(AddVehicleInspectionActivity.this, Addvehicle_verification.class);
                // Addvehicle_verification receives the server-issued id under the "vehicleid"
                // extra.
                in.putExtra("vehicleid",vehicleid);
                startActivity(in);
                finish();
                // Called right after startActivity and finish, so the pull_in_left and
                // push_out_right animations replace the default transition.
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });
        mDialog.show();
    }


}
