/*
 * Final registration screen: it shows a map, fetches the boarding offices for the driver's service
 * location, and lets the driver pick one office and an appointment date and time before posting
 * the whole registration. Control runs from onCreate through initialization and initilizeMap to
 * loadMap, which runs once the map is ready and starts loadboardingapi, whose response fills the
 * spinner through loadspinner. The spinner selection and the tv_date text are the two pieces of
 * shared state that validate checks before callsubmitapi merges them with the session's
 * registration values and the document data taken from the intent. A successful submit shows a
 * dialog whose OK button logs the driver in, and a successful login opens DriverVerification as a
 * new task.
 */
package com.ixdevo.driver.Registeration;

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
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.driver.Pojo.Documents;
import com.ixdevo.driver.Pojo.Documentsfile;
import com.ixdevo.driver.Pojo.Response;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Utils.AppHelper;
import com.ixdevo.driver.Utils.GPSTracker;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.fcm.MyFirebaseMessagingService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleInspection extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled by loadspinner; position 0 is always the placeholder entry, and real offices start at
     * position 1.
     */
    private Spinner locationsspinner;
    /**
     * Assigned in loadMap; the boarding-office callback adds markers to it, and that request is
     * only started from loadMap after this field is set.
     */
    private GoogleMap googleMap;
    private TextView tv_date;
    /**
     * Id of the chosen boarding office, or empty when none is chosen; validate refuses to submit
     * while it is empty, and it is sent as boarding_id.
     */
    private String slected_boardinglocation="";
    private Button submit;
    /**
     * Whole boarding-office response as parsed by Gson, assigned whether or not the status is
     * success.
     */
    private Boading_pojo homepage;
    private SessionManager sessionManager;
    private GPSTracker gps;
    /**
     * Registration values gathered on earlier screens and read from the session; both the boarding
     * request and the submit and login requests take their fields from here.
     */
    private HashMap<String, String> registermap;
    /**
     * Only set when the launching intent carries a "homepage" extra; callsubmitapi reads its
     * document list to build the documents[...] fields.
     */
    private Documentsfile documentsfile;
    private  String GCM_Id="";
    /**
     * Loading dialog for the login request only; postRequest stores it here so mServiceListener
     * can dismiss it, while the other two requests use local dialogs.
     */
    private Dialog dialog;
    /**
     * Tapping it opens the date picker and then the time picker, which together fill tv_date.
     */
    private RelativeLayout datetime_relativeLayout;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_vehicle_inspection);

        // Must run after setContentView because it looks up views, and it installs the toolbar as
        // the action bar, which is why getSupportActionBar can be non-null on the next line.
        initialization();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            String beforetxt = "<font color='#0e0e0e'>"+getResources().getString(R.string.vehicle)+" </font>";
            String Aftertxt = "<font color='#12102E'>"+getResources().getString(R.string.vinspection)+" </font>";
            // The two title parts are wrapped in font tags of different colours and rendered
            // through Html.fromHtml, so the title shows in two colours.
            getSupportActionBar().setTitle(Html.fromHtml(beforetxt + Aftertxt));
        }

    }

    private void initialization() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Installing the toolbar here is what gives onCreate a support action bar to configure.
        setSupportActionBar(mToolbar);
        Intent intent=getIntent();
        if(intent.hasExtra("homepage")){
            try {
                documentsfile = new Documentsfile();
                String data=intent.getStringExtra("homepage");
                Type type = new TypeToken<Documentsfile>() {}.getType();
                // If parsing throws, documentsfile keeps the empty instance created at the start
                // of this block.
                documentsfile = new GsonBuilder().create().fromJson(data, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sessionManager = new SessionManager(this);
        sessionManager.setApplogout("login");
        registermap=sessionManager.getRegisterationdetails();
        locationsspinner = (Spinner) findViewById(R.id.locationsspinner);
        tv_date = (TextView) findViewById(R.id.tv_date);
        datetime_relativeLayout=(RelativeLayout)findViewById(R.id.datetime_relativeLayout) ;
        datetime_relativeLayout.setOnClickListener(this);
        submit=(Button)findViewById(R.id.submit);
        submit.setOnClickListener(this) ;
        // Created before initilizeMap so that loadMap can ask it for the current location.
        gps = new GPSTracker(VehicleInspection.this);
        // Called last because the map callback uses gps, the spinner and registermap, all of which
        // are set above.
        initilizeMap();


    }

    /**
     * getMapAsync hands the map to loadMap once it is ready, so nothing else in the screen starts
     * until then.
     */
    private void initilizeMap() {

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.driver_dashboradsmain_map)).getMapAsync(this::loadMap);
    }
    public void loadMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setMyLocationEnabled(false);
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle));
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        // Boarding offices are only requested when a location is available; otherwise only a
        // message is shown, the spinner stays empty and validate keeps rejecting submit.
        if (gps != null && gps.canGetLocation()) {
            double lat=gps.getLatitude();
            double lng=gps.getLongitude();


            // Centres the camera on the device at zoom level 10 before any office markers arrive.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(10).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            // Started only after googleMap has been assigned, so the response handler can safely
            // add markers to it.
            loadboardingapi("https://api.example/v1/api/driver/boarding_office");
        }
        else {
            AppHelper.displayMessage(submit, VehicleInspection.this, getResources().getString(R.string.alert_gpsEnable));
        }
    }

    private void loadboardingapi(String url) {
        Dialog dialog = new Dialog(VehicleInspection.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView custom_loading_textview = dialog.findViewById(R.id.custom_loading_textview);
        custom_loading_textview.setText(getResources().getString(R.string.action_loading));
        System.out.println("-------------init_data----------------" + url);
        HashMap<String, String> map = new HashMap<String, String>();
        // The server is asked for offices of the driver's service location, and the same id is
        // used again below to filter the returned list.
        map.put("location_id", registermap.get(SessionManager.regist_servicelocation_id));
        ServiceRequest mservicerequest = new ServiceRequest(VehicleInspection.this);
        mservicerequest.makeServiceRequest(url, Request.Method.POST, map, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("init_data", response);
                homepage = new Boading_pojo();
                try {

                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    Type type = new TypeToken<Boading_pojo>() {
                    }.getType();
                    // Parses the whole response into homepage before the status check, so the
                    // field is set even for an error response.
                    homepage = new GsonBuilder().create().fromJson(object.toString(), type);
                    if (status.equalsIgnoreCase("1")) {

                        ArrayList<Response> arrayList = new ArrayList<>();
                        // The "response" value is read as a string and then parsed again as a JSON
                        // array.
                        JSONArray response1 = new JSONArray(object.getString("response"));
                        // First entry is a placeholder; position 0 means nothing selected
                        Response responses=new Response();
                        responses.setBoarding_location("Select location");
                        responses.setOffice_name("Select location");
                        // All three placeholder fields hold the same text because the adapter
                        // displays the office name.
                        responses.setId("Select location");
                        arrayList.add(responses);
                        for (int i = 0; i < response1.length(); i++) {
                            try {
                                JSONObject object1 = response1.getJSONObject(i);
                                String boarding_location = object1.getString("boarding_location");
                                // Only offices whose boarding_location equals the driver's service
                                // location id are kept; with id "7", an entry with "7" is added
                                // and one with "8" is skipped.
                                if (boarding_location.equals(registermap.get(SessionManager.regist_servicelocation_id))) {
                                    String id = object1.getString("id");
                                    String officename = object1.getString("geo_location");
                                    // geo_location is a JSON string of its own holding location,
                                    // lat and lng, so it is parsed a second time.
                                    JSONObject location_object = new JSONObject(officename);
                                    String name = location_object.getString("location");
                                    String lat = location_object.getString("lat");
                                    String lon = location_object.getString("lng");

                                    Response office = new Response();
                                    office.setBoarding_location(boarding_location);
                                    office.setOffice_name(name);
                                    office.setId(id);
                                    arrayList.add(office);

                                    // A marker is only added when lat is non-empty; because each
                                    // matching office also moves the camera, the camera ends on
                                    // the last office that has coordinates.
                                    if (lat != null && !lat.equals("")) {
                                        MarkerOptions options = new MarkerOptions().position(
                                                new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)));

                                        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker));
                                        googleMap.addMarker(options);
                                        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon))).zoom(10).build();
                                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                                    }
                                }


                            } catch (JSONException | NumberFormatException e) {
                                e.printStackTrace(); // an office with a missing or malformed field is left out
                            }
                        }


                        // The spinner is built only after the loop, so list positions line up with
                        // the order in which offices were added.
                        loadspinner(registermap.get(SessionManager.regist_servicelocation_id),arrayList);


                    } else {
                        String response1 = object.getString("response");
                        AppHelper.displayMessage(submit, VehicleInspection.this, response1);
                    }

                } catch (Exception e) {
                    // Any failure in the outer response skips the spinner setup, but the dialog
                    // below is still dismissed because the dismiss call sits outside the try
                    // block.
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
     * Maps spinner positions back to office ids through the same list that the adapter displays;
     * with [placeholder, office id "12"], choosing position 1 sets slected_boardinglocation to
     * "12", and choosing position 0 clears it.
     */
    private void loadspinner(String selectedlocationid, ArrayList<Response> arrayList) {
        boardinglocations adapter = new boardinglocations(getApplicationContext(),arrayList);
        locationsspinner.setAdapter(adapter);
        locationsspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position==0){
                    slected_boardinglocation="";
                }else{
                    slected_boardinglocation=arrayList.get(position).getId();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                slected_boardinglocation="";
            }
        });
        mapmarker();
    }

    private void mapmarker() {
        for (int i=0;i<=homepage.getResponse().size()-1;i++){

        }
    }

    @Override
    public void onBackPressed() {


        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                // The up arrow in the action bar behaves exactly like the back button.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the date row and the submit button, so the click is dispatched
        // on the view id.
        int viewid=v.getId();
        switch (viewid){
            case R.id.datetime_relativeLayout:
                showDate();
                break;

            case R.id.submit:
                validate();
                break;

        }
    }

    /**
     * The checks run in order: a boarding office first, then an appointment; tv_date stays empty
     * until the time picker sets it, so a date alone does not pass.
     */
    private void validate() {
        if(slected_boardinglocation.equalsIgnoreCase("")){
            AppHelper.displayMessage(submit, VehicleInspection.this, getResources().getString(R.string.select_boarding_location));
        }else if(tv_date.getText().length()==0){
            AppHelper.displayMessage(submit, VehicleInspection.this, getResources().getString(R.string.select_data_time));
        }else
            callsubmitapi("https://api.example/v1/api/driver/registration/submit");
    }

    /**
     * The picker opens on today, but only days from four days ahead up to fifteen years ahead can
     * be chosen; opened on the 1st of a month, the earliest choice is the 5th.
     */
    private void showDate() {
        final Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        int day = currentDate.get(Calendar.DAY_OF_MONTH);


        Calendar calendar = Calendar.getInstance();
        // Upper bound of the picker: fifteen years from now.
        calendar.add(Calendar.YEAR, 15);
        Calendar calendar1 = Calendar.getInstance();
        // Lower bound of the picker: four days from now.
        calendar1.add(Calendar.DATE, 4);
        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(VehicleInspection.this, R.style.DialogThemetheem, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                try {

                    // DatePicker months are zero-based, so one is added before formatting.
                    monthOfYear = monthOfYear + 1;
                    // Only the month is zero-padded; month 3, day 5 gives "03/5/" followed by the
                    // year.
                    String date = (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear) + "/" + dayOfMonth + "/" + year;

                    // The time picker only opens after a date is chosen, and the date string is
                    // carried into it so both end up in tv_date together.
                    calltimepicker(date);

                } catch (Exception e) {
                    System.out.println("" + e);
                }

            }
        }, year, month, day);

        fromDatePickerDialog.getDatePicker().setMinDate(calendar1.getTimeInMillis());
        fromDatePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        fromDatePickerDialog.show();
    }
    private void calltimepicker(String date) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        mcurrentTime.get(Calendar.AM_PM);

        TimePickerDialog mTimePicker;
        // Converts the 24-hour value to a 12-hour display: 0 becomes 12 AM, 12 stays 12 PM, 13
        // becomes 01 PM and 9 becomes 09 AM, so 13:07 appends "01:07 PM" to the date.
        mTimePicker = new TimePickerDialog(VehicleInspection.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                int selectedhour1=selectedHour;
                String am_pm = " AM";
                if (selectedhour1 > 12) {
                    selectedhour1 -= 12;
                    am_pm = " PM";
                } else if (selectedhour1 == 0) {
                    selectedhour1 += 12;
                    am_pm = " AM";
                } else if (selectedhour1 == 12) {
                    am_pm = " PM";
                } else {
                    am_pm = " AM";
                }
                String minutes = "";
                if (selectedMinute < 10)
                    minutes = "0" + selectedMinute;
                else
                    minutes = String.valueOf(selectedMinute);

                String houts = "";
                if (selectedhour1 < 10)
                    houts = "0" + selectedhour1;
                else
                    houts = String.valueOf(selectedhour1);

                // Show the chosen appointment date and time
                tv_date.setText(date+ " " + houts + ":" + minutes + am_pm);
            }
        }, hour, minute, false);
        // The picker is shown in 12-hour mode because its last constructor argument is false, but
        // the listener still receives a 0–23 hour.
        mTimePicker.show();
    }

    /**
     * Builds the registration form from the session values, the current GPS position, the push
     * registration id, the parsed documents, the add-ons, the optional images, the appointment
     * text and the chosen office, then posts it through callapi.
     */
    private void callsubmitapi(String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("location", registermap.get(SessionManager.regist_servicelocation_id));
        map.put("driver_name", registermap.get(SessionManager.regis_name));
        map.put("email", registermap.get(SessionManager.regis_email));
        map.put("mobile_number", registermap.get(SessionManager.regist_mobile));
        map.put("dail_code", registermap.get(SessionManager.regist_dial));
        map.put("password", registermap.get(SessionManager.regis_pass));
        map.put("city", registermap.get(SessionManager.regis_cityname));
        map.put("social_security_no", registermap.get(SessionManager.regis_ssn));
        map.put("dob", registermap.get(SessionManager.regis_date));
        map.put("vehicle_colour", registermap.get(SessionManager.regis_color));
        map.put("vehicle_type", registermap.get(SessionManager.regis_vehicletype));
        map.put("vehicle_maker", registermap.get(SessionManager.regis_make));
        map.put("vehicle_model", registermap.get(SessionManager.regis_model));
        map.put("vehicle_model_year", registermap.get(SessionManager.regis_year));
        map.put("vehicle_number", registermap.get(SessionManager.regis_vehiclenumber));
        map.put("gcm_id", MyFirebaseMessagingService.getRegistrationId(VehicleInspection.this));
        // The position is read at the moment of submitting, not at the moment the map was loaded.
        map.put("lat", String.valueOf(gps.getLatitude()));
        map.put("lon", String.valueOf(gps.getLongitude()));
        map.put("no_of_door", registermap.get(SessionManager.regis_noof_door));
        map.put("seat_belt", registermap.get(SessionManager.regis_noof_seatbelts));
        map.put("add_on", registermap.get(SessionManager.regis_add_ons_state));
        map.put("disabled_person", registermap.get(SessionManager.regis_disabled_person));
        map.put("vin_number", registermap.get(SessionManager.regis_vinnumber));
        map.put("first_name", registermap.get(SessionManager.regis_first_name));
        map.put("middle_name", registermap.get(SessionManager.regis_middle_name));
        map.put("last_name", registermap.get(SessionManager.regis_last_name));
        map.put("address", registermap.get(SessionManager.regis_address));
        map.put("postal_code", registermap.get(SessionManager.regis_zipcode));
        map.put("driving_license_number", registermap.get(SessionManager.regis_licensenumber));
        map.put("country", registermap.get(SessionManager.regis_country));
        map.put("state", registermap.get(SessionManager.regis_state));
        map.put("gender", registermap.get(SessionManager.regis_gender));
        map.put("temp_driver_id", registermap.get(SessionManager.regis_temp_driver_id));
        map.put("apartment", registermap.get(SessionManager.regis_apartment));
        map.put("driving_license_card_number", registermap.get(SessionManager.regis_driver_license_cardno));
        map.put("driver_license_state", registermap.get(SessionManager.regis_driver_license_state));
        map.put("check_license ", registermap.get(SessionManager.regis_driver_yearsold));

        // Each document adds two fields keyed by its id; id "3" gives documents[3][file_name] and
        // documents[3][expiry_date], and a null expiry is sent as an empty string.
        for (int i = 0; i <= documentsfile.getResponse().getDocuments().size() - 1; i++) {
            map.put("documents[" + documentsfile.getResponse().getDocuments().get(i).getId() + "][file_name]", documentsfile.getResponse().getDocuments().get(i).getImage_front());
            if (documentsfile.getResponse().getDocuments().get(i).getExpirydate() != null) {
                map.put("documents[" + documentsfile.getResponse().getDocuments().get(i).getId() + "][expiry_date]", documentsfile.getResponse().getDocuments().get(i).getExpirydate());
            } else {
                map.put("documents[" + documentsfile.getResponse().getDocuments().get(i).getId() + "][expiry_date]", "");
            }
        }
        // Add-ons are stored as one comma-separated value and sent as indexed fields, so two names
        // give addon_list[0] and addon_list[1]; an empty value sends none.
        if (!registermap.get(SessionManager.regis_add_ons).equalsIgnoreCase("")) {
            String addons[] = registermap.get(SessionManager.regis_add_ons).split(",");
            for (int i = 0; i < addons.length; i++) {
                map.put("addon_list[" + i + "]", addons[i]);
            }
        }
        // The driver and vehicle images are only sent when a file name has been stored.
        if (!registermap.get(SessionManager.regis_driverpicname).equalsIgnoreCase("")) {
            map.put("image", registermap.get(SessionManager.regis_driverpicname));
        }
        if (!registermap.get(SessionManager.regis_carpicname).equalsIgnoreCase("")) {
            map.put("vehicle_image", registermap.get(SessionManager.regis_carpicname));
        }
        // Sent exactly as calltimepicker formatted it, for example "03/5/<year> 01:07 PM".
        map.put("appointment_date", tv_date.getText().toString());
        map.put("boarding_id", slected_boardinglocation);

        callapi(url, map);
    }

    /**
     * Posts the registration and dismisses the loading dialog before parsing; status "1" leads to
     * the completion dialog with the server's message, and any other status shows that message
     * instead.
     */
    private void callapi(String url,HashMap<String, String> map) {
        Dialog dialog = new Dialog(VehicleInspection.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView custom_loading_textview = dialog.findViewById(R.id.custom_loading_textview);
        custom_loading_textview.setText(getResources().getString(R.string.action_loading));
        System.out.println("-------------init_data----------------" + url);
        ServiceRequest mservicerequest = new ServiceRequest(VehicleInspection.this);
        mservicerequest.makeServiceRequest(url, Request.Method.POST, map, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                dialog.dismiss();
                System.out.println(response);
                Log.e("init_data", response);
                try {

                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("1")) {

                        Alertfinihse(getResources().getString(R.string.app_name), object.getString("response"));

                    } else {
                        String response1 = object.getString("response");
                        AppHelper.displayMessage(submit, VehicleInspection.this, response1);
                    }

                } catch (Exception e) {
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
     * Shows the server's success message, and its OK button starts the automatic login that
     * follows registration.
     */
    private void Alertfinihse(String title, String description) {


        final PkDialogNative mDialog = new PkDialogNative(VehicleInspection.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(description);
        mDialog.setPositiveButton(getResources().getString(R.string.alert_label_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
                sessionManager.setcurrentscreen("", "");
                sessionManager.setApplogout("login");
                // Logs in with the dial code and mobile number just registered, so the driver does
                // not have to sign in by hand.
                postRequest("https://api.example/v1/api/driver/login");

            }
        });
        mDialog.show();
    }

    private void postRequest(String Url) {
        // A new local tracker is used for the login coordinates, separate from the gps field.
        GPSTracker gps = new GPSTracker(VehicleInspection.this);
        dialog = new Dialog(VehicleInspection.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by the user, so it stays up until mServiceListener
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("dail_code", registermap.get(SessionManager.regist_dial));
        jsonParams.put("mobile_number", registermap.get(SessionManager.regist_mobile));
        jsonParams.put("gcm_id", MyFirebaseMessagingService.getRegistrationId(VehicleInspection.this));
        jsonParams.put("latitude", String.valueOf(gps.getLatitude()));
        jsonParams.put("longitude", String.valueOf(gps.getLongitude()));

        System.out.println("-------------LoginPage  jsonParams----------------" + jsonParams);
        ServiceManager manager = new ServiceManager(this, mServiceListener);
        // ServiceManager delivers its result to mServiceListener, which handles both success and
        // error.
        manager.makeServiceRequest(Url, Request.Method.POST, jsonParams);
    }



    /**
     * status defaults to empty, so a result that is not a LoginDetails is treated as a failure and
     * only the dialog is dismissed.
     */
    private ServiceManager.ServiceListener mServiceListener = new ServiceManager.ServiceListener() {

        @Override
        public void onCompleteListener(Object object) {
            if (dialog != null)
                dialog.dismiss();

            LoginDetails loginlist = null;
            String status="";
            String driver_image="";
            String driver_id="";
            String driver_name="";
            String drivermail="";
            String vehicle_number="";
            String vehicle_model="";
            String categoryName="";
            String key="";
            String sec_key="";
            if (object instanceof LoginDetails) {
                loginlist = (LoginDetails) object;
                status=loginlist.getStatus();
                driver_image=loginlist.getDriverImage();
                driver_id=loginlist.getDriverId();
                driver_name=loginlist.getDriverName();
                drivermail=loginlist.getEmail();
                vehicle_number=loginlist.getVehicleNumber();
                vehicle_model=loginlist.getVehicleModel();
                categoryName=loginlist.getCategory();
                sec_key=loginlist.getSec_key();
                key=loginlist.getKey();
                loginlist.getIs_alive_other();

            }
            // Only a status of "1" stores the session and leaves this screen; any other status
            // leaves the driver here with nothing shown.
            if (status.equalsIgnoreCase("1")) {
                /**
                 * Store value in session
                 */
                sessionManager.setUserloggedIn(true);
                sessionManager.setApplogout("login");
                sessionManager.createLoginSession(driver_image, driver_id, driver_name, drivermail, vehicle_number,vehicle_model, key, sec_key, key);
                /**
                 * Store selected category vehicle
                 */
                sessionManager.setUserVehicle(vehicle_model);
                sessionManager.setUserVehiclecategory(categoryName);

                Intent intent = new Intent(VehicleInspection.this,DriverVerification.class);
                // Clearing the task means the back button cannot return to the registration
                // screens once verification opens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

            }
        }

        @Override
        public void onErrorListener(Object object) {
            if (dialog!= null)
                dialog.dismiss();

        }
    };
}
