/*
 * Shows a phone-login entry screen that preselects a dial code from the SIM's country, lets the
 * user change it through a country picker dialog, and passes the chosen dial code and flag
 * drawable name to the next screen. On creation, the SIM's ISO region is turned into "+<calling
 * code>" with libphonenumber. A Base64-encoded country list from string resources is then decoded,
 * and the flag icon is set from the first common-country entry whose dial code matches. The picker
 * listener overwrites the same dailcode and flag fields, so the number-entry click forwards
 * whichever values were set last. Resuming the screen clears the app's notifications.
 */
package com.ixdevo.driver.login;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.ixdevo.driver.Pojo.Country;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Utils.GPSTracker;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.countrycodepicker.CountryPicker;
import com.ixdevo.driver.countrycodepicker.CountryPickerListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mobilelogin extends AppCompatActivity implements View.OnClickListener {

    private TextView enternumber, myride_detail_track_your_ride_driver_name, codeno,connectwithfacebook;
    /**
     * Matched case-insensitively against each decoded entry's "name"; only entries whose name
     * appears here are added to selectedCountriesList.
     */
    private String[] CommonCountries = {"Australia", "Canada", "China", "France", "India", "Japan", "Mexico", "Puerto Rico", "United Kingdom", "United States"};
    private ImageView mobilr_icon;
    private SessionManager session;
    /**
     * Dial code with its leading "+", such as "+91". It is set from the SIM at start, replaced by
     * a picker choice, compared with list entries and sent on as the "dailcode" extra.
     */
    private String dailcode;
    public static int count;
    private boolean iswritepermissionenabled = false;
    private CountryPicker picker;
    private ArrayList<Country> allCountriesList, selectedCountriesList;
    private GPSTracker gpsTracker;
    /**
     * Drawable resource name such as "flag_in", built from the lowercased ISO code; null until a
     * list match or a picker selection sets it.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobilelogin);
        initView();
    }

    private void initView() {
        session = new SessionManager(this);

        enternumber = findViewById(R.id.enternumber);
        myride_detail_track_your_ride_driver_name = findViewById(R.id.myride_detail_track_your_ride_driver_name);
        mobilr_icon = findViewById(R.id.mobilr_icon);
        mobilr_icon.setOnClickListener(this);
        codeno = findViewById(R.id.codeno);
        codeno.setOnClickListener(this);
        connectwithfacebook = findViewById(R.id.connectwithfacebook);
        connectwithfacebook.setOnClickListener(this);
        picker = CountryPicker.newInstance("Select Country");

        myride_detail_track_your_ride_driver_name.setText(getResources().getString(R.string.get_moving_with) + " " + getResources().getString(R.string.app_name));
        // The SIM lookup and list parsing share this try, so any exception leaves codeno with its
        // layout text and skips the flag match silently.
        try {
            // For example, SIM ISO "in" becomes "IN", region code 91, and dailcode "+91";
            // libphonenumber gives 0 for an unknown region, yielding "+0".
            dailcode = "+" + getCurrentCountryCode(this);
            codeno.setText(dailcode);
            getAllCountries();
        }catch (Exception e){}

        picker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                picker.dismiss();
                codeno.setText(dialCode);
                mobilr_icon.setImageResource(flagDrawableResID);
                dailcode=dialCode;
                // Locale.ENGLISH keeps lowercasing independent of the device language, so the name
                // lines up with drawable field names.
                flag= "flag_" + code.toLowerCase(Locale.ENGLISH);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(enternumber.getWindowToken(), 0);
            }
        });

        enternumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(Mobilelogin.this, Mobileloginnext.class);
                // Normalised to an empty string so the extra is never null when neither the list
                // match nor the picker set a flag.
                if (flag==null){
                    flag="";
                }
                mIntent.putExtra("flag", flag);
                mIntent.putExtra("dailcode", dailcode);
                startActivity(mIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.slideup);

            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                iswritepermissionenabled = true;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        // The flag icon and the code label both open the same picker; its result arrives in the
        // listener set in initView.
        switch (view.getId()) {
            case R.id.mobilr_icon:
                picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
                break;
            case R.id.codeno:
                picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
                break;
        }
    }

    /**
     * Reads the SIM's ISO country, uppercases it as libphonenumber expects for region codes, and
     * returns that region's calling code.
     */
    public int getCurrentCountryCode(Context mContext) {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm.getSimCountryIso().toUpperCase(Locale.ENGLISH);
        return PhoneNumberUtil.getInstance().getCountryCodeForRegion(code);
    }

    private ArrayList<Country> getAllCountries() {
        // Parsing runs only while the list is still null; any later call returns null without
        // touching the fields.
        if (allCountriesList == null) {
            try {
                allCountriesList = new ArrayList<Country>();
                String jsonStr = readEncodedJsonString(this);
                JSONArray countrysarry = new JSONArray(jsonStr);
                selectedCountriesList = new ArrayList<>();
                Country country = null;
                // Each JSON entry is compared with every common name, so selected countries keep
                // the decoded list's order, not the array's order.
                for (int i = 0; i < countrysarry.length(); i++) {
                    JSONObject childJSONObject = countrysarry.getJSONObject(i);
                    for (String common : CommonCountries) {
                        if (childJSONObject.getString("name").equalsIgnoreCase(common)) {
                            String name = childJSONObject.getString("name");
                            String dialCode = childJSONObject.getString("dial_code");
                            String code = childJSONObject.getString("code");
                            country = new Country();
                            country.setCode(code);
                            country.setName(name);
                            country.setDialCode(dialCode);
                            country.setCommon(true);
                            selectedCountriesList.add(country);
                        }
                    }
                }
                selectedCountriesList.addAll(allCountriesList);

                // The loop stops at the first entry whose dial code equals dailcode; if several
                // listed countries share a dial code, the earliest in the decoded list decides the
                // flag.
                for(int l=0;l<selectedCountriesList.size();l++){
                    System.out.println("----------selectedCountriesList name---------"+selectedCountriesList.get(l).getName());
                    if (selectedCountriesList.get(l).getDialCode().equalsIgnoreCase(dailcode)) {
                        flag = "flag_" + selectedCountriesList.get(l).getCode().toLowerCase(Locale.ENGLISH);
                        mobilr_icon.setImageResource(getResId(flag));
                        break;
                    }
                }
                return allCountriesList;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    private static String readEncodedJsonString(Context context) throws IOException {
        // The resource string holds Base64 text; decoding it as UTF-8 gives a JSON array of
        // objects with "name", "dial_code" and "code" fields.
        byte[] data = Base64.decode(context.getResources().getString(R.string.countries_code), Base64.DEFAULT);
        return new String(data, "UTF-8");
    }

    /**
     * Finds the public static field of R.drawable with this exact name, e.g. "flag_in", and reads
     * its int id by reflection; logs and returns -1 when no such field exists.
     */
    private int getResId(String drawableName) {
        try {
            Class<R.drawable> res = R.drawable.class;
            Field field = res.getField(drawableName);
            return field.getInt(null);
        } catch (Exception e) {
            Log.e("CountryCodePicker", "Failure to get drawable id.", e);
        }
        return -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Each time the screen returns to the foreground, every notification this app has
            // posted is removed; any failure is ignored.
            NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
        } catch (Exception e) {

        }
    }

}
