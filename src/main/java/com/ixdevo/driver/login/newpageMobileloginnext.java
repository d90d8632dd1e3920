/*
 * Gathers a driver's dial code and mobile number and submits them so the backend sends a one-time
 * password, then moves to otp_login with the result. If the launch intent has a "flag" extra, only
 * the dial code and icon are prefilled. A "flags" extra also prefills the number and routes
 * submission to the change-mobile endpoint rather than registration verify. The picker, the icon
 * and the dial-code text all update the shared codeno and mobilr_icon views read by validate.
 * Every request shows a non-cancellable loading dialog that its callback closes.
 */
package com.ixdevo.driver.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.app.service.ServiceRequest;
import com.ixdevo.driver.Pojo.Country;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Utils.GPSTracker;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.countrycodepicker.CountryPicker;
import com.ixdevo.driver.countrycodepicker.CountryPickerListener;
import com.ixdevo.driver.widgets.PkDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own icon, dial-code, next and back views, and chooses the
 * action by view id.
 */
public class newpageMobileloginnext extends AppCompatActivity implements View.OnClickListener {
    private EditText enternumber;
    private ImageView mobilr_icon;
    private TextView connectwithfacebook;
    private ImageView next;
    private CountryPicker picker;
    /**
     * True only when the intent has a "flags" extra. It selects the change-mobile endpoint in
     * validate and is sent to otp_login as "true" or "false".
     */
    private boolean isfromeditprofile = false;
    /**
     * Shows the dial code with a leading plus. Empty text blocks submission in validate.
     */
    private TextView codeno;

    private ArrayList<Country> allCountriesList;
    private ArrayList<Country> selectedCountriesList;
    private String[] CommonCountries = new String[]{"Australia", "Canada", "China",
            "France", "India", "Japan", "Mexico", "Puerto Rico",
            "United Kingdom", "United States"};
    private SessionManager session;

    private GPSTracker gpsTracker;
    private ImageView back;
    /**
     * Set to "1" only for a "fromeditprofile" extra equal to "edit". It controls only the back
     * button and is independent of isfromeditprofile.
     */
    String openedFromEditProfile = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobileloginnext);
        // The views are bound before the back-button mode is read from the intent.
        initView();
        if (getIntent().hasExtra("fromeditprofile")) {
            if (getIntent().getStringExtra("fromeditprofile").equals("edit")) {
                openedFromEditProfile = "1";
            }
        }
    }

    private void initView() {
        session = new SessionManager(newpageMobileloginnext.this);
        enternumber = findViewById(R.id.enternumber);
        mobilr_icon = findViewById(R.id.mobilr_icon);

        back = findViewById(R.id.back);
        next = findViewById(R.id.next);


        mobilr_icon.setOnClickListener(this);
        next.setOnClickListener(this);
        back.setOnClickListener(this);

        codeno = findViewById(R.id.codeno);
        codeno.setOnClickListener(this);
        // The number field takes focus and the soft keyboard is requested implicitly.
        enternumber.requestFocus();
        InputMethodManager imgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(enternumber, InputMethodManager.SHOW_IMPLICIT);
        picker = CountryPicker.newInstance("Select Country");


        // "flag" is checked first, so an intent with both extras never reaches the "flags" branch
        // and keeps isfromeditprofile false.
        if (getIntent().hasExtra("flag")) {
            try {
                // A leading plus is added only when it is absent, so "1" displays as "+1" and "+1"
                // stays unchanged.
                if (getIntent().getStringExtra("dailcode").startsWith("+")) {
                    codeno.setText(getIntent().getStringExtra("dailcode"));
                } else {
                    codeno.setText("+" + getIntent().getStringExtra("dailcode"));
                }
                String flags = getIntent().getStringExtra("flag");
                // An empty flag name leaves the default icon untouched.
                if (!(flags.equalsIgnoreCase(""))) mobilr_icon.setImageResource(getResId(flags));
            } catch (NumberFormatException e) {
            }
        } else if (getIntent().hasExtra("flags")) {
            try {
                isfromeditprofile = true;
                if (getIntent().getStringExtra("dailcode").startsWith("+")) {
                    codeno.setText(getIntent().getStringExtra("dailcode"));
                } else {
                    codeno.setText("+" + getIntent().getStringExtra("dailcode"));
                }
                // Lowercasing uses a fixed English locale before the "flag_" prefix is added, so
                // "GB" maps to "flag_gb" on any device language.
                String flags = "flag_" + (getIntent().getStringExtra("flags").toLowerCase(Locale.ENGLISH));

                mobilr_icon.setImageResource(getResId(flags));
                // The number is prefilled from the "mobile" extra only in this branch.
                enternumber.setText(getIntent().getStringExtra("mobile"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }


        // On selection the picker closes, its dialCode is copied as given into codeno, and its
        // flag resource id is set on the icon with no lookup by name.
        picker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flag) {
                picker.dismiss();
                codeno.setText(dialCode);
                mobilr_icon.setImageResource(flag);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                validate();
                break;
            case R.id.mobilr_icon:
                // Both the icon and the dial-code text open the one picker dialog tagged
                // "COUNTRY_PICKER".
                picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
                break;
            case R.id.back:
                // Back finishes the activity only when it was opened with "fromeditprofile" equal
                // to "edit". In every other case the click is consumed and nothing happens.
                if (openedFromEditProfile.equals("1")) {
                    finish();
                }
                break;
            case R.id.codeno:
                picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");

                break;
            default:
                break;
        }
    }

    /**
     * Validation stops at the first problem. A blank dial code shakes that view, and a blank
     * number shakes the field and attaches an error. Only a filled pair triggers a request.
     * Example: codeno "+91" and number "98765" post to the verify endpoint when isfromeditprofile
     * is false.
     */
    private void validate() {
        if (codeno.getText().length() == 0) {
            Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            codeno.startAnimation(startAnimation);
        } else if (enternumber.getText().length() == 0) {
            erroredit(enternumber, getResources().getString(R.string.mobilemepty));
        } else {
            if (isfromeditprofile) {
                PostRequestchangemobile("https://backend.example/v1/api/driver/profile/change/mobile");
            } else {
                PostRequest("https://backend.example/v1/api/driver/registration/verify/mobile");
            }
        }
    }

    private void erroredit(EditText ed, String errormessage) {
        Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        ed.startAnimation(startAnimation);
        // The red foreground span runs from 0 to the message length, colouring the entire error.
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.parseColor("#CC0000"));
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errormessage);
        ssbuilder.setSpan(fgcspan, 0, errormessage.length(), 0);
        ed.setError(ssbuilder);
    }

    /**
     * Sends the number, the dial code and the session's "driverid" value to the change-mobile
     * endpoint. On success, otp_login gets the otp, its status, and the server-echoed dial code
     * and number rather than the typed ones.
     */
    private void PostRequestchangemobile(String Url) {
        final Dialog dialog = new Dialog(newpageMobileloginnext.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        // The loading dialog ignores outside taps and stays up until the request callback
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView text = dialog.findViewById(R.id.custom_loading_textview);
        text.setText(getResources().getString(R.string.action_verifying));

        HashMap<String, String> postParams = new HashMap<String, String>();
        HashMap<String, String> user = session.getUserDetails();
        String id = user.get("driverid");
        postParams.put("mobile_number", enternumber.getText().toString());
        postParams.put("dail_code", codeno.getText().toString());

        if (isfromeditprofile) postParams.put("driver_id", id);
        ServiceRequest mservicerequest = new ServiceRequest(newpageMobileloginnext.this);
        mservicerequest.makeServiceRequest(Url, Request.Method.POST, postParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                try {
                    // Dismissing before parsing means the dialog closes even if the response
                    // cannot be parsed.
                    dialog.dismiss();
                    JSONObject object = new JSONObject(response);
                    String strStaus = object.getString("status");
                    // Only the string "1", compared ignoring case, counts as success. Anything
                    // else shows the server's "response" message.
                    if (strStaus.equalsIgnoreCase("1")) {
                        Intent intent = new Intent(newpageMobileloginnext.this, otp_login.class);
                        intent.putExtra("Sotp", object.getString("otp"));
                        intent.putExtra("Sotp_status", object.getString("otp_status"));
                        intent.putExtra("dail_code", object.getString("dail_code"));
                        intent.putExtra("mobile_number", object.getString("mobile_number"));
                        intent.putExtra("isfromeditporfile", String.valueOf(isfromeditprofile));
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);


                    } else {
                        Alert(getString(R.string.alert_sorry_label_title),
                                object.getString("response"));

                    }

                } catch (JSONException e) {
                    // Invalid JSON or a missing key such as "otp_status" leads here and shows a
                    // generic fetch-problem alert.
                    e.printStackTrace();
                    Alert(getString(R.string.alert_sorry_label_title), getString(R.string.Having_some_problem_in_fetching));
                }
                // The soft keyboard is hidden after each completed response, on success and on
                // alert alike.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(enternumber.getWindowToken(), 0);
            }

            @Override
            public void onErrorListener() {
                // A network error just closes the loading dialog without telling the user.
                dialog.dismiss();
            }
        });

    }

    /**
     * Posts the dial code and number to the registration verify endpoint. The server's "action"
     * string is forwarded to otp_login along with the OTP and its status.
     */
    private void PostRequest(String Url) {
        final Dialog dialog = new Dialog(newpageMobileloginnext.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView text = dialog.findViewById(R.id.custom_loading_textview);
        text.setText(getResources().getString(R.string.action_verifying));

        HashMap<String, String> postParams = new HashMap<String, String>();
        HashMap<String, String> user = session.getUserDetails();
        String id = user.get("driverid");

        postParams.put("mobile_number", enternumber.getText().toString());
        postParams.put("dail_code", codeno.getText().toString());

        ServiceRequest mservicerequest = new ServiceRequest(newpageMobileloginnext.this);
        mservicerequest.makeServiceRequest(Url, Request.Method.POST, postParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                try {
                    dialog.dismiss();
                    JSONObject object = new JSONObject(response);
                    String strStaus = object.getString("status");
                    if (strStaus.equalsIgnoreCase("1")) {
                        String otpStatus = object.getString("otp_status");
                        String otp = object.getString("otp");
                        String temp_driver_id = "";
                        // temp_driver_id is read only when present and is otherwise stored as an
                        // empty string.
                        if (object.has("temp_driver_id")) {
                            temp_driver_id = object.getString("temp_driver_id");
                        }

                        // The session is updated before "action" is read. A reply without "action"
                        // still saves the number and id, then shows the JSON error alert.
                        session.setregis_mobileno(codeno.getText().toString(),
                                enternumber.getText().toString(),temp_driver_id);
                        String action = object.getString("action");
                        // Each branch launches otp_login with identical extras, and the action
                        // value travels with them.
                        if(action.equalsIgnoreCase("login")) {
                            Intent intent = new Intent(newpageMobileloginnext.this, otp_login.class);
                            intent.putExtra("Sotp", otp);
                            intent.putExtra("action", action);
                            intent.putExtra("Sotp_status", otpStatus);
                            // The dial code and number come from the views here, not from the
                            // server reply.
                            intent.putExtra("dail_code", codeno.getText().toString());
                            intent.putExtra("mobile_number", enternumber.getText().toString());
                            intent.putExtra("isfromeditporfile", String.valueOf(isfromeditprofile));
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }else {
                            Intent intent = new Intent(newpageMobileloginnext.this, otp_login.class);
                            intent.putExtra("Sotp", otp);
                            intent.putExtra("action", action);
                            intent.putExtra("Sotp_status", otpStatus);
                            intent.putExtra("dail_code", codeno.getText().toString());
                            intent.putExtra("mobile_number", enternumber.getText().toString());
                            intent.putExtra("isfromeditporfile", String.valueOf(isfromeditprofile));
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }


                    } else {
                        Alert(getString(R.string.alert_sorry_label_title),
                                object.getString("response"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Alert(getString(R.string.alert_sorry_label_title), getString(R.string.Having_some_problem_in_fetching));
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(enternumber.getWindowToken(), 0);
            }

            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds a PkDialog whose only button, OK, dismisses it.
     */
    private void Alert(String title, String alert) {
        final PkDialog mDialog = new PkDialog(newpageMobileloginnext.this);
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

    // Looks up a drawable id by its resource name; -1 when there is none.
    private int getResId(String resName) {
        try {
            // Reads the public static int field of R.drawable whose name is resName. A name with
            // no such field throws and goes to the catch.
            Field idField = R.drawable.class.getField(resName);
            return idField.getInt(null);
        } catch (Exception e) {
            Log.e("CountryCodePicker", "Failure to get drawable id.", e);
            return -1;
        }
    }
}
