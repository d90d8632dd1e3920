/*
 * Collects a vehicle's registration details and a vehicle photo, then moves on to the documents
 * screen. The form starts with values read from the session. The photo comes from the camera or
 * the gallery and is cropped to a square with UCrop. The cropped image is shown here and uploaded
 * to S3 under vehicle_images/ with an MD5-based name. When that upload completes, a 201x201
 * thumbnail is uploaded under vehicle_images/thumb/ with the same name, and only its completion
 * sets picture_path. validate() blocks Next until every field is filled and picture_path is set,
 * then saves to the session and starts Documentsupload.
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.driver.Pojo.Registerationinit;
import com.ixdevo.driver.Pojo.Vehicleget;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The activity itself handles the Next button's clicks through onClick. The image tap and the
 * chooser dialog use their own anonymous listeners.
 */
public class Addvehicle_Vehicleinfo extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code passed with the combined camera and storage permission request.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    Button Next;
    private Toolbar mToolbar;
    private RelativeLayout layout_view;
    private ImageView imgsigncar, add_icon_IM;
    private Context mContext;
    private AppCompatActivity mActivity;
    private SessionManager sessionManager;
    private EditText vehicle_type_et, vehicle_make_et, vehicle_model_et, vehicle_year_et, vehicle_color_et, noofdoor_et, noofseatbelts_et;
    private RecyclerView recycler_addons;
    private CheckBox checkbox_disableperson;
    private TextView yearview;
    private byte[] image_byte;
    private File file;
    /**
     * Request codes that onActivityResult uses to tell the camera result from the gallery result.
     * They must stay distinct from each other and from UCrop.REQUEST_CROP, because
     * onActivityResult checks all three in one if/else chain.
     */
    private static int PICK_IMAGE = 1, CAMERA_REQUEST_2 = 22;
    private String appDirectoryName;
    private File imageRoot;
    private Uri mImageCaptureUri;
    private File temp_path;
    private Registerationinit homepage;
    /**
     * Both upload methods overwrite these when they parse the last segment of the Uri they upload.
     */
    String File_names = "", Extension = "";

    private BasicAWSCredentials credentials;
    private AmazonS3Client s3Client;
    private String s3_bucket_name = "";
    private String s3_bucket_access_key = "";
    private String s3_bucket_secret_key = "";
    /**
     * Set to the generated S3 name when the full-size upload starts. The thumbnail upload reuses
     * it as its key and saves it to the session. Any upload error clears it to "".
     */
    String uploaded_file_name = "";
    TransferObserver uploadObserver;
    private String imagePath;
    /**
     * Fixed thumbnail size. resizeImagesForThumb scales to exactly these dimensions without
     * keeping the aspect ratio.
     */
    int thumb_width = 201, thumb_height = 201;
    private Uri camera_FileUri;
    String driver_profile_image_path = "";
    private String selected_color = "", choosecity = "";
    private int selected_colorf = 0;
    private String _addons, _disabledperson;
    private String _addonsstate = "off";
    Bitmap finalPic = null;
    private String Agent_Name = "";
    private final int COMPRESS = 100;
    private Uri outputUri = null;
    /**
     * Stays "" until the thumbnail upload completes. validate() refuses to continue while it is
     * empty.
     */
    private String picture_path = "";
    private Vehicleget vehiclegetobj;
    /**
     * Filled only when the screen is opened with the vin_number extra. They are forwarded
     * unchanged to Documentsupload.
     */
    private String vinumber = "", vehiclenumber = "", platenumber = "";
    public static String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addvehicleregisterinfo);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        mContext = Addvehicle_Vehicleinfo.this;
        mActivity = Addvehicle_Vehicleinfo.this;

        // initilizae must run first, because it creates sessionManager and s3BucketInit reads the
        // S3 settings from it.
        initilizae();
        s3BucketInit();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.vehicle_details));
        }
    }


    /***
     * It is used to init the variable
     ***/
    private void initilizae() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        Next = findViewById(R.id.next);
        Next.setOnClickListener(this);

        sessionManager = new SessionManager(this);
        // The session's user details map supplies the agent name under the "Id_Name" key.
        HashMap<String, String> drivername = sessionManager.getUserDetails();
        Agent_Name = drivername.get("Id_Name");

        layout_view = findViewById(R.id.layout_year);
        imgsigncar = findViewById(R.id.imgsigncar);
        add_icon_IM = findViewById(R.id.add_icon_IM);
        vehicle_type_et = findViewById(R.id.vehicle_type_et);
        vehicle_make_et = findViewById(R.id.vehicle_make_et);
        vehicle_model_et = findViewById(R.id.vehicle_model_et);
        vehicle_year_et = findViewById(R.id.vehicle_year_et);
        vehicle_color_et = findViewById(R.id.vehicle_color_et);
        recycler_addons = findViewById(R.id.recycler_addons);
        checkbox_disableperson = findViewById(R.id.checkbox_disableperson);
        noofdoor_et = findViewById(R.id.noofdoor_et);
        // LengthFilter(2) caps the door count, and the seat count below, at two characters, so at
        // most 99. The filter itself does not force digits.
        noofdoor_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        noofseatbelts_et = findViewById(R.id.noofseatbelts_et);
        noofseatbelts_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

        appDirectoryName = getString(R.string.app_name);
        // Pictures/<app name> in public storage. It is the crop destination for gallery images.
        imageRoot = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), appDirectoryName);
        // If a plain file already occupies the path, it is deleted so a directory can be created
        // there. The results of mkdir are ignored.
        if (!imageRoot.exists()) {
            imageRoot.mkdir();
        } else if (!imageRoot.isDirectory()) {
            imageRoot.delete();
            imageRoot.mkdir();
        }

        Intent fromintent = getIntent();
        // The screen is opened in one of two ways: with the homepage JSON plus city, or with the
        // VIN extras. If parsing throws, for example because the extra string is null, the error
        // is only logged and homepage stays a fresh, empty object.
        if (fromintent.hasExtra("homepage")) {
            try {
                homepage = new Registerationinit();
                String response = fromintent.getStringExtra("homepage");
                choosecity = fromintent.getStringExtra("city");
                Type listType = new TypeToken<Registerationinit>() {
                }.getType();
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                homepage = gson.fromJson(response.toString(), listType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fromintent.hasExtra("vin_number")) {
            vinumber = fromintent.getStringExtra("vin_number");
            vehiclenumber = fromintent.getStringExtra("vehiclenumber");
            platenumber = fromintent.getStringExtra("platenumber");
        }


        // The form is prefilled from the session's saved VIN details whichever extras were passed.
        // validate() writes the edited values back through savedrivervin.
        HashMap<String, String> vininfo = sessionManager.getvin();
        vehicle_type_et.setText(vininfo.get(SessionManager.regis_vehicle_type));
        vehicle_make_et.setText(vininfo.get(SessionManager.regis_vehicle_maker));
        vehicle_model_et.setText(vininfo.get(SessionManager.regis_vehicle_model));
        vehicle_year_et.setText(vininfo.get(SessionManager.regis_vehicle_model_year));
        noofseatbelts_et.setText(vininfo.get(SessionManager.regis_seats_count));
        noofdoor_et.setText(vininfo.get(SessionManager.regis_doors_count));
        vehicle_color_et.setText(vininfo.get(SessionManager.regis_vehicle_color));


        imgsigncar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android M and later, only the storage grant is checked. If it is missing,
                // this tap only asks for permissions and the chooser opens on a later tap once the
                // grant exists.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (!checkWriteExternalStoragePermission()) {
                        requestPermission(); // Code for permission
                    } else {
                        ImageChooseDialog();
                    }
                } else {
                    ImageChooseDialog();
                }

            }
        });
    }

    private boolean checkWriteExternalStoragePermission() {
        // Only WRITE_EXTERNAL_STORAGE is checked here, even though requestPermission also asks for
        // CAMERA.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }


    private void requestPermission() {
        // Asks for camera and storage together under PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }


    /***
     * Shows the dialog to pick the vehicle image from camera or gallery
     ***/
    private void ImageChooseDialog() {
        // The chooser is a full-screen dialog with a transparent window background, laid out by
        // image_option_select.
        final Dialog dialog = new Dialog(Addvehicle_Vehicleinfo.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.image_option_select);

        LinearLayout Ll_TakeFrom_Camera = dialog.findViewById(R.id.Ll_TakeFrom_Camera);
        LinearLayout Ll_TakeFrom_Gallery = dialog.findViewById(R.id.Ll_TakeFrom_Gallery);
        RelativeLayout Rl_Cancel = dialog.findViewById(R.id.Rl_Cancel);

        Ll_TakeFrom_Camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option launches its intent and then closes the dialog. Cancel only closes
                // it.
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

    private void takePicture() {
        try {
            // The camera intent carries no EXTRA_OUTPUT, so the result delivers only the small
            // bitmap in the "data" extra. onActivityResult reads that bitmap rather than a file.
            fileName = System.currentTimeMillis() + ".jpg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no app can handle the capture intent, nothing happens and no message is shown.
            // Any exception is swallowed silently.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, CAMERA_REQUEST_2);
            }
        }catch (Exception e){

        }
    }

    /***
     * It is used to open the gallery
     ***/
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
     * getOutputMediaFile returns null when the type is not 1 or the directory cannot be created,
     * so callers should pass 1.
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    // Directory name to store captured images
    private static final String IMAGE_DIRECTORY_NAME = "briroto_image";

    /***
     * Returns a timestamped image file in the pictures directory
     ***/
    private static File getOutputMediaFile(int type) {
        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        // Only type 1 gives a file, named "IMG_" plus the yyyyMMdd_HHmmss timestamp plus ".jpg".
        // Two calls within the same second produce the same name.
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow behaves like the back button. The superclass result is still
        // returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next) {
            validate();
        }
    }

    private void validate() {
        // Fields are checked in screen order and only the first empty one is reported. Only the
        // color is trimmed before its check, so a value of only spaces passes for the other
        // fields.
        if (vehicle_type_et.getText().toString().length() == 0) {
            AppHelper.displayMessage(Next, this, getResources().getString(R.string.Please_select_vehicle_type));
        } else if (vehicle_make_et.getText().toString().length() == 0) {
            AppHelper.displayMessage(Next, this, getResources().getString(R.string.Please_select_vehicle_maker));
        } else if (vehicle_model_et.getText().toString().length() == 0) {
            AppHelper.displayMessage(Next, this, getResources().getString(R.string.Please_select_vehicle_model));
        } else if (vehicle_year_et.getText().toString().length() == 0) {
            AppHelper.displayMessage(Next, this, getResources().getString(R.string.Please_select_make_year));
        } else if (vehicle_color_et.getText().toString().trim().length() == 0) {
            AppHelper.displayMessage(Next, this, getResources().getString(R.string.Please_select_vehicle_color));
        } else if (noofdoor_et.getText().toString().length() == 0) {
            AppHelper.displayMessage(Next, this, getResources().getString(R.string.Please_enter_noof_door));
        } else if (noofseatbelts_et.getText().toString().length() == 0) {
            AppHelper.displayMessage(Next, this, getResources().getString(R.string.Please_enter_noof_seat));
        } else if (picture_path.equalsIgnoreCase("")) {
            AppHelper.displayMessage(Next, this, getResources().getString(R.string.vehicleImage_empty));
        } else {
            // Text fields are trimmed before saving, except the door and seat counts, which are
            // saved as typed.
            sessionManager.savevehicleinfo(vehicle_type_et.getText().toString().trim(), vehicle_make_et.getText().toString().trim(),
                    vehicle_model_et.getText().toString().trim(),
                    vehicle_year_et.getText().toString().trim(),
                    vehicle_color_et.getText().toString().trim(), _disabledperson, noofdoor_et.getText().toString(), noofseatbelts_et.getText().toString(), _addons, _addonsstate);
            // savedrivervin takes seats before doors, the reverse of savevehicleinfo's argument
            // order.
            sessionManager.savedrivervin(vehicle_type_et.getText().toString().trim(), vehicle_make_et.getText().toString().trim(),
                    vehicle_model_et.getText().toString().trim(),
                    vehicle_year_et.getText().toString().trim(),noofseatbelts_et.getText().toString(), noofdoor_et.getText().toString(),vehicle_color_et.getText().toString().trim());

            // The VIN extras are forwarded as they are. They remain "" when the screen was opened
            // with the homepage extra.
            Intent intent = new Intent(Addvehicle_Vehicleinfo.this, Documentsupload.class);

            intent.putExtra("fromaddvehicleinfo", "yes");
            intent.putExtra("vin_number", vinumber);
            intent.putExtra("vehiclenumber", vehiclenumber);
            intent.putExtra("platenumber", platenumber);

            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture returns null data and leaves the screen unchanged.
        if (requestCode == CAMERA_REQUEST_2) {
            if (data != null) {
                try {
                    // The "data" extra holds the capture as a small Bitmap.
                    Bitmap mbitmap = (Bitmap) data.getExtras().get("data");


                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    mbitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    byte[] dccode_base64 = Base64.decode(encoded, Base64.DEFAULT);
                    Bitmap decoded = BitmapFactory.decodeByteArray(dccode_base64, 0, dccode_base64.length);


                    // The JPEG bytes at quality 80 are what get written to disk and then cropped.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    mbitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                    byte[] byteArray_decoded = stream.toByteArray();

                    // The FetchDriver folder sits at the root of external storage. A failure from
                    // mkdirs is not checked.
                    File mainFolder = new File(Environment.getExternalStorageDirectory() + "/FetchDriver");
                    if (!mainFolder.exists()) {
                        mainFolder.mkdirs();
                    }
                    String filename;
                    // The file name is the current time in milliseconds plus ".jpg".
                    filename = String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";
                    file = new File(mainFolder, filename);
                    try {
                        file.createNewFile();
                        FileOutputStream outputStream = new FileOutputStream(file);
                        outputStream.write(byteArray_decoded);
                        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
                        outputStream.close();
                        driver_profile_image_path = file.getAbsolutePath();

                        // Source and destination are the same file, so the crop overwrites the
                        // saved capture in place.
                        final Uri sourceUri = Uri.fromFile(file);
                        final Uri destinationUri = Uri.fromFile(file);


                        UCrop.Options options = new UCrop.Options();
                        options.setStatusBarColor(getResources().getColor(R.color.app_color));
                        options.setToolbarColor(getResources().getColor(R.color.app_color));
                        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.app_color));
                        options.setToolbarTitle(getResources().getString(R.string.app_name));


                        // A 4:4 ratio gives a square crop, with each side capped at 8000 pixels.
                        // The result returns under UCrop.REQUEST_CROP.
                        UCrop.of(sourceUri, destinationUri)
                                .withAspectRatio(4, 4)
                                .withMaxResultSize(8000, 8000)
                                .start(Addvehicle_Vehicleinfo.this);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PICK_IMAGE) {
            // Nothing was picked (e.g. the chooser was cancelled)
            if (data == null || data.getData() == null) {
                return;
            }

            Uri mImageCaptureUri = data.getData();

            // For this provider the real file path is read from the DATA column. The crop writes
            // a new timestamped file, so the picked gallery file is left untouched.
            if (mImageCaptureUri.toString().startsWith("content://com.sec.android.gallery3d.provider")) {
                String[] filePath = {MediaStore.Images.Media.DATA};
                // The query reads the DATA column of the first row, which holds the file path for
                // this provider.
                Cursor c1 = getContentResolver().query(mImageCaptureUri, filePath, null, null, null);
                c1.moveToFirst();
                int columnIndex = c1.getColumnIndex(filePath[0]);
                String picturePath = c1.getString(columnIndex);
                c1.close();
                Uri imageURI = Uri.fromFile(new File(picturePath));

                final Uri sourceUri = imageURI;
                // A new timestamped file in imageRoot is the crop target.
                final Uri destinationUri = Uri.fromFile(new File(imageRoot, System.currentTimeMillis() + ".jpg"));

                UCrop.Options options = new UCrop.Options();
                options.setStatusBarColor(getResources().getColor(R.color.app_color));
                options.setToolbarColor(getResources().getColor(R.color.app_color));
                options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.app_color));
                options.setToolbarTitle(getResources().getString(R.string.app_name));

                UCrop.of(sourceUri, destinationUri)
                        .withAspectRatio(4, 4)
                        .withMaxResultSize(8000, 8000)
                        .start(Addvehicle_Vehicleinfo.this);


            } else {

                Bitmap bitmapimage;
                ByteArrayOutputStream stream;
                String filePath1 = "";
                File imageFile = null;

                // Before KitKat, the path is taken from the DATA column and the bitmap is decoded
                // straight from that path.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c1 = getContentResolver().query(mImageCaptureUri, filePath, null, null, null);
                    c1.moveToFirst();
                    int columnIndex = c1.getColumnIndex(filePath[0]);
                    filePath1 = c1.getString(columnIndex);

                    bitmapimage = BitmapFactory.decodeFile(filePath1);
                    stream = new ByteArrayOutputStream();
                    c1.close();

                } else {

                    bitmapimage = null;
                    try {
                        // From KitKat on, the picked stream is decoded and re-saved as a JPEG
                        // copy, so that filePath1 names a real file for ExifInterface. The bitmap
                        // is then decoded again from that copy.
                        Bitmap galleryBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                        filePath1 = saveGalaryImageOnLitkat(galleryBitmap);
                        if (galleryBitmap != null) {
                            // The first bitmap is recycled because only the copy on disk is used
                            // after this point.
                            galleryBitmap.recycle();
                        }
                        bitmapimage = BitmapFactory.decodeFile(filePath1);
                        stream = new ByteArrayOutputStream();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // With a null stream the compress below throws; the catch after it skips
                        // to the crop, which reports an image it cannot read.
                        stream = null;
                    }
                }

                // Rotate the image according to its exif orientation
                try {
                    imageFile = new File(filePath1);
                    ExifInterface exif = new ExifInterface(imageFile.getPath());
                    // Defaults to normal orientation when the tag is missing. exifToDegrees
                    // maps that to 0.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    // Example: ORIENTATION_ROTATE_90 maps to 90 degrees. For normal orientation
                    // the angle is 0, so preRotate(0) leaves the matrix as the identity.
                    float rotationAngle = exifToDegrees(orientation);
                    Matrix rotationMatrix = new Matrix();
                    if (orientation != 0f) {
                        rotationMatrix.preRotate(rotationAngle);

                    }

                    // createBitmap with the matrix makes a rotated copy, which is then compressed
                    // as JPEG at quality 70 into the in-memory stream.
                    bitmapimage = Bitmap.createBitmap(bitmapimage, 0, 0, bitmapimage.getWidth(), bitmapimage.getHeight(), rotationMatrix, true);
                    bitmapimage.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                } catch (Exception e) {
                    // Also a picked image that could not be opened, decoded or copied (null
                    // stream, bitmap or path).
                    Log.e("TAG", "Failed to get Exif data", e);
                }

                // Same repair of imageRoot as in initilizae, repeated just before imageRoot is
                // used as the crop destination.
                if (!imageRoot.exists()) {
                    imageRoot.mkdir();
                } else if (!imageRoot.isDirectory()) {
                    imageRoot.delete();
                    imageRoot.mkdir();
                }


                // outputUri keeps the crop destination in a field: a new timestamped file in
                // imageRoot.
                outputUri = Uri.fromFile(new File(imageRoot, System.currentTimeMillis() + ".jpg"));

                // The crop reads the picked content Uri directly.
                final Uri sourceUri = data.getData();
                final Uri destinationUri = outputUri;

                UCrop.Options options = new UCrop.Options();
                options.setStatusBarColor(getResources().getColor(R.color.app_color));
                options.setToolbarColor(getResources().getColor(R.color.app_color));
                options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.app_color));
                options.setToolbarTitle(getResources().getString(R.string.app_name));

                UCrop.of(sourceUri, destinationUri).
                        withAspectRatio(4, 4)
                        .withMaxResultSize(8000, 8000)
                        .start(Addvehicle_Vehicleinfo.this);
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // A cancelled crop returns without data or output, which leads to the error toast
            // below.
            final Uri resultUri = data != null ? UCrop.getOutput(data) : null;
            if (resultUri != null) {
                Log.d("Crop success", resultUri + "");
                try {
                    // Loads the full cropped image from the output Uri.
                    finalPic = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    // Images other than 500x500 are scaled to fit 500x500: a wide one to width 500,
                    // a tall one to height 500, the other side set from the ratio. Example:
                    // 1000x750 gives ratio 1.333 and a 500x375 result. A square crop gives
                    // 500x500.
                    if (finalPic.getWidth() == 500 && finalPic.getHeight() == 500) {

                    } else {
                        // Float division keeps the fraction. Integer division would turn a
                        // 1000x750 image into ratio 1.
                        float ratio = (float) finalPic.getWidth() / (float) finalPic.getHeight();
                        int width = 500;
                        int height = 500;
                        // Example of a tall image: 600x800 gives ratio 0.75, so width 375 and
                        // height 500.
                        if (ratio > 1) {
                            height = (int) (width / ratio);
                        } else {
                            width = (int) (height * ratio);
                        }
                        finalPic = Bitmap.createScaledBitmap(finalPic, width, height, true);
                        // image_byte is refreshed only when scaling ran, not when the crop is
                        // already 500x500.
                        image_byte = getBytesFromBitmap(finalPic, Bitmap.CompressFormat.JPEG, 100);
                    }
                    if (finalPic == null) {
                        Log.d("Bitmap", "null");
                    } else {
                        Log.d("Bitmap", "not null");
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        finalPic.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                        // The preview shows the scaled bitmap, but the upload reads from
                        // resultUri, so S3 receives the cropped file at its own size.
                        imgsigncar.setImageBitmap(finalPic);
                        uploadToS3Bucket(resultUri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(Addvehicle_Vehicleinfo.this, "Error Croppping", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to <external root>/<app name> when storage is
     * mounted, and otherwise to the app's own Pictures folder. It records the file in temp_path
     * and returns its path. Any exception, such as a null bitmap, returns null.
     */
    private String saveGalaryImageOnLitkat(Bitmap finalBitmap) {
        try {
            File imagesFolder;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                imagesFolder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));

            } else {
                imagesFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
            if (!imagesFolder.exists()) {

                imagesFolder.mkdirs();
            }
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(imagesFolder, fileName);
            temp_path = file.getAbsoluteFile();
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Compresses the bitmap in the given format and quality and returns the resulting bytes.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, stream);
        return stream.toByteArray();
    }

    /***
     * Converts an exif orientation value to a rotation in degrees
     ***/
    private static int exifToDegrees(int exifOrientation) {
        // Only the three plain rotation values give an angle. Normal, undefined and the flip or
        // transpose values all return 0.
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
     * Reads the bucket name and keys from the session. Transfers made with TransferUtility run
     * inside TransferService, so the service is started before any upload. The client is fixed to
     * the US_EAST_1 region.
     */
    private void s3BucketInit() {
        s3_bucket_name = sessionManager.getKeyS3BucketName();
        s3_bucket_access_key = sessionManager.getKeyS3AccessKey();
        s3_bucket_secret_key = sessionManager.getKeyS3SecretKey();

        getApplicationContext().startService(new Intent(getApplicationContext(), TransferService.class));
        credentials = new BasicAWSCredentials(s3_bucket_access_key, s3_bucket_secret_key);
        s3Client = new AmazonS3Client(credentials);
        s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
    }

    /***
     * It is used to upload the given image
     ***/
    private void uploadToS3Bucket(Uri resultUri) {

        // A null Uri does nothing, not even showing the loading dialog.
        if (resultUri != null) {
            final Dialog dialog = new Dialog(Addvehicle_Vehicleinfo.this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_loading);
            // The dialog cannot be closed by touching outside it. COMPLETED, FAILED and onError
            // each dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();


            uploaded_file_name = "";
            String target = String.valueOf(resultUri);
            int index = target.lastIndexOf("/");
            String imagename = target.substring(index + 1);
            // Example: a last segment "12345.jpg" splits into "12345" and "jpg". With no dot, for
            // instance "42", the split gives one part, and the ".jpg" regex split then sets
            // File_names to "42". In any other case File_names keeps its previous value.
            String[] file_name_path = imagename.split("\\.");
            if (file_name_path.length == 2) {
                File_names = file_name_path[0];
                Extension = file_name_path[1];
            } else {
                String[] file_name_path1 = imagename.split(".jpg");
                if (file_name_path1.length == 1) {
                    File_names = file_name_path1[0];
                }
            }

            // The key is the 32-hex-character MD5 of the base name followed by the current epoch
            // seconds, plus ".jpg". The same base name within one second therefore gives the same
            // key.
            String file_names_with_format = md5Encryption(File_names + Long.valueOf(System.currentTimeMillis() / 1000).toString()) + ".jpg";
            // The Uri's contents are copied to a file in public Pictures named after the last
            // segment, and the transfer reads that file.
            final File file_ = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/" + imagename);
            createFile(getApplicationContext(), resultUri, file_);

            TransferUtility transferUtility = TransferUtility.builder().context(getApplicationContext()).defaultBucket(s3_bucket_name).s3Client(s3Client).build();
            uploaded_file_name = file_names_with_format;

            // Stored under the vehicle_images/ prefix with a public-read ACL.
            uploadObserver = transferUtility.upload("vehicle_images/" + file_names_with_format, file_, CannedAccessControlList.PublicRead);

            // Attach a listener to the observer to get state update and progress notifications
            uploadObserver.setTransferListener(new TransferListener() {

                @Override
                public void onStateChanged(int id, TransferState state) {
                    // On completion, the thumbnail is built from the same local copy. On failure,
                    // that copy is deleted but uploaded_file_name stays set.
                    if (TransferState.COMPLETED == state) {
                        // Handle a completed upload.
                        Toast.makeText(getApplicationContext(), "Upload Completed!", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        resizeImagesForThumb(file_.getAbsolutePath());

                    } else if (TransferState.FAILED == state) {
                        dialog.dismiss();
                        file_.delete();
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    // When bytesTotal is 0, the division gives NaN and the int cast turns it into
                    // 0.
                    float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                    int percentDone = (int) percentDonef;
                    Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent + " bytesTotal: " + bytesTotal + " " + percentDone + "%");
                }

                @Override
                public void onError(int id, Exception ex) {
                    ex.printStackTrace();
                    // Clearing the name means a later thumbnail would be stored under
                    // vehicle_images/thumb/ with an empty name.
                    uploaded_file_name = "";
                    dialog.dismiss();
                }
            });

            // Checked straight after the upload is queued, so this only logs when the transfer is
            // already complete.
            if (TransferState.COMPLETED == uploadObserver.getState()) {
                Log.d("completed upload", "completed upload");
            }
        }
    }


    /***
     * It is used to upload the thumbnail of the given image
     ***/
    private void uploadToS3Bucket_thumb(Uri resultUri) {

        if (resultUri != null) {
            final Dialog dialog = new Dialog(Addvehicle_Vehicleinfo.this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_loading);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();


            // Here resultUri is the MediaStore Uri returned by insertImage, so its last segment is
            // typically a row id with no extension, handled by the else branch.
            String target = String.valueOf(resultUri);
            int index = target.lastIndexOf("/");
            String imagename = target.substring(index + 1);
            String[] file_name_path = imagename.split("\\.");
            if (file_name_path.length == 2) {
                File_names = file_name_path[0];
                Extension = file_name_path[1];
            } else {
                String[] file_name_path1 = imagename.split(".jpg");
                if (file_name_path1.length == 1) {
                    File_names = file_name_path1[0];
                }
            }

            String file_names_with_format = md5Encryption(File_names + Long.valueOf(System.currentTimeMillis() / 1000).toString()) + ".jpg";
            final File file_ = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/" + imagename);
            createFile(getApplicationContext(), resultUri, file_);

            TransferUtility transferUtility = TransferUtility.builder().context(getApplicationContext()).defaultBucket(s3_bucket_name).s3Client(s3Client).build();
            // The thumbnail goes under the full-size image's name, which is the name
            // uploadDocumentNames saves.
            uploadObserver = transferUtility.upload("vehicle_images/thumb/" + uploaded_file_name, file_, CannedAccessControlList.PublicRead);
            // Attach a listener to the observer to get state update and progress notifications
            uploadObserver.setTransferListener(new TransferListener() {

                @Override
                public void onStateChanged(int id, TransferState state) {
                    if (TransferState.COMPLETED == state) {
                        // Handle a completed upload.

                        Toast.makeText(getApplicationContext(), "Upload Completed!", Toast.LENGTH_SHORT).show();
                        // The local file path of the thumbnail that was transferred. It becomes
                        // picture_path.
                        String absoluteFilePath = uploadObserver.getAbsoluteFilePath();
                        dialog.dismiss();
                        // Only this completion sets picture_path, which lets validate() pass.
                        uploadDocumentNames(uploaded_file_name, absoluteFilePath);
                    } else if (TransferState.FAILED == state) {
                        dialog.dismiss();
                        file_.delete();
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
     * Returns the MD5 digest as lowercase hex, two characters per byte, with leading-zero padding
     * (0x0a becomes "0a"), for 32 characters in all. The input bytes use the platform's default
     * charset. It returns "" if MD5 is unavailable.
     */
    public String md5Encryption(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());

            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                String hex = Integer.toHexString(0xff & b);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                sb.append(hex);
            }
            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Copies whatever the content resolver serves for srcUri into dstFile. A null stream returns
     * without creating the file, and IO errors are only logged.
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
     * Saves the S3 name and the local thumbnail path to the session and hides the add icon, so the
     * form shows that a photo is set.
     */
    private void uploadDocumentNames(String s3_path, String absoluteFilePath) {
        picture_path = absoluteFilePath;
        sessionManager.SaveCarFileImage(s3_path, picture_path);
        add_icon_IM.setVisibility(View.GONE);
    }

    /**
     * Decodes the uploaded local copy, scales it to 201x201 without filtering, and inserts it into
     * MediaStore. The thumbnail upload then reads it back through the returned content Uri.
     */
    public void resizeImagesForThumb(String imagePath_) {
        Bitmap bitmap1 = BitmapFactory.decodeFile(imagePath_);
        Bitmap resized_ = Bitmap.createScaledBitmap(bitmap1, thumb_width, thumb_height, false);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        resized_.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        Uri m_uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), resized_, "", null));
        uploadToS3Bucket_thumb(m_uri);
    }


}
