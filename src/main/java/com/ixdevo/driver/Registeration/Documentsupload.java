/*
 * Runs the document step of driver registration. It fetches the list of documents the server asks
 * for, shows them in a RecyclerView through Documentlist_adapter, and lets the driver attach a
 * photo and an expiry date to each row before moving on. Attaching a photo goes from the adapter's
 * doucments_intf callback through a permission check and a camera/gallery chooser into
 * onActivityResult, then a square uCrop crop, an S3 upload through TransferUtility, and finally
 * uploadDocumentNames, which writes the stored name into the row and refreshes the adapter. All of
 * these steps share the parsed Documentsfile in homepage and the static row index choosedpostion,
 * which the callback sets before any picker opens. initilizae must run before s3BucketInit,
 * because the S3 keys come from the SessionManager it creates.
 */
package com.ixdevo.driver.Registeration;

import android.Manifest;
import android.app.DatePickerDialog;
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
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.service.ServiceRequest;
import com.cabilye.driver.Registeration.VolleyMultipartRequest;
import com.cabilye.driver.Registeration.doucments_intf;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.driver.AddVehicleInspectionActivity;
import com.ixdevo.driver.Pojo.Documents;
import com.ixdevo.driver.Pojo.Documentsfile;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Utils.AppHelper;
import com.ixdevo.driver.Utils.SessionManager;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener only for the Next button; every row-level action arrives through the
 * documentsupload callback field instead.
 */
public class Documentsupload extends AppCompatActivity implements View.OnClickListener{
    private  AppCompatActivity mActivity;
    private Uri mImageCaptureUri;
    private File captured_image;
    private Documentlist_adapter documentlist_adapter;
    private Context mContext;
    private File imageRoot;
    private  Toolbar mToolbar;
    private RecyclerView listview;
    private String  Agent_Name = "";
    private SessionManager sessionManager;
    /**
     * Set to a millisecond-based name each time takePicture runs.
     */
    public static String fileName;
    private static final int PERMISSION_REQUEST_CODE = 100;
    /**
     * Request code that tells the camera result apart from PICK_IMAGE (1) and UCrop.REQUEST_CROP
     * in onActivityResult.
     */
    private static int CAMERA_REQUEST_2 = 22;
    /**
     * Row index of the document being edited. The adapter callback sets it, and the later
     * asynchronous upload steps read it, so only one row can be in progress at a time.
     */
    static int choosedpostion;
    private EditText  driverlicenese_carno;
    private EditText driverstate;
    /**
     * Object name of the current S3 upload. It is cleared at the start of each upload and on a
     * transfer error, and set to the hashed name just before the transfer starts.
     */
    String uploaded_file_name="";
    private File file;
    private  CheckBox checkbox_yearsold;
    /**
     * Mirrors the checkbox state. validate refuses to continue while it is false.
     */
    private boolean isyearsold;
    /**
     * Parsed server response holding the document list. It stays null until getdoucments gets a
     * response, and every row update edits its list in place.
     */
    private Documentsfile homepage;
    /**
     * True when the screen was opened with the "fromaddvehicleinfo" extra. This limits the list to
     * Vehicle documents and sends Next to the inspection screen.
     */
    private boolean isfromaddvehicle;
    Button next;
    private String choosedimagelayout = "";
    private Uri camera_FileUri;
    private String appDirectoryName;
    private static final String IMAGE_DIRECTORY_NAME = "demo_image";
    private String imagePath;
    /**
     * JPEG bytes of the scaled crop, filled in the crop branch of onActivityResult and read by
     * upload_image.
     */
    private byte[] image_byte;
    private  String vinumber = "";
    private String vehiclenumber = "";
    private String platenumber = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doucments_layout);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        next=(Button) findViewById(R.id.next);
        next.setOnClickListener(this);
        mContext = this;
        mActivity = this;
        // initilizae must come first: it creates sessionManager, which s3BucketInit reads for the
        // bucket name and keys.
        initilizae();
        s3BucketInit();
        if (getSupportActionBar()!= null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.Documents));
        }
        // Until this request succeeds, homepage stays null and the Next button returns without
        // doing anything.
        getdoucments("https://api.example/v1/api/driver/registration/document/get");
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Binds the views, reads session and intent state, and prepares the public Pictures subfolder
     * named after the app for crop output.
     */
    private void initilizae() {
        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        sessionManager = new SessionManager(Documentsupload.this);
        HashMap < String, String > user = sessionManager.getUserDetails();
        // Agent_Name is sent later as the Authkey header of the multipart upload.
        Agent_Name = user.get("Id_Name");

        // Only the add-vehicle entry point passes the VIN and vehicle number, which validate
        // forwards to the next screen.
        if (getIntent().hasExtra("fromaddvehicleinfo")){
            isfromaddvehicle=true;
              vinumber=getIntent().getStringExtra("vin_number");
            vehiclenumber=getIntent().getStringExtra("vehiclenumber");
        }
        appDirectoryName = getString(R.string.app_name);
        imageRoot = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), appDirectoryName);
        // If a plain file already has the folder's name, it is deleted and a directory is created
        // in its place.
        if (!imageRoot.exists()) {
            imageRoot.mkdir();
        } else if (!imageRoot.isDirectory()) {
            imageRoot.delete();
            imageRoot.mkdir();
        }
        // The hh field uses the 12-hour clock, so captures at 1 am and 1 pm both give the hour 01.
        String timestamp = dateToString(new Date(), "yyyy-MM-dd-hh-mm-ss");
        captured_image = new File(imageRoot, timestamp + ".jpg");
        listview=(RecyclerView) findViewById(R.id.documents);
        driverlicenese_carno=(EditText)findViewById(R.id.driverlicenese_carno);
        driverstate=(EditText)findViewById(R.id.driverstate);
        checkbox_yearsold=(CheckBox)findViewById(R.id.checkbox_yearsold);
        listview.setNestedScrollingEnabled(false);
        LinearLayoutManager RecylerViewLayoutManager = new LinearLayoutManager(Documentsupload.this,LinearLayoutManager.VERTICAL,false);
        listview.setLayoutManager(RecylerViewLayoutManager);
        listview.setItemAnimator(new DefaultItemAnimator());
        // Starts from the checkbox's state in the layout; the listener below keeps isyearsold in
        // step with later taps.
        if (checkbox_yearsold.isChecked()){
            isyearsold=true;
        }else {
            isyearsold=false;
        }
        checkbox_yearsold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if (ischecked){
                    isyearsold=true;
                }else {
                    isyearsold=false;
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next:
                validate();
                break;
            default:
                break;
        }
    }
    /**
     * Checks the loaded documents, then the age checkbox, then serialises homepage to JSON and
     * opens the next screen, which depends on isfromaddvehicle.
     */
    private void validate() {
        if (homepage == null || homepage.getResponse() == null) {
            return; // the document list has not loaded
        }
        boolean isvalid=true;
        // Walks every document in order. The first required row with no image_front, or with
        // Is_exp "Yes" and no expiry date, shows a message built from the document's name and ends
        // the loop with isvalid false.
        for (int i=0;i<=homepage.getResponse().getDocuments().size()-1;i++){
             // Is_req and Is_exp are compared to "Yes" ignoring case; any other value skips the
             // checks for that row.
             if (homepage.getResponse().getDocuments().get(i).getIs_req().equalsIgnoreCase("Yes")){
                 if (homepage.getResponse().getDocuments().get(i).getImage_front()==null ||homepage.getResponse().getDocuments().get(i).getImage_front().equalsIgnoreCase("") ){
                   AppHelper.displayMessage(next,Documentsupload.this,getResources().getString(R.string.Please_choose_the)+homepage.getResponse().getDocuments().get(i).getName()+getResources().getString(R.string.image));
                   isvalid=false;
                   break;
                 }
                 else if(homepage.getResponse().getDocuments().get(i).getIs_exp().equalsIgnoreCase("Yes")&& (homepage.getResponse().getDocuments().get(i).getExpirydate()==null||homepage.getResponse().getDocuments().get(i).getExpirydate().equalsIgnoreCase(""))){
                     AppHelper.displayMessage(next,Documentsupload.this,getResources().getString(R.string.Please_choose_the)+homepage.getResponse().getDocuments().get(i).getName()+getResources().getString(R.string.Expiry_Date));
                     isvalid=false;
                     break;
                 }
                 else {
                     isvalid=true;
                 }
             }
             else {
                 isvalid=true;
             }
        }
        // Only after every row passes is the age checkbox checked, so a missing document is
        // reported before the checkbox message.
        if (isvalid){
            if (! isyearsold){
               AppHelper.displayMessage(next,Documentsupload.this,getResources().getString(R.string.enablecheckbox));
            }
            else {
                // The add-vehicle route passes the document JSON plus the VIN and vehicle number,
                // and writes nothing to the session.
                if (isfromaddvehicle){
                    Gson gson=new Gson();
                    Type type=new TypeToken<Documentsfile>(){}.getType();
                    String empdetails=gson.toJson(homepage,type);
                    Intent  intent=new Intent(Documentsupload.this, AddVehicleInspectionActivity.class);
                    intent.putExtra("homepage",empdetails);
                    intent.putExtra("vin_number",vinumber);
                    intent.putExtra("vehiclenumber",vehiclenumber);
                    startActivity(intent);
                }else {
                    // Gson writes the whole Documentsfile, including any image names and expiry
                    // dates set on this screen, as a single JSON string.
                    Gson gson=new Gson();
                    Type type=new TypeToken<Documentsfile>(){}.getType();
                    String empdetails=gson.toJson(homepage,type);
                    String yearsoldsvalue="";
                    // This branch runs only when isyearsold is true, so the stored value is "Yes".
                    if (!isyearsold){
                        yearsoldsvalue="No";
                    }else {
                        yearsoldsvalue="Yes";
                    }
                    // Saves the card number, state and age flag from the form fields, then records
                    // this step as "screen_5" with the JSON so the session can resume it.
                    sessionManager.setdrivercard_state(driverlicenese_carno.getText().toString(),driverstate.getText().toString(),yearsoldsvalue);
                    sessionManager.setcurrentscreen("screen_5",empdetails);
                    Intent intent=new Intent(Documentsupload.this, California_disclosures.class);
                    intent.putExtra("homepage",empdetails);
                    startActivity(intent);
                }
            }
        }
    }
    /**
     * Posts the vehicle details and every document's file name and expiry date as one form
     * request, then shows the server's message.
     */
    private void vehicleaddmethod(final String url) {
        final Dialog dialog = new Dialog(Documentsupload.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final HashMap < String, String > user = sessionManager.getUserDetails();
        final HashMap < String, String > registerationdetails = sessionManager.getRegisterationdetails();
        final String driverid = user.get("driverid");
        final  HashMap < String, String > vindetails = sessionManager.getvin();
        TextView customloadingtext=(TextView)dialog.findViewById(R.id.custom_loading_textview);
        customloadingtext.setText(getResources().getString(R.string.action_loading));
        System.out.println("-------------init_data----------------" + url);
        HashMap < String, String > params = new HashMap <> ();
        params.put("driver_id", driverid);
        params.put("check_license", "YES");
        params.put("vin_number", vinumber);
        // Vehicle fields come from the getvin map and the picture name from the registration
        // details, each looked up by SessionManager constants; the two license fields are always
        // sent empty.
        params.put("vehicle_type", vindetails.get(SessionManager.regis_vehicle_type));
        params.put("vehicle_number", vehiclenumber);
        params.put("vehicle_model_year", vindetails.get(SessionManager.regis_vehicle_model_year));
        params.put("vehicle_model", vindetails.get(SessionManager.regis_vehicle_model));
        params.put("vehicle_maker", vindetails.get(SessionManager.regis_vehicle_maker));
        params.put("vehicle_image", registerationdetails.get(SessionManager.regis_carpicname));
        params.put("vehicle_colour", vindetails.get(SessionManager.regis_vehicle_color));
        params.put("seat_belt", vindetails.get(SessionManager.regis_seats_count));
        params.put("no_of_door", vindetails.get(SessionManager.regis_doors_count));
        params.put("driving_license_card_number", "");
        params.put("driver_license_state", "");
        // Each document adds two keys built from its id. A document with id 7 and no expiry date
        // adds documents[7][file_name] with its image_front and documents[7][expiry_date] as an
        // empty string, so both keys are always present.
        for (int j=0;j<=homepage.getResponse().getDocuments().size()-1;j++){
            params.put("documents[" + homepage.getResponse().getDocuments().get(j).getId() + "][file_name]",homepage.getResponse().getDocuments().get(j).getImage_front());
            if (homepage.getResponse().getDocuments().get(j).getExpirydate()==null || homepage.getResponse().getDocuments().get(j).getExpirydate().equalsIgnoreCase("")){
                params.put("documents[" + homepage.getResponse().getDocuments().get(j).getId() + "][expiry_date]","");
            }else {
                params.put("documents[" + homepage.getResponse().getDocuments().get(j).getId() + "][expiry_date]",homepage.getResponse().getDocuments().get(j).getExpirydate());
            }
        }
        ServiceRequest mservicerequest = new ServiceRequest(Documentsupload.this);
        // Both callbacks close the loading dialog, and a parse failure is only printed, so the
        // screen stays usable after any outcome.
        mservicerequest.makeServiceRequest(url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("init_data", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // A status of "1" is success; then response carries the message to show and
                    // vehicle_id the new vehicle's id.
                    if (object.getString("status").equalsIgnoreCase("1")) {
                        String currentvehicldid = object.getString("response");
                        String vehicleid=object.getString("vehicle_id");
                            addedvehicledialog(currentvehicldid,vehicleid);
                    } else {
                        String errorstatus = object.getString("response");
                        AppHelper.displayMessage(next,Documentsupload.this,errorstatus);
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
     * Shows the server's message; OK opens the verification screen for the given vehicle id.
     */
    private void addedvehicledialog(String currentvehicldid, final String vehicleid) {
        final PkDialogNative  mDialog =new PkDialogNative(Documentsupload.this);
        mDialog.setDialogTitle("Sampleco Driver App");
        mDialog.setDialogMessage(currentvehicldid);
        mDialog.setPositiveButton(getResources().getString(R.string.alert_label_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent intent = new Intent(Documentsupload.this, Addvehicle_verification.class);
                intent.putExtra("vehicleid",vehicleid);
                startActivity(intent);
                // Finishing here takes this screen off the back stack, so Back from verification
                // does not return to the document list.
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }

        });
        mDialog.show();
    }

    /**
     * Posts an empty form and turns the reply into homepage, filtering it when adding a vehicle,
     * then attaches the adapter.
     */
    private void getdoucments(String Url) {
        final Dialog dialog = new Dialog(Documentsupload.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView customloadingtext = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        customloadingtext.setText(getResources().getString(R.string.action_loading));
        System.out.println("-------------init_data----------------" + Url);
        final HashMap<String, String> params = new HashMap<>();
        ServiceRequest mservicerequest = new ServiceRequest(Documentsupload.this);
        mservicerequest.makeServiceRequest(Url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("init_data", response);
                // homepage is replaced before parsing, so a failed or non-success reply never
                // leaves the previous list in place; validate checks getResponse() for null before
                // using it.
                homepage=new Documentsfile();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equalsIgnoreCase("1")) {
                        Type type = new TypeToken<Documentsfile>() {}.getType();
                        Gson gson = new GsonBuilder().create();
                        // The whole reply object is written back to a string so Gson can map it
                        // straight onto Documentsfile.
                        String json = object.toString();
                        homepage = gson.fromJson(json, type);
                        // When adding a vehicle, only documents whose category equals "Vehicle"
                        // ignoring case are kept, each copied field by field into a new Documents
                        // object.
                        if (isfromaddvehicle){
                            ArrayList< Documents> tempvehiclelist=new ArrayList<>();
                            for (int i=0;i<=homepage.getResponse().getDocuments().size()-1;i++){
                                if ( homepage.getResponse().getDocuments().get(i).getCategory().equalsIgnoreCase("Vehicle")){
                                    Documents homepageget=new Documents();
                                    homepageget.setId(homepage.getResponse().getDocuments().get(i).getId());
                                    homepageget.setName(homepage.getResponse().getDocuments().get(i).getName());
                                    homepageget.setCategory(homepage.getResponse().getDocuments().get(i).getCategory());
                                    homepageget.setIs_req(homepage.getResponse().getDocuments().get(i).getIs_req());
                                    homepageget.setIs_exp(homepage.getResponse().getDocuments().get(i).getIs_exp());
                                    homepageget.setExpirydate(homepage.getResponse().getDocuments().get(i).getExpirydate());
                                    homepageget.setImage_back(homepage.getResponse().getDocuments().get(i).getImage_back());
                                    homepageget.setImage_front(homepage.getResponse().getDocuments().get(i).getImage_front());
                                    tempvehiclelist.add(homepageget);
                                }
                            }
                            // The filtered copies go back into the same list object, so homepage
                            // and the adapter below share one list.
                            homepage.getResponse().getDocuments().clear();
                            homepage.getResponse().getDocuments().addAll(tempvehiclelist);
                        }
                        // The adapter gets the shared list and the documentsupload callback,
                        // through which rows report photo and date taps.
                        documentlist_adapter=new Documentlist_adapter(Documentsupload.this,homepage.getResponse().getDocuments(),documentsupload);
                        listview.setAdapter(documentlist_adapter);
                    } else {
                        // On a non-success status, the reply's response text is shown to the
                        // driver.
                        String errorstatus = object.getString("response");
                        AppHelper.displayMessage(next,Documentsupload.this,errorstatus);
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
    doucments_intf  documentsupload=new doucments_intf() {
        // Called by the adapter with the tapped row and the action. An uploadtype of exactly
        // "picuture" starts the photo flow; any other value opens the expiry date picker for that
        // row.
        @Override
        public void updatedoucments(int position,ArrayList<Documents>  doucmentslist,String uploadtype) {
            // Stored before any dialog opens, because the results arrive later in onActivityResult
            // and the upload listener, which only read this static index.
            choosedpostion=position;
            if (uploadtype.equals("picuture")){
                // A row with no image_back yet goes straight to the chooser; a row that already
                // has one first offers upload or view.
                if (doucmentslist.get(position).getImage_back()==null){
                    // From Android M on, when storage write permission is missing, camera and
                    // storage permission are requested instead of opening the chooser.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                        if (!checkWriteExternalStoragePermission()) {
                            requestPermission();
                        } else {
                            ImageChooseDialog(position);
                        }
                    } else {
                        ImageChooseDialog(position);
                    }
                }
                else {
                    Alertfinihse(doucmentslist,position,getResources().getString(R.string.app_name),"Document upload");
                }
            }
            else {
                showDate(position);
            }
        }
    };
    /**
     * Formats with SimpleDateFormat in the device's default locale.
     */
    public  String dateToString(Date date, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }
    /**
     * Shows a dialog for a row that already has an image: the positive button starts a new upload
     * and the negative one opens the stored image.
     */
    private void Alertfinihse(final ArrayList<Documents> documents, final int postion,String title,String msg) {
        final PkDialogNative  mDialog =new PkDialogNative(Documentsupload.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(msg);
        // Follows the same permission check as the adapter callback before opening the chooser.
        mDialog.setPositiveButton(getResources().getString(R.string.alert_label_upload), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ) {
                    if (!checkWriteExternalStoragePermission()) {
                        requestPermission();
                    } else {
                        ImageChooseDialog(postion);
                    }
                } else {
                    ImageChooseDialog(postion);
                }

            }
        });
        mDialog.setNegativeButton(getResources().getString(R.string.alert_label_view), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent intent=new Intent(Documentsupload.this,Documentpreview.class);
               // Passes the row's image_back, which after an S3 upload holds the local file path
               // from the transfer observer.
               intent.putExtra("image_url",documents.get(postion).getImage_back());
               startActivity(intent);

            }
        });
        mDialog.show();
    }
    /**
     * Shows a full-screen, transparent-backed sheet with camera, gallery and cancel options; each
     * option closes the sheet after acting.
     */
    private void ImageChooseDialog(final int postion) {
        final Dialog progressDialog;
        progressDialog = new Dialog(Documentsupload.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.image_option_select);
        LinearLayout cameraclick, fromgallery;
        RelativeLayout cancelbtn;
        cameraclick = (LinearLayout) progressDialog.findViewById(R.id.Ll_TakeFrom_Camera);
        fromgallery = (LinearLayout) progressDialog.findViewById(R.id.Ll_TakeFrom_Gallery);
        cancelbtn = (RelativeLayout) progressDialog.findViewById(R.id.Rl_Cancel);
        // The chosen row is not passed on here; later steps read it from choosedpostion.
        cameraclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture();
                progressDialog.dismiss();
            }
        });
        fromgallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
                progressDialog.dismiss();
            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.dismiss();
            }
        });
        progressDialog.show();
    }
    /**
     * Asks a camera app for a photo without an output Uri, so the result carries only the small
     * Bitmap in the "data" extra.
     */
    private void takePicture() {
        try {
            fileName = System.currentTimeMillis() + ".jpg";
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // When no app can handle the capture intent, nothing happens and no message is shown.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, CAMERA_REQUEST_2);
            }

        } catch (Exception e) {

        }
    }
    /**
     * Opens the system chooser for any image content; the reply comes back under PICK_IMAGE.
     */
    private void openGallery(){
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent,"Select Picture"),PICK_IMAGE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Request code 1 for the gallery pick, declared after use, which is legal for fields.
     */
    private static int PICK_IMAGE=1;
    /**
     * Destination file of the gallery crop, a fresh timestamped file under imageRoot.
     */
    private Uri outputUri=null;

    /**
     * Routes three request codes: the camera and gallery results each start a uCrop crop, and the
     * crop result starts the S3 upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("resultCode "+resultCode+"request Code"+requestCode);
        System.out.println("outside the resultcode");
        // Results that are not RESULT_OK are ignored, except a crop error, which shows a toast.
        if(resultCode==RESULT_OK){
            System.out.println(""+requestCode);
            System.out.println("inside the resultcode"+ resultCode);
            // The camera branch needs a non-null Intent, because the Bitmap only comes in its
            // extras.
            if (requestCode==CAMERA_REQUEST_2){
                Bitmap bitmap = null;
                try {
                    if (data != null)
                    {
                        bitmap = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
                        byte[] bytebuffer = stream.toByteArray();
                        String b = Base64.encodeToString(bytebuffer, Base64.DEFAULT);
                        byte[] bb = Base64.decode(b, Base64.DEFAULT);
                        BitmapFactory.decodeByteArray(bb, 0, bb.length);
                        // The JPEG at quality 80 made here is what gets written to disk and
                        // cropped.
                        ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpegStream);
                        // Writes under a folder at the root of external storage, creating it with
                        // all parents if needed.
                        File bitmap_file = new File(Environment.getExternalStorageDirectory() + "/SamplecoDriver");

                        if (!bitmap_file.exists()) {
                            bitmap_file.mkdirs();
                        }
                        try {
                            // A millisecond name keeps repeated captures from overwriting each
                            // other.
                            file = new File(bitmap_file, Calendar.getInstance().getTimeInMillis() + ".jpg");
                            file.createNewFile();
                            FileOutputStream fo = new FileOutputStream(file);
                            fo.write(jpegStream.toByteArray());
                            // Asks the media scanner to index the new JPEG so gallery apps can see
                            // it.
                            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
                            fo.close();
                            driver_profile_image_path = file.getAbsolutePath();
                            final Uri profile_uri = Uri.fromFile(file);
                            UCrop.Options options = new UCrop.Options();
                            options.setStatusBarColor(getResources().getColor(R.color.app_color));
                            options.setToolbarColor(getResources().getColor(R.color.app_color));
                            options.setActiveWidgetColor(ContextCompat.getColor(Documentsupload.this, R.color.app_color));
                            options.setToolbarTitle(getResources().getString(R.string.app_name));
                            // Crops in place: source and destination are the same file, the aspect
                            // ratio is fixed square, and the output is capped at 8000 pixels per
                            // side.
                            UCrop.of(profile_uri, profile_uri)
                                    .withAspectRatio(4,4)
                                    .withMaxResultSize(8000, 8000)
                                    .start(Documentsupload.this);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(requestCode==PICK_IMAGE){
                // The gallery branch takes the picked Uri from data, which the picker fills for
                // RESULT_OK.
                ByteArrayOutputStream bytes;
                Uri selectedImageUri= data.getData();
                String tempPath="";
                // For Uris whose text starts with this provider prefix, the file path is read from
                // the MediaStore DATA column and cropped into a new timestamped file under
                // imageRoot.
                if (selectedImageUri.toString().startsWith("content://com.sec.android.gallery3d.provider"))
                {
                    String[] projection = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    final Uri profile_uri = Uri.fromFile(new File(picturePath));
                    UCrop.Options options = new UCrop.Options();
                    options.setStatusBarColor(getResources().getColor(R.color.app_color));
                    options.setToolbarColor(getResources().getColor(R.color.app_color));
                    options.setActiveWidgetColor(ContextCompat.getColor(Documentsupload.this, R.color.app_color));
                    options.setToolbarTitle(getResources().getString(R.string.app_name));
                    UCrop.of(profile_uri, Uri.fromFile(new File(imageRoot, System.currentTimeMillis() + ".jpg")))
                            .withAspectRatio(4,4)
                            .withMaxResultSize(8000, 8000)
                            .start(Documentsupload.this);
                }
                else
                {
                    Bitmap bitmap=null;
                    // Before KitKat, the picked image is decoded from its MediaStore file path.
                    if(Build.VERSION.SDK_INT <Build.VERSION_CODES.KITKAT){
                        String tempPath1="";
                        String[] projection = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        tempPath1 = cursor.getString(columnIndex);
                        bitmap = BitmapFactory.decodeFile(tempPath1);
                        bytes = new ByteArrayOutputStream();
                        cursor.close();
                        tempPath=tempPath1;
                    }else{
                        Bitmap   bitmapTemp = null;
                        try {
                            // From KitKat on, the content stream is decoded and saved to an app
                            // folder, so later steps have a real file path and EXIF data to read.
                            bitmapTemp = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                            String savedImagePath = saveGalaryImageOnLitkat(bitmapTemp);
                            if(bitmapTemp!=null)
                            {
                                // The decoded stream copy is freed once saved, because the bitmap
                                // used next is decoded again from the saved file.
                                bitmapTemp.recycle();
                            }
                            bitmap = BitmapFactory.decodeFile(savedImagePath);
                            bytes = new ByteArrayOutputStream();
                            tempPath=savedImagePath;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            bytes = null;
                        }
                    }
                    if (tempPath != null && bitmap != null) { // else no copy of the picked image: crop it as it is
                        try {
                            file=new File(tempPath);
                            ExifInterface ei = new ExifInterface(file.getPath());
                            // rotDegree holds the EXIF orientation code, not degrees. For
                            // ORIENTATION_NORMAL (1) the test below passes, but exifToDegrees
                            // gives 0, so preRotate(0) leaves the matrix unchanged.
                            int rotDegree = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
                            int degree = exifToDegrees(rotDegree);
                            Matrix matrix = new Matrix();
                            if (rotDegree != 0f) {
                                matrix.preRotate(degree);
                            }
                            // Redraws the bitmap through the matrix, so a ROTATE_90 code yields a
                            // copy turned 90 degrees with width and height swapped.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                    bitmap.getHeight(), matrix, true);
                        } catch (IOException e) {
                            Log.e("TAG","Failed to get Exif data", e);
                        }
                        // Compresses the rotated bitmap at quality 70 into the bytes stream set up
                        // above.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
                        Uri tempUri = Uri.fromFile(file);
                    }
                    // Recreates imageRoot if it vanished or was replaced by a plain file since
                    // onCreate, so the crop output has a folder.
                    if (!imageRoot.exists()) {
                        imageRoot.mkdir();
                    }
                    else if (!imageRoot.isDirectory()) {
                        imageRoot.delete();
                        imageRoot.mkdir();
                    }
                    outputUri = Uri.fromFile(new File(imageRoot, System.currentTimeMillis() + ".jpg"));
                    UCrop.Options options = new UCrop.Options();
                    options.setStatusBarColor(getResources().getColor(R.color.app_color));
                    options.setToolbarColor(getResources().getColor(R.color.app_color));
                    options.setActiveWidgetColor(ContextCompat.getColor(Documentsupload.this, R.color.app_color));
                    options.setToolbarTitle(getResources().getString(R.string.app_name));
                    // The crop source is the picked Uri itself; the output goes to outputUri.
                    UCrop.of(selectedImageUri, outputUri)
                            .withAspectRatio(4,4)
                            .withMaxResultSize(8000, 8000)
                            .start(Documentsupload.this);
                }
            }
            else if (requestCode == UCrop.REQUEST_CROP) {
                // uCrop returns the saved crop's Uri through the result Intent; null means no
                // output to upload.
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri == null) {
                    Toast.makeText(Documentsupload.this, "Error Croppping", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("Crop success", "" + resultUri);
                    try {
                        Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                        // A crop that is exactly 500x500 is used unchanged.
                        if (bmp.getWidth() == 500 && bmp.getHeight() == 500) {
                            finalPic = bmp;
                        } else {
                            // v is width over height and is positive for any decoded bitmap, so
                            // the width is set to 500. An 800x800 square crop gives v 1.0 and a
                            // 500x500 bitmap, while a 1200x800 image would give 500x333.
                            float v = (float) bmp.getWidth() / (float) bmp.getHeight();
                            int w, h;
                            if (v > 0) {
                                w = 500;
                                h = (int) (w / v);
                            } else {
                                h = 500;
                                w = (int) (h * v);
                            }
                            finalPic = Bitmap.createScaledBitmap(bmp, w, h, true);
                            image_byte = getBytesFromBitmap(finalPic, Bitmap.CompressFormat.JPEG, 100);
                        }
                        if (finalPic == null) {
                            Log.d("Bitmap", "null");
                        } else {

                            Log.d("Bitmap", "not null");

                            ByteArrayOutputStream boas = new ByteArrayOutputStream();
                            finalPic.compress(Bitmap.CompressFormat.JPEG, 100, boas);
                            // The upload copies and sends the cropped file at resultUri.
                            uploadToS3Bucket(resultUri);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // Shown when uCrop reports an error result code.
            Toast.makeText(Documentsupload.this, "Error Croppping", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks only the storage write permission, even though requestPermission asks for the camera
     * as well.
     */
    private boolean checkWriteExternalStoragePermission() {
        int result = ContextCompat.checkSelfPermission(Documentsupload.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Asks for camera and storage write together under request code 100.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(Documentsupload.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }
    /**
     * Compresses the bitmap with the given format and quality and returns the encoded bytes.
     */
    public byte[] getBytesFromBitmap(Bitmap Imagebitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Imagebitmap.compress(format, quality, stream);
        return stream.toByteArray();
    }
    /**
     * Absolute path of the last gallery copy written by saveGalaryImageOnLitkat.
     */
    private File temp_path;
    /**
     * Wraps getOutputMediaFile in a file Uri; only type 1 yields a file.
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }
    /**
     * Builds a path named IMG_ followed by a 24-hour yyyyMMdd_HHmmss stamp and .jpg, inside
     * Pictures/demo_image.
     */
    private static File getOutputMediaFile(int type) {
        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returns null when the folder cannot be created, so callers never get a path in a
            // missing directory.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        // Any type other than 1 returns null.
        if (type == 1){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }
    /**
     * Writes the bitmap as a full-quality JPEG with a millisecond name and returns its absolute
     * path, or null when any step throws, including when finalBitmap is null.
     */
    private String saveGalaryImageOnLitkat(Bitmap finalBitmap) {
        try
        {
            File mediaFolder;
            // With external storage mounted, the copy goes into a folder named after the app at
            // the storage root; otherwise into the app's own external Pictures directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mediaFolder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
            } else {
                mediaFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }

            if (! mediaFolder.exists()) {
                mediaFolder.mkdirs();
            }
            String fname = System.currentTimeMillis()+".jpg";
            File file = new File(mediaFolder,fname);
            temp_path = file.getAbsoluteFile();
            file.createNewFile();
            FileOutputStream out = new FileOutputStream (file);
            finalBitmap.compress (Bitmap.CompressFormat.JPEG, 100, out);
            return  file.getAbsolutePath();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Latest cropped and scaled bitmap from the crop branch.
     */
    Bitmap finalPic =null;

    /**
     * Maps EXIF orientation codes to clockwise degrees.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        // Normal, undefined and mirrored orientations all map to 0, so they are never rotated.
        return 0;
    }

    /**
     * Set to the saved camera JPEG's absolute path before it is cropped.
     */
    String driver_profile_image_path = "";
    private final int COMPRESS = 100;
    /**
     * Posts image_byte as a multipart file part and, on a status "1" reply, stores the returned
     * picture name and path in the chosen row.
     */
    private void upload_image(String Url) {
        final Dialog dialog = new Dialog(Documentsupload.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView customloadingtext = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        customloadingtext.setText(getResources().getString(R.string.action_loading));


        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, Url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                System.out.println("------------- image response-----------------" + response.data);
                String resultResponse = new String(response.data);
                System.out.println("-------------  response-----------------" + resultResponse);
                try {
                    JSONObject jObj = new JSONObject(resultResponse);
                    // A successful reply must include picture_name and picture_path; if either is
                    // missing, getString throws and the JSON catch only prints it.
                    if (jObj.getString("status").equalsIgnoreCase("1")) {
                        String pictureName = jObj.getString("picture_name");
                        String picturePath = jObj.getString("picture_path");

                        for (int i=0;i<=homepage.getResponse().getDocuments().size()-1;i++){
                            // Each setter on the other rows writes back the value it just read, so
                            // only the row at choosedpostion changes.
                            homepage.getResponse().getDocuments().get(i).setId(homepage.getResponse().getDocuments().get(i).getId());
                            if (choosedpostion==i){
                                homepage.getResponse().getDocuments().get(i).setImage_back(picturePath);
                                homepage.getResponse().getDocuments().get(i).setImage_front(pictureName);
                            }else {
                                homepage.getResponse().getDocuments().get(i).setImage_back(homepage.getResponse().getDocuments().get(i).getImage_back());
                                homepage.getResponse().getDocuments().get(i).setImage_front(homepage.getResponse().getDocuments().get(i).getImage_front());
                            }
                            homepage.getResponse().getDocuments().get(i).setExpirydate(homepage.getResponse().getDocuments().get(i).getExpirydate());
                            homepage.getResponse().getDocuments().get(i).setIs_exp(homepage.getResponse().getDocuments().get(i).getIs_exp());
                            homepage.getResponse().getDocuments().get(i).setIs_req(homepage.getResponse().getDocuments().get(i).getIs_req());
                            homepage.getResponse().getDocuments().get(i).setName(homepage.getResponse().getDocuments().get(i).getName());

                        }
                        // Pushes the edited list to the adapter so the row shows its new image.
                        documentlist_adapter.updatedata(homepage.getResponse().getDocuments());
                    } else if (jObj.has("response")) {
                        String errorstatus = jObj.getString("response");
                        AppHelper.displayMessage(listview, mContext, errorstatus);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                String resultResponse = "Unknown error";
                // With no HTTP response, the message depends on the exact error class: timeouts
                // and connection failures get their own text, and anything else stays "Unknown
                // error".
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        resultResponse = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        resultResponse = "Failed to connect server";
                    }
                } else {
                    // With an HTTP response, the body is parsed for status and message. Codes 404,
                    // 401, 400 and 500 get their own text, and any failure to parse keeps "Unknown
                    // error". The text is only logged.
                    String result = new String(error.networkResponse.data);
                    try {
                        JSONObject response = new JSONObject(result);
                        String status = response.getString("status");
                        String message = response.getString("message");
                        Log.e("Error Status", status);
                        Log.e("Error Message", message);
                        if (error.networkResponse.statusCode == 404) {
                            resultResponse = "Resource not found";
                        } else if (error.networkResponse.statusCode == 401) {
                            resultResponse = message+" Please login again";
                        } else if (error.networkResponse.statusCode == 400) {
                            resultResponse = message+" Check your inputs";
                        } else if (error.networkResponse.statusCode == 500) {
                            resultResponse = message+" Something is getting wrong";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.i("Error", resultResponse);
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
                Map<String, String> params = new HashMap<>();
                params.put("picture", uploaded_file_name);
                return params;
            }

            // The file part is always named Demo_driver.jpg and carries whatever image_byte holds
            // when the request is built.
            @Override
            protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                params.put("picture", new DataPart("Demo_driver" + ".jpg", image_byte));
                System.out.println("user_image--------edit------" + image_byte);
                return params;
            }
        };
        // This policy is replaced two lines below; only the later one, with a 60-second timeout
        // and no retries, takes effect.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        int socketTimeout = 60000;// 60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        multipartRequest.setRetryPolicy(policy);
        // Disabling the cache keeps an upload response from being reused for a later upload.
        multipartRequest.setShouldCache(false);
        // add the request object to the queue to be executed
        Volley.newRequestQueue(Documentsupload.this).add(multipartRequest);
    }
    /**
     * Opens a date picker for one row and writes the chosen date into that row's expiry field.
     */
    private void showDate(final int postion) {
        Calendar mcurrentDate = Calendar.getInstance();
        int year = mcurrentDate.get(Calendar.YEAR);
        int month = mcurrentDate.get(Calendar.MONTH);
        int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        // The latest date allowed is 15 years from now.
        Calendar toDate = Calendar.getInstance();
        toDate.add(Calendar.YEAR, 15);
        // The earliest date allowed is tomorrow, so today and past dates cannot be chosen.
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.DATE, 1);
        DatePickerDialog datePicker=new DatePickerDialog(Documentsupload.this, R.style.DialogThemetheem,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                try {
                    // DatePicker months count from 0, so 1 is added before formatting.
                    month=month+1;
                    // Only the month is padded to two digits. Month index 8 and day 7 give "09/7/"
                    // followed by the year, and month index 10 gives "11".
                    String expirtime=(month<10?("0"+month):(month))+"/"+day+"/"+year;
                    for (int i=0;i<=homepage.getResponse().getDocuments().size()-1;i++){
                        homepage.getResponse().getDocuments().get(i).setId(homepage.getResponse().getDocuments().get(i).getId());
                        homepage.getResponse().getDocuments().get(i).setImage_back(homepage.getResponse().getDocuments().get(i).getImage_back());
                        homepage.getResponse().getDocuments().get(i).setImage_front(homepage.getResponse().getDocuments().get(i).getImage_front());
                        // Only the row passed in gets the new date; the other rows are written
                        // back unchanged.
                        if(postion==i){
                            homepage.getResponse().getDocuments().get(i).setExpirydate(expirtime);
                        }
                        else {
                            homepage.getResponse().getDocuments().get(i).setExpirydate(homepage.getResponse().getDocuments().get(i).getExpirydate());
                        }
                        homepage.getResponse().getDocuments().get(i).setIs_exp(homepage.getResponse().getDocuments().get(i).getIs_exp());
                        homepage.getResponse().getDocuments().get(i).setIs_req(homepage.getResponse().getDocuments().get(i).getIs_req());
                        homepage.getResponse().getDocuments().get(i).setName(homepage.getResponse().getDocuments().get(i).getName());
                    }

                    // An exception here, for example when homepage is still null, is only printed
                    // and the adapter keeps its old data.
                    documentlist_adapter.updatedata(homepage.getResponse().getDocuments());
                } catch (Exception ex) {
                    System.out.println(""+ex);
                }
            }
        }, year, month, day);
        datePicker.getDatePicker().setMinDate(minDate.getTimeInMillis());
        datePicker.getDatePicker().setMaxDate(toDate.getTimeInMillis());
        datePicker.show();
    }
    /**
     * Observer of the current S3 transfer, read again inside its own listener for the finished
     * file path.
     */
    TransferObserver uploadObserver;
    /**
     * Credentials and client built once in s3BucketInit from keys stored in the session.
     */
    private BasicAWSCredentials credentials;
    private AmazonS3Client s3Client;
    private String s3_bucket_access_key = "";
    private String s3_bucket_secret_key = "";
    private String s3_bucket_name = "";
    /**
     * Name and extension parsed from the last cropped Uri. File_names feeds the hash of the next
     * object name.
     */
    String File_names = "", Extension="";
    int thumb_width = 201, thumb_height = 201;

    /**
     * Reads the bucket name and access keys from the session and builds an S3 client in the US
     * East 1 region.
     */
    private void s3BucketInit(){
        s3_bucket_name = sessionManager.getKeyS3BucketName();
        s3_bucket_access_key = sessionManager.getKeyS3AccessKey();
        s3_bucket_secret_key = sessionManager.getKeyS3SecretKey();

        // TransferUtility runs its transfers through TransferService, so the service is started
        // before any upload.
        getApplicationContext().startService(new Intent(getApplicationContext(), TransferService.class));

        credentials = new BasicAWSCredentials(
                s3_bucket_access_key,
                s3_bucket_secret_key
        );

        s3Client=new AmazonS3Client(credentials);
        s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
    }

    /**
     * Copies the cropped image to a public file, uploads it under a hashed name, and on completion
     * writes the name into the chosen row.
     */
    private void uploadToS3Bucket(Uri uri) {
        if (uri != null) {
            final Dialog dialog = new Dialog(Documentsupload.this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_loading);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            // Cleared first so a failed or interrupted upload never leaves a previous name behind.
            uploaded_file_name = "";

            // get original file name
            String fileNameWithExt = String.valueOf(uri);
            // Keeps the text after the last slash of the Uri, which is the file name.
            fileNameWithExt = fileNameWithExt.substring(fileNameWithExt.lastIndexOf("/") + 1);

            // Splitting on literal dots gives name and extension when there is exactly one dot, as
            // with "abc.jpg".
            String[] split = fileNameWithExt.split("\\.");
            if(split.length == 2){
                File_names = split[0];
                Extension = split[1];
            }else{
                // Otherwise the name is split on the regex ".jpg", where the dot matches any
                // character. "a.b.jpg" becomes the single piece "a.b". When neither case applies,
                // File_names keeps its previous value.
                String[] split1 = fileNameWithExt.split(".jpg");
                if(split1.length == 1){
                    File_names = split1[0];
                }
            }

            // Appending the current second makes the same file name hash to a new object name on
            // each upload.
            String dateString = Long.valueOf(System.currentTimeMillis() / 1000).toString(); // timestamp
            // The object name is the 32-character MD5 hex of name plus seconds, followed by .jpg.
            String file_name = md5Encryption(File_names+dateString) + ".jpg";


            // this file is just for s3 upload purpose
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/" + fileNameWithExt);
            // TransferUtility uploads from a File, so the Uri content is first copied to a file in
            // the public Pictures folder under the original name.
            createFile(this.getApplicationContext(), uri, file);

            // Built per upload against the bucket named in the session and the shared s3Client.
            TransferUtility transferUtility = TransferUtility.builder()
                    .context(this.getApplicationContext())
                    .defaultBucket(s3_bucket_name)
                    .s3Client(s3Client)
                    .build();

            // Set before the upload starts because the listener reads this field, not a local
            // copy.
            uploaded_file_name = file_name;

            // Stores the object under the drivers_documents/ prefix with a private ACL.
            uploadObserver =
                    transferUtility.upload("drivers_documents/" + file_name, file, CannedAccessControlList.Private);

            // Attach a listener to the observer to get state update and progress notifications
            uploadObserver.setTransferListener(new TransferListener() {
                // TransferUtility calls these on the main thread, so the toast and dialog calls
                // below can touch the UI.
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // On completion, the stored object name goes into image_front and the
                    // observer's local file path into image_back of the chosen row.
                    if (TransferState.COMPLETED == state) {
                        Toast.makeText(getApplicationContext(), "Upload Completed!", Toast.LENGTH_SHORT).show();
                        String absolutePath = uploadObserver.getAbsoluteFilePath();

                        dialog.dismiss();

                        uploadDocumentNames(uploaded_file_name,absolutePath);
                    } else if (TransferState.FAILED == state) {
                        // On failure, the dialog closes and the local copy is deleted; the row
                        // keeps its previous image.
                        dialog.dismiss();
                        // clean up
                        file.delete();
                    }
                }

                @Override
                public void onProgressChanged(int id, long current, long total) {
                    // Progress is only logged: 512 of 2048 bytes gives 0.25 × 100 = 25 percent.
                    int done = (int) (((float) current / total) * 100.0F);
                    Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + current
                            + " bytesTotal: " + total + " " + done + "%");
                }

                @Override
                public void onError(int id, Exception ex) {
                    ex.printStackTrace();

                    // Cleared on error so the name of an unfinished upload is not left in the
                    // field.
                    uploaded_file_name = "";

                    dialog.dismiss();
                }
            });

            // If you prefer to long-poll for updates
            if (TransferState.COMPLETED == uploadObserver.getState()) {
                // Checks once right after starting; a transfer that has not finished yet is
                // reported only through the listener.
                Log.d("completed upload", "completed upload");
            }
        }
    }
    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, or an
     * empty string if MD5 is unavailable.
     */
    public String md5Encryption(String string) {
        String hash = "";
        try {
            MessageDigest digest1 = MessageDigest.getInstance("MD5");
            digest1.update(string.getBytes());
            byte[] messageDigest = digest1.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest1 : messageDigest) {
                // Masking with 0xFF stops negative bytes from sign-extending: byte -1 becomes "ff"
                // instead of eight f's.
                String h = Integer.toHexString(0xFF & aMessageDigest1);
                // Left-pads single digits, so byte 10 gives "0a" and every byte takes exactly two
                // characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            hash = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }
    /**
     * Copies the content at srcUri into dstFile, overwriting it.
     */
    private void createFile(Context context, Uri srcUri, File dstFile) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(srcUri);
            // When the resolver gives no stream, the method returns without creating dstFile.
            if (inputStream == null)
                return;
            OutputStream outputStream = new FileOutputStream(dstFile);
            IOUtils.copy(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            // Logging exception
            e.printStackTrace();
        }
    }

    /**
     * Writes the uploaded object name and its local path into the row at choosedpostion and leaves
     * every other row unchanged.
     */
    private void uploadDocumentNames(String uploaded_file_name, String absolutePath) {
        for (int i=0;i<=homepage.getResponse().getDocuments().size()-1;i++){
            homepage.getResponse().getDocuments().get(i).setId(homepage.getResponse().getDocuments().get(i).getId());
            // The row is chosen through the static index set when the driver tapped it, not
            // through an argument.
            if (choosedpostion==i){
                homepage.getResponse().getDocuments().get(i).setImage_back(absolutePath);
                homepage.getResponse().getDocuments().get(i).setImage_front(uploaded_file_name);
            }else {
                homepage.getResponse().getDocuments().get(i).setImage_back(homepage.getResponse().getDocuments().get(i).getImage_back());
                homepage.getResponse().getDocuments().get(i).setImage_front(homepage.getResponse().getDocuments().get(i).getImage_front());
            }
            homepage.getResponse().getDocuments().get(i).setExpirydate(homepage.getResponse().getDocuments().get(i).getExpirydate());
            homepage.getResponse().getDocuments().get(i).setIs_exp(homepage.getResponse().getDocuments().get(i).getIs_exp());
            homepage.getResponse().getDocuments().get(i).setIs_req(homepage.getResponse().getDocuments().get(i).getIs_req());
            homepage.getResponse().getDocuments().get(i).setName(homepage.getResponse().getDocuments().get(i).getName());

        }
        // Refreshes the adapter so the row shows its uploaded state, which validate then reads
        // from image_front.
        documentlist_adapter.updatedata(homepage.getResponse().getDocuments());
    }
}
