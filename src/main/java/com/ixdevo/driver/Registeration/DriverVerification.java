/*
 * Runs a driver's document-verification screen: it loads the driver's verification state from the
 * server, shows profile details with verified or unverified rows for driver, vehicle and other
 * documents, and lets the driver replace unverified items. A tap on a row or on the inspection
 * upload link records what is being uploaded in shared fields (UploadType, UploadTo, otherdoc,
 * uploadvehicleinspection, isdriver_vehicledoc, driverdocchoosedposition), then passes through a
 * permission check, a camera-or-gallery dialog, onActivityResult and a square UCrop crop. The
 * cropped file is sent to an S3 bucket, and its stored name is posted to the matching server
 * endpoint, most documents first asking for an expiry date. Each successful update reloads the
 * whole screen from the server. Broadcast receivers reload the screen on a custom update action
 * and report when the inspection PDF download finishes.
 */
package com.ixdevo.driver.Registeration;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.cabilye.driver.Registeration.VolleyMultipartRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.driver.NavigationDrawerNew;
import com.ixdevo.driver.Pojo.driververify_model;
import com.ixdevo.driver.Pojo.verify_temp_model;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Utils.AppHelper;
import com.ixdevo.driver.Utils.GPSTracker;
import com.ixdevo.driver.Utils.SessionManager;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity keeps all of its state in fields; many of them are the hand-off between a tap, the
 * later activity-result callbacks and the asynchronous upload listeners, so they must be set
 * before the picker opens and are read only when the upload finishes.
 */
public class DriverVerification extends AppCompatActivity {
    /**
     * Request code sent with the combined camera and storage permission prompt in
     * requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;
    /**
     * Subfolder of the public Pictures directory for camera shots; it is an empty string until
     * onCreate builds it from two string resources, and the static getOutputMediaFile reads it
     * from here, so onCreate must have run before any photo is taken.
     */
    private static String IMAGE_DIRECTORY_NAME = "";
    /**
     * Request code for the camera intent; onActivityResult matches it and then reads the photo
     * from camera_FileUri rather than from the result intent.
     */
    private static int CAMERA_REQUEST_2 = 22;
    /**
     * Request code for the gallery chooser; onActivityResult matches it and reads the picked
     * content URI from the result intent's data.
     */
    private static int PICK_IMAGE = 1;
    static int choosedpostion;
    /**
     * Folder name that the PDF download click joins to the external storage root to build
     * DownloadFolder.
     */
    public static final String downloadDirectory = "Vexa Document";
    /**
     * Id returned by DownloadManager.enqueue for the inspection PDF; onDownloadComplete compares
     * each finished download's id with it so that only this download raises the completion toast.
     */
    private long downloadReference;
    File DownloadFolder, outputFile;
    /**
     * A timestamped .jpg path under imageRoot, rebuilt each time initView runs.
     */
    private File captured_image;
    /**
     * Set by saveGalaryImageOnLitkat to the absolute path of the last gallery image it re-saved to
     * disk.
     */
    private File temp_path;
    private Toolbar mToolbar;
    private CircleImageView round_IV;
    private ImageView add_icon_IM;
    private RelativeLayout rl_driververified, rl_vehicleverified, rl_otherdoc, rl_other_documents_verified;
    private TextView name_txt, phone, tv_driververified, tv_vehicleverified, tv_other_document_verified;
    private ImageView iv_driververified, iv_vehicleverified, iv_other_document_verified;
    private LinearLayout driverdocument, vehicledocument, other_document_document;
    private View viewother;
    private DownloadManager downloadManager;
    private GPSTracker gpsTracker;
    /**
     * Credentials and client are built once in s3BucketInit from the keys stored in the session,
     * and both S3 upload methods hand s3Client to their TransferUtility.
     */
    private BasicAWSCredentials credentials;
    private AmazonS3Client s3Client;
    /**
     * Bucket settings read from SessionManager in s3BucketInit; they stay empty strings until that
     * call.
     */
    private String s3_bucket_access_key = "";
    private String s3_bucket_secret_key = "";
    private String s3_bucket_name = "";
    private SessionManager sessionManager;
    /**
     * uploaded_file_name is the S3 object name of the current upload, reset to empty when an
     * upload starts and when a transfer reports an error; File_names and Extension come from the
     * picked file's name and feed the generated object name.
     */
    String uploaded_file_name = "", File_names = "", Extension = "";
    int thumb_width = 201, thumb_height = 201;
    private final int COMPRESS = 100;
    /**
     * Cropped picture, scaled to fit within 500 by 500 in onActivityResult; the upload only starts
     * once it is non-null.
     */
    Bitmap finalPic = null;
    private Uri mImageCaptureUri, camera_FileUri;
    /**
     * Public Pictures subfolder named after the app; gallery crops are written here, and both
     * initView and onActivityResult recreate it when it is missing or replace a plain file that
     * has taken its name.
     */
    private File imageRoot;
    private String imagePath;
    private boolean isthispagecallagain = false;
    /**
     * Destination URI given to UCrop for gallery picks, a millisecond-stamped file under
     * imageRoot; for camera shots it is set to the captured file itself.
     */
    private Uri outputUri = null;
    /**
     * JPEG bytes of finalPic at quality 100; they form the file part of the multipart requests in
     * upload_document and upload_image.
     */
    private byte[] image_byte;
    /**
     * Inspection_check_doc is the inspection PDF URL from the last successful load; while it is
     * empty the download link does nothing. choosedimagelayout has no reader here.
     */
    private String choosedimagelayout = "", Inspection_check_doc = "";
    /**
     * Agent_Name comes from the session key Id_Name and is sent as the Authkey header of the
     * multipart uploads. UploadType chooses between the document and the picture path once the
     * crop finishes; UploadTo picks Profile or Vehicle for pictures.
     */
    private String appDirectoryName, Agent_Name = "", UploadType = "", UploadTo = "";
    private String driverId = "";
    /**
     * uploadvehicleinspection marks the current document as the boarding inspection file, which
     * sends the finished upload to updatevehicleinspectionstatus; isdriver_vehicledoc true means a
     * driver row was tapped, so updatedoclist reads the driver list instead of the vehicle list.
     */
    private boolean uploadvehicleinspection = false, isdriver_vehicledoc = false;
    /**
     * Screen sizes come from the display metrics in onCreate, and half the width fixes the name
     * column of each driver and vehicle row. driverdocchoosedposition is the tapped row's index
     * within its section and selects the document in the later update calls.
     */
    private int ScreenWidth, ScreenHalfWidth, ScreenHeight, driverdocchoosedposition = 0;
    /**
     * Observer of the most recent S3 transfer; the listener callbacks read its path, bucket and
     * key back from this field, so starting another upload replaces what they see.
     */
    TransferObserver uploadObserver;
    /**
     * The three tab layouts show the inspection document's stage (upload, processing, verified),
     * and each load makes exactly one of them visible.
     */
    private LinearLayout LinearLayoutVehicle1Tab, LinearLayoutVehicle2Tab, LinearLayoutVehicle3Tab, backgrpoundbprocess;
    private TextView tv_upload, TextViewDownloadPDF, tv_processing, tv_verified, TextViewVehicleText;
    /**
     * True when the tapped row came from the other-documents section; it sends the stored name to
     * updatedoclistother and is cleared as soon as that call is chosen.
     */
    private boolean otherdoc = false;
    /**
     * Dismissal task for the bottom sheet, posted on handler by showbottom and removed from it in
     * onDestroy.
     */
    Runnable runnable_bottom;
    Handler handler = new Handler();
    private BottomSheetDialog sheetDialog;
    /**
     * Parsed verification response from the latest load; every update call takes the driver id,
     * vehicle id and document entries from it, so they depend on a load having succeeded first.
     */
    private driververify_model homepage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_verification);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The camera subfolder name is the app name resource joined directly to the image
        // resource, with no separator.
        IMAGE_DIRECTORY_NAME = getResources().getString(R.string.app_name) + getResources().getString(R.string.image);
        // The refresh receiver listens only for the custom update action; it and the download
        // receiver are both unregistered in onDestroy, so every registration here needs its
        // matching call there.
        finishReceiver = new RefreshReceiver();
        // Set the IntentFilter to filter for specific actions
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.update.driververification");

        registerReceiver(finishReceiver, filter);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Only ScreenHalfWidth is used by the rows; the full width and height are kept for
        // reference.
        ScreenHeight = displayMetrics.heightPixels;
        ScreenWidth = displayMetrics.widthPixels;
        ScreenHalfWidth = ScreenWidth / 2;

        // Every download that finishes on the device is broadcast with this action;
        // onDownloadComplete filters by id.
        registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // initView creates sessionManager, which s3BucketInit reads, so these two calls must stay
        // in this order.
        initView();

        s3BucketInit();
    }


    /**
     * Binds views, attaches click handlers, reads the driver id and auth name from the session,
     * prepares the picture folder and starts the first server load. driverdashboard calls it again
     * after each successful update, which rebinds everything and triggers another load.
     */
    private void initView() {
        gpsTracker = new GPSTracker(this);
        round_IV = (CircleImageView) findViewById(R.id.round_IV);
        viewother = findViewById(R.id.viewother);
        add_icon_IM = (ImageView) findViewById(R.id.add_icon_IM);
        iv_driververified = (ImageView) findViewById(R.id.iv_driververified);
        tv_processing = (TextView) findViewById(R.id.tv_processing);
        tv_verified = (TextView) findViewById(R.id.tv_verified);
        iv_vehicleverified = (ImageView) findViewById(R.id.iv_vehicleverified);
        name_txt = (TextView) findViewById(R.id.name_txt);
        phone = (TextView) findViewById(R.id.phone);
        tv_driververified = (TextView) findViewById(R.id.tv_driververified);
        tv_vehicleverified = (TextView) findViewById(R.id.tv_vehicleverified);
        rl_driververified = (RelativeLayout) findViewById(R.id.rl_driververified);
        rl_vehicleverified = (RelativeLayout) findViewById(R.id.rl_vehicleverified);
        rl_otherdoc = (RelativeLayout) findViewById(R.id.rl_otherdoc);
        driverdocument = (LinearLayout) findViewById(R.id.driverdocument);
        vehicledocument = (LinearLayout) findViewById(R.id.vehicledocument);
        other_document_document = (LinearLayout) findViewById(R.id.other_document_document);
        LinearLayoutVehicle1Tab = (LinearLayout) findViewById(R.id.LinearLayoutVehicle1Tab);
        LinearLayoutVehicle3Tab = (LinearLayout) findViewById(R.id.LinearLayoutVehicle3Tab);
        LinearLayoutVehicle2Tab = (LinearLayout) findViewById(R.id.LinearLayoutVehicle2Tab);
        backgrpoundbprocess = (LinearLayout) findViewById(R.id.backgrpoundbprocess);
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        TextViewDownloadPDF = (TextView) findViewById(R.id.TextViewDownloadPDF);
        TextViewVehicleText = (TextView) findViewById(R.id.TextViewVehicleText);

        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the coming upload as the boarding inspection document, so both upload
                // result paths call updatevehicleinspectionstatus instead of opening the
                // expiry-date picker.
                uploadvehicleinspection = true;
                UploadType = "Document";


                // Below API 23 permissions are granted at install time, so the chooser opens at
                // once; from API 23 a missing storage grant only raises the prompt, and the driver
                // has to tap again once it is granted.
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


        sessionManager = new SessionManager(this);
        // The session map supplies driverid for the first load and Id_Name for the Authkey upload
        // header.
        HashMap<String, String> user = sessionManager.getUserDetails();
        driverId = user.get("driverid");
        Agent_Name = user.get("Id_Name");

        appDirectoryName = getString(R.string.app_name);
        // The folder is the app name under the shared Pictures directory, so it lives outside the
        // app's private storage.
        imageRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appDirectoryName);
        // Makes sure imageRoot is a directory: it is created when absent, and a plain file of the
        // same name is deleted and replaced by a directory.
        if (!imageRoot.exists()) {
            imageRoot.mkdir();
        } else if (!imageRoot.isDirectory()) {
            imageRoot.delete();
            imageRoot.mkdir();
        }

        Date date = new Date();
        // The hh pattern is the 12-hour clock, so a time of 14:05:09 gives a name ending in
        // 02-05-09.jpg, with no AM or PM marker.
        String curentDateTime = dateToString(date, "yyyy-MM-dd-hh-mm-ss");
        captured_image = new File(imageRoot, curentDateTime + ".jpg");
        // The first load uses the driver id from the session; the reload in driverdashboard uses
        // the id from the parsed response instead.
        driverdashboard_init("https://api.rideapp.example/v1/api/driver/profile/verify");
        TextViewDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Unlike the upload handlers, this one checks the storage permission on every
                    // API level.
                    if (!checkWriteExternalStoragePermission()) {
                        requestPermission();

                    } else {
                        // An empty URL means the last load returned no inspection document, and
                        // the tap is ignored.
                        if (!Inspection_check_doc.equals("")) {
                            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            Uri Download_Uri = Uri.parse(Inspection_check_doc);
                            // The request targets the server URL directly; the download itself
                            // runs in the system download manager, not in this activity.
                            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                            //Restrict the types of networks over which this download may proceed.
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                            //Set whether this download may proceed over a roaming connection.
                            request.setAllowedOverRoaming(false);
                            //Set the title of this download, to be displayed in notifications (if enabled).
                            request.setTitle(getResources().getString(R.string.app_name));
                            //Set a description of this download, to be displayed in notifications (if enabled)
                            request.setDescription(getResources().getString(R.string.Downloading_the_PDF));
                            // The download is listed in the system downloads UI, scanned by the
                            // media scanner, and shows a notification while running and once
                            // finished.
                            request.setVisibleInDownloadsUi(true);
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            DownloadFolder = new File(Environment.getExternalStorageDirectory(), downloadDirectory);

                            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                            Date date = new Date();
                            System.out.println(dateFormat.format(date));


                            Toast.makeText(DriverVerification.this, "PDF downloading...... ", Toast.LENGTH_SHORT).show();
                            // enqueue returns at once; completion arrives later through the
                            // ACTION_DOWNLOAD_COMPLETE broadcast, matched against this id.
                            downloadReference = downloadManager.enqueue(request);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Posts the driver id and the current GPS position to the verify endpoint, parses the reply
     * into homepage, and either leaves for another screen or fills in this one. The loading dialog
     * blocks touches outside it until the reply or the error arrives.
     */
    private void driverdashboard_init(String url) {
        // Progress Dialog
        final Dialog dialog = new Dialog(DriverVerification.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView loading_txt = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        loading_txt.setText(getResources().getString(R.string.action_loading));


        HashMap<String, String> signupparams = new HashMap<String, String>();
        signupparams.put("driver_id", driverId);
        // The coordinates are whatever GPSTracker reports at the time of the call and are sent as
        // plain decimal strings.
        signupparams.put("driver_lat", String.valueOf(gpsTracker.getLatitude()));
        signupparams.put("driver_lon", String.valueOf(gpsTracker.getLongitude()));

        ServiceRequest mservicerequest = new ServiceRequest(DriverVerification.this);
        mservicerequest.makeServiceRequest(url, Request.Method.POST, signupparams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("init_data", response);
                // homepage is replaced by an empty model before parsing, so a reply that fails to
                // parse leaves the later update calls with no response data.
                homepage = new driververify_model();
                try {
                    JSONObject object = new JSONObject(response);
                    // Only a status of 1 is parsed into the model; any other status leaves the
                    // screen as it was.
                    if (object.getString("status").equalsIgnoreCase("1")) {

                        Type type = new TypeToken<driververify_model>() {
                        }.getType();

                        // Gson maps the whole reply, including status, onto driververify_model;
                        // the fields used below sit under getResponse().
                        homepage = new GsonBuilder().create().fromJson(object.toString(), type);


                        // A verify-window status of 0 keeps the driver in verification; any other
                        // value opens NavigationDrawerNew without finishing this activity.
                        if (homepage.getResponse().getStatus_verify_window().equalsIgnoreCase("0")) {

                            // Boarding status 0 means the vehicle inspection step is still
                            // pending, so VehicleInspection is started with the driver location
                            // and this screen is finished.
                            if (homepage.getResponse().getBoarding_status().equalsIgnoreCase("0")) {
                                Intent i = new Intent(DriverVerification.this, VehicleInspection.class);
                                i.putExtra("docverification", "true");
                                i.putExtra("location", String.valueOf(homepage.getResponse().getDriver_location()));
                                startActivity(i);
                                finish();

                            } else {
                                Inspection_check_doc = homepage.getResponse().getInspection_check_doc();
                                name_txt.setText(homepage.getResponse().getDriver_name());
                                // Ten-digit numbers are grouped three, three and four, so
                                // 5551234567 shows as (555) 123-4567 after the dial code; any
                                // other length is shown unformatted after it.
                                if (homepage.getResponse().getMobile_number().length() == 10) {
                                    phone.setText(homepage.getResponse().getDail_code() + " (" + homepage.getResponse().getMobile_number().substring(0, 3) + ") " + homepage.getResponse().getMobile_number().substring(3, 6) + "-" + homepage.getResponse().getMobile_number().substring(6, 10));
                                } else {
                                    phone.setText(homepage.getResponse().getDail_code() + " " + homepage.getResponse().getMobile_number());
                                }
                                // Profile status 1 shows the verified badge over the photo; any
                                // other value shows the unverified one.
                                if (homepage.getResponse().getProfile_status().equalsIgnoreCase("1")) {
                                    add_icon_IM.setImageDrawable(getResources().getDrawable(R.drawable.verify_icon));
                                } else {
                                    add_icon_IM.setImageDrawable(getResources().getDrawable(R.drawable.unverify_icon));
                                }

                                // Picasso shows the placeholder until the driver image URL loads.
                                Picasso.get().load(homepage.getResponse().getDriver_image()).placeholder(R.drawable
                                        .placeholder_icon).into(round_IV);
                                // Upload status 1 means the inspection file is already in: the
                                // upload link is disabled and the document status then chooses the
                                // verified tab or the processing tab. Any other upload status
                                // shows the upload tab with the link enabled.
                                if (homepage.getResponse().getBoarding_doc_upload_status().equalsIgnoreCase("1")) {
                                    tv_upload.setEnabled(false);
                                    if (homepage.getResponse().getBoarding_doc_status().equalsIgnoreCase("1")) {
                                        LinearLayoutVehicle1Tab.setBackground(DriverVerification.this.getResources().getDrawable(R.drawable.tab2));
                                        tv_upload.setTextColor(DriverVerification.this.getResources().getColor(R.color.reg_image_upload_text));
                                        tv_processing.setTextColor(DriverVerification.this.getResources().getColor(R.color.reg_image_upload_text));
                                        tv_verified.setTextColor(DriverVerification.this.getResources().getColor(R.color.white));
                                        LinearLayoutVehicle1Tab.setVisibility(View.GONE);
                                        LinearLayoutVehicle2Tab.setVisibility(View.GONE);
                                        LinearLayoutVehicle3Tab.setVisibility(View.VISIBLE);

                                    } else {
                                        LinearLayoutVehicle1Tab.setVisibility(View.GONE);
                                        LinearLayoutVehicle2Tab.setVisibility(View.VISIBLE);
                                        LinearLayoutVehicle3Tab.setVisibility(View.GONE);
                                        tv_upload.setVisibility(View.INVISIBLE);
                                        LinearLayoutVehicle1Tab.setBackground(DriverVerification.this.getResources().getDrawable(R.drawable.tabb1));
                                        tv_upload.setTextColor(DriverVerification.this.getResources().getColor(R.color.reg_image_upload_text));
                                        tv_processing.setTextColor(DriverVerification.this.getResources().getColor(R.color.white));
                                        tv_verified.setTextColor(DriverVerification.this.getResources().getColor(R.color.reg_image_upload_text));

                                    }

                                } else {
                                    tv_upload.setEnabled(true);
                                    LinearLayoutVehicle2Tab.setVisibility(View.GONE);
                                    LinearLayoutVehicle3Tab.setVisibility(View.GONE);
                                    LinearLayoutVehicle1Tab.setVisibility(View.VISIBLE);
                                    LinearLayoutVehicle1Tab.setBackground(DriverVerification.this.getResources().getDrawable(R.drawable.tab));
                                    tv_upload.setTextColor(DriverVerification.this.getResources().getColor(R.color.white));
                                    tv_processing.setTextColor(DriverVerification.this.getResources().getColor(R.color.reg_image_upload_text));
                                    tv_verified.setTextColor(DriverVerification.this.getResources().getColor(R.color.reg_image_upload_text));

                                }


                                // The driver and vehicle section badges follow their own section
                                // status, where only 1 counts as verified.
                                if (homepage.getResponse().getDriver_doc_status().equalsIgnoreCase("1")) {
                                    rl_driververified.setBackground(DriverVerification.this.getResources().getDrawable(R.drawable.bg_verifiedstatus));
                                    tv_driververified.setText("Verified");
                                    iv_driververified.setImageDrawable(DriverVerification.this.getResources().getDrawable(R.drawable.verify));
                                } else {
                                    rl_driververified.setBackground(DriverVerification.this.getResources().getDrawable(R.drawable.bg_unverifiedstatus));
                                    tv_driververified.setText("Unverified");
                                    iv_driververified.setImageDrawable(DriverVerification.this.getResources().getDrawable(R.drawable.unverify));
                                }

                                if (homepage.getResponse().getVehicle_doc_status().equalsIgnoreCase("1")) {
                                    rl_vehicleverified.setBackground(DriverVerification.this.getResources().getDrawable(R.drawable.bg_verifiedstatus));
                                    tv_vehicleverified.setText("Verified");
                                    iv_vehicleverified.setImageDrawable(DriverVerification.this.getResources().getDrawable(R.drawable.verify));
                                } else {
                                    rl_vehicleverified.setBackground(DriverVerification.this.getResources().getDrawable(R.drawable.bg_unverifiedstatus));
                                    tv_vehicleverified.setText("Unverified");
                                    iv_vehicleverified.setImageDrawable(DriverVerification.this.getResources().getDrawable(R.drawable.unverify));
                                }

                                // other documents section is shown only when there are any
                                if (homepage.getResponse().getNewdocumentsArr().size() > 0) {
                                    // The divider view above the section is shown and hidden
                                    // together with it.
                                    rl_otherdoc.setVisibility(View.VISIBLE);
                                    viewother.setVisibility(View.VISIBLE);
                                } else {
                                    rl_otherdoc.setVisibility(View.GONE);
                                    viewother.setVisibility(View.GONE);
                                }

                                // Rows are rebuilt from homepage only after the header fields
                                // above are set, and only on this branch.
                                prepareView();

                            }
                        } else {
                            Intent intent = new Intent(DriverVerification.this, NavigationDrawerNew.class);

                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed after any outcome of parsing, including an exception, so
                // a malformed reply still unblocks the screen.
                dialog.dismiss();

            }

            @Override
            public void onErrorListener() {
                // On a request error only the dialog closes; the screen keeps whatever it showed
                // before.
                dialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds the three document sections from homepage. Each unverified row, when tapped, stores
     * its section flags, upload type and index in fields and then opens the camera-or-gallery
     * chooser, so later callbacks know which document the picture belongs to.
     */
    private void prepareView() {

        // Existing rows are removed first so repeated loads do not stack duplicate rows; a null
        // container is ignored.
        try {
            driverdocument.removeAllViews();
        } catch (NullPointerException e) {
        }

        // Driver documents come first and profile images after them, so for a document entry the
        // row index equals its index in getDriver_doc_list, which updatedoclist relies on.
        List<verify_temp_model> driverDocuments = new ArrayList<>();

        for (int i = 0; i < homepage.getResponse().getDriver_doc_list().size(); i++) {
            verify_temp_model driver_document = new verify_temp_model();
            driver_document.setName(homepage.getResponse().getDriver_doc_list().get(i).getName());
            driver_document.setVerify_status(homepage.getResponse().getDriver_doc_list().get(i).getVerify_status());
            driver_document.setExpiryDate(homepage.getResponse().getDriver_doc_list().get(i).getExpiryDate());
            // An empty type marks a document row and Image marks a picture row; the tap handler
            // turns this into UploadType.
            driver_document.setType("");
            driverDocuments.add(driver_document);
        }
        for (int i = 0; i < homepage.getResponse().getProfileImageData().size(); i++) {
            verify_temp_model profileImage = new verify_temp_model();
            profileImage.setName(homepage.getResponse().getProfileImageData().get(i).getName());
            profileImage.setVerify_status(homepage.getResponse().getProfileImageData().get(i).getVerifyStatus());
            profileImage.setExpiryDate("");
            profileImage.setType("Image");
            driverDocuments.add(profileImage);
        }

        for (int i = 0; i < driverDocuments.size(); i++) {

            // Each row is a fresh driver_childview inflated without a parent; addView at the end
            // of the loop attaches it.
            final View child = getLayoutInflater().inflate(R.layout.driver_childview, null);
            final TextView tv_name = (TextView) child.findViewById(R.id.tv_name);
            tv_name.setWidth(ScreenHalfWidth);
            tv_name.setText(driverDocuments.get(i).getName());
            final TextView tv_verified = (TextView) child.findViewById(R.id.tv_verified);
            final ImageView iv_verified = (ImageView) child.findViewById(R.id.iv_verified);
            final LinearLayout rl_childverified = (LinearLayout) child.findViewById(R.id.rl_childverified);
            final TextView tv_ExpiryDate = (TextView) child.findViewById(R.id.TextViewExpiryDate);
            // The expiry line keeps its layout default unless the entry has a non-blank date;
            // image entries are always given an empty date.
            if (driverDocuments.get(i).getExpiryDate().trim().length() > 0) {
                tv_ExpiryDate.setVisibility(View.VISIBLE);
                tv_ExpiryDate.setText(driverDocuments.get(i).getExpiryDate());
            }
            // Only Yes, in any letter case, counts as verified; every other value shows the row as
            // Unverified.
            if (driverDocuments.get(i).getVerify_status().equalsIgnoreCase("Yes")) {
                tv_verified.setText("Verified");
                iv_verified.setImageDrawable(getResources().getDrawable(R.drawable.verify));
                rl_childverified.setBackground(getResources().getDrawable(R.drawable.bg_verifiedstatus));
            } else {
                tv_verified.setText("Unverified");
                iv_verified.setImageDrawable(getResources().getDrawable(R.drawable.unverify));
                rl_childverified.setBackground(getResources().getDrawable(R.drawable.bg_unverifiedstatus));
            }
            // The loop index is copied into a final local so the click handler keeps this row's
            // position.
            final int finalI = i;
            rl_childverified.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Taps are acted on only while the label reads Unverified, so verified entries
                    // cannot be replaced from here.
                    if (tv_verified.getText().toString().equalsIgnoreCase("Unverified")) {
                        // A driver row sets isdriver_vehicledoc so updatedoclist reads the driver
                        // list; uploadvehicleinspection and otherdoc are cleared so the finished
                        // upload goes to the expiry-date path.
                        isdriver_vehicledoc = true;
                        uploadvehicleinspection = false;
                        otherdoc = false;
                        driverdocchoosedposition = finalI;

                        if (driverDocuments.get(finalI).getType().equalsIgnoreCase("")) {
                            UploadType = "Document";


                        } else if (driverDocuments.get(finalI).getType().equalsIgnoreCase("Image")) {

                            // Profile picture rows go through the picture upload, and UploadTo
                            // Profile selects the profile S3 prefix and the profile image
                            // endpoint.
                            UploadType = "Image";
                            UploadTo = "Profile";

                        }
                        // Same permission gate as the upload link: the chooser opens only when
                        // storage is granted or the API level predates runtime permissions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!checkWriteExternalStoragePermission()) {
                                requestPermission();

                            } else {
                                ImageChooseDialog_driver();
                            }
                        } else {
                            ImageChooseDialog_driver();
                        }
                    }

                }
            });
            driverdocument.addView(child);
        }


        try {
            vehicledocument.removeAllViews();
        } catch (NullPointerException e) {
        }
        List<verify_temp_model> vehicleDocuments = new ArrayList<>();

        // Vehicle documents are listed before vehicle images, so a document row's index matches
        // getVehicle_doc_list in updatedoclist.
        for (int i = 0; i < homepage.getResponse().getVehicle_doc_list().size(); i++) {
            verify_temp_model vehicle_document = new verify_temp_model();
            vehicle_document.setName(homepage.getResponse().getVehicle_doc_list().get(i).getName());
            vehicle_document.setVerify_status(homepage.getResponse().getVehicle_doc_list().get(i).getVerify_status());
            vehicle_document.setExpiryDate(homepage.getResponse().getVehicle_doc_list().get(i).getExpiryDate());
            vehicle_document.setType("");
            vehicleDocuments.add(vehicle_document);
        }
        for (int i = 0; i < homepage.getResponse().getVehicleImageData().size(); i++) {
            verify_temp_model vehicleImage = new verify_temp_model();
            vehicleImage.setName(homepage.getResponse().getVehicleImageData().get(i).getName());
            vehicleImage.setVerify_status(homepage.getResponse().getVehicleImageData().get(i).getVerifyStatus());
            vehicleImage.setExpiryDate("");
            vehicleImage.setType("Image");
            vehicleDocuments.add(vehicleImage);
        }

        for (int i = 0; i < vehicleDocuments.size(); i++) {
            final View child = getLayoutInflater().inflate(R.layout.driver_childview, null);
            final TextView tv_name = (TextView) child.findViewById(R.id.tv_name);
            tv_name.setWidth(ScreenHalfWidth);
            tv_name.setText(vehicleDocuments.get(i).getName());
            final TextView tv_verified = (TextView) child.findViewById(R.id.tv_verified);
            final ImageView iv_verified = (ImageView) child.findViewById(R.id.iv_verified);
            final LinearLayout rl_childverified = (LinearLayout) child.findViewById(R.id.rl_childverified);
            final TextView tv_ExpiryDate = (TextView) child.findViewById(R.id.TextViewExpiryDate);
            if (vehicleDocuments.get(i).getExpiryDate().trim().length() > 0) {
                tv_ExpiryDate.setVisibility(View.VISIBLE);
                tv_ExpiryDate.setText(vehicleDocuments.get(i).getExpiryDate());
            }
            if (vehicleDocuments.get(i).getVerify_status().equalsIgnoreCase("Yes")) {
                // Lower case here, but the tap check ignores case, so verified vehicle rows are
                // inert as well.
                tv_verified.setText("verified");
                iv_verified.setImageDrawable(getResources().getDrawable(R.drawable.verify));
                rl_childverified.setBackground(getResources().getDrawable(R.drawable.bg_verifiedstatus));
            } else {
                tv_verified.setText("Unverified");
                iv_verified.setImageDrawable(getResources().getDrawable(R.drawable.unverify));
                rl_childverified.setBackground(getResources().getDrawable(R.drawable.bg_unverifiedstatus));
            }
            final int finalI = i;
            rl_childverified.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (tv_verified.getText().toString().equalsIgnoreCase("Unverified")) {
                        // Vehicle rows leave isdriver_vehicledoc untouched; updatedoclist reads
                        // the vehicle list only while that flag is false.
                        uploadvehicleinspection = false;
                        otherdoc = false;
                        driverdocchoosedposition = finalI;
                        if (vehicleDocuments.get(finalI).getType().equalsIgnoreCase("")) {
                            UploadType = "Document";


                        } else if (vehicleDocuments.get(finalI).getType().equalsIgnoreCase("Image")) {

                            // Vehicle picture rows choose the vehicle_images S3 prefix and the
                            // vehicle image endpoint through UploadTo.
                            UploadType = "Image";
                            UploadTo = "Vehicle";

                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!checkWriteExternalStoragePermission()) {
                                requestPermission();

                            } else {
                                ImageChooseDialog_driver();
                            }
                        } else {
                            ImageChooseDialog_driver();
                        }
                    }

                }
            });
            vehicledocument.addView(child);
        }


        try {
            other_document_document.removeAllViews();
        } catch (NullPointerException e) {
        }
        // Other documents carry no status here, so every row is drawn as Unverified and can always
        // be tapped; their names are not width-limited like the other rows.
        for (int i = 0; i < homepage.getResponse().getNewdocumentsArr().size(); i++) {

            final View child = getLayoutInflater().inflate(R.layout.driver_childview, null);
            final TextView tv_name = (TextView) child.findViewById(R.id.tv_name);
            tv_name.setText(homepage.getResponse().getNewdocumentsArr().get(i).getName());
            final TextView tv_verified = (TextView) child.findViewById(R.id.tv_verified);
            final ImageView iv_verified = (ImageView) child.findViewById(R.id.iv_verified);
            final LinearLayout rl_childverified = (LinearLayout) child.findViewById(R.id.rl_childverified);

            tv_verified.setText("Unverified");
            iv_verified.setImageDrawable(getResources().getDrawable(R.drawable.unverify));
            rl_childverified.setBackground(getResources().getDrawable(R.drawable.bg_unverifiedstatus));
            final int finalI = i;
            rl_childverified.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (tv_verified.getText().toString().equalsIgnoreCase("Unverified")) {
                        uploadvehicleinspection = false;
                        UploadType = "Document";
                        // otherdoc routes the stored name to updatedoclistother, and the entry's
                        // is_exp flag later decides whether an expiry date is asked.
                        otherdoc = true;
                        driverdocchoosedposition = finalI;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!checkWriteExternalStoragePermission()) {
                                requestPermission();

                            } else {
                                ImageChooseDialog_driver();
                            }
                        } else {
                            ImageChooseDialog_driver();
                        }

                    }

                }
            });
            other_document_document.addView(child);
        }

    }


    /**
     * Full-screen transparent chooser used by the inspection upload link; the camera and gallery
     * options launch their intent and then close the dialog, and cancel only closes it.
     */
    private void ImageChooseDialog() {
        final Dialog dialog = new Dialog(DriverVerification.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.image_option_select);
        final LinearLayout camera = (LinearLayout) dialog.findViewById(R.id.Ll_TakeFrom_Camera);
        final LinearLayout gallery = (LinearLayout) dialog.findViewById(R.id.Ll_TakeFrom_Gallery);
        RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.Rl_Cancel);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture();
                dialog.dismiss();
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
                dialog.dismiss();
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Same chooser as ImageChooseDialog, opened from document rows; what happens to the picture
     * afterwards depends only on the fields set before it opens.
     */
    private void ImageChooseDialog_driver() {
        final Dialog dialog = new Dialog(DriverVerification.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.image_option_select);
        final LinearLayout camera = (LinearLayout) dialog.findViewById(R.id.Ll_TakeFrom_Camera);
        final LinearLayout gallery = (LinearLayout) dialog.findViewById(R.id.Ll_TakeFrom_Gallery);
        RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.Rl_Cancel);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture();
                dialog.dismiss();
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();

                dialog.dismiss();
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Asks a camera app to write a full-size photo to a fresh file under the public Pictures
     * subfolder; the result comes back to onActivityResult with CAMERA_REQUEST_2.
     */
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // camera_FileUri must be kept because the camera's result intent is not read;
        // onActivityResult loads the photo from this URI.
        camera_FileUri = getOutputMediaFileUri(1);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, camera_FileUri);
        // The read grant lets the camera app open the file URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // When no app can handle the capture intent, nothing is started and the tap has no visible
        // effect.
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(intent, CAMERA_REQUEST_2);
        }
    }

    /**
     * Formats with the default locale, using whatever pattern the caller passes.
     */
    public String dateToString(Date date, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * Builds a path in the public Pictures subfolder IMAGE_DIRECTORY_NAME named IMG_ plus the time
     * to the second; type 1 is the only type that yields a file, and a folder that cannot be
     * created yields null.
     */
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }else{
            return null;
        }
        return mediaFile;
    }

    /**
     * Opens a system chooser for any image content; the picked URI returns with PICK_IMAGE. A
     * failure to launch is only printed.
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


    /**
     * Handles three steps of one flow: photo taken, image picked and crop finished. The first two
     * start a square UCrop capped at 1000 by 1000, and the crop result is scaled and handed to the
     * S3 upload chosen earlier by UploadType.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("resultCode " + resultCode + "request Code" + requestCode);

        System.out.println("outside the resultcode");
        // Cancelled results are ignored, except a crop error, which is reported at the end.
        if (resultCode == Activity.RESULT_OK) {
            System.out.println("" + requestCode);
            System.out.println("inside the resultcode" + resultCode);
            if (requestCode == CAMERA_REQUEST_2) {
                try {
                    Uri sourceUri = null;
                    // The photo is read from the path chosen in takePicture, since the camera
                    // writes to that file.
                    imagePath = camera_FileUri.getPath();
                    // Get image file

                    File capture_imagefile = new File(imagePath);
                    sourceUri = mImageCaptureUri = Uri.fromFile(new File(imagePath));
                    outputUri = sourceUri;
                    Uri out_put_Uri = Uri.fromFile(capture_imagefile);
                    // The full photo is decoded only to check its size before cropping.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageCaptureUri);
                    System.out.println("Image Captured Uri bitmap = " + bitmap.toString());
                    int height = bitmap.getHeight(), width = bitmap.getWidth();
                    // The crop starts only when a side exceeds 500 pixels: a 480 by 640 shot goes
                    // on, while 480 by 480 gets the too-small toast and nothing is uploaded.
                    if (width > 500 || height > 500) {
                        UCrop.Options options = new UCrop.Options();
                        options.setStatusBarColor(getResources().getColor(R.color.app_color_us));
                        options.setToolbarColor(getResources().getColor(R.color.app_color_us));
                        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.app_color_us));
                        options.setToolbarTitle(getResources().getString(R.string.app_name));
                        // Start the croppper activity
                        UCrop.of(out_put_Uri, out_put_Uri).withAspectRatio(4, 4).withMaxResultSize(1000, 1000).start(this);
                    } else {
                        // A small photo ends the flow here; the driver has to take or pick another
                        // image.
                        Toast.makeText(DriverVerification.this, "image is too small", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (requestCode == PICK_IMAGE) {

                Uri sourceUri = null;
                // The picked content URI; it is also the crop source on the non-prefix path below.
                Uri dataUri = data.getData();
                String imagePath = "";
                // URIs from one gallery provider, matched by prefix, are resolved to a file path
                // through the DATA column and cropped from that file into a new millisecond-named
                // file under imageRoot.
                if (dataUri.toString().startsWith("content://com.sec.android.gallery3d.provider"))
                {

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(dataUri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    String path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    cursor.close();
                    Uri sourceuri = Uri.fromFile(new File(path));

                    UCrop.Options options = new UCrop.Options();
                    options.setStatusBarColor(getResources().getColor(R.color.app_color_us));
                    options.setToolbarColor(getResources().getColor(R.color.app_color_us));
                    options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.app_color_us));
                    options.setToolbarTitle(getResources().getString(R.string.app_name));
                    // Start the croppper activity
                    UCrop.of(sourceuri, Uri.fromFile(new File(imageRoot, System.currentTimeMillis() + ".jpg"))).withAspectRatio(4, 4).withMaxResultSize(1000, 1000).start(this);
                } else {
                    Bitmap bitmap = null;
                    ByteArrayOutputStream bos = null;
                    // Before KitKat the DATA column gives a direct path; from KitKat the stream is
                    // decoded and re-saved by saveGalaryImageOnLitkat so that a real file path
                    // exists for the EXIF read.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        String[] projection = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(dataUri, projection, null, null, null);
                        cursor.moveToFirst();
                        imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                        bitmap = BitmapFactory.decodeFile(imagePath);
                        bos = new ByteArrayOutputStream();
                        cursor.close();
                    } else {
                        try {
                            bitmap = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(data.getData()));
                            imagePath = saveGalaryImageOnLitkat(bitmap);
                            if (bitmap != null) {
                                // The first bitmap is recycled once written, and the saved file is
                                // decoded again for the rotation step.
                                bitmap.recycle();
                            }
                            bitmap = BitmapFactory.decodeFile(imagePath);
                            bos = new ByteArrayOutputStream();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    if (imagePath != null && bitmap != null) { // else no copy of the picked image: crop it as it is
                        File f = null;
                        try {
                            // EXIF tags are read from the local copy, because the content URI has
                            // no file path to open.
                            f = new File(imagePath);
                            ExifInterface exif = new ExifInterface(f.getPath());
                            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            // exifToDegrees turns the orientation tag into an angle, so
                            // ORIENTATION_ROTATE_90 gives 90; any other tag gives 0, which leaves
                            // the matrix unrotated.
                            int angle = exifToDegrees(orientation);

                            Matrix mat = new Matrix();
                            if (orientation != 0) {
                                mat.preRotate(angle);
                            }
                            // createBitmap with the matrix produces an upright copy; at 90 or 270
                            // degrees the width and height swap.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);


                        } catch (IOException e) {
                            Log.e("TAG", "Failed to get Exif data", e);
                        }

                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);

                        sourceUri = Uri.fromFile(f);
                    }
                    // The crop destination folder is checked again because it may have been
                    // removed since initView ran.
                    if (!imageRoot.exists()) {
                        imageRoot.mkdir();
                    } else if (!imageRoot.isDirectory()) {
                        imageRoot.delete();
                        imageRoot.mkdir();
                    }
                    // Each gallery crop gets its own output file named with the current
                    // milliseconds, so repeated picks do not overwrite one another.
                    outputUri = Uri.fromFile(new File(imageRoot, System.currentTimeMillis() + ".jpg"));
                    UCrop.Options options = new UCrop.Options();
                    options.setStatusBarColor(getResources().getColor(R.color.app_color_us));
                    options.setToolbarColor(getResources().getColor(R.color.app_color_us));
                    options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.app_color_us));
                    options.setToolbarTitle(getResources().getString(R.string.app_name));
                    // Start the croppper activity
                    UCrop.of(dataUri, outputUri).withAspectRatio(4, 4).withMaxResultSize(1000, 1000).start(this);
                }


            } else if (requestCode == UCrop.REQUEST_CROP) {
                // UCrop returns the URI it wrote to; null means no cropped file, which is reported
                // as a crop error.
                final Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    Log.d("Crop success", "" + resultUri);
                    Bitmap picture = null;
                    try {
                        // The cropped file is decoded back into memory so it can be resized.
                        picture = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                        int height = picture.getHeight(), width = picture.getWidth();
                        // A 500 by 500 crop is used as is; otherwise the longer side becomes 500
                        // and the other keeps the ratio. For example 1000 by 800 has ratio 1.25
                        // and becomes 500 by 400, and 600 by 900 has ratio 0.667 and becomes 333
                        // by 500.
                        if (width == 500 && height == 500) {
                            finalPic = picture;
                        } else {
                            int new_height = 0, new_width = 0;
                            float aspectRatio = (float) width / (float) height;

                            if (aspectRatio >= 1) {
                                new_height = (int) (500 / aspectRatio);
                                new_width = 500;
                            } else {
                                new_width = (int) (500 * aspectRatio);
                                new_height = 500;
                            }

                            finalPic = Bitmap.createScaledBitmap(picture, new_width, new_height, true);
                            // image_byte holds the scaled JPEG for the multipart upload methods;
                            // the S3 uploads below read the cropped file at resultUri instead.
                            image_byte = getBytesFromBitmap(finalPic, Bitmap.CompressFormat.JPEG, 100);


                        }
                        if (finalPic == null) {
                            Log.d("Bitmap", "null");
                        } else {
                            Log.d("Bitmap", "not null");

                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            finalPic.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            // The type recorded at tap time decides the path: Document for the
                            // inspection file and document rows, Image for profile and vehicle
                            // pictures; any other value uploads nothing.
                            if (UploadType.equalsIgnoreCase("Document")) {
                                uploadToS3Bucket_document(resultUri);
                            } else if (UploadType.equalsIgnoreCase("Image")) {
                                uploadToS3Bucket_image(resultUri);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // A missing crop result ends the flow with a toast and no upload.
                    Toast.makeText(DriverVerification.this, "Error Croppping", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(DriverVerification.this, "Error Croppping", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the storage grant alone; the camera grant is requested alongside it in
     * requestPermission.
     */
    private boolean checkWriteExternalStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Prompts for camera and storage in one dialog under PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }


    /**
     * Compresses the bitmap into memory and returns the encoded bytes; quality uses the 0 to 100
     * scale of Bitmap.compress.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, stream);
        return stream.toByteArray();
    }

    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into an app-named folder on external storage, or
     * into the app's own Pictures folder when storage is not mounted, and returns the absolute
     * path; any exception yields null.
     */
    private String saveGalaryImageOnLitkat(Bitmap finalBitmap) {
        try {
            File myDir;
            //Create a new folder if root does not exist
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                myDir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
            } else {
                myDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
            // mkdirs also creates missing parent folders, so both storage choices work on a fresh
            // device.
            if (!myDir.exists()) {
                myDir.mkdirs();
            }


            // The current time in milliseconds names the file, so two saves in a row get different
            // names.
            String fname = System.currentTimeMillis() + ".jpg";
            File file = new File(myDir, fname);
            temp_path = file.getAbsoluteFile();
            file.createNewFile();

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            return (file.getAbsolutePath());


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;//image path
    }

    /**
     * Sends image_byte as a multipart document part with the Authkey header, then routes the
     * returned document name the same way the S3 document listener does: inspection status update,
     * other-document update, or expiry-date picker first.
     */
    private void upload_document(String url) {
        // Progress Dialog

        final Dialog dialog = new Dialog(DriverVerification.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView loading_txt = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        loading_txt.setText(getResources().getString(R.string.action_loading));


        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        System.out.println("------------- image response-----------------" + response.data);
                        String resultResponse = new String(response.data);
                        System.out.println("-------------  response-----------------" + resultResponse);
                        try {
                            JSONObject object = new JSONObject(resultResponse);

                            // Only status 1 carries document_name; the path is read but routing
                            // uses the name alone.
                            if (object.getString("status").equalsIgnoreCase("1")) {
                                String document_name = object.getString("document_name");
                                String document_path = object.getString("document_path");

                                // The inspection flag is cleared before the status update so a
                                // later row upload is not taken for the inspection file.
                                if (uploadvehicleinspection) {
                                    uploadvehicleinspection = false;
                                    dialog.dismiss();
                                    updatevehicleinspectionstatus("https://api.rideapp.example/v1/api/driver/boarding/update", document_name);
                                } else {
                                    dialog.dismiss();
                                    uploadvehicleinspection = false;
                                    if (otherdoc) {
                                        // other documents ask for an expiry date only when they expire

                                        if (homepage.getResponse().getNewdocumentsArr().get(driverdocchoosedposition).getIs_exp().equalsIgnoreCase("Yes")) {
                                            showDate(document_name);
                                        } else {
                                            // otherdoc is cleared before the no-expiry update so
                                            // the next tap starts without it; the date sent is
                                            // empty.
                                            otherdoc = false;

                                            updatedoclistother("https://api.rideapp.example/v1/api/driver/document/update", document_name, "");
                                        }


                                    } else {
                                        // Driver and vehicle document rows always ask for an
                                        // expiry date before updatedoclist runs.
                                        showDate(document_name);
                                    }


                                }
                            } else {
                                dialog.dismiss();

                                // A failure reply shows its response text when there is one;
                                // otherwise the dialog just closes.
                                if (object.has("response")) {

                                    String status1 = object.getString("response");
                                    AppHelper.displayMessage(round_IV, DriverVerification.this, status1);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The message is built from the error type or the HTTP status but only
                        // logged; the user sees only the dialog closing.
                        dialog.dismiss();
                        NetworkResponse networkResponse = error.networkResponse;
                        String errorMessage = "Unknown error";
                        if (networkResponse == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMessage = "Request timeout";
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMessage = "Failed to connect server";
                            }

                        } else {
                            String result = new String(networkResponse.data);
                            try {
                                JSONObject response = new JSONObject(result);
                                String status = response.getString("status");
                                String message = response.getString("message");

                                Log.e("Error Status", status);
                                Log.e("Error Message", message);

                                // For 401, 400 and 500 the server message gets a short hint
                                // appended; 404 has a fixed text and other codes keep Unknown
                                // error.
                                if (networkResponse.statusCode == 404) {
                                    errorMessage = "Resource not found";
                                } else if (networkResponse.statusCode == 401) {
                                    errorMessage = message + " Please login again";
                                } else if (networkResponse.statusCode == 400) {
                                    errorMessage = message + " Check your inputs";
                                } else if (networkResponse.statusCode == 500) {
                                    errorMessage = message + " Something is getting wrong";
                                }
                            } catch (
                                    JSONException e) {

                                e.printStackTrace();
                            }
                        }
                        Log.i("Error", errorMessage);
                        error.printStackTrace();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The auth name from the session travels as the Authkey header on every multipart
                // upload.
                params.put("Authkey", Agent_Name);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                // No text fields are sent; the file part alone carries the upload.
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();

                // The bytes go in a single part named document under a fixed file name; the server
                // reply supplies the stored name.
                params.put("document", new DataPart("vexadriverinspection.jpg", image_byte));
                System.out.println("user_image--------edit------" + image_byte);

                return params;
            }


        };
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        //adding the request to volley
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Responses are not cached, and the retry policy set just above allows one 60-second
        // attempt with no retries.
        multipartRequest.setShouldCache(false);
        // A new request queue is created for each upload rather than shared.
        Volley.newRequestQueue(DriverVerification.this).add(multipartRequest);
    }

    /**
     * Multipart twin of upload_document for pictures: the part is named picture, and a successful
     * reply is passed on through ServerUpload to the profile or vehicle endpoint according to
     * UploadTo.
     */
    private void upload_image(String url) {
        // Progress Dialog

        final Dialog dialog = new Dialog(DriverVerification.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView loading_txt = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        loading_txt.setText(getResources().getString(R.string.action_loading));


        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        System.out.println("------------- image response-----------------" + response.data);
                        String resultResponse = new String(response.data);
                        System.out.println("-------------  response-----------------" + resultResponse);
                        try {
                            JSONObject object = new JSONObject(resultResponse);

                            if (object.getString("status").equalsIgnoreCase("1")) {
                                String picture_name = object.getString("picture_name");
                                String picture_path = object.getString("picture_path");
                                // UploadTo still holds the value set when the row was tapped, so
                                // it decides which endpoint gets the stored picture name.
                                if (UploadTo.equals("Profile")) {


                                    ServerUpload("https://api.rideapp.example/v1/api/driver/profile/image/update", homepage.getResponse().getDriver_id(), picture_name);
                                    // The new profile picture is saved in the session and shown at
                                    // once, before the server reload finishes.
                                    sessionManager.saveprofileimage(picture_name, picture_path);

                                    Picasso.get().load(picture_path).placeholder(R.drawable.placeholder_icon)
                                            .into(round_IV);
                                } else if (UploadTo.equals("Vehicle")) {
                                    ServerUpload("https://api.rideapp.example/v1/api/driver/vehicle/image/update", homepage.getResponse().getDriver_id(), picture_name);


                                }


                                // The badge over the photo is hidden after any successful picture
                                // upload, profile or vehicle.
                                add_icon_IM.setVisibility(View.GONE);
                            } else {
                                if (object.has("response")) {

                                    String status1 = object.getString("response");
                                    AppHelper.displayMessage(round_IV, DriverVerification.this, status1);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog closes after every reply, parsed or not.
                        dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        NetworkResponse networkResponse = error.networkResponse;
                        String errorMessage = "Unknown error";
                        if (networkResponse == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMessage = "Request timeout";
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMessage = "Failed to connect server";
                            }

                        } else {
                            String result = new String(networkResponse.data);
                            try {
                                JSONObject response = new JSONObject(result);
                                String status = response.getString("status");
                                String message = response.getString("message");

                                Log.e("Error Status", status);
                                Log.e("Error Message", message);

                                if (networkResponse.statusCode == 404) {
                                    errorMessage = "Resource not found";
                                } else if (networkResponse.statusCode == 401) {
                                    errorMessage = message + " Please login again";
                                } else if (networkResponse.statusCode == 400) {
                                    errorMessage = message + " Check your inputs";
                                } else if (networkResponse.statusCode == 500) {
                                    errorMessage = message + " Something is getting wrong";
                                }
                            } catch (
                                    JSONException e) {

                                e.printStackTrace();
                            }
                        }
                        Log.i("Error", errorMessage);
                        error.printStackTrace();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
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

                params.put("picture", new DataPart("vexa_driver.jpg", image_byte));
                System.out.println("user_image--------edit------" + image_byte);

                return params;
            }


        };
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        //adding the request to volley
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        multipartRequest.setShouldCache(false);
        Volley.newRequestQueue(DriverVerification.this).add(multipartRequest);
    }


    /**
     * Posts the stored picture name to the given endpoint with the driver and vehicle ids;
     * UploadTo decides whether it goes as profile_image or vehicle_image, and any other value
     * sends neither. Success reloads the screen through driverdashboard.
     */
    private void ServerUpload(String url, String driver_id, String sent_picturename) {
        // Progress Dialog
        final Dialog dialog = new Dialog(DriverVerification.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView loading_txt = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        loading_txt.setText(getResources().getString(R.string.action_loading));
        Log.e("ServerProfileUpload", url + " " + driver_id + " " + sent_picturename);
        HashMap<String, String> signupparams = new HashMap<String, String>();
        signupparams.put("driver_id", driver_id);
        // The vehicle id comes from the last parsed response, so this call needs a successful
        // earlier load.
        signupparams.put("vehicle_id", homepage.getResponse().getVehicle_id());
        if (UploadTo.equals("Profile")) {
            signupparams.put("profile_image", sent_picturename);
        } else if (UploadTo.equals("Vehicle")) {
            signupparams.put("vehicle_image", sent_picturename);
        }
        ServiceRequest mservicerequest = new ServiceRequest(DriverVerification.this);
        mservicerequest.makeServiceRequest(url, Request.Method.POST, signupparams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("ServerProfileUpload", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equalsIgnoreCase("1")) {
                        Log.e("ServerProfileUpload", object.getString("response"));
                        driverdashboard("https://api.rideapp.example/v1/api/driver/profile/verify");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes after success, failure or a parse error alike.
                dialog.dismiss();
            }

            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts a finished document upload with its expiry date. The document id, name and type come
     * from the driver or vehicle list at driverdocchoosedposition, so that index must still match
     * the list from the last load.
     */
    private void updatedoclist(String url, String document, String date) {
        // Progress Dialog


        final Dialog dialog = new Dialog(DriverVerification.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


        TextView loading_txt = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        loading_txt.setText(getResources().getString(R.string.action_loading));

        HashMap<String, String> signupparams = new HashMap<String, String>();
        // isdriver_vehicledoc false selects the vehicle list and true the driver list; both
        // branches send the same keys.
        if (!isdriver_vehicledoc) {
            signupparams.put("driver_id", homepage.getResponse().getDriver_id());
            signupparams.put("vehicle_id", homepage.getResponse().getVehicle_id());
            signupparams.put("document_id", homepage.getResponse().getVehicle_doc_list().get(driverdocchoosedposition).getId());
            signupparams.put("document", document);
            signupparams.put("doc_name", homepage.getResponse().getVehicle_doc_list().get(driverdocchoosedposition).getName());
            signupparams.put("docType", homepage.getResponse().getVehicle_doc_list().get(driverdocchoosedposition).getType());
            signupparams.put("expiryDate", date);
        } else {
            signupparams.put("driver_id", homepage.getResponse().getDriver_id());
            signupparams.put("vehicle_id", homepage.getResponse().getVehicle_id());
            signupparams.put("document_id", homepage.getResponse().getDriver_doc_list().get(driverdocchoosedposition).getId());
            signupparams.put("document", document);
            signupparams.put("doc_name", homepage.getResponse().getDriver_doc_list().get(driverdocchoosedposition).getName());
            signupparams.put("docType", homepage.getResponse().getDriver_doc_list().get(driverdocchoosedposition).getType());
            signupparams.put("expiryDate", date);


        }
        // The flag is reset once the parameters are built, so the next document tap starts from
        // the vehicle default.
        isdriver_vehicledoc = false;
        ServiceRequest mservicerequest = new ServiceRequest(DriverVerification.this);
        mservicerequest.makeServiceRequest(url, Request.Method.POST, signupparams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("init_data", response);

                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equalsIgnoreCase("1")) {

                        // The server's response text is shown either way; only success reloads the
                        // screen.
                        AppHelper.displayMessage(round_IV, DriverVerification.this, object.getString("response"));
                        driverdashboard("https://api.rideapp.example/v1/api/driver/profile/verify");


                    } else {
                        AppHelper.displayMessage(round_IV, DriverVerification.this, object.getString("response"));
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
     * Same update as updatedoclist, but the document comes from the other-documents array; date is
     * an empty string for documents that do not expire.
     */
    private void updatedoclistother(String url, String document, String date) {
        // Progress Dialog

        final Dialog dialog = new Dialog(DriverVerification.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView loading_txt = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        loading_txt.setText(getResources().getString(R.string.action_loading));

        HashMap<String, String> signupparams = new HashMap<String, String>();
        signupparams.put("driver_id", homepage.getResponse().getDriver_id());
        signupparams.put("vehicle_id", homepage.getResponse().getVehicle_id());
        // The index is the row position in the other-documents section, which lines up with
        // getNewdocumentsArr because rows were built straight from it.
        signupparams.put("document_id", homepage.getResponse().getNewdocumentsArr().get(driverdocchoosedposition).getId());
        signupparams.put("document", document);
        signupparams.put("doc_name", homepage.getResponse().getNewdocumentsArr().get(driverdocchoosedposition).getName());
        signupparams.put("docType", homepage.getResponse().getNewdocumentsArr().get(driverdocchoosedposition).getType());
        signupparams.put("expiryDate", date);
        // Clearing isdriver_vehicledoc here as well keeps a later vehicle document tap on the
        // vehicle list.
        isdriver_vehicledoc = false;
        ServiceRequest mservicerequest = new ServiceRequest(DriverVerification.this);
        mservicerequest.makeServiceRequest(url, Request.Method.POST, signupparams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("init_data", response);

                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equalsIgnoreCase("1")) {

                        AppHelper.displayMessage(round_IV, DriverVerification.this, object.getString("response"));
                        driverdashboard("https://api.rideapp.example/v1/api/driver/profile/verify");

                    } else {
                        AppHelper.displayMessage(round_IV, DriverVerification.this, object.getString("response"));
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
     * Reports the stored inspection file name to the boarding endpoint under the form key
     * boarding_document[file_name], then reloads the screen on success.
     */
    private void updatevehicleinspectionstatus(String url, String document) {
        // Progress Dialog

        final Dialog dialog = new Dialog(DriverVerification.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView loading_txt = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        loading_txt.setText(getResources().getString(R.string.action_loading));
        HashMap<String, String> signupparams = new HashMap<String, String>();

        signupparams.put("driver_id", homepage.getResponse().getDriver_id());
        signupparams.put("vehicle_id", homepage.getResponse().getVehicle_id());
        signupparams.put("boarding_document[file_name]", document);


        ServiceRequest mservicerequest = new ServiceRequest(DriverVerification.this);
        mservicerequest.makeServiceRequest(url, Request.Method.POST, signupparams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("init_data", response);

                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equalsIgnoreCase("1")) {

                        // The response text is shown on success and failure; a reply that fails to
                        // parse shows nothing.
                        AppHelper.displayMessage(round_IV, DriverVerification.this, object.getString("response"));
                        driverdashboard("https://api.rideapp.example/v1/api/driver/profile/verify");

                    } else {
                        AppHelper.displayMessage(round_IV, DriverVerification.this, object.getString("response"));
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
     * Reload after an update, using the driver id from the previous response. Verify-window status
     * 1 ends verification: the drawer screen opens and this one finishes. Otherwise initView runs
     * again, which rebinds the views and fires driverdashboard_init, so the screen is fetched a
     * second time before it is redrawn.
     */
    private void driverdashboard(String url) {
        // Progress Dialog

        final Dialog dialog = new Dialog(DriverVerification.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView loading_txt = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        loading_txt.setText(getResources().getString(R.string.action_loading));
        HashMap<String, String> signupparams = new HashMap<String, String>();

        signupparams.put("driver_id", homepage.getResponse().getDriver_id());
        signupparams.put("driver_lat", String.valueOf(gpsTracker.getLatitude()));
        signupparams.put("driver_lon", String.valueOf(gpsTracker.getLongitude()));


        ServiceRequest mservicerequest = new ServiceRequest(DriverVerification.this);
        mservicerequest.makeServiceRequest(url, Request.Method.POST, signupparams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("init_data", response);
                // homepage is replaced before parsing; if the reply fails, later update calls see
                // an empty model.
                homepage = new driververify_model();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equalsIgnoreCase("1")) {
                        Type type = new TypeToken<driververify_model>() {
                        }.getType();

                        homepage = new GsonBuilder().create().fromJson(object.toString(), type);
                        // The test here is the reverse of driverdashboard_init: 1 leaves, any
                        // other value stays and redraws.
                        if (homepage.getResponse().getStatus_verify_window().equalsIgnoreCase("1")) {
                            Intent intent = new Intent(DriverVerification.this, NavigationDrawerNew.class);
                            startActivity(intent);
                            finish();


                        } else {
                            // isthispagecallagain records that the page was rebuilt by a reload
                            // rather than by onCreate.
                            isthispagecallagain = true;
                            initView();

                        }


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
     * Receives every download completion on the device; the -1 default stands for a missing id in
     * the broadcast.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Fetching the download id received with the broadcast

            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            // Only the download started from this screen raises the toast; other apps' downloads
            // pass through silently.
            if (downloadReference == id) {
                Toast.makeText(DriverVerification.this, "Download Completed", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private RefreshReceiver finishReceiver;

    /**
     * Reacts to the custom update action by reloading the screen from the session driver id and
     * showing the broadcast's Message text in the bottom sheet.
     */
    public class RefreshReceiver  // This is an inner class
            extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The filter registered in onCreate allows only this action, so the comparison guards
            // against a null or foreign action.
            if (action.equals("com.update.driververification")) {

                String driverid = intent.getStringExtra("driverid");
                String msg = intent.getStringExtra("Message");

                driverdashboard_init("https://api.rideapp.example/v1/api/driver/profile/verify");
                // The sheet appears at once, while the reload it accompanies is still running
                // behind the loading dialog.
                showbottom(msg);

            }
        }
    }

    /**
     * Both receivers registered in onCreate must be unregistered here to avoid leaking the
     * activity; the pending sheet dismissal is cancelled too.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
        unregisterReceiver(onDownloadComplete);

        handler.removeCallbacks(runnable_bottom);

    }

    /**
     * Opens a date picker set to today and, when a date is confirmed, formats it as month/day/year
     * and posts the stored document name with it to the matching update call.
     */
    private void showDate(final String document) {

        Calendar c1 = Calendar.getInstance();
        int year1 = c1.get(Calendar.YEAR);
        int month1 = c1.get(Calendar.MONTH);
        int day = c1.get(Calendar.DAY_OF_MONTH);
        Calendar minDate = Calendar.getInstance();
        // Adding zero years keeps the minimum at the current moment, so today is the earliest
        // choice.
        minDate.add(Calendar.YEAR, 0);
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.DialogThemetheem, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                try {
                    String day = "";
                    String mon = "";
                    // Months arrive zero-based, so one is added and single digits are padded; days
                    // are not padded. For example monthOfYear 6 and dayOfMonth 5 give 07/5/
                    // followed by the four-digit year.
                    int km = monthOfYear + 1;

                    if (monthOfYear + 1 < 10) {
                        mon = 0 + "" + km;
                    } else {
                        mon = km + "";
                    }

                    day = dayOfMonth + "";

                    String date = mon + "/" + day + "/" + year;

                    // otherdoc is cleared here so the next row tap starts from a clean state.
                    if (otherdoc) {
                        otherdoc = false;
                        updatedoclistother("https://api.rideapp.example/v1/api/driver/document/update", document, date);

                    } else {

                        // Driver and vehicle documents go to the same endpoint as other documents,
                        // but through updatedoclist and its own lists.
                        updatedoclist("https://api.rideapp.example/v1/api/driver/document/update", document, date);
                    }


                } catch (Exception e) {
                    // A failure while formatting or sending is only printed; the dialog has
                    // already closed.
                    System.out.println("" + e);
                }
            }
        }, year1, month1, day);


        // expiry dates in the past cannot be picked
        dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());

        dialog.show();
    }

    /**
     * Shows the message in a new bottom sheet; the sheetDialog field points at the newest one,
     * which is the sheet the delayed task dismisses.
     */
    public void showbottom(String Message) {
        View bottomSheetView;


        sheetDialog = new BottomSheetDialog(this);
        bottomSheetView = this.getLayoutInflater().inflate(R.layout.verification_bottom_layout, null);

        sheetDialog.setContentView(bottomSheetView);
        sheetDialog.show();
        TextView txt_msg = (TextView) bottomSheetView.findViewById(R.id.txt_msg);


        txt_msg.setText(Message);


        // the sheet closes itself after three seconds
        runnable_bottom = new Runnable() {
            @Override
            public void run() {
                sheetDialog.dismiss();

            }
        };
        // The task is posted on the handler created with the activity, and onDestroy removes it.
        handler.postDelayed(runnable_bottom, 3000);


    }

    /**
     * Reads the bucket name and keys from the session, starts the TransferService that
     * TransferUtility relies on for its transfers, and builds one S3 client fixed to the US East 1
     * region.
     */
    private void s3BucketInit() {
        s3_bucket_name = sessionManager.getKeyS3BucketName();
        s3_bucket_access_key = sessionManager.getKeyS3AccessKey();
        s3_bucket_secret_key = sessionManager.getKeyS3SecretKey();

        // The service is started on the application context so it is not tied to this activity's
        // lifetime.
        this.getApplicationContext().startService(new Intent(this.getApplicationContext(), TransferService.class));

        credentials = new BasicAWSCredentials(s3_bucket_access_key, s3_bucket_secret_key);
        s3Client = new AmazonS3Client(credentials);
        s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));


    }

    /**
     * Copies the cropped file into the public Pictures folder, uploads it privately under
     * drivers_documents with a generated name, and on completion routes that name the way
     * upload_document does. A failed transfer deletes the local copy; an error clears the stored
     * name.
     */
    private void uploadToS3Bucket_document(Uri uri) {
        if (uri != null) {
            final Dialog dialog = new Dialog(DriverVerification.this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_loading);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            // The name is cleared first so a failed start does not leave the previous upload's
            // name behind.
            uploaded_file_name = "";
            String selectedImagePath = String.valueOf(uri);
            // The last path segment of the URI is taken as the file name, so a URI ending in
            // /crop1.jpg gives crop1.jpg.
            String Filename = selectedImagePath.substring(selectedImagePath.lastIndexOf("/") + 1);

            String[] file_parts = Filename.split(".");
            if (file_parts.length == 2) {
                File_names = file_parts[0];
                Extension = file_parts[1];
            } else {
                file_parts = Filename.split(".jpg");
                if (file_parts.length == 1) {
                    File_names = file_parts[0];
                }
            }

            // The object name is the MD5 hex of File_names joined to the current epoch second,
            // with .jpg added, so the same picture uploaded a second later gets a different name.
            String new_file_name = md5Encryption(File_names + Long.valueOf(System.currentTimeMillis() / 1000).toString()) + ".jpg";


            // The local copy keeps the original file name and is the file the transfer reads.
            File of = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/" + Filename);
            // The copy is written before the upload starts, because TransferUtility reads a File,
            // not a content URI.
            createFile(getApplicationContext(), uri, of);

            // A new TransferUtility is built per upload, bound to the application context and the
            // bucket from the session.
            TransferUtility transferUtility = TransferUtility.builder().context(getApplicationContext()).defaultBucket(s3_bucket_name).s3Client(s3Client).build();
            uploaded_file_name = new_file_name;
            // Private ACL: the document object is readable only by the bucket owner, unlike the
            // picture uploads.
            uploadObserver = transferUtility.upload("drivers_documents/" + new_file_name, of, CannedAccessControlList.Private);
            uploadObserver.setTransferListener(new TransferListener() {

                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only COMPLETED and FAILED are acted on; other states such as in-progress are
                    // ignored.
                    if (TransferState.COMPLETED == state) {
                        Toast.makeText(getApplicationContext(), "Upload Completed!", Toast.LENGTH_SHORT).show();
                        String path = uploadObserver.getAbsoluteFilePath();
                        dialog.dismiss();

                        // The branches mirror the success path of upload_document, with
                        // uploaded_file_name in place of the server-returned name.
                        if (uploadvehicleinspection) {
                            uploadvehicleinspection = false;
                            dialog.dismiss();
                            updatevehicleinspectionstatus("https://api.rideapp.example/v1/api/driver/boarding/update", uploaded_file_name);
                        } else {
                            dialog.dismiss();
                            uploadvehicleinspection = false;
                            if (otherdoc) {

                                // other documents ask for an expiry date only when they expire

                                if (homepage.getResponse().getNewdocumentsArr().get(driverdocchoosedposition).getIs_exp().equalsIgnoreCase("Yes")) {
                                    showDate(uploaded_file_name);
                                } else {
                                    otherdoc = false;
                                    updatedoclistother("https://api.rideapp.example/v1/api/driver/document/update", uploaded_file_name, "");
                                }


                            } else {
                                showDate(uploaded_file_name);
                            }


                        }
                    } else if (TransferState.FAILED == state) {

                        dialog.dismiss();
                        // A failed transfer removes the local copy; the stored name is kept until
                        // the next upload resets it.
                        of.delete();

                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    // Progress is logged as a percentage: 250 of 1000 bytes logs 25.
                    Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent + " bytesTotal: " + bytesTotal + " " + (int) ((float) bytesCurrent / (float) bytesTotal * 100) + "%");
                }

                @Override
                public void onError(int id, Exception ex) {
                    ex.printStackTrace();

                    // An error clears the stored name so no later step can post a name that was
                    // never uploaded.
                    uploaded_file_name = "";
                    dialog.dismiss();
                }
            });

            // The state is checked right after starting; the listener above remains the place
            // where completion is handled.
            if (TransferState.COMPLETED == uploadObserver.getState()) Log.d("completed upload", "completed upload");
        }
    }

    /**
     * Picture version of the S3 upload: the copy is uploaded publicly readable, under images/users
     * for profile pictures and vehicle_images otherwise, and on completion its public URL and name
     * go to the session, the photo view and ServerUpload.
     */
    private void uploadToS3Bucket_image(Uri uri) {
        if (uri != null) {
            final Dialog dialog = new Dialog(DriverVerification.this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_loading);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            uploaded_file_name = "";

            String selectedImagePath = String.valueOf(uri);
            String Filename = selectedImagePath.substring(selectedImagePath.lastIndexOf("/") + 1);

            String[] file_parts = Filename.split(".");
            if (file_parts.length == 2) {
                File_names = file_parts[0];
                Extension = file_parts[1];
            } else {
                file_parts = Filename.split(".jpg");
                if (file_parts.length == 1) {
                    File_names = file_parts[0];
                }
            }

            String new_file_name = md5Encryption(File_names + Long.valueOf(System.currentTimeMillis() / 1000).toString()) + ".jpg";


            File of = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/" + Filename);
            createFile(getApplicationContext(), uri, of);

            TransferUtility transferUtility = TransferUtility.builder().context(getApplicationContext()).defaultBucket(s3_bucket_name).s3Client(s3Client).build();
            uploaded_file_name = new_file_name;
            // Any UploadTo other than Profile uploads to the vehicle prefix, while the completion
            // handler below acts only on Profile or Vehicle.
            if (UploadTo.equals("Profile")) {
                uploadObserver = transferUtility.upload("images/users/" + new_file_name, of, CannedAccessControlList.PublicRead);
            } else {
                uploadObserver = transferUtility.upload("vehicle_images/" + new_file_name, of, CannedAccessControlList.PublicRead);
            }

            uploadObserver.setTransferListener(new TransferListener() {

                @Override
                public void onStateChanged(int id, TransferState state) {
                    if (TransferState.COMPLETED == state) {
                        Toast.makeText(getApplicationContext(), "Upload Completed!", Toast.LENGTH_SHORT).show();
                        // getResourceUrl builds the object's URL from its bucket and key, and the
                        // PublicRead ACL lets Picasso load it without credentials.
                        String path = s3Client.getResourceUrl(uploadObserver.getBucket(), uploadObserver.getKey());
                        dialog.dismiss();
                        if (UploadTo.equals("Profile")) {
                            ServerUpload("https://api.rideapp.example/v1/api/driver/profile/image/update", homepage.getResponse().getDriver_id(), uploaded_file_name);
                            // The session keeps both the object name and its URL, so other screens
                            // can show the new photo.
                            sessionManager.saveprofileimage(uploaded_file_name, path);
                            Picasso.get().load(path).placeholder(R.drawable.placeholder_icon)
                                    .into(round_IV);
                        } else if (UploadTo.equals("Vehicle")) {
                            ServerUpload("https://api.rideapp.example/v1/api/driver/vehicle/image/update", homepage.getResponse().getDriver_id(), uploaded_file_name);

                        }

                        // The badge over the photo is hidden once any picture upload completes.
                        add_icon_IM.setVisibility(View.GONE);

                    } else if (TransferState.FAILED == state) {

                        dialog.dismiss();
                        of.delete();

                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent + " bytesTotal: " + bytesTotal + " " + (int) ((float) bytesCurrent / (float) bytesTotal * 100) + "%");
                }

                @Override
                public void onError(int id, Exception ex) {
                    ex.printStackTrace();
                    uploaded_file_name = "";
                    dialog.dismiss();
                }
            });

            if (TransferState.COMPLETED == uploadObserver.getState()) Log.d("completed upload", "completed upload");
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns lowercase hex; each
     * byte is masked to 0 to 255 and padded to two digits, so a byte of 0x0A becomes 0a and no
     * digit is lost. An unavailable algorithm yields an empty string.
     */
    public String md5Encryption(String message) {
        // generate MD5 string
        // makes sure the lenght of the token is 32, by appending 0s
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(message.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // The mask turns a negative byte such as -1 into 255, which prints as ff instead
                // of a sign-extended value.
                String hexString = Integer.toHexString((array[i] & 0xFF));
                //make sure each character of 2 digits
                while (hexString.length() < 2)
                    hexString = "0" + hexString;
                sb.append(hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Streams the content at srcUri into dstFile with the AWS IOUtils copy; a null stream returns
     * before the file is opened, and IO errors are only printed, leaving the copy partial or
     * absent.
     */
    private void createFile(Context context, Uri srcUri, File dstFile) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(srcUri);
            if (inputStream == null) return;
            OutputStream outputStream = new FileOutputStream(dstFile);
            IOUtils.copy(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the three rotation tags to clockwise degrees for Matrix.preRotate; normal, mirrored and
     * unknown tags give 0.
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
}
