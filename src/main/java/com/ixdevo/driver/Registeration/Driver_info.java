/*
 * Collects a driver's personal and vehicle details for the first registration step, then checks
 * them with the server in a fixed chain: email, then vehicle number, then VIN, after which the
 * full form is posted and the next registration screen opens. A profile picture must come first.
 * It is taken by camera or picked from the gallery, cropped square with UCrop, and uploaded to an
 * S3 bucket; the upload is then shrunk to a thumbnail and uploaded again. Only when the thumbnail
 * upload completes is picture_path set, and validation requires it. Country, state and city
 * choices live in string fields that the spinner listeners write, and validation and the request
 * payload read.
 */
package com.ixdevo.driver.Registeration;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.util.IOUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.service.ServiceRequest;
import com.cabilye.driver.Registeration.CityAdapter;
import com.cabilye.driver.Registeration.CountryAdapter;
import com.cabilye.driver.Registeration.LocationAdapter;
import com.cabilye.driver.Registeration.StateAdapter;
import com.cabilye.driver.Registeration.VolleyMultipartRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.driver.Pojo.Countries;
import com.ixdevo.driver.Pojo.Locations;
import com.ixdevo.driver.Pojo.Registerationinit;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Utils.AppHelper;
import com.ixdevo.driver.Utils.SessionManager;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that keeps all form state in instance fields. Spinner listeners and upload callbacks
 * write these fields; validate and verifyVINnumber read them back, so a value is only as fresh as
 * the last callback that set it.
 */
public class Driver_info extends AppCompatActivity implements View.OnClickListener {
    private AppCompatActivity mActivity;
    private Context mContext;
    private Toolbar mToolbar;
    private Button submit;
    private ImageView add_icon_IM;
    private ImageView round_IV;
    /**
     * Every spinner gets a placeholder label at row 0, so a real entry at position p maps to index
     * p - 1 in the server list, and position 0 means nothing is chosen.
     */
    private Spinner spin, cityspin, servicelocation, countryspinner, statespinner, servicelocspin;
    private EditText password, emailid, first_name, last_name, address, apartment, city_et, state_et;
    /**
     * Holds the S3 transfer started most recently. The thumbnail upload reassigns it, so it refers
     * to the full-size transfer only until that transfer completes.
     */
    TransferObserver uploadObserver;
    private EditText zipcode;
    private ImageView tvstars;
    private TextInputLayout tv_date_input;
    private EditText vehiclenumber, vinnumber, middle_name, licensenumber;
    private RelativeLayout state_Rl, cityy_Rl, city_relativeLayout, state_relativeLayout, bdy_relativeLayout, servicelocation_Rl;
    private TextView apply_driver_txt;

    /**
     * Folder under the public Pictures directory that getOutputMediaFile creates and writes into.
     */
    private static final String IMAGE_DIRECTORY_NAME = "uhop_image";
    /**
     * JPEG quality used when saveGalaryImageOnLitkat writes its copy of a gallery image; 100 is
     * the highest quality Bitmap.compress accepts.
     */
    private final int COMPRESS = 100;
    /**
     * S3 object name chosen for the full-size upload. The thumbnail upload reuses the same name
     * under the thumb prefix, and the error callbacks of both transfers reset it to empty.
     */
    String uploaded_file_name = "";
    String File_names = "";
    String Extension = "";
    /**
     * Thumbnail size in pixels. resizeImagesForThumb scales to exactly this size whatever the
     * source aspect ratio is.
     */
    int thumb_width = 201, thumb_height = 201;
    String picture_name = "";
    private SessionManager sessionManager;
    private String Agent_Name = "";
    private File imageRoot;
    /**
     * JPEG bytes of the scaled crop, sent as the "picture" part by upload_image. It is filled only
     * when the cropped bitmap is not already 500 x 500.
     */
    private byte[] image_byte;
    /**
     * Request codes that let onActivityResult tell a camera result (22) from a gallery pick (1).
     * The cropper's own request code is handled in the final branch there.
     */
    private static int CAMERA_REQUEST_2 = 22;
    private static int PICK_IMAGE = 1;
    /**
     * Row 0 is the placeholder. While it is selected, gender stays empty and validate stops at the
     * gender check.
     */
    String[] Gender = {"Gender", "Male", "Female"};
    String[] CountryList = {};
    private TextView tv_date;
    String driver_profile_image_path = "";
    private String appDirectoryName;
    private String imagePath;
    Bitmap finalPic = null;
    private BasicAWSCredentials credentials;
    private AmazonS3Client s3Client;
    /**
     * Bucket name and key pair, read from SessionManager in s3BucketInit before the S3 client is
     * built.
     */
    private String s3_bucket_name = "", s3_bucket_access_key = "", s3_bucket_secret_key = "";
    private Uri mImageCaptureUri;
    private File file;
    private Uri outputUri = null;
    /**
     * Selection state shared by the spinner listeners. An empty string means nothing has been
     * chosen yet, and validate tests these values for emptiness.
     */
    private String gender = "", servicelocation_stringname = "", servicelocation_id = "", servicelocation_stringpostion = "", city = "", cityname = "", citypostion = "", country = "", countryname = "",
            stateposition = "", statename = "";
    private HashMap<String, String> registermap;
    private Registerationinit homepage;
    /**
     * Stays empty until an image upload finishes (uploadDocumentNames or upload_image). validate
     * refuses to go on while it is empty, so this value gates the whole submission.
     */
    private String picture_path = "";
    private File temp_path, captured_image;
    /**
     * Backing lists for the state and city spinners. Both are cleared and refilled in place with
     * their placeholder first, so the listeners can read a name directly at the selected position.
     */
    private ArrayList<String> statelist_string = new ArrayList<>();
    private ArrayList<String> citylist_string = new ArrayList<>();
    /**
     * Parsed state-to-cities JSON, loaded only when the United States is chosen. The state
     * listener looks up each state's city array in it by name.
     */
    private JSONObject wholeobject = null;
    /**
     * True while the United States is the chosen country. It switches validation, the request
     * payload and the saved session data between the state and city spinners and the free-text
     * fields.
     */
    private boolean isusselected = false;

    private static final int PERMISSION_REQUEST_CODE = 100;
    private Uri camera_FileUri;
    /**
     * Builds a timestamped JPEG path inside the public Pictures folder, creating the folder when
     * needed. It returns null when the folder can't be created or the type is unsupported.
     */
    private static File getOutputMediaFile(int type) {
        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If the folder is missing and mkdirs fails, no path is returned, so callers must
            // handle null.
            if (!mediaStorageDir.mkdirs()) {

                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        // Only type 1 is supported. A timestamp of 20241231_235959, for example, gives
        // IMG_20241231_235959.jpg; any other type yields null.
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialiseview runs, because every findViewById call there
        // depends on it.
        setContentView(R.layout.briroto_register);
        StrictMode.VmPolicy.Builder builder = new
                StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // initialiseview must run first: it creates sessionManager, and s3BucketInit reads the
        // bucket settings from it.
        initialiseview();
        s3BucketInit();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.step1));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home and is treated the same as the back
        // button.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initialiseview() {
        Intent i = getIntent();

        // The "homepage" extra carries the registration setup as JSON. The code further down calls
        // homepage.getResponse() without a null check, so this activity needs the extra present
        // and parseable.
        if (i.hasExtra("homepage")) {
            try {
                homepage = new Registerationinit();
                String homedata_string = i.getStringExtra("homepage");
                Type type = new TypeToken<Registerationinit>() {
                }.getType();
                homepage = new GsonBuilder().create().fromJson(homedata_string.toString(), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The session's Id_Name value becomes Agent_Name, which upload_image sends as the Authkey
        // header.
        sessionManager = new SessionManager(this);
        HashMap<String, String> user = sessionManager.getUserDetails();
        Agent_Name = user.get("Id_Name");
        apply_driver_txt = (TextView) findViewById(R.id.apply_driver_txt);
        mToolbar = findViewById(R.id.toolbar);
        bdy_relativeLayout = (RelativeLayout) findViewById(R.id.bdy_relativeLayout);
        state_Rl = (RelativeLayout) findViewById(R.id.state_Rl);
        cityy_Rl = (RelativeLayout) findViewById(R.id.cityy_Rl);
        state_relativeLayout = (RelativeLayout) findViewById(R.id.state_relativeLayout);
        city_relativeLayout = (RelativeLayout) findViewById(R.id.city_relativeLayout);
        servicelocation_Rl = (RelativeLayout) findViewById(R.id.servicelocation_Rl);
        bdy_relativeLayout.setOnClickListener(this);
        setSupportActionBar(mToolbar);
        add_icon_IM = (ImageView) findViewById(R.id.add_icon_IM);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date_input = (TextInputLayout) findViewById(R.id.tv_date_input);
        tv_date_input.setOnClickListener(this);
        round_IV = (ImageView) findViewById(R.id.round_IV);
        round_IV.setOnClickListener(this);
        spin = (Spinner) findViewById(R.id.genderspinner);
        cityspin = (Spinner) findViewById(R.id.cityspin);
        countryspinner = (Spinner) findViewById(R.id.countryspinner);
        statespinner = (Spinner) findViewById(R.id.statespinner);
        servicelocation = (Spinner) findViewById(R.id.servicelocation);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        emailid = (EditText) findViewById(R.id.emailid);
        first_name = (EditText) findViewById(R.id.first_name);
        middle_name = (EditText) findViewById(R.id.middle_name);
        last_name = (EditText) findViewById(R.id.last_name);
        address = (EditText) findViewById(R.id.address);
        zipcode = (EditText) findViewById(R.id.zipcode);
        licensenumber = (EditText) findViewById(R.id.licensenumber_et);
        apartment = (EditText) findViewById(R.id.apartment);
        city_et = (EditText) findViewById(R.id.city_et);
        password = (EditText) findViewById(R.id.password);
        vinnumber = (EditText) findViewById(R.id.vinnumber);
        vehiclenumber = (EditText) findViewById(R.id.vehiclenumber_et);
        state_et = (EditText) findViewById(R.id.state_et);
        apply_driver_txt.setText(getResources().getString(R.string.peronal_heading) + " " + getResources().getString(R.string.app_name));

        // Inserts the alphanumeric filter at index 0 and AllCaps at index 1, ahead of any filters
        // the layout set. Typed text is stripped first and then upper-cased, so "ab-1" ends up as
        // "AB1".
        ArrayList<InputFilter> filtersList = new ArrayList<>(Arrays.asList(vehiclenumber.getFilters()));
        filtersList.add(0, new AlphaNumericInputFilter());
        filtersList.add(1, new InputFilter.AllCaps());
        InputFilter[] filterArray = new InputFilter[filtersList.size()];
        vehiclenumber.setFilters(filtersList.toArray(filterArray));

        // Ensures the app picture folder exists. If a plain file already has that name, it is
        // deleted and replaced by a directory.
        appDirectoryName = "FetchDriver";
        imageRoot = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                appDirectoryName);

        if (!imageRoot.exists()) {
            imageRoot.mkdir();
        } else if (!imageRoot.isDirectory()) {
            imageRoot.delete();
            imageRoot.mkdir();
        }

        // Create a media file name

        String filename = dateToString(new Date(), "yyyy-MM-dd-hh-mm-ss");
        // The timestamp pattern uses hh, the 12-hour field, so two moments twelve hours apart
        // produce the same file name.
        captured_image = new File(imageRoot, filename + ".jpg");


        GenderAdapter catAdapter = new GenderAdapter(getApplicationContext(), Gender);
        spin.setAdapter(catAdapter);
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {


                // Position 0 is the "Gender" label and maps to an empty value. Any other position
                // maps straight into the Gender array, such as 1 to "Male".
                if (arg2 == 0) {
                    gender = "";
                } else {
                    gender = Gender[arg2];

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                gender = "";
            }
        });

        // The adapter and listener are set only when the server sent locations. With none,
        // servicelocation_stringname stays empty and validate always stops at the service location
        // check.
        if (homepage.getResponse().getLocations().size() > 0) {
            ArrayList<Locations> servicelocations = new ArrayList<Locations>();
            // Placeholder entry with only its city set, so the adapter can show "Select Service
            // Location" at row 0.
            Locations loc = new Locations();
            loc.setCity("Select Service Location");
            servicelocations.add(loc);

            servicelocations.addAll(homepage.getResponse().getLocations());
            LocationAdapter locationadapter = new LocationAdapter(getApplicationContext(), servicelocations);
            servicelocation.setAdapter(locationadapter);
            servicelocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {


                    if (arg2 == 0) {
                        servicelocation_id = "";
                        servicelocation_stringname = "";
                        servicelocation_stringpostion = "";

                    } else {
                        // Subtracts one to skip the placeholder. Choosing row 2 reads
                        // locations.get(1), the second server location.
                        servicelocation_id = homepage.getResponse().getLocations().get(arg2 - 1).getId();
                        servicelocation_stringname = homepage.getResponse().getLocations().get(arg2 - 1).getCity();
                        // Keeps the zero-based index within the server list, not the spinner
                        // position.
                        servicelocation_stringpostion = String.valueOf(arg2 - 1);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    servicelocation_id = "";
                    servicelocation_stringpostion = "";
                    servicelocation_stringname = "";
                }
            });
        }

        // The city spinner starts with only its placeholder. The state listener refills the same
        // list once a US state is chosen.
        citylist_string.add("Select City");
        CityAdapter cityadapter = new CityAdapter(getApplicationContext(), citylist_string);
        cityspin.setAdapter(cityadapter);

        // Builds the country spinner the same way as the location spinner, with a placeholder
        // Countries entry at row 0 and server countries after it.
        if (homepage.getResponse().getCountries().size() > 0) {
            ArrayList<Countries> servicelocations = new ArrayList<Countries>();
            Countries loc = new Countries();
            loc.setName("Select Country");
            servicelocations.add(loc);

            servicelocations.addAll(homepage.getResponse().getCountries());
            CountryAdapter countryadap = new CountryAdapter(getApplicationContext(), servicelocations);
            countryspinner.setAdapter(countryadap);
            countryspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {


                    if (arg2 == 0) {
                        country = "";
                        countryname = "";

                    } else {
                        country = homepage.getResponse().getCountries().get(arg2 - 1).getId();
                        countryname = homepage.getResponse().getCountries().get(arg2 - 1).getName();
                        // Matches the country name case-insensitively. Only this one name turns on
                        // the bundled state and city lists; every other country uses free-text
                        // state and city fields.
                        if (countryname.equalsIgnoreCase("United States")) {
                            isusselected = true;
                            // Reads the bundled JSON resource into one string in 1024-char chunks.
                            // The finally block closes the raw stream whether or not reading
                            // fails.
                            InputStream is = getResources().openRawResource(R.raw.us_state_cities);

                            Writer writer = new StringWriter();
                            char[] buffer = new char[1024];
                            try {
                                Reader reader = new BufferedReader(
                                        new InputStreamReader(is, "UTF-8"));
                                int n;
                                while ((n = reader.read(buffer)) != -1) {
                                    writer.write(buffer, 0, n);
                                }
                                String jsonstring = writer.toString();
                                // The state list is rebuilt every time the United States is
                                // chosen, so repeated picks don't pile up duplicate entries.
                                statelist_string.clear();
                                statelist_string.add("Select State");
                                try {
                                    wholeobject = new JSONObject(jsonstring);
                                    // Each top-level key of the JSON object is a state name and
                                    // becomes one spinner row after the placeholder, in the order
                                    // names() returns.
                                    for (int i = 0; i < wholeobject.names().length(); i++) {

                                        Log.v("Jordan", "key = " + wholeobject.names().getString(i) + " value = " + wholeobject.get(wholeobject.names().getString(i)));
                                        statelist_string.add(wholeobject.names().getString(i));

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Shows the state and city spinners and hides the free-text state and
                            // city layouts. The else branch below does the reverse for other
                            // countries.
                            state_Rl.setVisibility(View.VISIBLE);
                            cityy_Rl.setVisibility(View.VISIBLE);
                            state_relativeLayout.setVisibility(View.GONE);
                            city_relativeLayout.setVisibility(View.GONE);
                            StateAdapter stateadapt = new StateAdapter(getApplicationContext(), statelist_string);
                            statespinner.setAdapter(stateadapt);

                            statespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                    // statename is read directly from the list, so position 0
                                    // yields the placeholder text. validate checks the spinner
                                    // position, not this name.
                                    statename = statelist_string.get(arg2);
                                    stateposition = String.valueOf(arg2);

                                    try {
                                        // Refills the city list with the chosen state's array from
                                        // wholeobject. For the placeholder row, getJSONArray
                                        // throws a JSONException; it is caught, and only "Select
                                        // City" is left in the list.
                                        citylist_string.clear();
                                        citylist_string.add("Select City");
                                        for (int i = 0; i <= wholeobject.getJSONArray(statename).length() - 1; i++) {
                                            citylist_string.add(wholeobject.getJSONArray(statename).getString(i));
                                        }
                                        CityAdapter cityadapter = new CityAdapter(getApplicationContext(), citylist_string);
                                        cityspin.setAdapter(cityadapter);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                    statename = "";
                                    stateposition = "";
                                }
                            });

                        } else {
                            // Non-US countries fall back to the typed state and city fields, and
                            // isusselected tells validate and the payload to read those instead.
                            isusselected = false;
                            state_Rl.setVisibility(View.GONE);
                            cityy_Rl.setVisibility(View.GONE);
                            state_relativeLayout.setVisibility(View.VISIBLE);
                            city_relativeLayout.setVisibility(View.VISIBLE);
                        }
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    country = "";
                    countryname = "";
                }
            });
        }

        cityspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position 0 stores the placeholder text as cityname. validate rejects that case
                // by checking the selected position, not this value.
                cityname = citylist_string.get(arg2);


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                cityname = "";
            }
        });


    }


    public String dateToString(Date date, String format) {
        // Formats with the default locale's symbols and the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    @Override
    public void onClick(View v) {
        // Single click handler for the whole form: the submit button, the date field and the
        // profile image each route by view id.
        int id = v.getId();
        if (id == R.id.submit) {
            validate();
        } else if (id == R.id.tv_date_input) {
            showDate();
        } else if (id == R.id.round_IV) {
            // On Android 6.0 and later, a missing storage permission only triggers the permission
            // request. The chooser is not opened by this click, so the user must tap the image
            // again after granting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!checkWriteExternalStoragePermission())
                    requestPermission();
                else
                    ImageChooseDialog();
            } else {
                ImageChooseDialog();
            }
        }
    }


    private void validate() {


        // Checks run in this fixed order, and only the first failure is shown, so one message
        // appears per tap. When every check passes, the server verification chain starts.
        if (picture_path.equalsIgnoreCase("")) {
            AppHelper.displayMessage(submit, Driver_info.this, getString(R.string.Profile_empty));
        } else if (first_name.getText().length() == 0) {
            AppHelper.displayMessage(submit, Driver_info.this, getString(R.string.Please_enter_First_Name));
        } else if (last_name.getText().length() == 0) {
            AppHelper.displayMessage(submit, Driver_info.this, getString(R.string.Please_enter_lastname));
        } else if (tv_date.getText().length() == 0) {
            AppHelper.displayMessage(submit, Driver_info.this, getString(R.string.dob_cannot_be_empty));
        } else if (gender.length() == 0) {
            AppHelper.displayMessage(submit, Driver_info.this, getString(R.string.gender_cannot_be_empty));
        } else if (emailid.getText().toString().trim().length() == 0) {
            AppHelper.displayMessage(submit, Driver_info.this, getString(R.string.Please_enter_Email));
        } else if (!isValidEmail(emailid.getText().toString().trim())) {
            AppHelper.displayMessage(submit, Driver_info.this, getString(R.string.Please_enter_valid_Email));
        } else if (apartment.getText().toString().trim().length() == 0) {
            AppHelper.displayMessage(submit, Driver_info.this, getString(R.string.appartment_not_empty));
        } else if (address.getText().length() == 0) {
            AppHelper.displayMessage(submit, Driver_info.this, getString(R.string.Please_enter_address));
        } else if (countryname.equalsIgnoreCase("")) {
            AppHelper.displayMessage(submit, Driver_info.this, getString(R.string.Select_Country));
        } else if (isusselected ? statespinner.getSelectedItemPosition() <= 0 : state_et.getText().length() == 0) {
            AppHelper.displayMessage(submit, Driver_info.this, getString(R.string.state_reg));
        } else if (isusselected ? cityspin.getSelectedItemPosition() <= 0 : city_et.getText().length() == 0) {
            AppHelper.displayMessage(submit, Driver_info.this, getString(R.string.Please_enter_City));
        } else if (servicelocation_stringname.length() == 0) {
            AppHelper.displayMessage(submit, Driver_info.this, getString(R.string.city_cannot_be_emptys));
        } else if (zipcode.getText().length() == 0) {
            AppHelper.displayMessage(submit, Driver_info.this, getString(R.string.Please_enter_zipcode));
        } else if (vinnumber.getText().length()==0) {
            AppHelper.displayMessage(submit, Driver_info.this, getString(R.string.Vin_Number));
        } else if (vehiclenumber.getText().toString().length() == 0) {
            AppHelper.displayMessage(submit, Driver_info.this, getString(R.string.Please_enter_vehicle_number));
        } else {
            // First link of the server chain. verifyemail moves on to the vehicle number check,
            // and that moves on to the VIN step.
            String init_data = "https://api.driver-registration.example/v1/api/driver/registration/verify/email";
            verifyemail(init_data);
        }

    }

    /**
     * Sends the trimmed vehicle number for checking while a non-cancellable loading dialog is
     * shown. A status of "1" moves on to the VIN step; any other status shows the server's
     * "response" text next to the vehicle number field.
     */
    private void verifyvehiclenumber(String init_data) {

        final Dialog progressdialog = new Dialog(Driver_info.this);
        progressdialog.getWindow();
        progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressdialog.setContentView(R.layout.custom_loading);
        progressdialog.setCanceledOnTouchOutside(false);
        progressdialog.show();
        TextView customloadingtext = (TextView) progressdialog.findViewById(R.id.custom_loading_textview);
        customloadingtext.setText(getResources().getString(R.string.loading));
        System.out.println("-------------init_data----------------" + init_data);
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("vehicle_no", vehiclenumber.getText().toString().trim());
        new ServiceRequest(Driver_info.this).makeServiceRequest(init_data, Request.Method.POST, hashmap, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("init_data", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server marks success with the string "1" in status. A missing key or a
                    // body that isn't JSON throws, the exception is caught, and the chain stops
                    // with only the dialog closed.
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                        String init_data = "https://api.driver-registration.example/v1/api/driver/registration/vin";
                        verifyVINnumber(init_data);

                    } else {
                        String message = jsonObject.getString("response");
                        AppHelper.displayMessage(vehiclenumber, Driver_info.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Dismissed after the branch. When the next step starts, its own loading dialog is
                // already showing, so no gap appears between steps.
                progressdialog.dismiss();
            }

            @Override
            public void onErrorListener() {
                progressdialog.dismiss();
            }
        });
    }

    /**
     * Checks the trimmed email with the server. Success goes on to the vehicle number check;
     * failure shows the server's message anchored on the profile image view.
     */
    private void verifyemail(String init_data) {
        final Dialog progressdialog = new Dialog(Driver_info.this);
        progressdialog.getWindow();
        progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressdialog.setContentView(R.layout.custom_loading);
        progressdialog.setCanceledOnTouchOutside(false);
        progressdialog.show();
        TextView customloadingtext = (TextView) progressdialog.findViewById(R.id.custom_loading_textview);
        customloadingtext.setText(getResources().getString(R.string.loading));
        System.out.println("-------------init_data----------------" + init_data);
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("email", emailid.getText().toString().trim());
        new ServiceRequest(Driver_info.this).makeServiceRequest(init_data, Request.Method.POST, hashmap, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("init_data", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                        String init_data = "https://api.driver-registration.example/v1/api/driver/registration/verify/vehiclenumber";
                        verifyvehiclenumber(init_data);

                    } else {
                        String message = jsonObject.getString("response");
                        AppHelper.displayMessage(round_IV, Driver_info.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                progressdialog.dismiss();
            }

            @Override
            public void onErrorListener() {
                progressdialog.dismiss();
            }
        });
    }

    /**
     * Last step of the chain. It posts the whole form, together with details saved on the earlier
     * registration screen, to the VIN endpoint. On success it stores the form and the vehicle data
     * the server returns in the session, then opens Vehicleinfo.
     */
    private void verifyVINnumber(String init_data) {
        final Dialog progressdialog = new Dialog(Driver_info.this);
        progressdialog.getWindow();
        progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressdialog.setContentView(R.layout.custom_loading);
        progressdialog.setCanceledOnTouchOutside(false);
        progressdialog.show();
        TextView customloadingtext = (TextView) progressdialog.findViewById(R.id.custom_loading_textview);
        customloadingtext.setText(getResources().getString(R.string.loading));
        System.out.println("-------------VIN_data----------------" + init_data);
        // The mobile number, dial code and image name come from registration details already kept
        // in the session, not from this form.
        registermap = sessionManager.getRegisterationdetails();
        String tempdriverid = sessionManager.gettempdriverID();
        HashMap<String, String> hashmap = new HashMap<>();
        // The VIN is trimmed and upper-cased before sending. The vehicle number field is already
        // upper-cased by its input filter.
        hashmap.put("vin_number", vinnumber.getText().toString().trim().toUpperCase());
        hashmap.put("temp_driver_id", tempdriverid);
        hashmap.put("location", servicelocation_id);
        hashmap.put("email", emailid.getText().toString().trim());
        hashmap.put("mobile_number", registermap.get(SessionManager.regist_mobile));
        hashmap.put("dail_code", registermap.get(SessionManager.regist_dial));
        hashmap.put("password", password.getText().toString());
        hashmap.put("dob", tv_date.getText().toString());
        hashmap.put("vehicle_number", vehiclenumber.getText().toString().trim());
        hashmap.put("first_name", first_name.getText().toString());
        hashmap.put("middle_name", middle_name.getText().toString().trim());
        hashmap.put("last_name", last_name.getText().toString().trim());
        hashmap.put("address", address.getText().toString().trim());
        hashmap.put("postal_code", zipcode.getText().toString().trim());
        hashmap.put("country", countryname);
        hashmap.put("gender", gender);
        hashmap.put("image", registermap.get(SessionManager.regis_driverpicname));
        // US forms send the state and city spinner names; other countries send the typed fields.
        if (isusselected) {
            hashmap.put("state", statename);
            hashmap.put("city", cityname);

        } else {
            hashmap.put("state", state_et.getText().toString().trim());
            hashmap.put("city", city_et.getText().toString());
        }

        new ServiceRequest(Driver_info.this).makeServiceRequest(init_data, Request.Method.POST, hashmap, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("init_data", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                        // Saves the same form to the session, with the city and state taken from
                        // the spinners or from the text fields according to isusselected. The
                        // argument order must match savedriverinfo.
                        if (isusselected) {
                            sessionManager.savedriverinfo(servicelocation_id, servicelocation_stringname, first_name.getText().toString(), tv_date.getText().toString(), gender, cityname, emailid.getText().toString().trim(), password.getText().toString(), cityname,
                                    vinnumber.getText().toString().trim(), vehiclenumber.getText().toString().trim(), first_name.getText().toString().trim(), middle_name.getText().toString().trim(), last_name.getText().toString().trim(), address.getText().toString().trim(), zipcode.getText().toString().trim(), licensenumber.getText().toString().trim(), countryname, statename, apartment.getText().toString());
                        } else {
                            sessionManager.savedriverinfo(servicelocation_id, servicelocation_stringname, first_name.getText().toString(), tv_date.getText().toString(), gender, city_et.getText().toString(), emailid.getText().toString().trim(), password.getText().toString(), city_et.getText().toString(),
                                    vinnumber.getText().toString().trim(), vehiclenumber.getText().toString().trim(), first_name.getText().toString().trim(), middle_name.getText().toString().trim(), last_name.getText().toString().trim(), address.getText().toString().trim(), zipcode.getText().toString().trim(), licensenumber.getText().toString().trim(), countryname, state_et.getText().toString(), apartment.getText().toString());
                        }
                        // All seven vehicle keys must be present in the response object. If one is
                        // missing, getString throws, the exception is caught, and the next screen
                        // is never opened.
                        JSONObject respose_object = jsonObject.getJSONObject("response");

                        String vehicletype = respose_object.getString("vehicle_type");
                        String vehiclemaker = respose_object.getString("vehicle_maker");
                        String vehiclemodel = respose_object.getString("vehicle_model");
                        String vehicleyear = respose_object.getString("vehicle_model_year");
                        String seatscount = respose_object.getString("seats_count");
                        String doorscount = respose_object.getString("doors_count");
                        String vehiclecolor = respose_object.getString("vehicle_color");


                        sessionManager.savedrivervin(vehicletype, vehiclemaker, vehiclemodel, vehicleyear, seatscount, doorscount, vehiclecolor);

                        Gson gson = new Gson();
                        Type type = new TypeToken<Registerationinit>() {
                        }.getType();
                        // The setup data is serialized back to JSON and saved with screen_2 as the
                        // current screen. The same JSON is passed to Vehicleinfo, so the next step
                        // sees the same countries and locations.
                        String JsonString = gson.toJson(homepage, type);
                        sessionManager.setcurrentscreen("screen_2", JsonString);

                        Intent i = new Intent(Driver_info.this, Vehicleinfo.class);
                        i.putExtra("homepage", JsonString);
                        i.putExtra("city", citypostion);
                        startActivity(i);
                    } else {
                        String message = jsonObject.getString("response");
                        AppHelper.displayMessage(round_IV, Driver_info.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                progressdialog.dismiss();
            }

            @Override
            public void onErrorListener() {
                progressdialog.dismiss();
            }
        });
    }

    /**
     * Uses the platform's EMAIL_ADDRESS pattern and needs the whole string to match. Callers pass
     * the trimmed text, so surrounding spaces don't cause a rejection.
     */
    public boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    // --------Image Choose Dialog-------


    private void ImageChooseDialog() {
        // Full-screen chooser offering camera, gallery or cancel. Each option dismisses the dialog
        // after it starts its action.
        final Dialog dialog = new Dialog(Driver_info.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.image_option_select);

        LinearLayout take_from_camera = (LinearLayout) dialog.findViewById(R.id.Ll_TakeFrom_Camera);
        LinearLayout take_from_gallery = (LinearLayout) dialog.findViewById(R.id.Ll_TakeFrom_Gallery);
        RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.Rl_Cancel);

        take_from_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                takePicture();
                dialog.dismiss();
            }
        });

        take_from_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openGallery();
                dialog.dismiss();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static String fileName;

    /**
     * Starts the camera app without an output URI, so the result comes back as a small bitmap in
     * the "data" extra. Nothing happens when no app can handle the capture intent.
     */
    private void takePicture() {
        try {
            fileName = System.currentTimeMillis() + ".jpg";
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            if (captureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(captureIntent, CAMERA_REQUEST_2);

            }

        } catch (Exception e) {
        }
    }

    /**
     * Opens a system chooser for any image content. The result arrives in onActivityResult under
     * PICK_IMAGE.
     */
    private void openGallery() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("resultCode " + resultCode + "request Code" + requestCode);

        System.out.println("outside the resultcode");
        // Results other than RESULT_OK are ignored in every branch, crop results included.
        if (resultCode == RESULT_OK) {
            System.out.println("" + requestCode);
            System.out.println("inside the resultcode" + resultCode);
            if (requestCode == CAMERA_REQUEST_2) {
                try {
                    if (data != null) {
                        // The capture intent had no output URI, so the "data" extra holds only the
                        // camera's thumbnail-sized bitmap.
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
                                byte[] byteArray = stream.toByteArray();

                                //convert byte array to Bitmap

                                String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                byte[] b = Base64.decode(encodedImage, Base64.DEFAULT);
                                Bitmap imgBitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                                // The JPEG at quality 80 is written to a millisecond-named file in
                                // a folder on external storage. It is then media-scanned, and its
                                // path is kept in driver_profile_image_path.
                                String path = Environment.getExternalStorageDirectory() + "/FetchDriver";
                                File dir = new File(path);
                                if (!dir.exists())
                                    dir.mkdirs();
                                try {
                                    file = new File(dir, Calendar.getInstance().getTimeInMillis() + ".jpg");
                                    file.createNewFile();
                                    FileOutputStream fos = new FileOutputStream(file);
                                    fos.write(bos.toByteArray());
                                    MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
                                    fos.close();
                                    driver_profile_image_path = file.getAbsolutePath();
                                    Uri imageUri = Uri.fromFile(file);
                                    UCrop.Options options = new UCrop.Options();
                                    options.setStatusBarColor(getResources().getColor(R.color.app_color));
                                    options.setToolbarColor(getResources().getColor(R.color.app_color));
                                    options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.app_color));
                                    options.setToolbarTitle(getResources().getString(R.string.app_name));
                                    // Crops the saved file in place: the same URI is both input
                                    // and output. The crop is locked to a 1:1 ratio, with results
                                    // capped at 8000 x 8000.
                                    UCrop.of(imageUri, imageUri).withAspectRatio(4, 4).withMaxResultSize(8000, 8000).start(this);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == PICK_IMAGE) {
                Bitmap bitmap = null;
                String picturePath = "";
                // Picks from one particular gallery provider are resolved to a file path through
                // the DATA column. That file is then cropped into a new timestamped file under
                // imageRoot.
                final Uri imageUri = data.getData();
                if (imageUri.toString().startsWith("content://com.sec.android.gallery3d.provider")) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                    c.moveToFirst();
                    final int columnIndex = c.getColumnIndex(filePathColumn[0]);
                    String imagePath = c.getString(columnIndex);
                    c.close();
                    Uri outputUri = Uri.fromFile(new File(imagePath));
                    UCrop.Options options = new UCrop.Options();
                    options.setStatusBarColor(getResources().getColor(R.color.app_color));
                    options.setToolbarColor(getResources().getColor(R.color.app_color));
                    options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.app_color));
                    options.setToolbarTitle(getResources().getString(R.string.app_name));
                    UCrop.of(outputUri, Uri.fromFile(new File(imageRoot, System.currentTimeMillis() + ".jpg"))).withAspectRatio(4, 4).withMaxResultSize(8000, 8000).start(this);
                } else {
                    ByteArrayOutputStream bytes = null;
                    // Before KitKat, the DATA column gives a readable file path, so the bitmap is
                    // decoded from it directly.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                        bitmap = BitmapFactory.decodeFile(picturePath);
                        bytes = new ByteArrayOutputStream();
                        cursor.close();
                    } else {
                        try {
                            // On KitKat and later, the picked stream is decoded and saved as a
                            // local JPEG copy. That copy is decoded again so it has a file path
                            // that EXIF data can be read from.
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                            picturePath = saveGalaryImageOnLitkat(bitmap);
                            if (bitmap != null) {
                                bitmap.recycle();
                                bitmap = null;
                            }
                            bitmap = BitmapFactory.decodeFile(picturePath);
                            bytes = new ByteArrayOutputStream();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if (picturePath != null && bitmap != null) { // else no copy of the picked image: crop it as it is
                        File file = null;
                        try {
                            file = new File(picturePath);
                            // Reads the EXIF orientation tag, which defaults to normal, and
                            // rotates the bitmap by the matching angle. Orientation 6, for
                            // example, maps to 90 degrees.
                            ExifInterface ei = new ExifInterface(file.getPath());
                            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                            int rotationInDegrees = exifToDegrees(orientation);
                            Matrix matrix = new Matrix();
                            if (orientation != 0f) {
                                matrix.preRotate(rotationInDegrees);
                            }

                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        } catch (IOException e) {
                            Log.e("TAG", "Failed to get Exif data", e);
                        }
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
                        Uri imageCropUri = Uri.fromFile(file);
                    }
                    if (!imageRoot.exists()) {
                        imageRoot.mkdir();
                    } else if (!imageRoot.isDirectory()) {
                        imageRoot.delete();
                        imageRoot.mkdir();
                    }
                    // Each gallery crop writes to a fresh millisecond-named file under imageRoot,
                    // so earlier crops are never overwritten.
                    outputUri = Uri.fromFile(new File(imageRoot, "" + System.currentTimeMillis() + ".jpg"));
                    UCrop.Options options = new UCrop.Options();
                    options.setStatusBarColor(getResources().getColor(R.color.app_color));
                    options.setToolbarColor(getResources().getColor(R.color.app_color));
                    options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.app_color));
                    options.setToolbarTitle(getResources().getString(R.string.app_name));
                    // Crops from the original picked URI into outputUri, with the same 1:1 ratio
                    // and size cap as the camera path.
                    UCrop.of(imageUri, outputUri).withAspectRatio(4, 4).withMaxResultSize(8000, 8000).start(this);
                }
            } else {
                // UCrop reports its result under its own request code. A null output URI is
                // reported to the user as a cropping error.
                if (requestCode == UCrop.REQUEST_CROP) {
                    final Uri croppedFileUri = UCrop.getOutput(data);
                    if (croppedFileUri == null) {
                        Toast.makeText(Driver_info.this, "Error Croppping", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d("Crop success", croppedFileUri + "");
                        try {
                            Bitmap mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), croppedFileUri);
                            int width = mBitmap.getWidth();
                            int height = mBitmap.getHeight();
                            int NEW_IMAGE_WIDTH;
                            int NEW_IMAGE_HEIGHT;
                            // Scales to fit a 500-pixel box while keeping the aspect ratio. An 800
                            // x 600 crop gives aspect 1.33, so it becomes 500 x 375; a 600 x 800
                            // crop becomes 375 x 500; a square crop of any size becomes 500 x 500.
                            if (width == 500 && height == 500) {
                                finalPic = mBitmap;
                            } else {
                                NEW_IMAGE_WIDTH = 500;
                                NEW_IMAGE_HEIGHT = 500;
                                float aspectRatio = mBitmap.getWidth() /
                                        (float) mBitmap.getHeight();
                                if (aspectRatio >= 1) {
                                    NEW_IMAGE_HEIGHT = (int) (NEW_IMAGE_WIDTH / aspectRatio);
                                } else {
                                    NEW_IMAGE_WIDTH = (int) (NEW_IMAGE_HEIGHT * aspectRatio);
                                }
                                finalPic = Bitmap.createScaledBitmap(mBitmap, NEW_IMAGE_WIDTH, NEW_IMAGE_HEIGHT,
                                        true);

                                // Stores quality-100 JPEG bytes of the scaled bitmap for
                                // upload_image to send.
                                image_byte = getBytesFromBitmap(finalPic, Bitmap.CompressFormat.JPEG, 100);
                            }
                            if (finalPic == null)
                                Log.d("Bitmap", "null");
                            else {
                                Log.d("Bitmap", "not null");
                                finalPic.compress(Bitmap.CompressFormat.JPEG, 100, new ByteArrayOutputStream());
                                round_IV.setImageBitmap(finalPic);
                                // Shows the scaled preview but uploads the cropped file itself,
                                // not the scaled bitmap.
                                uploadToS3Bucket(croppedFileUri);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    Toast.makeText(Driver_info.this, "Error Croppping", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private boolean checkWriteExternalStoragePermission() {
        // Checks only write access to external storage; the camera permission is requested
        // alongside it but never checked here.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Asks for camera and storage access together under PERMISSION_REQUEST_CODE (100).
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Compresses the bitmap into a fresh in-memory stream and returns its bytes. Quality is 0 to
     * 100 and is ignored for PNG.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream lBAOS = new ByteArrayOutputStream();
        bitmap.compress(format, quality, lBAOS);
        return lBAOS.toByteArray();
    }

    public Uri getOutputMediaFileUri(int type) {
        // Uri.fromFile throws a NullPointerException on a null file, so a null from
        // getOutputMediaFile for a type other than 1, or a failed mkdirs, surfaces here.
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into an app-specific external folder and returns the
     * absolute path. Any exception yields null instead.
     */
    private String saveGalaryImageOnLitkat(Bitmap bitmap) {
        try {
            File fileDirectory;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The folder is a subfolder of getExternalFilesDir("") when storage is mounted;
                // otherwise the app's own Pictures folder is used.
                fileDirectory = new File(getExternalFilesDir(""), "/FetchDriver");
            } else {
                fileDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }

            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }
            String imageName = System.currentTimeMillis() + ".jpg";
            File imageFile = new File(fileDirectory, imageName);
            // Records the latest copy's location in temp_path. Each call makes a new
            // millisecond-named file.
            temp_path = imageFile.getAbsoluteFile();
            imageFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS, fos);
            return imageFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts image_byte as a multipart "picture" part with the Authkey header. On status "1" it
     * saves the returned picture name and path and hides the add icon; other statuses show the
     * server message when one is present.
     */
    private void upload_image(String init_data) {
        final Dialog progressdialog = new Dialog(Driver_info.this);
        progressdialog.getWindow();
        progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressdialog.setContentView(R.layout.custom_loading);
        progressdialog.setCanceledOnTouchOutside(false);
        progressdialog.show();
        TextView customloadingtext = (TextView) progressdialog.findViewById(R.id.custom_loading_textview);
        customloadingtext.setText(getResources().getString(R.string.loading));
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                init_data,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        System.out.println("------------- image response-----------------" + response.data);
                        String responses = new String(response.data);
                        System.out.println("-------------  response-----------------" + responses);

                        try {
                            JSONObject jobject = new JSONObject(responses);
                            if (jobject.getString("status").equalsIgnoreCase("1")) {
                                String pictureName = jobject.getString("picture_name");
                                picture_path = jobject.getString("picture_path");
                                sessionManager.saveprofileimage(pictureName, picture_path);
                                add_icon_IM.setVisibility(View.GONE);


                            } else {
                                if (jobject.has("response")) {
                                    String message = jobject.getString("response");
                                    AppHelper.displayMessage(round_IV, mContext, message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        progressdialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressdialog.dismiss();
                        String message = "Unknown error";
                        NetworkResponse response = error.networkResponse; //Just to simplify the code.
                        if (response == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                message = "Request timeout";
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                message = "Failed to connect server";
                            }
                        } else {
                            String result = new String(response.data); // Response body
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.getString("status");
                                String message1 = jsonObject.getString("message");

                                Log.e("Error Status", status);
                                Log.e("Error Message", message1);
                                // Builds the logged message from the HTTP code and the body's
                                // "message" field. A 401 with message "Expired", for example, logs
                                // "Expired Please login again". A body that isn't JSON keeps
                                // "Unknown error".
                                if (response.statusCode == 404) {
                                    message = "Resource not found";
                                } else if (response.statusCode == 401) {
                                    message = message1 + " Please login again";
                                } else if (response.statusCode == 400) {
                                    message = message1 + " Check your inputs";
                                } else if (response.statusCode == 500) {
                                    message = message1 + " Something is getting wrong";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i("Error", message);
                        error.printStackTrace();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Authenticates the upload with the session's Id_Name value, read into Agent_Name
                // during initialiseview.
                params.put("Authkey", Agent_Name);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();

                // The server receives the bytes as form field "picture" with a fixed file name.
                params.put("picture", new DataPart("Uhop_driver.jpg", image_byte));
                System.out.println("user_image--------edit------" + image_byte);
                return params;
            }
        };
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The second retry policy replaces the first, so the request has a 60-second timeout and
        // no retries.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyMultipartRequest.setShouldCache(false);

        //adding the request to volley
        Volley.newRequestQueue(this).add(volleyMultipartRequest);
    }

    /**
     * Opens a date picker whose latest selectable date is 22 years before today, so younger birth
     * dates can't be picked. The chosen date is written to tv_date as month/day/year.
     */
    private void showDate() {

        Calendar calander = Calendar.getInstance();
        int year = calander.get(Calendar.YEAR);
        int month = calander.get(Calendar.MONTH);
        int day = calander.get(Calendar.DAY_OF_MONTH);
        Calendar calen = Calendar.getInstance();
        calen.add(Calendar.YEAR, -22);

        DatePickerDialog dialog = new DatePickerDialog(this, R.style.DialogThemetheem, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                int monthOfYear = month + 1;
                try {

                    // Only the month is zero-padded. Month 3, day 5 gives "03/5/" followed by the
                    // year.
                    String monthOfYears = (monthOfYear < 10) ? "0" + monthOfYear : "" + monthOfYear;
                    String dates = monthOfYears + "/" + day + "/" + year;
                    tv_date.setText(dates);
                } catch (Exception e) {
                    System.out.println("" + e);
                }
            }
        }, year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setMaxDate(calen.getTimeInMillis());
        dialog.show();
    }

    /**
     * Reads the bucket settings from the session, starts TransferService so TransferUtility
     * transfers have a running service, and builds an S3 client fixed to the US East 1 region.
     */
    private void s3BucketInit() {
        this.s3_bucket_name = sessionManager.getKeyS3BucketName();
        this.s3_bucket_access_key = sessionManager.getKeyS3AccessKey();
        this.s3_bucket_secret_key = sessionManager.getKeyS3SecretKey();

        getApplicationContext().startService(new Intent(getApplicationContext(), TransferService.class));

        credentials = new BasicAWSCredentials(s3_bucket_access_key, s3_bucket_secret_key);
        s3Client = new AmazonS3Client(credentials);
        s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
    }

    /**
     * Uploads the cropped image under a hashed name with public-read access. When the transfer
     * completes, it makes and uploads the thumbnail. A null URI does nothing.
     */
    private void uploadToS3Bucket(Uri selectedImage) {
        if (selectedImage != null) {
            final Dialog progressdialog = new Dialog(Driver_info.this);
            progressdialog.getWindow();
            progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressdialog.setContentView(R.layout.custom_loading);
            progressdialog.setCanceledOnTouchOutside(false);
            progressdialog.show();
            uploaded_file_name = "";
            /*-----------------------------------rename the file-------------------------------------*/
            String imagePath = String.valueOf(selectedImage);
            String imageName = imagePath.substring(imagePath.lastIndexOf('/') + 1);
            String[] getImageName_extension = imageName.split(".");
            if (getImageName_extension.length == 2) {
                File_names = getImageName_extension[0];
                Extension = getImageName_extension[1];
            } else {
                String[] getImageName_extension1 = imageName.split(".jpg");
                if (getImageName_extension1.length == 1) {
                    File_names = getImageName_extension1[0];
                }
            }
            // Appends the current Unix time in seconds to the base name and MD5-hashes the result.
            // The object name is therefore 32 hex characters plus ".jpg", and it changes each
            // second.
            long imagename = System.currentTimeMillis() / 1000;
            String file2 = File_names + Long.valueOf(imagename).toString();
            String Encrypeddata = md5Encryption(file2);
            String uploaded_file_name1 = Encrypeddata + ".jpg";
            // Copies the URI's content into the public Pictures folder under the URI's last path
            // segment, because TransferUtility uploads from a File.
            final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/" + imageName);
            createFile(getApplicationContext(), selectedImage, file);
            final TransferUtility transferUtility = TransferUtility.builder().context(getApplicationContext()).defaultBucket(s3_bucket_name).s3Client(s3Client).build();
            uploaded_file_name = uploaded_file_name1;
            // Objects go under images/users/. The thumbnail later uses the same name under
            // images/users/thumb/.
            uploadObserver = transferUtility.upload("images/users/" + uploaded_file_name1, file, CannedAccessControlList.PublicRead);
            // Attach a listener to get state updates
            uploadObserver.setTransferListener(new TransferListener() {

                @Override
                public void onStateChanged(int id, TransferState state) {
                    if (TransferState.COMPLETED == state) {
                        // Handle a completed upload.
                        Toast.makeText(getApplicationContext(), "Upload Completed!", Toast.LENGTH_SHORT).show();
                        String temp_file_path = uploadObserver.getAbsoluteFilePath();
                        progressdialog.dismiss();
                        // The thumbnail is made from the local copy before that copy is deleted.
                        // Reversing these two calls would leave nothing to decode.
                        resizeImagesForThumb(file.getAbsolutePath());
                        file.delete();
                    } else if (TransferState.FAILED == state) {
                        progressdialog.dismiss();
                        // Handle a failed upload.
                        file.delete();
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    // Progress is logged only. For example, 512 of 2048 bytes gives 25%. When the
                    // total is 0, the float division gives NaN, and the cast turns it into 0.
                    float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                    int percentDone = (int) percentDonef;

                    Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent
                            + " bytesTotal: " + bytesTotal + " " + percentDone + "%");
                }

                @Override
                public void onError(int id, Exception ex) {
                    ex.printStackTrace();
                    // Clearing the name on error means no thumbnail is uploaded under it, and
                    // picture_path stays empty.
                    uploaded_file_name = "";
                    progressdialog.dismiss();


                    // Handle errors
                }

            });
            // The transfer has just been queued, so this check right after starting only logs if
            // it has already completed. Completion is handled in the listener.
            if (TransferState.COMPLETED == uploadObserver.getState()) {
                // Handle a completed upload.
                Log.d("completed upload", "completed upload");

            }
        }
    }

    /**
     * Uploads the thumbnail under the thumb prefix using the name picked for the full-size image.
     * On completion it records the picture name and path, which lets validation pass.
     */
    private void uploadToS3BucketThumb(Uri selectedImage) {
        if (selectedImage != null) {
            final Dialog progressdialog = new Dialog(Driver_info.this);
            progressdialog.getWindow();
            progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressdialog.setContentView(R.layout.custom_loading);
            progressdialog.setCanceledOnTouchOutside(false);
            progressdialog.show();
            /*-----------------------------------rename the file-------------------------------------*/
            String imagePath = String.valueOf(selectedImage);
            String imageName = imagePath.substring(imagePath.lastIndexOf('/') + 1);
            // The MediaStore URI's last segment has no file extension, so ".jpg" is appended for
            // the local copy's name.
            imageName = imageName + ".jpg";
            final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/" + imageName);
            createFile(getApplicationContext(), selectedImage, file);
            final TransferUtility transferUtility = TransferUtility.builder()
                    .context(getApplicationContext())
                    .defaultBucket(s3_bucket_name)
                    .s3Client(s3Client)
                    .build();
            uploadObserver = transferUtility.upload("images/users/thumb/" + uploaded_file_name, file, CannedAccessControlList.PublicRead);
            // Attach a listener to get state updates
            uploadObserver.setTransferListener(new TransferListener() {
                // Captures the thumbnail's content URI string. It becomes picture_path once the
                // upload completes.
                final String ImageName = imagePath;

                @Override
                public void onStateChanged(int id, TransferState state) {
                    if (TransferState.COMPLETED == state) {
                        // Handle a completed upload.
                        Toast.makeText(getApplicationContext(), "Upload Completed!", Toast.LENGTH_SHORT).show();
                        progressdialog.dismiss();
                        // Recording the names is what sets picture_path, so a failed thumbnail
                        // upload leaves the form unable to submit.
                        uploadDocumentNames(uploaded_file_name, ImageName);
                        file.delete();
                    } else if (TransferState.FAILED == state) {
                        progressdialog.dismiss();
                        // Handle a failed upload.
                        file.delete();
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                    int percentDone = (int) percentDonef;

                    Log.d("ProfilePage", "ID:" + id + " bytesCurrent: " + bytesCurrent
                            + " bytesTotal: " + bytesTotal + " " + percentDone + "%");
                }

                @Override
                public void onError(int id, Exception ex) {
                    // Handle errors
                    ex.printStackTrace();
                    uploaded_file_name = "";

                    progressdialog.dismiss();

                }

            });
            if (TransferState.COMPLETED == uploadObserver.getState()) {
                // Handle a completed upload.
                Log.d("completed upload", "completed upload");
            }
        }
    }

    /**
     * Returns the MD5 digest of the text's default-charset bytes as 32 lowercase hex characters.
     * It returns an empty string if MD5 is unavailable.
     */
    public String md5Encryption(String text) {
        String digest = "";
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());
            byte[] bytes = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte aByte : bytes) {
                // Masks the byte to 0 to 255 and left-pads to two digits. A byte of 10 gives "a",
                // which becomes "0a".
                String bt = Integer.toHexString(aByte & 0xFF);
                while (bt.length() < 2) {
                    bt = "0" + bt;
                }
                sb.append(bt);
            }
            digest = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * Copies all bytes from a content URI into the destination file. If the resolver gives no
     * stream, it returns without creating the file, and IO failures are only logged.
     */
    private void createFile(Context context, Uri srcUri, File dstFile) {
        try {
        /*Write file to upload*/
            /*get the uri which needs to be uploaded and create inputstream*/
            InputStream inputStream = context.getContentResolver().openInputStream(srcUri);
            if (inputStream == null)
                return;
/*get the address of the file to be saved*/
            OutputStream outputStream = new FileOutputStream(dstFile);
/*copy the input stream to the output stream of file*/
            IOUtils.copy(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void resizeImagesForThumb(String ImagePath) {
        Bitmap bitmaps = null;
        bitmaps = BitmapFactory.decodeFile(ImagePath);
        // Scales straight to 201 x 201 without filtering, so a 500 x 375 crop is stretched to a
        // square.
        Bitmap bitmapss = Bitmap.createScaledBitmap(bitmaps, thumb_width, thumb_height, false);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmapss.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        ContentResolver resolver = getContentResolver();
        // Saves the thumbnail into the device's MediaStore. The returned content URI string is
        // what the thumbnail upload reads from and later stores as picture_path.
        String url1 = MediaStore.Images.Media.insertImage(resolver, bitmapss, "", null);
        Uri uris = Uri.parse(url1);
        uploadToS3BucketThumb(uris);
    }

    /**
     * Saves the uploaded name and path to the session and to fields. The non-empty picture_path
     * lets validate pass its first check.
     */
    private void uploadDocumentNames(String uploaded_file_name1, String imagePath) {
        picture_name = uploaded_file_name1;
        picture_path = imagePath;
        sessionManager.saveprofileimage(picture_name, picture_path);

        add_icon_IM.setVisibility(View.GONE);
    }

    /**
     * Maps the three EXIF rotation tags to degrees. Every other value, the mirrored orientations
     * included, maps to 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Input filter that drops every character that is not a letter or digit according to
     * Character.isLetterOrDigit.
     */
    public static class AlphaNumericInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only keep characters that are alphanumeric
            StringBuilder ab = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c)) {
                    ab.append(c);
                }
            }
            // Returning null tells the platform to keep the input unchanged. Otherwise only the
            // kept characters are inserted, so typing "A-1" yields "A1".
            boolean allCharactersValid = (ab.length() == end - start);

            // If all characters are valid, return null, otherwise only return the filtered characters
            return allCharactersValid ? null : ab.toString();
        }
    }
}
