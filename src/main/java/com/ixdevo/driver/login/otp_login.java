/*
 * Runs the driver's one-time-code screen: it reads the phone number, dial code, expected code and
 * mode from the launching intent, compares the typed code with the expected one on the device,
 * then branches three ways. In edit-profile mode it posts a mobile-number change and returns to
 * the profile screen. In login mode it posts a login whose ServiceManager listener stores the
 * session and then fetches app info before opening the main drawer. Otherwise it passes the
 * registration data loaded at start-up to the driver info screen. Fields such as otp, mobileno,
 * dialcode, action, homepage and dialog carry state between these asynchronous steps.
 */
package com.ixdevo.driver.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.app.dao.LoginDetails;
import com.app.service.ServiceManager;
import com.app.service.ServiceRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.driver.EditProfile;
import com.ixdevo.driver.NavigationDrawerNew;
import com.ixdevo.driver.Pojo.Registerationinit;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Registeration.Driver_info;
import com.ixdevo.driver.Utils.ChatAvailabilityCheck;
import com.ixdevo.driver.Utils.GPSTracker;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.widgets.PkDialog;
import com.poovam.pinedittextfield.LinePinField;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network call here is asynchronous, and each result is handled on its listener callback
 * rather than returned to the caller.
 */
public class otp_login extends AppCompatActivity{

    /**
     * Pin entry field whose text is compared with otp and is also sent as the typed code on login.
     */
    private LinePinField linePinField;

    private ImageView back;
    private TextView otp_send_label_tv;
    private RelativeLayout resend_layout,edit_mob_layout;
    private Button verify;
    private SessionManager session;
    /**
     * Stays empty unless the launching intent carries both mobile_number and isfromeditporfile.
     */
    private String mobileno = "";
    private String dialcode = "";
    /**
     * Expected code: set from the Sotp extra and replaced by a successful resend, so verify always
     * checks against the most recent code received.
     */
    private String otp = "";
    String sCurrencySymbol = "";
    /**
     * Only postRequest assigns this field; the other request methods declare a local dialog that
     * shadows it. Both mServiceListener and postRequest_applaunch dismiss this one.
     */
    Dialog dialog;
    /**
     * Registration data from init_data. It holds data only after that response arrives and is
     * serialized when the user continues to registration.
     */
    private Registerationinit homepage;
    private String place_api = "";
    /**
     * True only when the app-info response has status "1" and non-empty response and info objects;
     * it gates locale setup and navigation.
     */
    private boolean isAppInfoAvailable = false;
    /**
     * Read only in the non-edit branch of initView, so it stays "" in edit-profile mode.
     */
    private String action="";
    private GPSTracker gpsTracker;
    private boolean isfromeditprofile=false;
    /**
     * Filled from lang_code in the app-info response and mapped to a locale, with English as the
     * fallback.
     */
    String Language_code = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_login);
        initView();
        // Started at creation so that homepage is usually filled by the time the user verifies for
        // registration.
        init_data("https://api.rideapp.example/v1/api/driver/registration/init");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });


    }
    private void initView(){
        // Created before any request because postRequest reads its latitude and longitude.
        gpsTracker =new GPSTracker(this);
        session=new SessionManager(otp_login.this);
        linePinField = findViewById(R.id.registration_otp_editText);
        Typeface face = Typeface.createFromAsset(getAssets(),"fonts/Proxima-Nova-Bold.ttf");
        linePinField.setTypeface(face);
        resend_layout = findViewById(R.id.resend_layout);
        edit_mob_layout = findViewById(R.id.edit_mob_layout);
        verify =findViewById(R.id.verify);
        back  = findViewById(R.id.back);
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Case-insensitive comparison against the expected code. If the Sotp extra was
                // absent, otp is null, equalsIgnoreCase returns false, and the wrong-code alert is
                // shown.
                if(linePinField.getText().toString().equalsIgnoreCase(otp)){
                    // Edit-profile mode is checked first, so action is ignored when it is set.
                    if(isfromeditprofile){
                        PostRequestchangemobile("https://api.rideapp.example/v1/api/driver/profile/change/mobile");
                    }else{
                        // Only the action "login" triggers a login request; any other value,
                        // including "", takes the registration path.
                        if (action.equalsIgnoreCase("login")){
                            postRequest("https://api.rideapp.example/v1/api/driver/login");
                        }else{
                            // homepage is serialized with an explicit TypeToken type. The JSON is
                            // saved in the session as screen_1 and also passed as an extra, so
                            // Driver_info receives the same data both ways.
                            Gson gson = new Gson();
                            Type type = new TypeToken<Registerationinit>() {}.getType();
                            String json = gson.toJson(homepage, type);
                            session.setcurrentscreen("screen_1", json);
                            Intent loginPage = new Intent(otp_login.this, Driver_info.class);
                            loginPage.putExtra("homepage", json);
                            startActivity(loginPage);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }
                    }
                }else{
                    alert(getString(R.string.alert_sorry_label_title), "You have entered wrong otp");
                }
            }
        });
        otp_send_label_tv = findViewById(R.id.otp_send_label_tv);

        // Both extras must be present; otherwise mobileno, dialcode and otp keep their empty
        // defaults.
        if(getIntent().hasExtra("mobile_number")&&getIntent().hasExtra("isfromeditporfile")){
            // The flag arrives as a string, so "true" in any case enables edit mode. alert_finish
            // sends it back the same way using String.valueOf.
            if(getIntent().getStringExtra("isfromeditporfile").equalsIgnoreCase("true")){
                isfromeditprofile=true;
                dialcode = getIntent().getStringExtra("dail_code");
                otp_send_label_tv.setText(getString(R.string.otp_heading) + "\n" + dialcode + " " + getIntent().getStringExtra("mobile_number"));
                mobileno = getIntent().getStringExtra("mobile_number");
                otp = getIntent().getStringExtra("Sotp");
                String Sotp = getIntent().getStringExtra("Sotp");
                // Calling equals on the literal means a missing Sotp_status extra just skips the
                // prefill. With status "development" the expected code is typed into the field for
                // the user.
                if ("development".equals(getIntent().getStringExtra("Sotp_status"))) {
                    linePinField.setText(Sotp);
                }
            }else{
                dialcode = getIntent().getStringExtra("dail_code");
                otp_send_label_tv.setText(getString(R.string.otp_heading) + "\n" + dialcode + " " + getIntent().getStringExtra("mobile_number"));
                mobileno = getIntent().getStringExtra("mobile_number");
                otp = getIntent().getStringExtra("Sotp");
                // The mode and the otp status are read only on this registration/login path.
                action=getIntent().getStringExtra("action");
                String Sotpstatus = getIntent().getStringExtra("Sotp_status");
                if (Sotpstatus.equals("development")) {
                    linePinField.setText(getIntent().getStringExtra("Sotp"));
                }else{
                    linePinField.setText("");
                }
            }
        }
        // Asks the server for a new code; a successful reply overwrites otp.
        resend_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostRequest("https://api.rideapp.example/v1/api/user/otp/resend");
            }
        });

        edit_mob_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Returns to the previous screen so the number can be changed there.
                 onBackPressed();
            }
        });
    }
    /**
     * Resend request. The local dialog shadows the field, so only this callback dismisses it.
     */
    private void PostRequest(String Url) {
        final Dialog dialog = new Dialog(otp_login.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView loadingtext = dialog.findViewById(R.id.custom_loading_textview);
        loadingtext.setText(getResources().getString(R.string.action_verifying));
        HashMap<String, String> jsonparams = new HashMap<String, String>();

        // The type is always "register", regardless of action or edit mode.
        jsonparams.put("type", "register");

        jsonparams.put("mobile_number", mobileno);
        jsonparams.put("dail_code", dialcode);

        new ServiceRequest(otp_login.this).makeServiceRequest(Url, Request.Method.POST, jsonparams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    String sStatus = json.getString("status");
                    // On status "1" the new code replaces otp, and with otp_status "development"
                    // it is also prefilled. For example, a reply with otp "5821" makes only "5821"
                    // pass verification afterwards.
                    if (sStatus.equalsIgnoreCase("1")) {
                        String Sotp_status = json.getString("otp_status");
                        String Sotp = json.getString("otp");
                        otp = json.getString("otp");
                        // The label is rebuilt with a space where initView used a line break.
                        otp_send_label_tv.setText(getString(R.string.otp_heading) + " " + dialcode + " " + mobileno);
                        if (Sotp_status.equals("development")) {
                            linePinField.setText(Sotp);
                        }else{
                            linePinField.setText("");
                        }
                    } else {
                        // Any non-"1" status shows the server's message field.
                        String message = json.getString("message");
                        alert(getString(R.string.alert_sorry_label_title), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a success, a server refusal or a JSON parse failure, so the keyboard
                // is hidden and the dialog dismissed in all three cases.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(linePinField.getWindowToken(), 0);
                dialog.dismiss();
            }
            @Override
            public void onErrorListener() {
                // On a network error only the dialog closes; otp keeps its previous value.
                dialog.dismiss();
            }
        });
    }
    /**
     * Loads registration data with an empty POST body and stores it in homepage.
     */
    private void init_data(String url) {

        final Dialog dialog = new Dialog(otp_login.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView loadingtext = dialog.findViewById(R.id.custom_loading_textview);
        loadingtext.setText(getResources().getString(R.string.action_loading));

        System.out.println("-------------init_data----------------" + url);

        HashMap<String, String> jsonparams = new HashMap<String, String>();
        new ServiceRequest(otp_login.this).makeServiceRequest(url, Request.Method.POST, jsonparams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("init_data", response);


                JSONObject json = null;
                // homepage is reset to an empty object before parsing, so a non-"1" status or a
                // parse error leaves an empty Registerationinit rather than stale data.
                homepage= new Registerationinit();
                try {
                    json = new JSONObject(response);
                    String sStatus = json.getString("status");
                    if (sStatus.equalsIgnoreCase("1")) {
                        Type type = new TypeToken<Registerationinit>() {}.getType();
                        // The whole response, status included, is mapped onto Registerationinit by
                        // Gson.
                        homepage = new GsonBuilder().create().fromJson(json.toString(), type);
                    }
                }catch (Exception ex){ex.printStackTrace();}
                dialog.dismiss();
            }

            @Override
            public void onErrorListener() {
             dialog.dismiss();
            }
        });
    }
    /**
     * Shows a one-button dialog that only closes itself.
     */
    private void alert(String title, String body) {
        final PkDialog mDialog = new PkDialog(otp_login.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(body);
        mDialog.setPositiveButton(getResources().getString(R.string.alert_label_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });
        mDialog.show();
    }
    /**
     * Success dialog for a number change. OK starts EditProfile with the new dial code and number,
     * plus the mode as a string.
     */
    private void alert_finish(String title, String body,String dial_code,String mobilenumber) {
        final PkDialog mDialog = new PkDialog(otp_login.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(body);
        mDialog.setPositiveButton(getResources().getString(R.string.alert_label_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent intent = new Intent(otp_login.this, EditProfile.class);
                intent.putExtra("dail_code", dial_code);
                intent.putExtra("mobile_number", mobilenumber);
                intent.putExtra("isfromeditporfile",String.valueOf(isfromeditprofile));
                // Clearing the task makes EditProfile the only activity left in the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);

            }
        });
        mDialog.show();
    }
    /**
     * Handles the login response from postRequest. ServiceManager delivers a parsed object, which
     * is read only when it is a LoginDetails.
     */
    private ServiceManager.ServiceListener mServiceListener = new ServiceManager.ServiceListener() {

        @Override
        public void onCompleteListener(Object object) {
            // Empty defaults mean that an object which is not a LoginDetails leaves sStatus "", so
            // nothing below runs.
            String sStatus = "", userImg = "", vehicleCategory = "", UserId = "", UserName = "", UserEmailId = "", categoryName = "", secKey = "", vehicleNumber = "", gcm_id = "";
            String isalive = "";
            if (object instanceof LoginDetails) {
                LoginDetails login_details = (LoginDetails) object;
                sStatus = login_details.getStatus();
                userImg = login_details.getDriverImage();
                UserId = login_details.getDriverId();
                UserName = login_details.getDriverName();
                UserEmailId = login_details.getEmail();
                vehicleNumber = login_details.getVehicleNumber();
                vehicleCategory = login_details.getVehicleModel();
                categoryName = login_details.getCategory();
                secKey = login_details.getSec_key();
                gcm_id = login_details.getKey();
                isalive = login_details.getIs_alive_other();
                System.out.println("driverid--------------" + UserId);
            }
            // On status "1" the driver is marked logged in, and the profile, keys and vehicle
            // details are stored before app info is requested. postRequest_applaunch reads
            // driverid back from this session.
            if (sStatus.equalsIgnoreCase("1")) {
                session.setUserloggedIn(true);
                session.createLoginSession(userImg, UserId, UserName, UserEmailId,vehicleNumber,
                        vehicleCategory, gcm_id, secKey, gcm_id);
                session.setUserVehicle(vehicleCategory);
                session.setUserVehiclecategory(categoryName);
                // When is_alive_other is "Yes", the app-info request waits until the user
                // acknowledges the multiple-login notice.
                if (isalive.equalsIgnoreCase("Yes")) {
                    final PkDialog mDialog = new PkDialog(otp_login.this);
                    mDialog.setDialogTitle(getResources().getString(R.string.app_name));
                    mDialog.setDialogMessage(getResources().getString(R.string.alert_multiple_login));
                    mDialog.setPositiveButton(getResources().getString(R.string.alert_label_ok), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            session.setApplogout("login");
                            postRequest_applaunch("https://api.rideapp.example/v1/api/get-app-info");
                        }
                    });
                    mDialog.show();
                } else {
                    postRequest_applaunch("https://api.rideapp.example/v1/api/get-app-info");
                }
            }
        }

        @Override
        public void onErrorListener(Object object) {
            // Dismisses the loading dialog that postRequest stored in the field.
            if (dialog != null)
                dialog.dismiss();
            if (object instanceof LoginDetails) {
                LoginDetails login_details = (LoginDetails) object;
                String sResponse = login_details.getResponse();
                String sStatus = login_details.getStatus();
                // Only status "0" shows the server's response text; other statuses close silently.
                if (sStatus.equalsIgnoreCase("0")) {
                    alert(getResources().getString(R.string.action_alert_SigninFaild), sResponse);
                }
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Assigns the field dialog so that the listener callbacks can later find it and dismiss it.
     */
    private void postRequest(String Url) {
        dialog = new Dialog(otp_login.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        // Non-cancelable, so back cannot close it while the login is in progress.
        dialog.setCancelable(false);
        dialog.show();

        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("dail_code", dialcode);
        jsonParams.put("mobile_number", mobileno);
        // The typed code is sent, and it already matched otp before this call.
        jsonParams.put("otp", linePinField.getText().toString());
        // String concatenation turns a null token into the text "null" instead of failing.
        jsonParams.put("gcm_id", "" + FirebaseInstanceId.getInstance().getToken());
        jsonParams.put("latitude", String.valueOf(gpsTracker.getLatitude()));
        jsonParams.put("longitude", String.valueOf(gpsTracker.getLongitude()));

        new ServiceManager(otp_login.this, mServiceListener).makeServiceRequest(Url, Request.Method.POST, jsonParams);

    }
    /**
     * Only called from the edit-profile branch, so isfromeditprofile is always true here.
     */
    private void PostRequestchangemobile(String Url) {
        final Dialog dialog = new Dialog(otp_login.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
		    	/* this is to set loading text dynamically */
        TextView loadingtext = dialog.findViewById(R.id.custom_loading_textview);
        loadingtext.setText(getResources().getString(R.string.action_verifying));

        HashMap<String, String> jsonparams = new HashMap<String, String>();
        // driverid comes from the login session stored earlier by createLoginSession.
        HashMap<String, String> user = session.getUserDetails();
        String UserId = user.get("driverid");
        jsonparams.put("mobile_number", mobileno);
        jsonparams.put("dail_code", dialcode);
        // Sends the expected code, which equals the typed one because verify checked them first.
        jsonparams.put("otp", otp);
        if(isfromeditprofile){
            jsonparams.put("driver_id", UserId);
        }
        new ServiceRequest(otp_login.this).makeServiceRequest(Url, Request.Method.POST, jsonparams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                JSONObject json = null;
                try {
                    // Dismissed before parsing, so a JSONException cannot leave the dialog open.
                    dialog.dismiss();
                    json = new JSONObject(response);

                    String Status = json.getString("status");
                    if (Status.equalsIgnoreCase("1")) {
                        // On status "1" the server's response text is shown, and OK moves to
                        // EditProfile; otherwise it appears as an error.
                        alert_finish(getString(R.string.action_loading_sucess), json.getString("response"),dialcode,mobileno);
                    }else{
                        alert(getString(R.string.alert_sorry_label_title), json.getString("response"));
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
     * Final login step: it fetches app settings for this driver, stores them, applies the language
     * and opens the main screen.
     */
    private void postRequest_applaunch(final String Url) {
        // A fresh GPSTracker supplies current coordinates for this request.
        gpsTracker =new GPSTracker(this);
        System.out.println("-------------Splash App Information Url----------------" + Url);
        HashMap<String, String> user = session.getUserDetails();
        String UserId = user.get("driverid");
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_type", "driver");
        jsonParams.put("id", UserId);
        jsonParams.put("latitude", String.valueOf(gpsTracker.getLatitude()));
        jsonParams.put("longitude", String.valueOf(gpsTracker.getLongitude()));
        new ServiceRequest(this).makeServiceRequest(Url, Request.Method.POST, jsonParams,
                new ServiceRequest.ServiceListener() {

                    @Override
                    public void onCompleteListener(String response) {
                        // Dismisses the login dialog kept in the field since postRequest, which
                        // stays open across both requests.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        JSONObject json_main = null;
                        try {
                            json_main = new JSONObject(response);
                            String sStatus = json_main.getString("status");
                            String sContactmail = "", sContactnumber = "", xmpphosturl = "", xmppname = "", application_identity = "", about_content = "", support_number = "",
                                    support_address = "", site_url = "",driverimage="",drivername="";
                            if (sStatus.equalsIgnoreCase("1")) {

                                JSONObject json_response = json_main.getJSONObject("response");
                                String phone_masking_status = "";
                                // Each level is checked before it is read; an empty response or
                                // info object sets isAppInfoAvailable to false, and the screen
                                // stays as it is.
                                if (json_response.length() > 0) {
                                    JSONObject json_info = json_response.getJSONObject("info");
                                    if (json_info.length() > 0) {
                                        sContactmail = json_info.getString("site_contact_mail");
                                        sContactnumber = json_info.getString("customer_service_number");
                                        site_url = json_info.getString("site_url");
                                        xmpphosturl = json_info.getString("xmpp_host_url");
                                        xmppname = json_info.getString("xmpp_host_name");
                                        application_identity = json_info.getString("app_identity_name");
                                        about_content = json_info.getString("about_content");
                                        driverimage = json_info.getString("driver_image");
                                        drivername = json_info.getString("driver_name");
                                        Language_code = json_info.getString("lang_code");
                                        // disabled_person is optional; "yes" in any case sets the
                                        // flag, and any other present value clears it.
                                        if(json_info.has("disabled_person")){
                                            if(json_info.getString("disabled_person").equalsIgnoreCase("yes")){
                                                session.setDisableperson(true);
                                            }else{
                                                session.setDisableperson(false);
                                            }
                                        }
                                        // The places key is optional and stored only when present.
                                        if(json_info.has("android_driver_places_ap")){
                                            place_api = json_info.getString("android_driver_places_ap");
                                            session.setPlaceSearch(place_api);
                                        }
                                        if (json_info.has("customer_service_number")) {
                                            support_number = json_info.getString("customer_service_number");
                                        } else {
                                            support_number = "";
                                        }
                                        if (json_info.has("site_contact_address")) {
                                            support_address = json_info.getString("site_contact_address");
                                        } else {
                                            support_address = "";
                                        }

                                        // Stored only when present, so an absent key leaves the
                                        // earlier session value unchanged.
                                        if (json_info.has("phone_masking_status")) {
                                            phone_masking_status = json_info.getString("phone_masking_status");
                                            session.setKeyPhoneMaskingStatus(phone_masking_status);
                                            System.out.println("=====>>>===PHONEMASKINGSTATUS ==========>>>>> " + phone_masking_status);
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
                            // Navigation happens only when the status is "1" and info was parsed;
                            // otherwise the user stays on this screen.
                            if (sStatus.equalsIgnoreCase("1")) {
                                if (isAppInfoAvailable) {

                                    session.getLanaguage();

                                    Locale locale = null;
                                    // Only en, es and ta are recognised. For example, lang_code
                                    // "fr" falls to the default, which stores and applies English.
                                    switch (Language_code) {
                                        case "en":
                                            locale = new Locale("en");
                                            session.setlamguage("en", "en");
                                            break;

                                        case "es":
                                            locale = new Locale("es");
                                            session.setlamguage("es", "es");
                                            break;
                                        case "ta":
                                            locale = new Locale("ta");
                                            session.setlamguage("ta", "ta");
                                            break;
                                        default:
                                            locale = new Locale("en");
                                            session.setlamguage("en", "en");
                                            break;

                                    }
                                    // Sets the JVM default locale and updates the application's
                                    // resources, so screens opened afterwards load strings for
                                    // that language.
                                    Locale.setDefault(locale);
                                    Configuration config = new Configuration();
                                    config.locale = locale;
                                    getApplicationContext().getResources().updateConfiguration(config,
                                            getApplicationContext().getResources().getDisplayMetrics());


                                    // Support, chat host, about and driver display data are saved
                                    // in the session before the main screen opens.
                                    session.setcustomerdetail(support_number, support_address);
                                    session.setXmpp(xmpphosturl, xmppname);
                                    session.setAgent(application_identity);
                                    session.setaboutus(about_content, site_url);
                                    session.setAgent(application_identity);
                                    session.setdriver_image(driverimage);
                                    session.setdriverNameUpdate(drivername);
                                    // Marks the driver available for chat and records the chat
                                    // service as online.
                                    new ChatAvailabilityCheck(otp_login.this, "available").postChatRequest();
                                    session.setXmppServiceState("online");
                                    session.setApplogout("login");
                                    // The new-task and clear-top flags start the drawer, and
                                    // finish removes this screen, so back does not return to code
                                    // entry.
                                    Intent refresh = new Intent(getApplicationContext(), NavigationDrawerNew.class);
                                    refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(refresh);
                                    finish();
                                }
                            }

                        } catch (JSONException e) {
                            // The loading dialog is also closed when the app-info response cannot
                            // be parsed.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorListener() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }
}
