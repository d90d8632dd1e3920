/*
 * Shows the verification status of one vehicle and lets the driver upload the missing vehicle
 * documents, vehicle images, extra documents and a boarding inspection document. onCreate
 * registers a refresh receiver and then runs initView, which reads the intent extras and fetches
 * status through driverdashboard_init; prepareView turns that status into clickable rows. A tapped
 * row records its context in shared fields (UploadType, UploadTo, driverdocchoosedposition,
 * otherdoc, uploadvehicleinspection) before it opens the camera or gallery. onActivityResult sends
 * every picture through UCrop and then to an S3 upload, whose listener posts the stored key to a
 * server update call. Each successful update fetches the status again. The result callbacks read
 * those shared fields and get no arguments, so the fields must be set before a picker opens and
 * must stay unchanged until the upload finishes.
 */
package com.ixdevo.driver.Registeration;

import android.Manifest;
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
import android.view.MenuItem;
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
import androidx.cardview.widget.CardView;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.service.ServiceRequest;
import com.cabilye.driver.Registeration.VolleyMultipartRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.driver.NavigationDrawerNew;
import com.ixdevo.driver.Pojo.Addvehicleverification;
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
 * An activity whose upload flow spans several asynchronous callbacks: activity results, S3
 * transfer listeners and Volley or ServiceRequest responses. The mutable fields below carry the
 * context from one stage to the next.
 */
public class Addvehicle_verification extends AppCompatActivity {
 
    /**
     * Static so that the static getOutputMediaFile can read it. onCreate fills it from two string
     * resources before any capture can start.
     */
    private static String IMAGE_DIRECTORY_NAME = "";
    private ImageView add_icon_IM, iv_driververified, iv_other_document_verified, iv_vehicleverified;
    private BottomSheetDialog sheetDialog;
    Runnable runnable_bottom;
    /**
     * Row index of the document the driver tapped. For vehicle rows it indexes the merged list
     * that prepareView builds, in which documents come first, so for a document row it equals its
     * index in vehicle_doc_list. When otherdoc is true it indexes getNewdocumentsArr().
     * updatedoclist and updatedoclistother read it later, after the upload completes.
     */
    private int driverdocchoosedposition = 0;
    private TextView phone, name_txt, tv_driververified, tv_other_document_verified, tv_vehicleverified, tv_verified, tv_upload;
    /**
     * Registered in onCreate and unregistered in onDestroy. A matching pair is needed or the
     * receiver leaks.
     */
    private RefreshReceiver finishReceiver;
    private SessionManager sessionManager;
    private CardView book_navigation_layout;
    private CircleImageView round_IV;
    private RelativeLayout rl_driververified, rl_vehicleverified, rl_otherdoc, rl_other_documents_verified;
    private LinearLayout driverdocument, vehicledocument, other_document_document, backgrpoundbprocess;
    /**
     * The parsed status model. Almost every method dereferences homepage.getResponse(), so it must
     * be populated before any row click or upload callback runs.
     */
    private Addvehicleverification homepage;
    private GPSTracker gpsTracker;
    private View viewother;
    private LinearLayout LinearLayoutVehicle1Tab, LinearLayoutVehicle2Tab, LinearLayoutVehicle3Tab;
    private TextView tv_processing,  TextViewDownloadPDF,TextViewVehicleText;
    private DownloadManager downloadManager;
    /**
     * Id that DownloadManager.enqueue returns for the inspection PDF download.
     */
    private long downloadReference;

    // Image pick and crop
    private static int CAMERA_REQUEST_2 = 22;
    /**
     * Request codes that onActivityResult uses to tell camera, gallery and crop results apart.
     * They must differ from each other and from UCrop.REQUEST_CROP.
     */
    private static int PICK_IMAGE = 1;
    /**
     * Set by takePicture before the camera starts and read back in onActivityResult. The camera
     * writes to this file Uri, and the result intent does not return the path.
     */
    private Uri camera_FileUri;
    private Uri mImageCaptureUri;
    private String imagePath;
    private final int COMPRESS = 100;
    Bitmap finalPic = null;
    /**
     * Scaled JPEG bytes of the last cropped picture. They are written only in the crop branch that
     * rescales, and the multipart getByteData overrides read them.
     */
    private byte[] image_byte;
    private String vehicleid = "";
    /**
     * driverdashboard sets it to true before calling initView again, so the second pass skips
     * parsing the intent extras and keeps the freshly fetched model.
     */
    private boolean isthispagecallagain = false;
    private Uri outputUri = null;
    private String choosedimagelayout = "";
    /**
     * Inspection_check_doc holds the server URL of the inspection PDF. Agent_Name is sent as the
     * Authkey header. UploadType ("Document" or "Image") picks the S3 routine. UploadTo ("Vehicle"
     * or "Profile") picks the S3 key prefix and the update endpoint.
     */
    private String appDirectoryName, Inspection_check_doc = "", Agent_Name = "", UploadType = "", UploadTo = "";
    private File imageRoot, captured_image;
    static int choosedpostion;
    //S3 bucket file upload
    private AmazonS3Client s3Client;
    private BasicAWSCredentials credentials;
    /**
     * Filled from the session in s3BucketInit and used to build the S3 client credentials and the
     * TransferUtility default bucket.
     */
    private String s3_bucket_access_key = "", s3_bucket_secret_key = "", s3_bucket_name = "";

    TransferObserver uploadObserver;
    /**
     * Key name of the object currently uploading. It is shared between the upload routine and its
     * listener, and onError clears it. File_names and Extension hold the parsed parts of the local
     * file name that feed the hashed key.
     */
    String uploaded_file_name = "";
    String File_names = "";
    String Extension = "";
    /**
     * Fixed pixel size for thumbnails in resizeImagesForThumb. The aspect ratio is not preserved.
     */
    int thumb_width = 201;
    int thumb_height = 201;
    private File temp_path;
    private int ScreenHeight, ScreenWidth, ScreenHalfWidth;
    private Toolbar mToolbar;
    /**
     * uploadvehicleinspection is true only after the Upload tab is tapped and sends the finished
     * upload to the boarding update. otherdoc marks an extra-document row. isdriver_vehicledoc,
     * when true, makes updatedoclist send no document fields.
     */
    private boolean uploadvehicleinspection = false, isdriver_vehicledoc = false, otherdoc = false;
    File DownloadFolder;
    File outputFile;
    /**
     * Subfolder name for downloaded PDFs. onCreate builds it from the app_name and Documents
     * string resources.
     */
    public static String downloadDirectory = "";

    /**
     * Builds, but does not create, a capture file under Pictures/IMAGE_DIRECTORY_NAME. It returns
     * null when the folder cannot be made or when type is not 1, which is the only supported image
     * type.
     */
    private static File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // mkdirs creates any missing parent folders as well. A false result with the folder
            // still absent means storage cannot be written, so there is nowhere to put the
            // capture.
            if (!mediaStorageDir.mkdirs()) {

                return null;
            }
        }

        // The name has one-second resolution, as in IMG_yyyyMMdd_HHmmss.jpg. Two captures within
        // the same second get the same path, and the later one overwrites the earlier.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addvehicle_verification);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        downloadDirectory = getResources().getString(R.string.app_name) + getResources().getString(R.string.Documents);
        // Must be set before initView, because the camera path in getOutputMediaFile reads this
        // static.
        IMAGE_DIRECTORY_NAME = getResources().getString(R.string.app_name) + getResources().getString(R.string.images);

        finishReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.update.driververification");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, so only this app's
        // "com.update.driververification" broadcast triggers a refresh.
        registerReceiver(finishReceiver, intentFilter, RECEIVER_NOT_EXPORTED);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        ScreenHeight = displaymetrics.heightPixels;
        ScreenWidth = displaymetrics.widthPixels;
        // Half the screen width. prepareView uses it as the fixed width of each document name so
        // the status badges line up in a column.
        ScreenHalfWidth = ScreenWidth / 2;
        // initView must run first because it creates sessionManager, which s3BucketInit reads for
        // the bucket name and keys.
        initView();
        s3BucketInit();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Makes the toolbar up arrow behave exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the views, restores the model from the intent, wires the Upload and Download PDF
     * buttons, prepares the picture folder and starts a status fetch. driverdashboard calls it
     * again, so everything here must tolerate running twice.
     */
    private void initView() {

        sessionManager = new SessionManager(Addvehicle_verification.this);
        gpsTracker = new GPSTracker(this);

        book_navigation_layout = findViewById(R.id.book_navigation_layout);
        round_IV = findViewById(R.id.round_IV);
        viewother = findViewById(R.id.viewother);
        add_icon_IM = findViewById(R.id.add_icon_IM);
        iv_driververified = findViewById(R.id.iv_driververified);
        tv_processing = findViewById(R.id.tv_processing);
        tv_verified = findViewById(R.id.tv_verified);
        iv_vehicleverified = findViewById(R.id.iv_vehicleverified);
        name_txt = findViewById(R.id.name_txt);
        phone = findViewById(R.id.phone);
        tv_driververified = findViewById(R.id.tv_driververified);
        tv_vehicleverified = findViewById(R.id.tv_vehicleverified);
        rl_driververified = findViewById(R.id.rl_driververified);
        rl_vehicleverified = findViewById(R.id.rl_vehicleverified);
        rl_otherdoc = findViewById(R.id.rl_otherdoc);
        driverdocument = findViewById(R.id.driverdocument);
        vehicledocument = findViewById(R.id.vehicledocument);
        other_document_document = findViewById(R.id.other_document_document);
        LinearLayoutVehicle1Tab = findViewById(R.id.LinearLayoutVehicle1Tab);
        LinearLayoutVehicle3Tab = findViewById(R.id.LinearLayoutVehicle3Tab);
        LinearLayoutVehicle2Tab = findViewById(R.id.LinearLayoutVehicle2Tab);
        backgrpoundbprocess = findViewById(R.id.backgrpoundbprocess);
        tv_upload = findViewById(R.id.tv_upload);
        TextViewDownloadPDF = findViewById(R.id.TextViewDownloadPDF);
        TextViewVehicleText = findViewById(R.id.TextViewVehicleText);
        sessionManager.setApplogout("login");

        // Opens the drawer screen with a cleared task, so back from there cannot return to this
        // verification screen. finish() also removes this instance.
        book_navigation_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Addvehicle_verification.this, NavigationDrawerNew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            }
        });

        // On the first pass either the caller passes the whole model as JSON under "homepage", or
        // it passes only "vehicleid", which is later sent in the status request. A parse failure
        // is only printed, so homepage may stay as the fresh empty model.
        if (!isthispagecallagain) {
            Intent intent = getIntent();
            if (intent.hasExtra("homepage")) {
                try {

                    homepage = new Addvehicleverification();
                    String response_text = intent.getStringExtra("homepage");
                    Type type = new TypeToken<Addvehicleverification>() {
                    }.getType();
                    Gson gson = new GsonBuilder().create();
                    homepage = gson.fromJson(response_text.toString(), type);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.hasExtra("vehicleid")) {
                vehicleid = intent.getStringExtra("vehicleid");
            }
        }

        // The Upload tab starts the boarding inspection flow. uploadvehicleinspection makes the S3
        // completion call updatevehicleinspectionstatus instead of the document update. On Android
        // M and later the chooser opens only when write permission is already granted; otherwise a
        // permission request is made instead.
        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadvehicleinspection = true;
                UploadType = "Document";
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

        // The session's "Id_Name" value is sent as the Authkey header on the multipart requests.
        Agent_Name = sessionManager.getUserDetails().get("Id_Name");

        appDirectoryName = getString(R.string.app_name);
        // Pictures/<app_name> receives gallery crops. If a plain file already occupies that path
        // it is deleted and replaced with a folder, because UCrop outputs are later created inside
        // it.
        imageRoot = new File(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES), appDirectoryName);
        if (!imageRoot.exists()) {
            imageRoot.mkdir();
        } else {
            if (!imageRoot.isDirectory()) {
                imageRoot.delete();
                imageRoot.mkdir();
            }
        }

        // Uses a 12-hour "hh" field, so the morning and evening captures at the same clock time
        // map to the same name.
        String timeStamp = dateToString(new Date(), "yyyy-MM-dd-hh-mm-ss");
        captured_image = new File(imageRoot, timeStamp + ".jpg");

        // Runs on every initView call, so each re-entry through driverdashboard also refreshes the
        // status.
        driverdashboard_init("https://api.driverapp.example/v1/api/driver/vehicle/verify");

        // Acts only once driverdashboard_init has stored a non-empty inspection_check_doc URL.
        // Before that, or when the server omits the field, the tap does nothing.
        TextViewDownloadPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Inspection_check_doc.equals("")) {
                    downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    String url = Inspection_check_doc;
                    Uri uri = Uri.parse(url);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // Allows both mobile data and Wi-Fi but forbids roaming, so abroad on mobile
                    // data the download waits until Wi-Fi is available.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    request.setAllowedOverRoaming(false);
                    request.setTitle(getResources().getString(R.string.app_name));
                    request.setDescription(getResources().getString(R.string.Downloading_the_PDF));
                    request.setVisibleInDownloadsUi(true);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    DownloadFolder = new File(Environment.getExternalStorageDirectory(), downloadDirectory);


                    DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                    Date start = new Date();
                    System.out.println(df.format(start));
                    // A destination is set only when the folder exists or mkdir succeeds. When
                    // mkdir fails, the request keeps DownloadManager's default destination and
                    // still gets enqueued below.
                    if (!DownloadFolder.exists()) {
                        boolean folderCreated = DownloadFolder.mkdir();
                        if (folderCreated) {
                            Log.e("Addvehicle_verification", "Directory Created.");
                            // The file name is downloadDirectory, then the app_path string, then
                            // the current epoch millis. For example, millis 123456 gives
                            // "<downloadDirectory>/<app_path>123456.pdf" under the public
                            // Downloads folder, so repeated downloads never collide.
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadDirectory + "/" +
                                    getResources().getString(R.string.app_path) + new Date().getTime() + ".pdf");
                        } else {
                            Log.e("Addvehicle_verification", "Directory Not Created.");
                        }
                    } else {
                        Log.e("Addvehicle_verification", "Directory Created.");
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadDirectory + "/" +
                                getResources().getString(R.string.app_path) + new Date().getTime() + ".pdf");
                    }
                    Toast.makeText(Addvehicle_verification.this, "PDF downloading...... ", Toast.LENGTH_SHORT).show();
                    downloadReference = downloadManager.enqueue(request);
                }

            }
        });


    }

    /**
     * Posts driver_id (from the session) and vehicle_id to the status endpoint behind a
     * non-cancellable loader. With status "1" and verify window "0" it fills the header, the three
     * upload tabs and the vehicle badge, then rebuilds the rows. Any other verify window opens the
     * drawer screen instead. The loader is dismissed after the try block, so it also closes when
     * parsing throws.
     */
    private void driverdashboard_init(String URL) {

        final Dialog loader = new Dialog(this);
        loader.getWindow();
        loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loader.setContentView(R.layout.custom_loading);
        loader.setCanceledOnTouchOutside(false);
        loader.show();

        HashMap<String, String> user = sessionManager.getUserDetails();
        String driver_id = user.get("driverid");

        TextView textView = loader.findViewById(R.id.custom_loading_textview);
        textView.setText(getResources().getString(R.string.loading));

        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("driver_id", driver_id);
        jsonParams.put("vehicle_id", vehicleid);

        ServiceRequest mservicerequest = new ServiceRequest(Addvehicle_verification.this);

        mservicerequest.makeServiceRequest(URL, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {

            @Override
            public void onCompleteListener(String response) {

                System.out.println(response);
                Log.e("init_data", response);
                // Replaces the model before parsing. A non-"1" status or a parse failure therefore
                // leaves an empty model rather than stale data from an earlier fetch.
                homepage = new Addvehicleverification();
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("1")) {

                        Type type = new TypeToken<Addvehicleverification>() {
                        }.getType();
                        Gson gson = new GsonBuilder().create();
                        homepage = gson.fromJson(object.toString(), type);
                        // Read from the raw JSON with optString, which yields "" when the key is
                        // missing. That keeps the Download PDF button inert.
                        Inspection_check_doc = object.getJSONObject("response").optString("inspection_check_doc");

                        if (homepage.getResponse().getStatus_verify_window().equalsIgnoreCase("0")) {

                            phone.setText(homepage.getResponse().getVehicle_number());
                            // The header icon reflects only the first vehicle image entry. An
                            // empty list throws IndexOutOfBoundsException, which the catch below
                            // absorbs, and the remaining UI updates in this block are skipped.
                            if (homepage.getResponse().getVehicle_image_data().get(0).getVerify_status().equalsIgnoreCase("Yes")) {
                                add_icon_IM.setImageDrawable(getResources().getDrawable(R.drawable.verify_icon));
                            } else {
                                add_icon_IM.setImageDrawable(getResources().getDrawable(R.drawable.unverify_icon));
                            }
                            Picasso.get()
                                    .load(homepage.getResponse().getVehicle_image())
                                    .placeholder(R.drawable.placeholder_icon)
                                    .into(round_IV);

                            // Three-state tab strip. Upload status "1" with doc status "1" shows
                            // only tab 3 (verified). Upload status "1" with any other doc status
                            // shows tab 2 (processing) and hides the upload text. Any other upload
                            // status shows tab 1 with Upload enabled. Once the server records an
                            // upload, the Upload tap is disabled.
                            if (homepage.getResponse().getBoarding_doc_upload_status().equalsIgnoreCase("1")) {
                                tv_upload.setEnabled(false);
                                if (homepage.getResponse().getBoarding_doc_status().equalsIgnoreCase("1")) {
                                    LinearLayoutVehicle1Tab.setBackground(getResources().getDrawable(R.drawable.tab2));
                                    tv_upload.setTextColor(getResources().getColor(R.color.reg_image_upload_text));
                                    tv_processing.setTextColor(getResources().getColor(R.color.reg_image_upload_text));
                                    tv_verified.setTextColor(getResources().getColor(R.color.white));
                                    LinearLayoutVehicle1Tab.setVisibility(View.GONE);
                                    LinearLayoutVehicle2Tab.setVisibility(View.GONE);
                                    LinearLayoutVehicle3Tab.setVisibility(View.VISIBLE);
                                } else {
                                    LinearLayoutVehicle1Tab.setVisibility(View.GONE);
                                    LinearLayoutVehicle2Tab.setVisibility(View.VISIBLE);
                                    LinearLayoutVehicle3Tab.setVisibility(View.GONE);
                                    tv_upload.setVisibility(View.INVISIBLE);
                                    LinearLayoutVehicle1Tab.setBackground(getResources().getDrawable(R.drawable.tabb1));
                                    tv_upload.setTextColor(getResources().getColor(R.color.reg_image_upload_text));
                                    tv_processing.setTextColor(getResources().getColor(R.color.white));
                                    tv_verified.setTextColor(getResources().getColor(R.color.reg_image_upload_text));
                                }
                            } else {

                                tv_upload.setEnabled(true);
                                LinearLayoutVehicle2Tab.setVisibility(View.GONE);
                                LinearLayoutVehicle3Tab.setVisibility(View.GONE);
                                LinearLayoutVehicle1Tab.setVisibility(View.VISIBLE);
                                LinearLayoutVehicle1Tab.setBackground(getResources().getDrawable(R.drawable.tab));
                                tv_upload.setTextColor(getResources().getColor(R.color.white));
                                tv_processing.setTextColor(getResources().getColor(R.color.reg_image_upload_text));
                                tv_verified.setTextColor(getResources().getColor(R.color.reg_image_upload_text));
                            }

                            // The vehicle-level badge depends only on vehicle_doc_status equal to
                            // "1". The per-document rows built in prepareView carry their own
                            // statuses.
                            if (homepage.getResponse().getVehicle_doc_status().equalsIgnoreCase("1")) {
                                rl_vehicleverified.setBackground(getResources().getDrawable(R.drawable.bg_verifiedstatus));
                                tv_vehicleverified.setText(getResources().getString(R.string.verified));
                                iv_vehicleverified.setImageDrawable(getResources().getDrawable(R.drawable.verify));
                            } else {
                                rl_vehicleverified.setBackground(getResources().getDrawable(R.drawable.bg_unverifiedstatus));
                                tv_vehicleverified.setText(getResources().getString(R.string.UnVerified));
                                iv_vehicleverified.setImageDrawable(getResources().getDrawable(R.drawable.unverify));
                            }

                            // The extra-documents section and its divider appear only when the
                            // server lists at least one new document.
                            if (homepage.getResponse().getNewdocumentsArr().size() > 0) {
                                rl_otherdoc.setVisibility(View.VISIBLE);
                                viewother.setVisibility(View.VISIBLE);
                            } else {
                                rl_otherdoc.setVisibility(View.GONE);
                                viewother.setVisibility(View.GONE);
                            }
                            // Must follow the Gson parse above, because prepareView reads the
                            // lists from homepage.
                            prepareView();

                        } else {
                            // The drawer screen starts without finish(), so this activity remains
                            // underneath in the back stack.
                            startActivity(new Intent(Addvehicle_verification.this, NavigationDrawerNew.class));
                            Addvehicle_verification.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loader.dismiss();

            }

            @Override
            public void onErrorListener() {

                // On network failure only the loader closes. The previous UI and model stay on
                // screen unchanged.
                loader.dismiss();
            }
        });
    }

    /**
     * Rebuilds both row containers from homepage. Vehicle documents (type "") and vehicle images
     * (type "Image") are merged into one list, documents first. A row's index therefore equals its
     * vehicle_doc_list index for documents, while image rows sit after them, offset by the number
     * of documents.
     */
    private void prepareView() {

        // Clears the old rows, because each status refresh calls this method again and would
        // otherwise append duplicates.
        try {

            vehicledocument.removeAllViews();
        } catch (NullPointerException e) {
        }
        List<verify_temp_model> verify_temp_modelList = new ArrayList<>();

        for (int i = 0; i < homepage.getResponse().getVehicle_doc_list().size(); i++) {
            verify_temp_model model = new verify_temp_model();
            model.setName(homepage.getResponse().getVehicle_doc_list().get(i).getName());
            model.setVerify_status(homepage.getResponse().getVehicle_doc_list().get(i).getVerify_status());
            model.setExpiryDate(homepage.getResponse().getVehicle_doc_list().get(i).getExpiryDate());
            // An empty type marks a document row. The click handler maps it to UploadType
            // "Document", and "Image" maps to an image upload.
            model.setType("");
            verify_temp_modelList.add(model);
        }
        for (int i = 0; i < homepage.getResponse().getVehicle_image_data().size(); i++) {
            verify_temp_model model = new verify_temp_model();
            model.setName(homepage.getResponse().getVehicle_image_data().get(i).getName());
            model.setVerify_status(homepage.getResponse().getVehicle_image_data().get(i).getVerify_status());
            // Image rows never have an expiry date, so the blank-check below keeps their expiry
            // label in its layout default state.
            model.setExpiryDate("");
            model.setType("Image");

            verify_temp_modelList.add(model);
        }

        for (int i = 0; i < verify_temp_modelList.size(); i++) {

            View child_layout = getLayoutInflater().inflate(R.layout.driver_childview, null);
            TextView textView = child_layout.findViewById(R.id.tv_name);
            textView.setWidth(ScreenHalfWidth);
            textView.setText(verify_temp_modelList.get(i).getName());
            TextView tv_verified = child_layout.findViewById(R.id.tv_verified);
            ImageView imageView = child_layout.findViewById(R.id.iv_verified);
            LinearLayout rl_childverified = child_layout.findViewById(R.id.rl_childverified);
            final TextView TextViewExpiryDate = child_layout.findViewById(R.id.TextViewExpiryDate);

            // The expiry label is shown only when the trimmed date is non-empty. Whitespace-only
            // dates count as absent.
            if (verify_temp_modelList.get(i).getExpiryDate().trim().length() > 0) {
                TextViewExpiryDate.setVisibility(View.VISIBLE);
                TextViewExpiryDate.setText(verify_temp_modelList.get(i).getExpiryDate());
            }

            // "Yes" in any letter case counts as verified. Every other value, including "No" or
            // "", renders as unverified and clickable.
            if (verify_temp_modelList.get(i).getVerify_status().equalsIgnoreCase("Yes")) {
                tv_verified.setText(getResources().getString(R.string.verified));
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.verify));
                rl_childverified.setBackground(getResources().getDrawable(R.drawable.bg_verifiedstatus));
            } else {
                tv_verified.setText(getResources().getString(R.string.UnVerified));
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.unverify));
                rl_childverified.setBackground(getResources().getDrawable(R.drawable.bg_unverifiedstatus));
            }
            final int finalI = i;
            rl_childverified.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The row reacts only when its label reads "Unverified", ignoring case.
                    // Because this compares the displayed R.string.UnVerified text, it works only
                    // while that resource matches in the current locale. Verified rows ignore
                    // taps.
                    if (tv_verified.getText().toString().equalsIgnoreCase("Unverified")) {
                        uploadvehicleinspection = false;
                        driverdocchoosedposition = finalI;
                        // Documents go to the private S3 document upload, and images go to the
                        // public-read image upload under the vehicle prefix because UploadTo is
                        // "Vehicle".
                        UploadType = verify_temp_modelList.get(finalI).getType().equals("") ? "Document" : "Image";
                        UploadTo = "Vehicle";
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

            vehicledocument.addView(child_layout);


        }

        try {

            other_document_document.removeAllViews();
        } catch (NullPointerException e) {
        }
        // Extra documents are always drawn as unverified, because the server list carries no
        // status here, so each of these rows is always tappable.
        for (int i = 0; i < homepage.getResponse().getNewdocumentsArr().size(); i++) {

            View child_layout = getLayoutInflater().inflate(R.layout.driver_childview, null);
            TextView textView = child_layout.findViewById(R.id.tv_name);
            textView.setText(homepage.getResponse().getNewdocumentsArr().get(i).getName());
            TextView tv_verified = child_layout.findViewById(R.id.tv_verified);
            ImageView imageView = child_layout.findViewById(R.id.iv_verified);
            LinearLayout rl_childverified = child_layout.findViewById(R.id.rl_childverified);
            tv_verified.setText(getResources().getString(R.string.UnVerified));
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.unverify));
            rl_childverified.setBackground(getResources().getDrawable(R.drawable.bg_unverifiedstatus));

            final int finalI = i;
            rl_childverified.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (tv_verified.getText().toString().equalsIgnoreCase("Unverified")) {

                        uploadvehicleinspection = false;
                        UploadType = "Document";
                        // otherdoc routes the finished upload to updatedoclistother. An expiry
                        // date is asked for only when that document's Is_exp is "Yes"; otherwise
                        // the update is sent with an empty expiry.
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
            other_document_document.addView(child_layout);
        }

    }

    /**
     * Full-screen chooser with a transparent background, used by the Upload tab. Camera and
     * gallery each start their activity and then dismiss the dialog. Cancel only dismisses it.
     */
    private void ImageChooseDialog() {

        final Dialog dialog = new Dialog
                (Addvehicle_verification.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                (android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.image_option_select);

        LinearLayout Ll_TakeFrom_Camera =
                dialog.findViewById(R.id.Ll_TakeFrom_Camera);
        LinearLayout Ll_TakeFrom_Gallery =
                dialog.findViewById(R.id.Ll_TakeFrom_Gallery);
        RelativeLayout Rl_Cancel = dialog
                .findViewById(R.id.Rl_Cancel);

        Ll_TakeFrom_Camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                takePicture();
                dialog.dismiss();
            }
        });

        Ll_TakeFrom_Gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openGallery();
                dialog.dismiss();
            }
        });

        Rl_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Same chooser as ImageChooseDialog, opened from document and image rows. The row click has
     * already set the routing fields, so both pickers behave identically here.
     */
    private void ImageChooseDialog_driver() {

        final Dialog dialog = new Dialog(Addvehicle_verification.this,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.image_option_select);

        LinearLayout Ll_TakeFrom_Camera = dialog
                .findViewById(R.id.Ll_TakeFrom_Camera);
        LinearLayout Ll_TakeFrom_Gallery = dialog
                .findViewById(R.id.Ll_TakeFrom_Gallery);
        RelativeLayout Rl_Cancel = dialog
                .findViewById(R.id.Rl_Cancel);

        Ll_TakeFrom_Camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                takePicture();
                dialog.dismiss();
            }
        });

        Ll_TakeFrom_Gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openGallery();
                dialog.dismiss();
            }
        });

        Rl_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();

    }

    // Camera method
    private void takePicture() {
        // Passes a file Uri from getOutputMediaFile as EXTRA_OUTPUT, so the full-size photo lands
        // in that file and the result intent carries no data. The capture starts only if some
        // activity can handle the intent; otherwise the tap has no effect.
        Intent camera_Intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera_FileUri = getOutputMediaFileUri(1);
        camera_Intent.putExtra(MediaStore.EXTRA_OUTPUT, camera_FileUri);
        // start the image capture Intent
        camera_Intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (camera_Intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(camera_Intent, CAMERA_REQUEST_2);
        }

    }

    /**
     * Formats the date with the default locale, so digits follow the device locale.
     */
    public String dateToString(Date date, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    // Gallery open method
    private void openGallery() {
        try {
            Intent i = new Intent();
            i.setType("image/*");
            i.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(i, "Select Picture"),
                    PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three-stage pipeline. A camera or gallery result starts a square UCrop, and the crop result
     * is scaled and uploaded according to UploadType. Cancelled picks (resultCode other than OK)
     * do nothing unless UCrop reports RESULT_ERROR.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("resultCode " + resultCode + "request Code"
                + requestCode);

        System.out.println("outside the resultcode");
        if (resultCode == RESULT_OK) {
            System.out.println("" + requestCode);
            System.out.println("inside the resultcode" + resultCode);

            if (requestCode == CAMERA_REQUEST_2) {
                try {

                    // Rebuilds a file Uri from the path saved in camera_FileUri. Source and
                    // destination of the crop below are the same file, so the crop overwrites the
                    // captured photo in place.
                    imagePath = camera_FileUri.getPath();
                    File f = new File(imagePath);
                    mImageCaptureUri = Uri.fromFile(new File(imagePath));
                    outputUri = mImageCaptureUri;
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageCaptureUri);

                    System.out.println("Image Captured Uri bitmap = " + bitmap.toString());

                    // A picture is rejected only when both sides are 500 px or smaller. For
                    // example, 480x640 passes because its height exceeds 500, while 500x500 is
                    // refused with a toast.
                    if (bitmap.getWidth() <= 500 && bitmap.getHeight() <= 500) {
                        Toast.makeText(Addvehicle_verification.this, "image is too small", Toast.LENGTH_SHORT).show();

                    } else {

                        Uri destinationUri = Uri.fromFile(f);
                        UCrop.Options options = new UCrop.Options();
                        options.setStatusBarColor(getResources().getColor(R.color.app_color_us));
                        options.setToolbarColor(getResources().getColor(R.color.app_color_us));
                        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.app_color_us));
                        options.setToolbarTitle(getResources().getString(R.string.app_name));
                        // A 4:4 ratio is a square crop, and the result is capped at 1000x1000 px.
                        // Completion returns to this activity under UCrop.REQUEST_CROP.
                        UCrop.of(destinationUri, destinationUri).withAspectRatio(4, 4).withMaxResultSize(1000, 1000).start(this);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == PICK_IMAGE) {
                Uri imgUri = data.getData();

                // For this gallery provider's Uris the real file path is read from the DATA
                // column, and cropping runs from that file to a new millis-named file in
                // imageRoot, leaving the original untouched.
                if (imgUri.toString().startsWith("content://com.sec.android.gallery3d.provider")) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(imgUri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String imgDecodableString = cursor.getString(columnIndex);
                    cursor.close();

                    Uri destinationUri = Uri.fromFile(new File((imgDecodableString)));

                    UCrop.Options options = new UCrop.Options();
                    options.setStatusBarColor(getResources().getColor(R.color.app_color_us));
                    options.setToolbarColor(getResources().getColor(R.color.app_color_us));
                    options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.app_color_us));
                    options.setToolbarTitle(getResources().getString(R.string.app_name));
                    UCrop.of(destinationUri, Uri.fromFile(new File(imageRoot, System.currentTimeMillis() + ".jpg"))).withAspectRatio(4, 4).withMaxResultSize(1000, 1000).start(this);

                } else {

                    // Generic gallery path. Before KitKat the file path is read from the DATA
                    // column. Otherwise the stream is decoded and re-saved through
                    // saveGalaryImageOnLitkat to get a path. The bitmap is then reloaded from that
                    // path for the EXIF step.
                    int sdk = android.os.Build.VERSION.SDK_INT;
                    String picturePath = "";
                    Bitmap bitmap = null;
                    File destination = null;
                    ByteArrayOutputStream bao = null;

                    if (sdk < Build.VERSION_CODES.KITKAT) {

                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(imgUri, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                        bitmap = BitmapFactory.decodeFile(picturePath);

                        bao = new ByteArrayOutputStream();
                        cursor.close();

                    } else {

                        Bitmap bit = null;
                        try {
                            bit = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                            picturePath = saveGalaryImageOnLitkat(bit);
                            if (bit != null) {
                                // Recycles the decoded stream bitmap once it has been written to
                                // disk, because the next line decodes a separate copy from the
                                // saved file.
                                bit.recycle();
                            }
                            bitmap = BitmapFactory.decodeFile(picturePath);
                            bao = new ByteArrayOutputStream();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }


                    }

                    try {
                        destination = new File(picturePath);

                        // Reads the orientation tag from the file at picturePath. Any failure
                        // here, including a missing file or a null bitmap, is logged and the flow
                        // continues to the crop.
                        ExifInterface ei = new ExifInterface(destination.getPath());
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        int rotate = exifToDegrees(orientation);
                        Matrix matrix = new Matrix();

                        // Any non-zero tag, including NORMAL (1), applies preRotate with the
                        // mapped degrees. For tags other than the three rotations exifToDegrees
                        // returns 0, so the matrix stays the identity.
                        if (orientation != 0f) {
                            matrix.preRotate(rotate);
                        }
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bao);
                    } catch (Exception e) {
                        Log.e("TAG", "Failed to get Exif data", e);
                    }

                    // Recreates imageRoot as a folder if it was removed or replaced by a file
                    // since initView, because the crop output below is placed inside it.
                    if (!imageRoot.exists()) {
                        imageRoot.mkdir();
                    } else {
                        if (!imageRoot.isDirectory()) {
                            imageRoot.delete();
                            imageRoot.mkdir();
                        }
                    }

                    outputUri = Uri.fromFile(new File(imageRoot, System.currentTimeMillis() + ".jpg"));
                    UCrop.Options options = new UCrop.Options();
                    options.setStatusBarColor(getResources().getColor(R.color.app_color_us));
                    options.setToolbarColor(getResources().getColor(R.color.app_color_us));
                    options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.app_color_us));
                    options.setToolbarTitle(getResources().getString(R.string.app_name));
                    // Crops from the original picked Uri into a new file in imageRoot, so the
                    // gallery picture itself is never modified.
                    UCrop.of(imgUri, outputUri).withAspectRatio(4, 4).withMaxResultSize(1000, 1000).start(this);
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {

                // A null output means UCrop returned no file, so the flow stops with a toast and
                // nothing is uploaded.
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri == null) {
                    Toast.makeText(Addvehicle_verification.this, "Error Croppping", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("Crop success", "" + resultUri);

                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    // An exact 500x500 crop is kept as is. Otherwise the longer side is scaled to
                    // 500 with the ratio kept. For example, 1000x750 (ratio 1.333) gives 500x375,
                    // 750x1000 (ratio 0.75) gives 375x500, and 1000x1000 takes the else branch and
                    // gives 500x500.
                    if (bitmap.getWidth() == 500 && bitmap.getHeight() == 500) {
                        finalPic = bitmap;
                    } else {

                        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();

                        int width = 0;
                        int height = 0;

                        if (aspectRatio > 1) {
                            width = 500;
                            height = (int) (width / aspectRatio);
                        } else {
                            height = 500;
                            width = (int) (height * aspectRatio);
                        }

                        finalPic = Bitmap.createScaledBitmap(bitmap, width, height, true);


                        // image_byte is refreshed only in this branch. An exact 500x500 crop keeps
                        // whatever bytes an earlier crop left there.
                        image_byte = getBytesFromBitmap(finalPic, Bitmap.CompressFormat.JPEG, 100);
                    }
                    if (finalPic == null) {

                        Log.d("Bitmap", "null");
                    } else {
                        Log.d("Bitmap", "not null");
                        ByteArrayOutputStream bao = new ByteArrayOutputStream();
                        finalPic.compress(Bitmap.CompressFormat.JPEG, 100, bao);
                        // "Document" uploads with a private ACL to drivers_documents/, and "Image"
                        // uploads as public-read. Both upload the cropped file at resultUri, not
                        // finalPic.
                        if (UploadType.equalsIgnoreCase("Document")) {
                            uploadToS3Bucket_document(resultUri);
                        } else if (UploadType.equalsIgnoreCase("Image")) {
                            uploadToS3Bucket_image(resultUri);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(Addvehicle_verification.this, "Error Croppping", Toast.LENGTH_SHORT).show();
        }

    }

    private boolean checkWriteExternalStoragePermission() {
        // Checks only write-storage permission. Camera permission is requested alongside it but is
        // not checked before the camera intent starts.
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static final int PERMISSION_REQUEST_CODE = 100;

    private void requestPermission() {
        // Asks for camera and write-storage permission in one prompt, under request code 100.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Encodes the bitmap fully into memory and returns the bytes. For example, quality 100 with
     * JPEG gives the largest, least compressed output.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, stream);
        return stream.toByteArray();
    }

    public Uri getOutputMediaFileUri(int type) {
        // Wraps getOutputMediaFile's result in a file Uri, which only works because onCreate
        // relaxed the StrictMode VM policy.
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named by epoch millis, in <external root>/<app_name>
     * when storage is mounted and in the app's own Pictures folder otherwise. It records the file
     * in temp_path and returns its absolute path. Any failure, such as a null bitmap, is printed
     * and null is returned.
     */
    private String saveGalaryImageOnLitkat(Bitmap bit) {

        File destination = null;
        try {
            File direct;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                direct = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
            } else {
                direct = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
            if (!direct.exists()) {
                // Creates the folder chain before createNewFile, which fails when the parent
                // directory is missing.
                File wallpaperDirectory = new File(String.valueOf(direct));
                wallpaperDirectory.mkdirs();
            }

            String timeStamp = System.currentTimeMillis() + ".jpg";
            destination = new File(direct, timeStamp);
            temp_path = destination.getAbsoluteFile();
            destination.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(destination);
            bit.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();

            return destination.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Volley multipart upload of image_byte as the "document" part, named appdriverinspection.jpg,
     * with the Authkey header. On status "1" it takes document_name from the reply and routes it
     * exactly as the S3 document listener does: to the boarding update, the extra-document update
     * or the expiry date picker.
     */
    private void upload_document(String URL) {


        final Dialog loader = new Dialog(this);
        loader.getWindow();
        loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loader.setContentView(R.layout.custom_loading);
        loader.setCanceledOnTouchOutside(false);
        loader.show();

        TextView textView = loader.findViewById(R.id.custom_loading_textview);
        textView.setText(getResources().getString(R.string.loading));

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, URL,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {

                        System.out.println("------------- image response-----------------" + response.data);
                        String responseString = new String(response.data);
                        System.out.println("-------------  response-----------------" + responseString);

                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                                String document_name = jsonObject.getString("document_name");
                                String document_path = jsonObject.getString("document_path");
                                // Routing order: an inspection upload goes to the boarding update.
                                // An extra document with Is_exp "Yes" asks for a date. An extra
                                // document without expiry updates at once with an empty date. A
                                // vehicle document always asks for a date.
                                if (uploadvehicleinspection) {
                                    uploadvehicleinspection = false;
                                    loader.dismiss();
                                    updatevehicleinspectionstatus("https://api.driverapp.example/v1/api/driver/boarding/update", document_name);
                                } else {
                                    loader.dismiss();
                                    uploadvehicleinspection = false;
                                    if (otherdoc) {
                                        if (homepage.getResponse().getNewdocumentsArr().get(driverdocchoosedposition).getIs_exp().equalsIgnoreCase("Yes")) {
                                            showDate(document_name);
                                        } else {
                                            otherdoc = false;
                                            updatedoclistother("https://api.driverapp.example/v1/api/driver/document/update", document_name, "");
                                        }
                                    } else {
                                        showDate(document_name);
                                    }
                                }
                            } else {
                                loader.dismiss();
                                if (jsonObject.has("response")) {

                                    String response_ = jsonObject.getString("response");
                                    AppHelper.displayMessage(round_IV, Addvehicle_verification.this, response_);
                                }
                            }
                        } catch (JSONException e) {
                            loader.dismiss();
                            e.printStackTrace();
                        }
                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        loader.dismiss();


                        // Builds a readable message: timeout or no-connection when there is no
                        // HTTP response, otherwise the body's "message" with a hint for 404, 401,
                        // 400 or 500. The text is only logged, and a body that is not JSON keeps
                        // "Unknown error".
                        String errorString = "Unknown error";
                        NetworkResponse response = error.networkResponse;

                        if (response == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorString = "Request timeout";
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorString = "Failed to connect server";
                            }
                        } else {


                            String result = new String(response.data);
                            try {
                                JSONObject responseObj = new JSONObject(result);

                                String status = responseObj.getString("status");
                                String message = responseObj.getString("message");

                                Log.e("Error Status", status);
                                Log.e("Error Message", message);

                                if (response.statusCode == 404) {
                                    errorString = "Resource not found";
                                } else if (response.statusCode == 401) {
                                    errorString = message + " Please login again";
                                } else if (response.statusCode == 400) {
                                    errorString = message + " Check your inputs";
                                } else if (response.statusCode == 500) {
                                    errorString = message + " Something is getting wrong";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i("Error", errorString);
                        error.printStackTrace();

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authkey", Agent_Name);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                params.put("document", new DataPart("appdriverinspection.jpg", image_byte));

                System.out.println("user_image--------edit------" + image_byte);

                return params;
            }

        };
        // The second policy replaces the first, so the effective setting is a 60-second timeout
        // with no retries, which keeps a large upload from being sent twice.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        multipartRequest.setRetryPolicy(
                new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        multipartRequest.setShouldCache(false);


        // Creates a fresh request queue for every upload instead of sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(multipartRequest);
    }

    /**
     * Same multipart pattern as upload_document, sending image_byte as the "picture" part. On
     * status "1" it passes picture_name to ServerUpload for the profile or vehicle endpoint chosen
     * by UploadTo. For Profile it also caches the name and path in the session and shows the
     * picture in the header image.
     */
    private void upload_image(String URL) {


        final Dialog loader = new Dialog(this);
        loader.getWindow();
        loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loader.setContentView(R.layout.custom_loading);
        loader.setCanceledOnTouchOutside(false);
        loader.show();

        TextView textView = loader.findViewById(R.id.custom_loading_textview);
        textView.setText(getResources().getString(R.string.loading));

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, URL,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {

                        System.out.println("------------- image response-----------------" + response.data);
                        String responseString = new String(response.data);
                        System.out.println("-------------  response-----------------" + responseString);

                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                                String picture_name = jsonObject.getString("picture_name");
                                String picture_path = jsonObject.getString("picture_path");
                                if (UploadTo.equals("Profile")) {

                                    ServerUpload("https://api.driverapp.example/v1/api/driver/profile/image/update",
                                            homepage.getResponse().getDriver_id(), picture_name);

                                    sessionManager.saveprofileimage(picture_name, picture_path);
                                    Picasso.get()
                                            .load(picture_path)
                                            .placeholder(R.drawable.placeholder_icon)
                                            .into(round_IV);
                                } else if (UploadTo.equals("Vehicle")) {
                                    ServerUpload("https://api.driverapp.example/v1/api/driver/vehicle/image/update",
                                            homepage.getResponse().getDriver_id(), picture_name);
                                }
                                // The add icon is hidden after any successful image upload,
                                // whichever target UploadTo named.
                                add_icon_IM.setVisibility(View.GONE);
                            } else {

                                if (jsonObject.has("response")) {
                                    String response_ = jsonObject.getString("response");
                                    AppHelper.displayMessage(round_IV, Addvehicle_verification.this, response_);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Dismissed after the try block, so the loader closes on success, on a
                        // failure status and on JSON errors alike.
                        loader.dismiss();

                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        loader.dismiss();


                        String errorString = "Unknown error";
                        NetworkResponse response = error.networkResponse;

                        if (response == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorString = "Request timeout";
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorString = "Failed to connect server";
                            }
                        } else {


                            String result = new String(response.data);
                            try {
                                JSONObject responseObj = new JSONObject(result);

                                String status = responseObj.getString("status");
                                String message = responseObj.getString("message");

                                Log.e("Error Status", status);
                                Log.e("Error Message", message);

                                if (response.statusCode == 404) {
                                    errorString = "Resource not found";
                                } else if (response.statusCode == 401) {
                                    errorString = message + " Please login again";
                                } else if (response.statusCode == 400) {
                                    errorString = message + " Check your inputs";
                                } else if (response.statusCode == 500) {
                                    errorString = message + " Something is getting wrong";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i("Error", errorString);
                        error.printStackTrace();

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authkey", Agent_Name);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                params.put("picture", new DataPart("app_driver.jpg", image_byte));

                System.out.println("user_image--------edit------" + image_byte);

                return params;
            }

        };
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        multipartRequest.setRetryPolicy(
                new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        multipartRequest.setShouldCache(false);


        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(multipartRequest);
    }

    /**
     * Posts driver_id and the model's vehicle_id, plus profile_image or vehicle_image depending on
     * UploadTo. Any other UploadTo value sends neither key. Status "1" triggers a full status
     * refresh so the new picture and badges appear.
     */
    private void ServerUpload(String URL, String driverid, String picture_name) {

        final Dialog loader = new Dialog(this);
        loader.getWindow();
        loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loader.setContentView(R.layout.custom_loading);
        loader.setCanceledOnTouchOutside(false);
        loader.show();

        TextView textView = loader.findViewById(R.id.custom_loading_textview);
        textView.setText(getResources().getString(R.string.loading));

        Log.e("ServerProfileUpload", URL + " " + driverid + " " + picture_name);

        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("driver_id", driverid);
        jsonParams.put("vehicle_id", homepage.getResponse().getVehicle_id());
        if (UploadTo.equals("Profile"))
            jsonParams.put("profile_image", picture_name);
        else if (UploadTo.equals("Vehicle"))
            jsonParams.put("vehicle_image", picture_name);

        ServiceRequest mservicerequest = new ServiceRequest(Addvehicle_verification.this);
        mservicerequest.makeServiceRequest(URL, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {

                System.out.println(response);
                Log.e("ServerProfileUpload", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        String Responsestring = object.getString("response");
                        Log.e("ServerProfileUpload", Responsestring);
                        driverdashboard_init("https://api.driverapp.example/v1/api/driver/vehicle/verify");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                loader.dismiss();

            }

            @Override
            public void onErrorListener() {

                loader.dismiss();
            }
        });
    }

    /**
     * Sends a vehicle document update built from vehicle_doc_list at driverdocchoosedposition: id,
     * name, type, the S3 key in "document" and the picked expiry. When isdriver_vehicledoc is true
     * the map stays empty. The flag is reset to false on every call. The server's "response" text
     * is shown either way, and success refreshes the status.
     */
    private void updatedoclist(String URL, String document, String ddmmmyy) {

        final Dialog loader = new Dialog(this);
        loader.getWindow();
        loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loader.setContentView(R.layout.custom_loading);
        loader.setCanceledOnTouchOutside(false);
        loader.show();

        TextView textView = loader.findViewById(R.id.custom_loading_textview);
        textView.setText(getResources().getString(R.string.loading));

        HashMap<String, String> jsonParams = new HashMap<>();
        if (!isdriver_vehicledoc) {
            jsonParams.put("driver_id", homepage.getResponse().getDriver_id());
            jsonParams.put("vehicle_id", homepage.getResponse().getVehicle_id());
            jsonParams.put("document_id", homepage.getResponse().getVehicle_doc_list().get(driverdocchoosedposition).getId());
            jsonParams.put("document", document);
            jsonParams.put("doc_name", homepage.getResponse().getVehicle_doc_list().get(driverdocchoosedposition).getName());
            jsonParams.put("docType", homepage.getResponse().getVehicle_doc_list().get(driverdocchoosedposition).getType());
            // Expiry comes from showDate in month/day/year form, such as "03/5/<year>", since the
            // month is zero-padded and the day is not.
            jsonParams.put("expiryDate", ddmmmyy);
        }
        isdriver_vehicledoc = false;
        ServiceRequest mservicerequest = new ServiceRequest(Addvehicle_verification.this);
        mservicerequest.makeServiceRequest(URL, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {

                System.out.println(response);
                Log.e("init_data", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("1")) {

                        AppHelper.displayMessage(round_IV, Addvehicle_verification.this, object.getString("response"));

                        driverdashboard_init("https://api.driverapp.example/v1/api/driver/vehicle/verify");
                    } else {
                        AppHelper.displayMessage(round_IV, Addvehicle_verification.this, object.getString("response"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                loader.dismiss();

            }

            @Override
            public void onErrorListener() {

                loader.dismiss();
            }
        });
    }

    /**
     * Same request as updatedoclist but indexed into getNewdocumentsArr(). The caller passes an
     * empty expiry for documents whose Is_exp is not "Yes". driverdocchoosedposition must still
     * point at the row that was tapped.
     */
    private void updatedoclistother(String URL, String document, String ddmmmyy) {

        final Dialog loader = new Dialog(this);
        loader.getWindow();
        loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loader.setContentView(R.layout.custom_loading);
        loader.setCanceledOnTouchOutside(false);
        loader.show();

        TextView textView = loader.findViewById(R.id.custom_loading_textview);
        textView.setText(getResources().getString(R.string.loading));

        HashMap<String, String> jsonParams = new HashMap<>();

        jsonParams.put("driver_id", homepage.getResponse().getDriver_id());
        jsonParams.put("vehicle_id", homepage.getResponse().getVehicle_id());
        jsonParams.put("document_id", homepage.getResponse().getNewdocumentsArr().get(driverdocchoosedposition).getId());
        jsonParams.put("document", document);
        jsonParams.put("doc_name", homepage.getResponse().getNewdocumentsArr().get(driverdocchoosedposition).getName());
        jsonParams.put("docType", homepage.getResponse().getNewdocumentsArr().get(driverdocchoosedposition).getType());
        jsonParams.put("expiryDate", ddmmmyy);

        isdriver_vehicledoc = false;
        ServiceRequest mservicerequest = new ServiceRequest(Addvehicle_verification.this);
        mservicerequest.makeServiceRequest(URL, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {

                System.out.println(response);
                Log.e("init_data", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("1")) {

                        AppHelper.displayMessage(round_IV, Addvehicle_verification.this, object.getString("response"));

                        driverdashboard_init("https://api.driverapp.example/v1/api/driver/vehicle/verify");
                    } else {
                        AppHelper.displayMessage(round_IV, Addvehicle_verification.this, object.getString("response"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                loader.dismiss();

            }

            @Override
            public void onErrorListener() {

                loader.dismiss();
            }
        });
    }

    /**
     * Records the uploaded boarding document under the literal key "boarding_document[file_name]"
     * together with the driver and vehicle ids. Success refreshes the status, which moves the tab
     * strip to the processing state.
     */
    private void updatevehicleinspectionstatus(String URL, String document) {

        final Dialog loader = new Dialog(this);
        loader.getWindow();
        loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loader.setContentView(R.layout.custom_loading);
        loader.setCanceledOnTouchOutside(false);
        loader.show();

        TextView textView = loader.findViewById(R.id.custom_loading_textview);
        textView.setText(getResources().getString(R.string.loading));

        HashMap<String, String> jsonParams = new HashMap<>();

        jsonParams.put("driver_id", homepage.getResponse().getDriver_id());
        jsonParams.put("vehicle_id", homepage.getResponse().getVehicle_id());
        jsonParams.put("boarding_document[file_name]", document);


        ServiceRequest mservicerequest = new ServiceRequest(Addvehicle_verification.this);
        mservicerequest.makeServiceRequest(URL, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {

                System.out.println(response);
                Log.e("init_data", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("1")) {

                        AppHelper.displayMessage(round_IV, Addvehicle_verification.this, object.getString("response"));

                        driverdashboard_init("https://api.driverapp.example/v1/api/driver/vehicle/verify");
                    } else {
                        AppHelper.displayMessage(round_IV, Addvehicle_verification.this, object.getString("response"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                loader.dismiss();

            }

            @Override
            public void onErrorListener() {

                loader.dismiss();
            }
        });
    }

    /**
     * Posts the driver id with the current GPS latitude and longitude. When the verify window is
     * "1" it replaces this screen with the drawer. Otherwise it sets isthispagecallagain and runs
     * initView again, which re-fetches the status without re-reading the intent. homepage must
     * already be populated.
     */
    private void driverdashboard(String URL) {

        final Dialog loader = new Dialog(this);
        loader.getWindow();
        loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loader.setContentView(R.layout.custom_loading);
        loader.setCanceledOnTouchOutside(false);
        loader.show();

        TextView textView = loader.findViewById(R.id.custom_loading_textview);
        textView.setText(getResources().getString(R.string.loading));

        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("driver_id", homepage.getResponse().getDriver_id());
        jsonParams.put("driver_lat", String.valueOf(gpsTracker.getLatitude()));
        jsonParams.put("driver_lon", String.valueOf(gpsTracker.getLongitude()));

        ServiceRequest mservicerequest = new ServiceRequest(Addvehicle_verification.this);
        mservicerequest.makeServiceRequest(URL, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {

                System.out.println(response);
                Log.e("init_data", response);
                homepage = new Addvehicleverification();
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equalsIgnoreCase("1")) {

                        Type type = new TypeToken<Addvehicleverification>() {
                        }.getType();
                        Gson gson = new GsonBuilder().create();
                        homepage = gson.fromJson(object.toString(), type);
                        if (homepage.getResponse().getStatus_verify_window().equalsIgnoreCase("1")) {
                            Intent intent = new Intent(Addvehicle_verification.this, NavigationDrawerNew.class);
                            startActivity(intent);
                            finish();
                        } else {
                            isthispagecallagain = true;
                            initView();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loader.dismiss();

            }

            @Override
            public void onErrorListener() {

                loader.dismiss();
            }
        });
    }

    /**
     * Refreshes the status and shows the broadcast's "Message" in a bottom sheet whenever the app
     * sends "com.update.driververification" while this activity is alive.
     */
    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.update.driververification")) {
                String driverid = intent.getStringExtra("driverid");
                String Message = intent.getStringExtra("Message");
                driverdashboard_init("https://api.driverapp.example/v1/api/driver/vehicle/verify");
                showbottom(Message);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
        // Removes the pending auto-dismiss of the last bottom sheet so it cannot run after the
        // activity is destroyed.
        handler.removeCallbacks(runnable_bottom);
    }

    /**
     * Asks for an expiry date that can be no earlier than today, since adding 0 years leaves the
     * minimum at now. The chosen date is formatted and sent to the extra-document update when
     * otherdoc is set, or to the vehicle document update otherwise.
     */
    private void showDate(String document) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        Calendar calendarendtosetMinDate = Calendar.getInstance();
        calendarendtosetMinDate.add(Calendar.YEAR, 0);
        DatePickerDialog picker = new DatePickerDialog(this, R.style.DialogThemetheem,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        try {

                            // DatePicker months are zero-based. For example, index 2 becomes 3, is
                            // padded to "03", and with day 5 produces "03/5/<year>".
                            monthOfYear = monthOfYear + 1;
                            String mnth = "";
                            if (monthOfYear < 10) {
                                mnth = "0" + monthOfYear;
                            } else {
                                mnth = mnth + monthOfYear;
                            }
                            String ddmmmyy = mnth + "/" + dayOfMonth + "/" + year;
                            // Clears otherdoc before sending, so the next row upload starts from
                            // the vehicle-document default unless its row sets the flag again.
                            if (otherdoc) {
                                otherdoc = false;
                                updatedoclistother("https://api.driverapp.example/v1/api/driver/document/update", document, ddmmmyy);
                            } else {
                                updatedoclist("https://api.driverapp.example/v1/api/driver/document/update", document, ddmmmyy);
                            }
                        } catch (Exception e) {
                            System.out.println("" + e);
                        }
                    }
                }, year, month, day);
        picker.getDatePicker().setMinDate(calendarendtosetMinDate.getTimeInMillis());
        picker.show();
    }

    /**
     * Shows the message in a new bottom sheet and dismisses it after 3000 ms. Each call overwrites
     * runnable_bottom, so onDestroy can cancel only the most recent pending dismissal.
     */
    public void showbottom(String message) {
        sheetDialog = new BottomSheetDialog(Addvehicle_verification.this);
        View view = getLayoutInflater().inflate(R.layout.verification_bottom_layout, null);
        sheetDialog.setContentView(view);
        sheetDialog.show();
        final TextView txt_msg = view.findViewById(R.id.txt_msg);
        txt_msg.setText(message);
        runnable_bottom = new Runnable() {
            @Override
            public void run() {
                sheetDialog.dismiss();
            }
        };
        handler.postDelayed(runnable_bottom, 3 * 1000);
    }

    /* -------------------------------  S3 bucket init  --------------------------------*/

    private void s3BucketInit() {

        // sessionManager must already exist, which is why onCreate calls initView first. The
        // bucket name and keys come from the stored session.
        s3_bucket_name = sessionManager.getKeyS3BucketName();
        s3_bucket_access_key = sessionManager.getKeyS3AccessKey();
        s3_bucket_secret_key = sessionManager.getKeyS3SecretKey();

        // Starts the TransferService that TransferUtility uploads run through, before any transfer
        // is created.
        getApplicationContext().startService(new Intent(getApplicationContext(), TransferService.class));

        credentials = new BasicAWSCredentials(s3_bucket_access_key, s3_bucket_secret_key);
        s3Client = new AmazonS3Client(credentials);
        // The client is fixed to the US_EAST_1 region, so the bucket must live there for uploads
        // to succeed.
        s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
    }

    /**
     * Copies the cropped picture to Pictures/<last Uri segment> and uploads it privately under
     * drivers_documents/<md5 hex>.jpg. On COMPLETED it routes the key like upload_document does.
     * On FAILED it deletes the local copy. onError clears the key and closes the loader.
     */
    private void uploadToS3Bucket_document(final Uri uri) {

        if (uri != null) {

            final Dialog dialog = new Dialog(Addvehicle_verification.this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_loading);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            uploaded_file_name = "";
            String image_name = String.valueOf(uri);
            // Keeps only the last path segment of the Uri. For example, ".../1234.jpg" yields
            // "1234.jpg", which names both the local copy and the hash input.
            String all_values = image_name.substring(image_name.lastIndexOf("/") + 1);

            String[] file_name_with_two_values = all_values.split(".");
            if (file_name_with_two_values.length == 2) {
                File_names = file_name_with_two_values[0];
                Extension = file_name_with_two_values[1];
            } else {
                String[] file_name_altr = all_values.split(".jpg");
                if (file_name_altr.length == 1) {
                    File_names = file_name_altr[0];
                }
            }
            // Appends epoch seconds to the base name before hashing. For example, base "abc" at
            // second 42 hashes "abc42" to 32 hex characters plus ".jpg", so the same picture
            // uploaded in different seconds gets different keys.
            Long tsLong = System.currentTimeMillis() / 1000;
            String input_string = File_names + tsLong.toString();
            input_string = md5Encryption(input_string) + "." + "jpg";

            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/" + all_values);
            createFile(getApplicationContext(), uri, file);

            // Builds a TransferUtility per upload with the session bucket as default, so every key
            // below is relative to that bucket.
            TransferUtility transferUtility = TransferUtility.builder().context(getApplicationContext()).defaultBucket(s3_bucket_name).s3Client(s3Client).build();

            uploaded_file_name = input_string;

            // Documents are stored with a private ACL, unlike images, which are public-read.
            uploadObserver = transferUtility.upload("drivers_documents/" +
                    uploaded_file_name, file, CannedAccessControlList.Private);
            uploadObserver.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {

                    if (TransferState.COMPLETED == state) {
                        Toast.makeText(getApplicationContext(), "Upload Completed!", Toast.LENGTH_SHORT).show();


                        dialog.dismiss();
                        if (uploadvehicleinspection) {
                            uploadvehicleinspection = false;
                            dialog.dismiss();
                            updatevehicleinspectionstatus("https://api.driverapp.example/v1/api/driver/boarding/update", uploaded_file_name);
                        } else {
                            dialog.dismiss();
                            uploadvehicleinspection = false;
                            if (otherdoc) {
                                if (homepage.getResponse().getNewdocumentsArr().get(driverdocchoosedposition).getIs_exp().equalsIgnoreCase("Yes")) {
                                    showDate(uploaded_file_name);
                                } else {
                                    otherdoc = false;
                                    updatedoclistother("https://api.driverapp.example/v1/api/driver/document/update", uploaded_file_name, "");
                                }
                            } else {
                                showDate(uploaded_file_name);
                            }
                        }

                    } else if (TransferState.FAILED == state) {
                        dialog.dismiss();

                        file.delete();
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    // Progress is only logged. For example, 250 of 1000 bytes gives 25.0, cast to
                    // 25%. With bytesTotal 0 the float division gives NaN or infinity, which the
                    // int cast turns into 0 or Integer.MAX_VALUE.
                    float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                    int percentDone = (int) percentDonef;

                    Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent + " bytesTotal: " + bytesTotal + " " + percentDone + "%");
                }

                @Override
                public void onError(int id, Exception ex) {
                    ex.printStackTrace();
                    uploaded_file_name = "";
                    dialog.dismiss();
                }

            });

            // Logs only when the transfer has already completed at the moment of this check. The
            // real completion handling lives in the listener.
            if (TransferState.COMPLETED == uploadObserver.getState()) {
                Log.d("completed upload", "completed upload");
            }

        }


    }

    /**
     * Same copy-hash-upload steps as the document routine, but public-read and under images/users/
     * for Profile or vehicle_images/ for anything else. On completion it posts the key through
     * ServerUpload. For Profile it also saves the observer's local file path in the session and
     * shows it in the header image.
     */
    private void uploadToS3Bucket_image(final Uri uri) {

        if (uri != null) {

            final Dialog dialog = new Dialog(Addvehicle_verification.this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_loading);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            uploaded_file_name = "";
            String image_name = String.valueOf(uri);
            String all_values = image_name.substring(image_name.lastIndexOf("/") + 1);

            String[] file_name_with_two_values = all_values.split(".");
            if (file_name_with_two_values.length == 2) {
                File_names = file_name_with_two_values[0];
                Extension = file_name_with_two_values[1];
            } else {
                String[] file_name_altr = all_values.split(".jpg");
                if (file_name_altr.length == 1) {
                    File_names = file_name_altr[0];
                }
            }
            Long tsLong = System.currentTimeMillis() / 1000;
            String input_string = File_names + tsLong.toString();
            input_string = md5Encryption(input_string) + "." + "jpg";

            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/" + all_values);
            createFile(getApplicationContext(), uri, file);

            TransferUtility transferUtility = TransferUtility.builder().context(getApplicationContext()).defaultBucket(s3_bucket_name).s3Client(s3Client).build();

            uploaded_file_name = input_string;

            if (UploadTo.equals("Profile")) {
                uploadObserver = transferUtility.upload("images/users/" +
                        uploaded_file_name, file, CannedAccessControlList.PublicRead);
            } else {
                uploadObserver = transferUtility.upload("vehicle_images/" +
                        uploaded_file_name, file, CannedAccessControlList.PublicRead);
            }
            uploadObserver.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {

                    if (TransferState.COMPLETED == state) {
                        Toast.makeText(getApplicationContext(), "Upload Completed!", Toast.LENGTH_SHORT).show();

                        String absoluteFilePath = uploadObserver.getAbsoluteFilePath();
                        dialog.dismiss();
                        if (UploadTo.equals("Profile")) {
                            ServerUpload("https://api.driverapp.example/v1/api/driver/profile/image/update", homepage.getResponse().getDriver_id(), uploaded_file_name);
                            // getAbsoluteFilePath is the local file that was uploaded, so the
                            // session and Picasso get a device path here rather than an S3 URL.
                            sessionManager.saveprofileimage(uploaded_file_name, absoluteFilePath);
                            Picasso.get()
                                    .load(absoluteFilePath)
                                    .placeholder(R.drawable.placeholder_icon)
                                    .into(round_IV);
                        } else if (UploadTo.equals("Vehicle")) {
                            ServerUpload("https://api.driverapp.example/v1/api/driver/vehicle/image/update",
                                    homepage.getResponse().getDriver_id(), uploaded_file_name);
                        }
                        add_icon_IM.setVisibility(View.GONE);

                    } else if (TransferState.FAILED == state) {
                        dialog.dismiss();

                        file.delete();
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                    int percentDone = (int) percentDonef;

                    Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent + " bytesTotal: " + bytesTotal + " " + percentDone + "%");
                }

                @Override
                public void onError(int id, Exception ex) {
                    ex.printStackTrace();
                    uploaded_file_name = "";
                    dialog.dismiss();

                }

            });

            if (TransferState.COMPLETED == uploadObserver.getState()) {
                Log.d("completed upload", "completed upload");
            }

        }


    }

    /**
     * Uploads a thumbnail under "vehicle_images/thumb" plus the hash, with no slash, for example
     * "vehicle_images/thumb<hash>.jpg". Completion only shows a toast and closes the loader: no
     * server update is made and the local copy is not deleted on failure.
     */
    private void uploadToS3Bucket_image_thump(final Uri uri) {

        if (uri != null) {

            final Dialog dialog = new Dialog(Addvehicle_verification.this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_loading);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            uploaded_file_name = "";
            String image_name = String.valueOf(uri);
            String all_values = image_name.substring(image_name.lastIndexOf("/") + 1);

            String[] file_name_with_two_values = all_values.split(".");
            if (file_name_with_two_values.length == 2) {
                File_names = file_name_with_two_values[0];
                Extension = file_name_with_two_values[1];
            } else {
                String[] file_name_altr = all_values.split(".jpg");
                if (file_name_altr.length == 1) {
                    File_names = file_name_altr[0];
                }
            }
            Long tsLong = System.currentTimeMillis() / 1000;
            String input_string = File_names + tsLong.toString();
            input_string = md5Encryption(input_string) + "." + "jpg";

            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/" + all_values);
            createFile(getApplicationContext(), uri, file);

            TransferUtility transferUtility = TransferUtility.builder().context(getApplicationContext()).defaultBucket(s3_bucket_name).s3Client(s3Client).build();

            uploaded_file_name = input_string;


            uploadObserver = transferUtility.upload("vehicle_images/thumb" +
                    uploaded_file_name, file, CannedAccessControlList.PublicRead);
            uploadObserver.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {

                    if (TransferState.COMPLETED == state) {
                        Toast.makeText(getApplicationContext(), "Upload Completed!", Toast.LENGTH_SHORT).show();


                        dialog.dismiss();

                    } else if (TransferState.FAILED == state) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                    int percentDone = (int) percentDonef;

                    Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent + " bytesTotal: " + bytesTotal + " " + percentDone + "%");
                }

                @Override
                public void onError(int id, Exception ex) {
                    ex.printStackTrace();
                    dialog.dismiss();

                }

            });

            if (TransferState.COMPLETED == uploadObserver.getState()) {
                Log.d("completed upload", "completed upload");
            }

        }


    }

    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes: 16 bytes become 32
     * characters. Each byte is masked to 0 to 255 and left-padded, so 0x0A becomes "0a". If MD5 is
     * unavailable it returns "".
     */
    public String md5Encryption(String input_string) {
        String MD5 = "MD5";
        try {
            // Create MessageDigest instance for MD5
            MessageDigest md = MessageDigest.getInstance(MD5);
            // Add input bytes to digest
            md.update(input_string.getBytes());
            // Get the hash's bytes
            byte[] bytes = md.digest();
            // Convert it to hexadecimal format
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                String s = Integer.toHexString(bytes[i] & 0xFF);
                while (s.length() < 2) s = "0" + s;
                sb.append(s);
            }
            // Get complete hash in hex format
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }
        return "";
    }

    /**
     * Streams the content behind srcUri into dstFile. If the resolver returns no stream, nothing
     * is written and the caller uploads whatever is already at dstFile. IO errors are only
     * printed.
     */
    private void createFile(Context app, Uri srcUri, File dstFile) {
        try {
            InputStream inputStream = app.getContentResolver().openInputStream(srcUri);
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
     * Decodes the file and stretches it to exactly 201x201 without filtering, ignoring the aspect
     * ratio. It then inserts the result into MediaStore to obtain a content Uri that
     * uploadToS3Bucket_image_thump can copy and upload.
     */
    public void resizeImagesForThumb(String picturePath) {
        Bitmap scaledBitmap = BitmapFactory.decodeFile(picturePath);
        scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, thumb_width, thumb_height, false);
        ByteArrayOutputStream bstream = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS, bstream);
        Uri tempUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), scaledBitmap, "", null));
        uploadToS3Bucket_image_thump(tempUri);
    }


    /**
     * Maps the three EXIF rotation tags to 90, 180 and 270 degrees. Every other tag, including
     * flips, transposes and NORMAL, maps to 0, so those pictures are not rotated.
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
