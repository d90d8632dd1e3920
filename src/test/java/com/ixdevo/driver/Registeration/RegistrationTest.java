package com.ixdevo.driver.Registeration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdevo.driver.R;
import com.ixdevo.driver.StandIn;
import com.ixdevo.driver.StartApp;
import com.ixdevo.driver.Utils.SessionManager;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Registration of a new driver (issue 8), screen by screen against the stand-in server and its S3. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    static final String MOBILE = "5550109999", VIN = "5YJ3E1EA7KF317000";
    SessionManager session;

    @Before
    public void host() throws Exception {
        StandIn.reset();
        StartApp.prepareHost();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        Robolectric.setupService(TransferService.class);
        session = new SessionManager(RuntimeEnvironment.getApplication());
        JSONObject s3 = StandIn.state().getJSONObject("settings").getJSONObject("s3");
        session.setS3Info(s3.getString("bucket"), s3.getString("access_key"), s3.getString("secret_key"));
        JSONObject mobile = StandIn.call("/v1/api/driver/registration/verify/mobile?dail_code=1&mobile_number=" + MOBILE);
        session.setregis_mobileno("+1", MOBILE, mobile.getString("temp_driver_id"));
    }

    /** Plays the device's media store: an image inserted is kept as a file. */
    public static class MediaStoreHost extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Uri insert(Uri uri, ContentValues values) {
            Uri image = Uri.withAppendedPath(uri, String.valueOf(System.nanoTime()));
            File file = new File(getContext().getCacheDir(), image.getLastPathSegment());
            ShadowContentResolver media = shadowOf(getContext().getContentResolver());
            media.registerOutputStreamSupplier(image, () -> uncheck(() -> new FileOutputStream(file)));
            media.registerInputStreamSupplier(image, () -> uncheck(() -> new FileInputStream(file)));
            return image;
        }

        interface Open<T> {
            T get() throws Exception;
        }

        static <T> T uncheck(Open<T> open) {
            try {
                return open.get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 1;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    /** Plays the host's gallery: taps the view, picks a JPEG from the chooser, runs the crop stand-in. */
    static void pickPhoto(Activity screen, View tap) throws Exception {
        tap.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Ll_TakeFrom_Gallery).performClick();
        ShadowActivity host = shadowOf(screen);
        ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
        File jpeg = new File(screen.getCacheDir(), System.nanoTime() + ".jpg");
        Bitmap photo = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        Intent crop = host.getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).create().get();
        host.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        while (host.getNextStartedActivity() != null) {
            // the chooser and crop intents are not screens of the flow
        }
    }

    /** The text of the newest Snackbar the screen shows. */
    static String message(Activity screen) throws Exception {
        StandIn.await(() -> false, 300);
        String[] text = new String[1];
        last(screen.getWindow().getDecorView(), text);
        return text[0];
    }

    private static void last(View view, String[] text) {
        if (view.getId() == R.id.snackbar_text) {
            text[0] = ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            last(((ViewGroup) view).getChildAt(i), text);
        }
    }

    static void select(Spinner spinner, String item) throws Exception {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text(spinner.getAdapter().getView(i, null, spinner)).startsWith(item)) {
                spinner.setSelection(i);
                break;
            }
        }
        StandIn.await(() -> false, 100);
    }

    static String text(View view) {
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += text(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The started activity after the screen's submit, waiting for the server's replies. */
    static Intent next(Activity screen) throws Exception {
        Intent[] next = new Intent[1];
        StandIn.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Step 1 filled as a driver would, with a US address; returns the screen. */
    Driver_info personalDetails() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Driver_info.class)
                .putExtra("homepage", StandIn.call("/v1/api/driver/registration/init").toString());
        Driver_info step1 = Robolectric.buildActivity(Driver_info.class, start).setup().get();
        pickPhoto(step1, step1.findViewById(R.id.round_IV));
        StandIn.await(() -> !session.getRegisterationdetails().get(SessionManager.regis_driverpicname).isEmpty());
        type(step1, R.id.first_name, "Dana");
        type(step1, R.id.last_name, "Reyes");
        step1.findViewById(R.id.tv_date_input).performClick();
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dob.updateDate(1990, 4, 12);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> false, 200);
        select(step1.findViewById(R.id.genderspinner), "Female");
        type(step1, R.id.emailid, "dana.reyes@mail.example");
        type(step1, R.id.apartment, "4B");
        type(step1, R.id.address, "12 Elm St");
        select(step1.findViewById(R.id.countryspinner), "United States");
        select(step1.findViewById(R.id.statespinner), "Illinois");
        select(step1.findViewById(R.id.cityspin), "Springfield");
        select(step1.findViewById(R.id.servicelocation), "Springfield");
        type(step1, R.id.zipcode, "62701");
        type(step1, R.id.vinnumber, VIN.toLowerCase());
        type(step1, R.id.vehiclenumber_et, "IL9001");
        type(step1, R.id.licensenumber_et, "D1234567");
        return step1;
    }

    @Test
    public void personalDetailsGoOnToVehicleinfo() throws Exception {
        Driver_info step1 = personalDetails();
        step1.findViewById(R.id.submit).performClick();
        Intent step2 = next(step1);
        assertEquals(Vehicleinfo.class.getName(), step2.getComponent().getClassName());
        assertEquals("screen_2", session.getcurrentscreen().get("regis_current_screen"));
        assertEquals("Tesla", session.getvin().get(SessionManager.regis_vehicle_maker));
        JSONObject vin = StandIn.lastRequest("/registration/vin");
        assertEquals(VIN, vin.getString("vin_number"));
        assertEquals("Illinois", vin.getString("state"));
        assertEquals("Springfield", vin.getString("city"));
        String photo = session.getRegisterationdetails().get(SessionManager.regis_driverpicname);
        assertEquals(vin.getString("image"), photo);
        JSONObject objects = StandIn.state().getJSONObject("objects");
        assertTrue(objects.has("images/users/" + photo) && objects.has("images/users/thumb/" + photo));
    }

    static int uploads(String folder) throws Exception {
        java.util.Iterator<String> keys = StandIn.state().getJSONObject("objects").keys();
        int n = 0;
        while (keys.hasNext()) {
            n += keys.next().matches(folder + "[^/]+") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void vehicleGoesOnToDocuments() throws Exception {
        session.savedrivervin("Sedan", "Tesla", "Model 3", "2019", "5", "4", "Black");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Vehicleinfo.class)
                .putExtra("homepage", StandIn.call("/v1/api/driver/registration/init").toString()).putExtra("city", "");
        Vehicleinfo step2 = Robolectric.buildActivity(Vehicleinfo.class, start).setup().get();
        assertEquals("Tesla", ((EditText) step2.findViewById(R.id.vehicle_make_et)).getText().toString());
        pickPhoto(step2, step2.findViewById(R.id.imgsigncar));
        StandIn.await(() -> !session.getRegisterationdetails().get(SessionManager.regis_carpicname).isEmpty());
        ((CheckBox) step2.findViewById(R.id.checkbox_disableperson)).setChecked(true);
        RecyclerView addons = step2.findViewById(R.id.recycler_addons);
        addons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox).performClick();
        step2.findViewById(R.id.next).performClick();
        assertEquals(Documentsupload.class.getName(), next(step2).getComponent().getClassName());
        java.util.HashMap<String, String> stored = session.getRegisterationdetails();
        assertEquals("screen_4", session.getcurrentscreen().get("regis_current_screen"));
        assertEquals("2", stored.get(SessionManager.regis_add_ons));
        assertEquals("Yes", stored.get(SessionManager.regis_disabled_person));
        assertEquals("Model 3", stored.get(SessionManager.regis_model));
        JSONObject objects = StandIn.state().getJSONObject("objects");
        String photo = stored.get(SessionManager.regis_carpicname);
        assertTrue(objects.has("vehicle_images/" + photo) && objects.has("vehicle_images/thumb/" + photo));
    }

    /** Uploads a picked photo for the document of row i. */
    static View row(Documentsupload docs, int i) throws Exception {
        RecyclerView list = docs.findViewById(R.id.documents);
        list.scrollToPosition(i);
        StandIn.await(() -> list.findViewHolderForAdapterPosition(i) != null, 3000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static void attach(Documentsupload docs, int i) throws Exception {
        int before = uploads("drivers_documents/");
        pickPhoto(docs, row(docs, i).findViewById(R.id.rl_insurance_picture));
        StandIn.await(() -> uncheckedUploads() > before);
        StandIn.await(() -> MediaStoreHost.uncheck(() -> row(docs, i)).findViewById(R.id.hidelayout).getVisibility() == View.GONE, 5000);
    }

    static int uncheckedUploads() {
        return MediaStoreHost.uncheck(() -> uploads("drivers_documents/"));
    }

    /** Picks an expiry date two years ahead for the document of row i. */
    static void expire(Documentsupload docs, int i) throws Exception {
        row(docs, i).findViewById(R.id.rl_insurance_date).performClick();
        DatePickerDialog expiry = (DatePickerDialog) ShadowDialog.getLatestDialog();
        expiry.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 2, 0, 15);
        expiry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> false, 200);
    }

    @Test
    public void documentsGoOnToDisclosures() throws Exception {
        Documentsupload docs = Robolectric.buildActivity(Documentsupload.class).setup().get();
        RecyclerView list = docs.findViewById(R.id.documents);
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        docs.findViewById(R.id.next).performClick();
        assertEquals(docs.getString(R.string.Please_choose_the) + "Driving Licence" + docs.getString(R.string.image), message(docs));
        attach(docs, 0);
        docs.findViewById(R.id.next).performClick();
        assertEquals(docs.getString(R.string.Please_choose_the) + "Driving Licence" + docs.getString(R.string.Expiry_Date), message(docs));
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                attach(docs, i);
            }
            if (i != 1) {
                expire(docs, i);
            }
        }
        StandIn.await(() -> false, 300);
        row(docs, 0).findViewById(R.id.rl_insurance_picture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_pk_dialog_negative).performClick();
        Intent preview = shadowOf(docs).getNextStartedActivity();
        assertEquals(Documentpreview.class.getName(), preview.getComponent().getClassName());
        assertTrue(new File(preview.getStringExtra("image_url")).exists());
        docs.findViewById(R.id.next).performClick();
        assertEquals(docs.getString(R.string.enablecheckbox), message(docs));
        ((CheckBox) docs.findViewById(R.id.checkbox_yearsold)).setChecked(true);
        docs.findViewById(R.id.next).performClick();
        Intent step4 = shadowOf(docs).getNextStartedActivity();
        assertEquals(California_disclosures.class.getName(), step4.getComponent().getClassName());
        assertEquals("screen_5", session.getcurrentscreen().get("regis_current_screen"));
        JSONObject licence = new JSONObject(step4.getStringExtra("homepage")).getJSONObject("response").getJSONArray("documents").getJSONObject(0);
        assertTrue(StandIn.state().getJSONObject("objects").has("drivers_documents/" + licence.getString("image_front")));
        assertTrue(licence.getString("expirydate").endsWith("/15/" + (Calendar.getInstance().get(Calendar.YEAR) + 2)));
    }

    @Test
    public void disclosuresGoOnToVehicleInspection() throws Exception {
        String docs = StandIn.call("/v1/api/driver/registration/document/get").toString();
        Backgroundabout notice = Robolectric.buildActivity(Backgroundabout.class, new Intent().putExtra("homepage", docs)).setup().get();
        notice.findViewById(R.id.signin_main_button).performClick();
        Intent start = shadowOf(notice).getNextStartedActivity();
        assertEquals("screen_6", session.getcurrentscreen().get("regis_current_screen"));
        California_disclosures step4 = Robolectric.buildActivity(California_disclosures.class, start).setup().get();
        TextView terms = step4.findViewById(R.id.terms);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        assertEquals("https://rideapp.example/pages/privacy-and-policy", shadowOf(step4).getNextStartedActivity().getDataString());
        step4.findViewById(R.id.signin_main_button).performClick();
        assertEquals(step4.getString(R.string.agree_terms), ShadowToast.getTextOfLatestToast());
        ((CheckBox) step4.findViewById(R.id.checkbox1)).setChecked(true);
        step4.findViewById(R.id.signin_main_button).performClick();
        Intent step5 = shadowOf(step4).getNextStartedActivity();
        assertEquals(VehicleInspection.class.getName(), step5.getComponent().getClassName());
        assertEquals("screen_7", session.getcurrentscreen().get("regis_current_screen"));
        assertEquals(5, new JSONObject(step5.getStringExtra("homepage")).getJSONObject("response").getJSONArray("documents").length());
    }
}
