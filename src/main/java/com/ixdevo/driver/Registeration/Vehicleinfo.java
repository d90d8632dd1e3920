/*
 * Runs the vehicle-details registration step: it pre-fills the form from values held by
 * SessionManager, builds a two-column grid of add-on choices from a Registerationinit passed in
 * the launching Intent, and lets the driver pick a vehicle photo from the camera or gallery. The
 * picked image is cropped with UCrop, scaled to fit 500 pixels and shown, then uploaded to an S3
 * bucket under vehicle_images/, followed by a 201x201 thumbnail under vehicle_images/thumb/ with
 * the same object name. Only after the thumbnail upload completes is picture_path filled.
 * validate() needs that value before it saves the form to the session and opens Documentsupload.
 * The S3 client must be built by s3BucketInit() before any upload, and setData() must run before
 * the session save.
 */
package com.ixdevo.driver.Registeration;

import android.Manifest;
import android.app.Dialog;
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.service.ServiceRequest;
import com.cabilye.driver.Registeration.VolleyMultipartRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.driver.Pojo.AddonPojo;
import com.ixdevo.driver.Pojo.Registerationinit;
import com.ixdevo.driver.Pojo.Vehicleget;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Utils.AppHelper;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.adapter.AddonsAdapter;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the vehicle-information step; it is its own click listener only for the Next
 * button, while the photo, dialog and toolbar clicks use separate listeners.
 */
public class Vehicleinfo extends AppCompatActivity implements View.OnClickListener {

    /**
     * Form fields whose text is pre-filled from the session in initilizae() and checked in order
     * by validate().
     */
    private EditText vehicle_type_et, vehicle_make_et, vehicle_model_et, vehicle_year_et, vehicle_color_et,noofdoor_et,noofseatbelts_et;

    private ImageView imgsigncar, add_icon_IM;
    private CheckBox checkbox_disableperson;
    Button Next;
    /**
     * "Yes"/"No" flag and comma-separated add-on ids, both filled by setData() right before they
     * are saved to the session.
     */
    private String _disabledperson,_addons;


    private Context mContext;
    private RelativeLayout layout_view;
    private TextView yearview;

    /**
     * Absolute path of the last gallery image copy written by saveGalaryImageOnLitkat().
     */
    private File temp_path;

    private Uri mImageCaptureUri;
    private File imageRoot;

    /**
     * Request code passed with the CAMERA and WRITE_EXTERNAL_STORAGE request made when the photo
     * is tapped.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    /***
     * image directory name
     */
    private static String IMAGE_DIRECTORY_NAME = "";
    /**
     * camera
     */
    private static int CAMERA_REQUEST_2 = 22;
    /**
     * gallery
     */
    private static int PICK_IMAGE = 1;
    private String appDirectoryName;
    private AppCompatActivity mActivity;
    private byte[] image_byte;
    private File file;
    private String imagePath;
    private SessionManager sessionManager;
    // image path
    public static String fileName;
    private Uri camera_FileUri;
    private Toolbar mToolbar;


    /**
     * s3Bucket images
     **/
    private BasicAWSCredentials credentials;

    private AmazonS3Client s3Client;
    private String s3_bucket_access_key = "", s3_bucket_secret_key = "", s3_bucket_name = "";
    TransferObserver uploadObserver;
    /**
     * uploaded_file_name is the hashed S3 object name of the main image; the thumbnail upload
     * reuses it and the final URL is built from it, and it is reset to "" on a transfer error.
     */
    String uploaded_file_name = "", driver_profile_image_path = "";
    /**
     * Shared scratch fields for the upload name split; when a name matches neither split rule,
     * File_names keeps the value from an earlier upload.
     */
    String File_names = "", Extension = "";
    /**
     * Thumbnail size used by resizeImagesForThumb(); the image is stretched to exactly these
     * dimensions, not scaled to keep its aspect ratio.
     */
    int thumb_width = 201;
    int thumb_height = 201;


    private RecyclerView recycler_addons;
    private AddonsAdapter addons_adapter;
    private Vehicleget vehiclegetobj;
    private String selected_color ="";
    private String choosecity ="";
    private int selected_colorf = 0;
    /**
     * Becomes "on" when at least one add-on is selected and "off" otherwise; setData() recomputes
     * it on every Next press.
     */
    private String _addonsstate = "off";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registerinfo);
        // An empty builder yields a VM policy that enables no checks, and it replaces whatever
        // policy was set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // getOutputMediaFile() reads this static directory name, so it must be set before that
        // method runs.
        IMAGE_DIRECTORY_NAME = getResources().getString(R.string.app_name) + getResources().getString(R.string.image);
        mContext = this;
        mActivity = this;
        // Order matters: initilizae() creates sessionManager, and s3BucketInit() reads the bucket
        // name and keys from it.
        initilizae();
        s3BucketInit();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.step2));
        }
    }

    /**
     * to initialize basic views & to declare listeners
     */
    private void initilizae() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        Next = findViewById(R.id.next);
        Next.setOnClickListener(this);
        sessionManager = new SessionManager(this);
        // Id_Name from the stored user details becomes Agent_Name, which upload_image() sends as
        // the Authkey header.
        HashMap<String, String> user = sessionManager.getUserDetails();
        Agent_Name = user.get("Id_Name");
        layout_view = findViewById(R.id.layout_year);

        imgsigncar = findViewById(R.id.imgsigncar);
        add_icon_IM = findViewById(R.id.add_icon_IM);
        vehicle_type_et =  findViewById(R.id.vehicle_type_et);
        vehicle_make_et =  findViewById(R.id.vehicle_make_et);
        vehicle_model_et =  findViewById(R.id.vehicle_model_et);
        vehicle_year_et =  findViewById(R.id.vehicle_year_et);
        vehicle_color_et =  findViewById(R.id.vehicle_color_et);
        recycler_addons = findViewById(R.id.recycler_addons);
        checkbox_disableperson = findViewById(R.id.checkbox_disableperson);
        noofdoor_et = findViewById(R.id.noofdoor_et);
        // A two-character length limit caps door and seat counts at 99, but the input is not
        // restricted to digits here.
        noofdoor_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        noofseatbelts_et = findViewById(R.id.noofseatbelts_et);
        noofseatbelts_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

        /***
         * camera property
         */
        appDirectoryName = getString(R.string.app_name);
        // Public Pictures/<app name> directory that receives gallery crop outputs; if a plain file
        // already has that name, it is deleted and replaced by a directory.
        imageRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appDirectoryName);
        if (!imageRoot.exists()) {
            imageRoot.mkdir();
        } else if (!imageRoot.isDirectory()) {
            imageRoot.delete();
            imageRoot.mkdir();
        }


        Intent intent = getIntent();
        // The previous step passes the registration data as a JSON string under "homepage" and the
        // chosen city under "city"; a parse failure is only logged, which leaves homepage as an
        // empty Registerationinit.
        if (intent.hasExtra("homepage")) {
            try {
                homepage = new Registerationinit();
                String json = intent.getStringExtra("homepage");
                choosecity = intent.getStringExtra("city");
                Type type = new TypeToken<Registerationinit>() { }.getType();
                Gson gson = new GsonBuilder().create();
                homepage = gson.fromJson(json.toString(), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Restores values saved earlier in the session, so the form shows what was entered before
        // when the driver returns to this step.
        HashMap<String, String> vindetails = sessionManager.getvin();
        vehicle_type_et.setText(vindetails.get( sessionManager.regis_vehicle_type));
        vehicle_make_et.setText(vindetails.get( sessionManager.regis_vehicle_maker));
        vehicle_model_et.setText(vindetails.get( sessionManager.regis_vehicle_model));
        vehicle_year_et.setText(vindetails.get( sessionManager.regis_vehicle_model_year));
        noofseatbelts_et.setText(vindetails.get( sessionManager.regis_seats_count));
        noofdoor_et.setText(vindetails.get( sessionManager.regis_doors_count));
        vehicle_color_et.setText(vindetails.get( sessionManager.regis_vehicle_color));
        /***
         * click for get image
         */
        imgsigncar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Android M onward, runtime permission is needed; when write permission is
                // missing, this tap only requests it and the chooser opens on a later tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkWriteExternalStoragePermission()) {
                        requestPermission();
                    } else {
                        ImageChooseDialog();
                    }
                } else {
                    ImageChooseDialog();
                }
            }
        });
        setAddons();
    }
    //PERMISSION CHECK
    private boolean checkWriteExternalStoragePermission() {
        // Only WRITE_EXTERNAL_STORAGE is checked, even though requestPermission() asks for CAMERA
        // as well.
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    //REQUEST FOR PERMISSION
    private void requestPermission() {
        ActivityCompat.requestPermissions(Vehicleinfo.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * choose image
     * dialog
     */
    private void ImageChooseDialog() {
        // Full-screen, transparent-background dialog offering camera, gallery or cancel; each
        // option dismisses the dialog after starting its action.
        final Dialog dialog = new Dialog(Vehicleinfo.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.image_option_select);
        LinearLayout Ll_Camera = dialog.findViewById(R.id.Ll_TakeFrom_Camera);
        LinearLayout Ll_Gallery = dialog.findViewById(R.id.Ll_TakeFrom_Gallery);
        RelativeLayout Rl_Cancel = dialog.findViewById(R.id.Rl_Cancel);
        Ll_Camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture();
                dialog.dismiss();
            }
        });
        Ll_Gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
                dialog.dismiss();
            }
        });
        Rl_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * open camera
     */
    private void takePicture() {
        try {
            // The camera intent is started without an output URI, so the camera app returns only a
            // small bitmap in the result extras, which onActivityResult() reads under "data".
            fileName = System.currentTimeMillis() + ".jpg";
            Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // resolveActivity() guards against devices with no camera app; in that case nothing
            // happens and no error is shown.
            if (imageIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(imageIntent, CAMERA_REQUEST_2);
            }
        } catch (Exception e) {
        }
    }

    /**
     * open gallery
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



    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Builds Pictures/IMAGE_DIRECTORY_NAME/IMG_<yyyyMMdd_HHmmss>.jpg for type 1 and returns null
     * for any other type or when the directory cannot be created.
     */
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // The timestamp has one-second resolution, so two calls within the same second produce the
        // same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }
    /**
     * Requires homepage to hold a parsed response with a non-null add-on list; every entry starts
     * unselected (status false) and copies id, name and check_status.
     */
    private void setAddons() {
        ArrayList<Registerationinit.Response.Addon_category> addon_cat = homepage.getResponse().getAdd_ons_list();
        ArrayList<AddonPojo> categorylist = new ArrayList<>();
        for (int i = 0;i<addon_cat.size();i++) {
            Registerationinit.Response.Addon_category category = addon_cat.get(i);
            AddonPojo pojo = new AddonPojo();
            pojo.setStatus(false);
            pojo.setId(category.id);
            pojo.setName(category.name);
            pojo.setCheck_status(category.check_status);
            categorylist.add(pojo);
        }
        // Two add-ons per row; the adapter owns categorylist, and setData() later reads the
        // selection state back through getdata().
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recycler_addons.setLayoutManager(layoutManager);
        recycler_addons.setItemAnimator(new DefaultItemAnimator());
        addons_adapter = new AddonsAdapter(categorylist);
        recycler_addons.setAdapter(addons_adapter);
    }

    /**
     * Input filter for alphanumeric
     */
    public static class AlphaNumericInputFilter implements InputFilter {

        /**
         * Android calls this for each edit with the inserted range start..end; returning null
         * keeps the input as typed, and returning a string replaces the range.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Only keep characters that are alphanumeric
            StringBuilder builder = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c)) {
                    builder.append(c);
                }
            }

            // If all characters are valid, return null, otherwise only return the filtered characters
            boolean allCharactersValid = (builder.length() == end - start);
            // Example: pasting "AB-12" keeps 4 of 5 characters, so "AB12" replaces the paste;
            // typing "A" returns null and is accepted unchanged.
            return allCharactersValid ? null : builder.toString();
        }
    }
    /**
     * back press
     */

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * option item click
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button; the event is still passed on to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private Registerationinit homepage;
    private String Agent_Name = "";

    @Override
    public void onClick(View view) {
        // Only the Next button is registered with this listener, so no other ids reach this
        // switch.
        switch (view.getId()) {
            case R.id.next:
                validate();
        }
    }

    private void validate() {
        // Checks run in form order and only the first failure is shown, as a message anchored on
        // the Next button.
        if (vehicle_type_et.getText().toString().length() == 0) {
            AppHelper.displayMessage(Next, this, getResources().getString(R.string.Please_select_vehicle_type));
        } else if (vehicle_make_et.getText().toString().length() == 0) {
            AppHelper.displayMessage(Next, this, getResources().getString(R.string.Please_select_vehicle_maker));
        } else if (vehicle_model_et.getText().toString().length() == 0) {
            AppHelper.displayMessage(Next, this, getResources().getString(R.string.Please_select_vehicle_model));
        } else if (vehicle_year_et.getText().toString().length() == 0) {
            AppHelper.displayMessage(Next, this, getResources().getString(R.string.Please_select_make_year));
        }
        else if (vehicle_color_et.getText().toString().trim().length() == 0) {
            // Only the color field is trimmed, so a color of spaces counts as empty while the
            // other fields accept whitespace.
            AppHelper.displayMessage(Next, this, getResources().getString(R.string.Please_select_vehicle_color));
        }
        else if (noofdoor_et.getText().toString().length() == 0) {
            AppHelper.displayMessage(Next, this, getResources().getString(R.string.Please_enter_noof_door));
        }
        else if (noofseatbelts_et.getText().toString().length() == 0) {
            AppHelper.displayMessage(Next, this, getResources().getString(R.string.Please_enter_noof_seat));
        }

        else if (picture_path.equalsIgnoreCase("")) {
            // picture_path stays "" until the thumbnail upload completes (uploadDocumentNames) or
            // upload_image() succeeds, so a photo that is picked but not fully uploaded still
            // blocks Next.
            AppHelper.displayMessage(Next, this, getResources().getString(R.string.vehicleImage_empty));
        }
        else {

            // setData() must come first, because it fills _disabledperson, _addons and
            // _addonsstate, which the save on the next line reads.
            setData();
            sessionManager.savevehicleinfo(vehicle_type_et.getText().toString().trim(), vehicle_make_et.getText().toString().trim(), vehicle_model_et.getText().toString().trim(), vehicle_year_et.getText().toString().trim(), vehicle_color_et.getText().toString().trim(),_disabledperson,noofdoor_et.getText().toString(),noofseatbelts_et.getText().toString(),_addons,_addonsstate);

                sessionManager.savessn("45565464");
                // Records screen_4 as the current registration screen before moving on to document
                // upload.
                sessionManager.setcurrentscreen("screen_4", "");

                // This activity is not finished, so pressing back from Documentsupload returns to
                // the filled form.
                startActivity((new Intent(this, Documentsupload.class)));
        }

    }

    private void setData() {
        if (checkbox_disableperson.isChecked()) {
            _disabledperson = "Yes";
        } else {
            _disabledperson = "No";
        }
        // Reads the adapter's live list, so the ticks the driver toggled in the grid are what gets
        // saved.
        ArrayList<AddonPojo> values = addons_adapter.getdata();
        StringBuilder sbString = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            AddonPojo pojo = values.get(i);
            if (pojo.isStatus()) {
                sbString.append(pojo.getId());
                sbString.append(",");
            }
        }
        // Removes the trailing comma. Example: selected ids 3 and 7 give "3,7," and then "3,7"
        // with state "on"; no selection gives "" with state "off".
        if (sbString.length() > 0) {
            sbString.setLength(sbString.length() - 1);
            _addonsstate = "on";
        } else {
            _addonsstate = "off";
        }
        _addons = sbString.toString();

    }

    private void verifyvehiclenumber(String url) {
        // Shows a non-cancelable loading dialog that is dismissed in both the success and the
        // error callbacks.
        final Dialog custom_dialog = new Dialog(Vehicleinfo.this);
        custom_dialog.getWindow();
        custom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        custom_dialog.setContentView(R.layout.custom_loading);
        custom_dialog.setCanceledOnTouchOutside(false);
        custom_dialog.show();
        TextView loading_message = (TextView) custom_dialog.findViewById(R.id.custom_loading_textview);
        loading_message.setText(getResources().getString(R.string.action_loading));

        System.out.println("-------------init_data----------------" + url);

        HashMap<String, String> params = new HashMap<String, String>();

        ServiceRequest mservicerequest = new ServiceRequest(this);
        // Posts an empty parameter map; a status of "1" opens Socialsecurityactive, any other
        // status leaves the driver on this screen, and JSON errors are only logged.
        mservicerequest.makeServiceRequest(url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("init_data", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equalsIgnoreCase("1")) {
                        Intent next_screen = new Intent(Vehicleinfo.this, Socialsecurityactive.class);
                        startActivity(next_screen);

                    } else {
                        String error_resp = object.getString("response");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                custom_dialog.dismiss();
            }

            @Override
            public void onErrorListener() {
                custom_dialog.dismiss();
            }
        });
    }

    /*
        Validate Vehicle number field VALIDATE number
     */
    public boolean isValidVehicleNumber(String str) {
        Pattern ps = Pattern.compile("^(?=.*[0-9])(?=.*[A-Z])$");
        Matcher ms = ps.matcher(str);
        return ms.matches();
    }


    /**
     * finalPic is the bitmap shown in imgsigncar; image_byte is the JPEG form that upload_image()
     * sends.
     */
    Bitmap finalPic = null;
    private final int COMPRESS = 100;
    private Uri outputUri = null;
    /**
     * Empty string means no uploaded vehicle image yet; validate() compares against "" to block
     * Next.
     */
    private String picture_path = "";

    /**
     * get image from camera or gallery and handle the crop result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        /**
         * camera capture result
         */
        Uri crop_uri;
        // Each branch needs a non-null result Intent; a cancelled pick or crop that returns null
        // data is silently ignored.
        if (requestCode == CAMERA_REQUEST_2) {

            if (data != null) {
                try {
                    // The "data" extra is the camera's small preview bitmap, because takePicture()
                    // gives no output URI.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    photo.compress(Bitmap.CompressFormat.PNG, 80, baos);

                    String strBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

                    byte[] bs = Base64.decode(strBase64, Base64.DEFAULT);

                    BitmapFactory.decodeByteArray(bs, 0, bs.length);

                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    // The JPEG bytes at quality 80 are what is written to disk and later cropped;
                    // the earlier PNG and Base64 work does not feed into the file.
                    photo.compress(Bitmap.CompressFormat.JPEG, 80, bout);
                    byte b[] = bout.toByteArray();

                    // Directory SampleDriver at the root of external storage, created on first
                    // use.
                    File mypath = new File(Environment.getExternalStorageDirectory() + "/SampleDriver");
                    if (!mypath.exists()) {
                        mypath.mkdirs();
                    }

                    try {
                        // A millisecond timestamp gives each capture its own file name.
                        file = new File(mypath, Calendar.getInstance().getTimeInMillis() + ".jpg");
                        file.createNewFile();
                        FileOutputStream stream_out = new FileOutputStream(file);
                        stream_out.write(b);
                        // The media scan makes the new file visible to galleries; it runs while
                        // the stream is still open, before close().
                        MediaScannerConnection.scanFile(Vehicleinfo.this,
                                new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
                        stream_out.close();

                        driver_profile_image_path = file.getAbsolutePath();
                        crop_uri = Uri.fromFile(file);

                        UCrop.Options options = new UCrop.Options();
                        options.setStatusBarColor(getResources().getColor(R.color.app_color));
                        options.setToolbarColor(getResources().getColor(R.color.app_color));
                        options.setActiveWidgetColor(ContextCompat.getColor(Vehicleinfo.this, R.color.app_color));
                        options.setToolbarTitle(getResources().getString(R.string.app_name));
                        // Source and destination are the same URI, so the crop overwrites the
                        // saved capture; a 4:4 ratio forces a square and the result can be up to
                        // 8000 pixels per side.
                        UCrop.of(crop_uri, crop_uri)
                                .withAspectRatio(4, 4)
                                .withMaxResultSize(8000, 8000)

                                .start(Vehicleinfo.this);


                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PICK_IMAGE && data != null) {
            // Gallery result: bitmap, picturePath and baos are only filled in the branches below
            // that can read the picked image.
            Bitmap bitmap = null;
            Uri selectedImage = data.getData();
            ByteArrayOutputStream baos = null;
            String picturePath = "";
            File image = null;
            // URIs from this one gallery provider prefix are resolved to a file path through the
            // DATA column and cropped straight from that file into a new timestamped file under
            // imageRoot.
            if (selectedImage.toString().startsWith("content://com.sec.android.gallery3d.provider")) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
                cursor.close();
                image = new File(picturePath);
                crop_uri = Uri.fromFile(image);

                UCrop.Options options = new UCrop.Options();
                options.setStatusBarColor(getResources().getColor(R.color.app_color));
                options.setToolbarColor(getResources().getColor(R.color.app_color));
                options.setActiveWidgetColor(ContextCompat.getColor(Vehicleinfo.this, R.color.app_color));
                options.setToolbarTitle(getResources().getString(R.string.app_name));

                UCrop.of(crop_uri, Uri.fromFile(new File(imageRoot, System.currentTimeMillis() + ".jpg")))
                        .withAspectRatio(4, 4)
                        .withMaxResultSize(8000, 8000)
                        .start(Vehicleinfo.this);

            } else {
                // Before KitKat, the DATA column gives a real file path that can be decoded
                // directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = this.getContentResolver().query(selectedImage, projection, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    picturePath = cursor.getString(columnIndex);
                    bitmap = BitmapFactory.decodeFile(picturePath);
                    baos = new ByteArrayOutputStream();
                    cursor.close();

                } else {

                    Bitmap bitmaps = null;
                    try {
                        bitmap = null;
                        // From KitKat onward, the content stream is decoded and copied to a new
                        // file by saveGalaryImageOnLitkat(); the decoded bitmap is recycled once
                        // it has been saved.
                        bitmaps = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                        // Returns null on failure, and then decodeFile(null) yields no bitmap, so
                        // the rotation step below is skipped.
                        picturePath = saveGalaryImageOnLitkat(bitmaps);
                        if (bitmaps != null) {
                            bitmaps.recycle();
                        }
                        bitmap = BitmapFactory.decodeFile(picturePath);
                        baos = new ByteArrayOutputStream();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }
                // The rotation step runs only when both a file path and a decoded bitmap exist.
                if (picturePath != null && bitmap != null) { // else no copy of the picked image: crop it as it is
                    image = new File(picturePath);
                    ExifInterface exif;
                    try {
                        exif = new ExifInterface(image.getPath());
                        // The EXIF orientation tag defaults to normal; exifToDegrees() maps it to
                        // 90, 180, 270 or 0 degrees for the rotation matrix.
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        int angle = exifToDegrees(orientation);

                        Matrix mat = new Matrix();
                        if (orientation != 0f) {
                            mat.preRotate(angle);
                        }
                        // With filter true and a rotation applied, a 90- or 270-degree turn swaps
                        // width and height in the new bitmap.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);

                    } catch (IOException e) {
                        Log.e("TAG", "Failed to get Exif data", e);
                    }
                    // Re-encodes the possibly rotated bitmap as JPEG at quality 70 into the
                    // in-memory buffer.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                    Uri resourcefile = Uri.fromFile(image);
                }

                // Checks the output directory again, since it may have been removed or replaced by
                // a file since onCreate.
                if (!imageRoot.exists()) {
                    imageRoot.mkdir();
                } else if (!imageRoot.isDirectory()) {
                    imageRoot.delete();
                    imageRoot.mkdir();
                }

                // A fresh millisecond-named file under imageRoot, so repeated crops never
                // overwrite each other.
                outputUri = Uri.fromFile(new File(imageRoot, System.currentTimeMillis() + ".jpg"));
                //Start crop activity
                UCrop.Options options = new UCrop.Options();
                options.setStatusBarColor(getResources().getColor(R.color.app_color));
                options.setToolbarColor(getResources().getColor(R.color.app_color));
                options.setActiveWidgetColor(ContextCompat.getColor(Vehicleinfo.this, R.color.app_color));
                options.setToolbarTitle(getResources().getString(R.string.app_name));

                // Crop input is the URI the picker returned, and the output goes to outputUri.
                UCrop.of(data.getData(), outputUri)
                        .withAspectRatio(4, 4)
                        .withMaxResultSize(8000, 8000)
                        .start(Vehicleinfo.this);
            }


        } else if (requestCode == UCrop.REQUEST_CROP && data != null) {
            // UCrop.getOutput reads the cropped file's URI from the result; a null URI leads to
            // the "Error Croppping" toast.
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                Log.d("Crop success", "" + resultUri);
                try {
                    Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    // An image that is already 500x500 is used as is, and in that case image_byte
                    // is not refreshed.
                    if (bm.getWidth() == 500 && bm.getHeight() == 500) {
                        finalPic = bm;
                    } else {
                        int final_width = 500;
                        int final_height = 500;
                        // Scales the longer side to 500 and keeps the aspect ratio. Example:
                        // 1000x750 gives 1.333, so 500x375; 600x800 gives 0.75, so 375x500.
                        float aspect_ratio = (float) bm.getWidth() / (float) bm.getHeight();
                        if (aspect_ratio >= 1) {
                            final_height = (int) (final_width / aspect_ratio);
                        } else {
                            final_width = (int) (final_height * aspect_ratio);
                        }
                        finalPic = Bitmap.createScaledBitmap(
                               bm, final_width, final_height, true);
                        // Quality 100 JPEG bytes are kept in image_byte for the multipart upload
                        // in upload_image().
                        image_byte = getBytesFromBitmap( finalPic, Bitmap.CompressFormat.JPEG, COMPRESS);
                    }

                    if (finalPic == null) {
                        Log.d("Bitmap", "null");
                    } else {
                        Log.d("Bitmap", "not null");
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        finalPic.compress(Bitmap.CompressFormat.JPEG, 100, baos);


                        // The preview shows the scaled bitmap, while the S3 upload sends the full
                        // cropped file at resultUri, not the 500-pixel version.
                        imgsigncar.setImageBitmap(finalPic);
                        // Starts the chain: main upload, then thumbnail, then
                        // uploadDocumentNames() sets picture_path.
                        uploadToS3Bucket(resultUri);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(Vehicleinfo.this, "Error Croppping", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private String saveGalaryImageOnLitkat(Bitmap bitmap) {
        File sdCardDirectory = null;
        try {
            // Uses external storage when it is mounted and otherwise the app's own external
            // Pictures directory; if that also returns null, the exists() call throws and the
            // method returns null.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                sdCardDirectory = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
            } else {

                sdCardDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
            if (!sdCardDirectory.exists()) {
                sdCardDirectory.mkdirs();
            }

            String imageName = System.currentTimeMillis() + ".jpg";
            File imageFile = new File(sdCardDirectory, imageName);
            // Remembers the copy's path in temp_path before the file is written.
            temp_path = imageFile.getAbsoluteFile();
            imageFile.createNewFile();
            FileOutputStream fout = new FileOutputStream(imageFile);
            // Writes a full-quality JPEG; the returned path is then decoded again by the caller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            return imageFile.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compresses into memory and returns the bytes; the quality argument only affects lossy
     * formats such as JPEG.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, stream);
        return stream.toByteArray();
    }

    /*---Update image on server---*/
    private void upload_image(String url) {
        final Dialog custom_dialog = new Dialog(Vehicleinfo.this);
        custom_dialog.getWindow();
        custom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        custom_dialog.setContentView(R.layout.custom_loading);
        custom_dialog.setCanceledOnTouchOutside(false);
        custom_dialog.show();
        TextView loading_message = (TextView) custom_dialog.findViewById(R.id.custom_loading_textview);
        loading_message.setText(getResources().getString(R.string.action_loading));
        // Multipart POST that sends image_byte as the part "picture"; on status "1" it stores
        // picture_name and picture_path in the session and hides the add icon.
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                System.out.println("------------- image response-----------------" + response.data);
                String resultResponse = new String(response.data);
                System.out.println("-------------  response-----------------" + resultResponse);
                try {
                    JSONObject result = new JSONObject(resultResponse);
                    String status = result.getString("status");


                    if (status.equalsIgnoreCase("1")) {
                        // Filling picture_path here lets validate() pass its image check.
                        String picture_name = result.getString("picture_name");
                        picture_path = result.getString("picture_path");


                        sessionManager.SaveCarFileImage(picture_name, picture_path);
                        add_icon_IM.setVisibility(View.GONE);

                    } else {
                        if (result.has("response")) {
                            String message = result.getString("response");
                            AppHelper.displayMessage(imgsigncar, mContext, message);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                custom_dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                custom_dialog.dismiss();
                NetworkResponse networkResponse = error.networkResponse;
                String failed_msg = "Unknown error";
                if (networkResponse == null) {
                    // With no HTTP response, only a timeout or a connection failure gets a
                    // specific message; anything else stays "Unknown error".
                    if (error.getClass().equals(TimeoutError.class)) {
                        failed_msg = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        failed_msg = "Failed to connect server";
                    }
                } else {
                    String result = new String(networkResponse.data);
                    try {
                        JSONObject response = new JSONObject(result);
                        String status = response.getString("status");
                        String message = response.getString("message");


                        Log.e("Error Status", status);
                        Log.e("Error Message", message);

                        // Builds the message from the status code and the JSON message field; the
                        // resulting text is only logged, not shown to the user.
                        if (networkResponse.statusCode == 404) {
                            failed_msg = "Resource not found";
                        } else if (networkResponse.statusCode == 401) {
                            failed_msg = message + " Please login again";
                        } else if (networkResponse.statusCode == 400) {
                            failed_msg = message + " Check your inputs";
                        } else if (networkResponse.statusCode == 500) {
                            failed_msg = message + " Something is getting wrong";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.i("Error", failed_msg);
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The server authenticates with the Authkey header carrying the session's Id_Name.
                params.put("Authkey", Agent_Name);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // If no crop has set image_byte yet, the part is sent with a null body.
                params.put("picture", new DataPart("Acme_driver.jpg", image_byte));
                System.out.println("user_image--------edit------" + image_byte);
                return params;
            }
        };

        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // This second call replaces the first policy: a 60-second timeout with zero retries.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        multipartRequest.setShouldCache(false);
        // Add the request to the RequestQueue.
        RequestQueue rq = Volley.newRequestQueue(this);
        rq.add(multipartRequest);
    }


    /*
    initialize the S3 client with the stored bucket keys
     */

    private void s3BucketInit() {

        // Bucket name and key pair come from the session; when any of them is empty, the client is
        // still built and only the uploads fail.
        s3_bucket_name = sessionManager.getKeyS3BucketName();
        s3_bucket_access_key = sessionManager.getKeyS3AccessKey();
        s3_bucket_secret_key = sessionManager.getKeyS3SecretKey();

        // TransferUtility only moves data while TransferService is running, so the service is
        // started before any upload.
        getApplicationContext().startService(new Intent(getApplicationContext(), TransferService.class));


        credentials = new BasicAWSCredentials(s3_bucket_access_key, s3_bucket_secret_key);
        s3Client = new AmazonS3Client(credentials);

        // Every request from this client goes to the US_EAST_1 region.
        s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));

    }

    /*
    upload image
     */
    private void uploadToS3Bucket(final Uri result) {

        // A null URI does nothing: no dialog is shown and no upload starts.
        if (result != null) {

            final Dialog custom_dialog = new Dialog(Vehicleinfo.this);
            custom_dialog.getWindow();
            custom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            custom_dialog.setContentView(R.layout.custom_loading);
            custom_dialog.setCanceledOnTouchOutside(false);
            custom_dialog.show();

            uploaded_file_name = "";

            // The last path segment of the URI is the source file name. Example: ".../12345.jpg"
            // gives "12345.jpg".
            String uploadName = String.valueOf(result);
            String subfileName = uploadName.substring(uploadName.lastIndexOf("/") + 1);
            String File_name = subfileName;
            // Splits on a literal dot. "12345.jpg" gives ["12345", "jpg"], so File_names is
            // "12345" and Extension is "jpg".
            String[] separated = subfileName.split("\\.");
            if (separated.length == 2) {
                File_names = separated[0];
                Extension = separated[1];
            } else {
                // Fallback for names with zero or several dots: ".jpg" is a regex, so "a.b.jpg"
                // splits to ["a.b"] and File_names becomes "a.b".
                separated = subfileName.split(".jpg");
                if (separated.length == 1) {
                    File_names = separated[0];
                }
            }

            // The base name plus the current time in seconds is hashed, so the object name is 32
            // hex characters plus ".jpg" and differs from upload to upload.
            String encrypt_filename = File_names + (Long.valueOf(System.currentTimeMillis() / 1000).toString());
            String encrypted_filename = md5Encryption(encrypt_filename);
            subfileName = encrypted_filename + ".jpg";
            // A copy of the cropped image is written to public Pictures under its original name,
            // because TransferUtility uploads from a File, not from a URI.
            final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/" + File_name);
            createFile(getApplicationContext(), result, file);

            TransferUtility transferUtility = TransferUtility.builder().context(getApplicationContext()).defaultBucket(s3_bucket_name).s3Client(s3Client).build();

            // Stored before the transfer starts, so the thumbnail upload and the final URL can
            // reuse the same object name.
            uploaded_file_name = subfileName;

            String file_path = "vehicle_images/" + subfileName;
            // The object key is vehicle_images/<hash>.jpg with a public-read ACL; progress arrives
            // through the listener set below.
            uploadObserver = transferUtility.upload(file_path, file, CannedAccessControlList.PublicRead);


            uploadObserver.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Completion starts the thumbnail step from the local copy; the dialog is
                    // dismissed first because the thumbnail upload opens its own.
                    if (TransferState.COMPLETED == state) {
                        Toast.makeText(getApplicationContext(), "Upload Completed!", Toast.LENGTH_SHORT).show();
                        String uploaded_file_path = uploadObserver.getAbsoluteFilePath();
                        custom_dialog.dismiss();
                        resizeImagesForThumb(file.getAbsolutePath());

                    } else if (TransferState.FAILED == state) {
                        // On failure the local copy is deleted; on error uploaded_file_name is
                        // cleared instead. Neither case fills picture_path.
                        custom_dialog.dismiss();
                        file.delete();
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    // Example: 512 of 2048 bytes gives 25.0 and is logged as 25%.
                    float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                    int percentDone = (int) percentDonef;
                    Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent
                            + " bytesTotal: " + bytesTotal + " " + percentDone + "%");

                }

                @Override
                public void onError(int id, Exception ex) {
                    ex.printStackTrace();
                    uploaded_file_name = "";
                    custom_dialog.dismiss();
                }
            });

            if (TransferState.COMPLETED == uploadObserver.getState()) {
                Log.d("completed upload", "completed upload");
            }


        }

    }


    public void resizeImagesForThumb(String file_path) {
        // Decodes the full local copy of the cropped image and stretches it to thumb_width x
        // thumb_height.
        Bitmap original = BitmapFactory.decodeFile(file_path);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(original, thumb_width, thumb_height, false);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // insertImage saves the thumbnail into the media store and returns its content URI string,
        // which gives uploadToS3Bucket_thumb() a URI to copy from.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), resizedBitmap, "", null);
        Uri uri_thumb = Uri.parse(path);

        // Second link of the chain; its completion calls uploadDocumentNames().
        uploadToS3Bucket_thumb(uri_thumb);

    }

    private void uploadToS3Bucket_thumb(final Uri result) {

        if (result != null) {

            final Dialog custom_dialog = new Dialog(Vehicleinfo.this);
            custom_dialog.getWindow();
            custom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            custom_dialog.setContentView(R.layout.custom_loading);
            custom_dialog.setCanceledOnTouchOutside(false);
            custom_dialog.show();


            String uploadName = String.valueOf(result);
            String subfileName = uploadName.substring(uploadName.lastIndexOf("/") + 1);
            String File_name = subfileName;
            String[] separated = subfileName.split("\\.");
            if (separated.length == 2) {
                File_names = separated[0];
                Extension = separated[1];
            } else {
                separated = subfileName.split(".jpg");
                if (separated.length == 1) {
                    File_names = separated[0];
                }
            }

            String encrypt_filename = File_names + (Long.valueOf(System.currentTimeMillis() / 1000).toString());
            String encrypted_filename = md5Encryption(encrypt_filename);
            subfileName = encrypted_filename + ".jpg";
            final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/" + File_name);
            createFile(getApplicationContext(), result, file);

            TransferUtility transferUtility = TransferUtility.builder().context(getApplicationContext()).defaultBucket(s3_bucket_name).s3Client(s3Client).build();

            // Throws away the freshly hashed name and uses the main image's object name, so the
            // thumbnail key mirrors the full image.
            subfileName = uploaded_file_name;

            // Because the main upload's name is reused, the thumbnail goes to
            // vehicle_images/thumb/<same hash>.jpg.
            String file_path = "vehicle_images/thumb/" + subfileName;
            uploadObserver = transferUtility.upload(file_path, file, CannedAccessControlList.PublicRead);


            uploadObserver.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    if (TransferState.COMPLETED == state) {
                        Toast.makeText(getApplicationContext(), "Upload Completed!", Toast.LENGTH_SHORT).show();
                        // The stored URL points at the full image, not the thumbnail, and is built
                        // from the bucket name and the main key.
                        String uploaded_path = s3Client.getResourceUrl(s3_bucket_name, "vehicle_images/" + uploaded_file_name);
                        custom_dialog.dismiss();
                        // Runs only after both uploads have completed, which is what finally
                        // unblocks validate().
                        uploadDocumentNames(uploaded_file_name, uploaded_path);

                    } else if (TransferState.FAILED == state) {
                        custom_dialog.dismiss();
                        file.delete();
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                    int percentDone = (int) percentDonef;
                    Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent
                            + " bytesTotal: " + bytesTotal + " " + percentDone + "%");

                }

                @Override
                public void onError(int id, Exception ex) {
                    ex.printStackTrace();
                    uploaded_file_name = "";
                    custom_dialog.dismiss();
                }
            });

            if (TransferState.COMPLETED == uploadObserver.getState()) {
                Log.d("completed upload", "completed upload");
            }


        }

    }


    /*
       MD5 hash for the name of images
   */
    public String md5Encryption(String requestVal) {

        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            // getBytes() uses the platform default charset, and the same input always gives the
            // same 16-byte digest.
            digest.update(requestVal.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a negative byte into 0..255, and the padding keeps two
                // hex digits per byte. Example: byte 0x0A gives "a" and is padded to "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns "" only if MD5 is unavailable; the caller would then upload under the name
        // ".jpg".
        return "";
    }


    /*
    copy the content of the uri into the file
     */
    private void createFile(Context context, Uri srcUri, File dstFile) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(srcUri);
            // When the resolver returns no stream, the destination file is not created and the
            // upload that follows has nothing to read.
            if (inputStream == null) return;
            OutputStream outputStream = new FileOutputStream(dstFile);
            // Copies the whole stream; on an IOException it is only logged, and the streams are
            // closed only on the success path.
            IOUtils.copy(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
    save the uploaded image name and path
     */

    private void uploadDocumentNames(String document_name, String document_path) {
        // Stores the public URL of the full image; after this, validate() can pass its image
        // check.
        picture_path = document_path;

        sessionManager.SaveCarFileImage(document_name, document_path);
        add_icon_IM.setVisibility(View.GONE);
    }

    /*
    rotation in degrees for an EXIF orientation value
     */
    private static int exifToDegrees(int orientation) {
        // Any value other than the three rotate constants, flips included, gives 0 degrees.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        }
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        }
        if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
