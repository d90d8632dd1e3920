/*
 * Drives the driver registration screens under Robolectric, from personal details through vehicle,
 * documents, disclosures and inspection, against the state that StandIn keeps and its S3 objects.
 * host() runs before every test: it resets that state, registers a media store provider and the S3
 * transfer service, and seeds the session with S3 keys and a temporary driver id. Static helpers
 * play the user's part: picking a photo through the chooser and crop screens, reading Snackbar
 * text, choosing spinner items and waiting for the next started screen. The tests check three
 * things: the session's current-screen marker, the requests the server saw, and the object keys
 * the uploads left. The static shownOn is shared between message() calls and cleared in the @After
 * method.
 */
package com.ixdevo.driver.Registeration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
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

import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.ixdevo.driver.DashBoardDriverTest;
import com.ixdevo.driver.R;
import com.ixdevo.driver.StandIn;
import com.ixdevo.driver.StartApp;
import com.ixdevo.driver.Utils.SessionManager;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.After;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Calendar;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Registration of a new driver, screen by screen against the stand-in server and its S3. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * The VIN is typed in lower case at step 1, and the personal-details test expects it upper
     * case in the VIN request, so the screen must convert it before sending.
     */
    static final String MOBILE = "5550109999", VIN = "5YJ3E1EA7KF317000";
    SessionManager session;

    @Before
    public void host() throws Exception {
        // The reset comes first so that the S3 settings read below, and the objects that uploads()
        // counts, start from the same state in every test.
        StandIn.reset();
        StartApp.prepareHost();
        // Both permissions are granted up front, so the screens' permission checks pass without a
        // prompt that no test would answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Images the app inserts into the media store go to MediaStoreHost, which keeps each one
        // as a file in the cache directory.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        DriverVerificationTest.freshTransfers();
        // Robolectric does not start services on its own, so the S3 TransferService that carries
        // the photo uploads is created here, after the transfers are reset.
        Robolectric.setupService(TransferService.class);
        session = new SessionManager(RuntimeEnvironment.getApplication());
        // The bucket and keys come from the server's own settings, so uploads land in the object
        // store whose keys the tests later inspect.
        JSONObject s3 = StandIn.state().getJSONObject("settings").getJSONObject("s3");
        session.setS3Info(s3.getString("bucket"), s3.getString("access_key"), s3.getString("secret_key"));
        // The mobile number is verified first, and the temp_driver_id it returns is stored with
        // dial code +1, so each screen starts as it would after a verified number.
        JSONObject mobile = StandIn.call("/v1/api/driver/registration/verify/mobile?dail_code=1&mobile_number=" + MOBILE);
        session.setregis_mobileno("+1", MOBILE, mobile.getString("temp_driver_id"));
    }

    /** Plays the device's media store: an image inserted is kept as a file. */
    public static class MediaStoreHost extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Each insert makes a new item URI from the table URI plus the current nanoTime, backed by
         * a cache file named after that last segment. Streams are registered on the shadow
         * resolver, so the app's openOutputStream writes that file and a later openInputStream
         * reads it back. A new stream opens on every call.
         */
        public Uri insert(Uri uri, ContentValues values) {
            Uri image = Uri.withAppendedPath(uri, String.valueOf(System.nanoTime()));
            File file = new File(getContext().getCacheDir(), image.getLastPathSegment());
            ShadowContentResolver media = shadowOf(getContext().getContentResolver());
            media.registerOutputStreamSupplier(image, () -> uncheck(() -> new FileOutputStream(file)));
            media.registerInputStreamSupplier(image, () -> uncheck(() -> new FileInputStream(file)));
            return image;
        }

        /**
         * Lets a lambda throw checked exceptions, which Supplier and the await conditions cannot.
         */
        interface Open<T> {
            T get() throws Exception;
        }

        /**
         * Wraps any checked exception in a RuntimeException, so stream openers, row() and
         * uploads() can be used inside lambdas that may not throw.
         */
        static <T> T uncheck(Open<T> open) {
            try {
                return open.get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Nothing is stored: update always reports one row changed, delete none, query gives no
         * cursor, and every item is typed as JPEG.
         */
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
        pickPhoto(screen, tap, null);
    }

    /** As above, the JPEG handed over as a file URI or, if given, as this content URI plus its name; the picked photo stays as it was. */
    static void pickPhoto(Activity screen, View tap, String content) throws Exception {
        // The tap opens the photo-source dialog, and its gallery entry starts the chooser for a
        // result, which is then answered with the JPEG written below.
        tap.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Ll_TakeFrom_Gallery).performClick();
        ShadowActivity host = shadowOf(screen);
        ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
        File jpeg = new File(screen.getCacheDir(), System.nanoTime() + ".jpg");
        // The file-URI path uses an 800x800 blue image and the content-URI path an 800x600 one;
        // each is written to a fresh cache file named by nanoTime.
        Bitmap photo = Bitmap.createBitmap(800, content == null ? 800 : 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked file's bytes are kept before the hand-over, so the final assert proves the
        // app's crop and copy never wrote into the picked file.
        byte[] picked = java.nio.file.Files.readAllBytes(jpeg.toPath());
        // For a content URI the file name is appended to the given prefix: ".../item/" plus
        // "123.jpg" gives last segment "123.jpg", which GalleryHost.query maps back to the same
        // cache file.
        host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(content == null ? Uri.fromFile(jpeg) : Uri.parse(content + jpeg.getName())));
        // The app answers the pick by starting the crop screen for a result. That screen is built
        // from the app's intent and created, and then its result code and intent are fed back as
        // if it had finished.
        Intent crop = host.getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).create().get();
        host.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // getNextStartedActivity consumes the queue, so draining it leaves next() to see only the
        // screens the flow starts afterwards.
        while (host.getNextStartedActivity() != null) {
            // the chooser and crop intents are not screens of the flow
        }
        org.junit.Assert.assertArrayEquals(picked, java.nio.file.Files.readAllBytes(jpeg.toPath()));
    }

    /** Plays a gallery app's provider: an item's _data column names the picked file in the cache. */
    public static class GalleryHost extends MediaStoreHost {
        /**
         * Every query returns one row whose _data column is the cache file named by the URI's last
         * segment, so an app that resolves the path this way reads the picked JPEG itself.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            android.database.MatrixCursor row = new android.database.MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            row.addRow(new Object[]{new File(getContext().getCacheDir(), uri.getLastPathSegment()).getPath()});
            return row;
        }
    }

    /** Makes the app's copy of a picked photo fail to save: a file stands where its folder would be. */
    static void noGalleryCopy(Activity screen) throws Exception {
        // Two places are blocked: the external folder named after the app and the app's external
        // Pictures directory. Files directly inside each are deleted, then the folder, and an
        // empty file is created under its name so that making the folder fails.
        for (File dir : new File[]{new File(android.os.Environment.getExternalStorageDirectory(), screen.getString(R.string.app_name)),
                screen.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES)}) {
            for (File f : dir.isDirectory() ? dir.listFiles() : new File[0]) {
                f.delete();
            }
            dir.delete();
            dir.createNewFile();
        }
    }

    /**
     * The decor view on which the last Snackbar was shown, or null if none since the last test;
     * message() waits for bars under it to go before tapping again.
     */
    static View shownOn;

    /** Lets the last Snackbar go, so that the next test's first one is not queued behind it. */
    @After
    public void letMessagesGo() {
        // Four seconds of main-looper time outlast a Snackbar's short and long durations, so the
        // last bar is dismissed before the next test starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        shownOn = null;
    }

    /**
     * Taps the view and returns the text of the Snackbar this brings up, once it is on the screen. A Snackbar shown while
     * another is up waits in line held only weakly, and may be collected and never show: the last one is let go first.
     */
    static String message(Activity screen, View tap) throws Exception {
        View decor = screen.getWindow().getDecorView();
        // The inner bars() call collects from shownOn, or from the decor if there is none, and the
        // outer call adds the decor's own bars to the same list. The loop idles in 100 ms steps,
        // at most 60 times (6 s), until neither holds a Snackbar.
        for (int i = 0; i < 60 && bars(decor, bars(shownOn == null ? decor : shownOn, new ArrayList<>())).size() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        tap.performClick();
        shownOn = decor;
        // One list is reused across polls and bars() only appends to it, so once a bar is found
        // the list stays non-empty. If the wait gives up with the list still empty, null is
        // returned.
        List<View> bars = new ArrayList<>();
        StandIn.await(() -> !bars(decor, bars).isEmpty());
        return bars.isEmpty() ? null : ((TextView) bars.get(0)).getText().toString();
    }

    /**
     * Walks the tree depth first and collects every view whose id is the Snackbar's text id, in
     * tree order.
     */
    static List<View> bars(View view, List<View> found) {
        if (view.getId() == R.id.snackbar_text) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            bars(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /**
     * Each adapter item is rendered with getView and its text compared by prefix, so "Female"
     * matches an item that starts with it. If nothing matches, the selection stays as it was.
     */
    static void select(Spinner spinner, String item) throws Exception {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text(spinner.getAdapter().getView(i, null, spinner)).startsWith(item)) {
                spinner.setSelection(i);
                break;
            }
        }
        // A Spinner reports its new selection to the listener during layout. Waiting up to 2 s for
        // the layout request to clear therefore lets the screen react before the next field is
        // touched.
        StandIn.await(() -> !spinner.isLayoutRequested(), 2000);
    }

    /**
     * Concatenates the text of a view and all its descendants depth first; views that are not
     * TextViews add nothing of their own.
     */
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
        // A one-element array carries the intent out of the lambda. Because getNextStartedActivity
        // consumes the intent, successive calls return the screens in the order they were started.
        Intent[] next = new Intent[1];
        StandIn.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Step 1 filled as a driver would, with a US address; returns the screen. */
    Driver_info personalDetails() throws Exception {
        // The homepage extra is the JSON body of the registration init call, the same one each
        // test that starts at step 1 passes.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Driver_info.class)
                .putExtra("homepage", StandIn.call("/v1/api/driver/registration/init").toString());
        Driver_info step1 = Robolectric.buildActivity(Driver_info.class, start).setup().get();
        pickPhoto(step1, step1.findViewById(R.id.round_IV));
        // The photo counts as done only when the session holds a name for it, which comes after
        // the pick and crop have been handled.
        StandIn.await(() -> !session.getRegisterationdetails().get(SessionManager.regis_driverpicname).isEmpty());
        type(step1, R.id.first_name, "Dana");
        type(step1, R.id.last_name, "Reyes");
        step1.findViewById(R.id.tv_date_input).performClick();
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 4 sets 12 May 1990.
        dob.updateDate(1990, 4, 12);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition never becomes true, so this only lets 200 ms of queued work, such as the
        // date callback, run before the next field.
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
        // Typed in lower case, so the upper-case comparison in the request check shows that the
        // screen converts it.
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
        // The maker stored in the session is the one the server returned for the VIN, which shows
        // that the VIN lookup ran before the screen moved on.
        assertEquals("Tesla", session.getvin().get(SessionManager.regis_vehicle_maker));
        JSONObject vin = StandIn.lastRequest("/registration/vin");
        assertEquals(VIN, vin.getString("vin_number"));
        assertEquals("Illinois", vin.getString("state"));
        assertEquals("Springfield", vin.getString("city"));
        String photo = session.getRegisterationdetails().get(SessionManager.regis_driverpicname);
        // The VIN request carries the uploaded photo's name, and the same name must exist under
        // images/users and its thumb folder.
        assertEquals(vin.getString("image"), photo);
        JSONObject objects = StandIn.state().getJSONObject("objects");
        assertTrue(objects.has("images/users/" + photo) && objects.has("images/users/thumb/" + photo));
    }

    /**
     * The folder is used as a regex prefix followed by [^/]+, so "drivers_documents/a.jpg" counts
     * while "drivers_documents/thumb/a.jpg" does not; each upload is counted once, not its
     * thumbnail.
     */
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
        // The vehicle fields are stored in the session first, and the screen prefills its make
        // field from them, as the assert below checks.
        session.savedrivervin("Sedan", "Tesla", "Model 3", "2019", "5", "4", "Black");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Vehicleinfo.class)
                .putExtra("homepage", StandIn.call("/v1/api/driver/registration/init").toString()).putExtra("city", "");
        Vehicleinfo step2 = Robolectric.buildActivity(Vehicleinfo.class, start).setup().get();
        assertEquals("Tesla", ((EditText) step2.findViewById(R.id.vehicle_make_et)).getText().toString());
        // Both copy folders are blocked before the pick, so the upload and the move to documents
        // must still happen when the app cannot save its copy.
        noGalleryCopy(step2);
        pickPhoto(step2, step2.findViewById(R.id.imgsigncar));
        StandIn.await(() -> !session.getRegisterationdetails().get(SessionManager.regis_carpicname).isEmpty());
        ((CheckBox) step2.findViewById(R.id.checkbox_disableperson)).setChecked(true);
        RecyclerView addons = step2.findViewById(R.id.recycler_addons);
        // Ticks the add-on at adapter position 1; the stored add-ons value below is "2".
        addons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox).performClick();
        step2.findViewById(R.id.next).performClick();
        assertEquals(Documentsupload.class.getName(), next(step2).getComponent().getClassName());
        java.util.HashMap<String, String> stored = session.getRegisterationdetails();
        // After vehicle info the marker reads screen_4, not screen_3.
        assertEquals("screen_4", session.getcurrentscreen().get("regis_current_screen"));
        assertEquals("2", stored.get(SessionManager.regis_add_ons));
        assertEquals("Yes", stored.get(SessionManager.regis_disabled_person));
        assertEquals("Model 3", stored.get(SessionManager.regis_model));
        JSONObject objects = StandIn.state().getJSONObject("objects");
        String photo = stored.get(SessionManager.regis_carpicname);
        assertTrue(objects.has("vehicle_images/" + photo) && objects.has("vehicle_images/thumb/" + photo));
        // The stored car photo path is the bucket's URL followed by the vehicle_images key of the
        // uploaded photo.
        assertEquals("https://rideapp-uploads.s3.amazonaws.com/vehicle_images/" + photo, stored.get(SessionManager.regis_carpicpath));
    }

    /** Uploads a picked photo for the document of row i. */
    static View row(Documentsupload docs, int i) throws Exception {
        // Scrolls first because RecyclerView binds only visible rows, then waits up to 3 s for the
        // holder at position i to exist.
        RecyclerView list = docs.findViewById(R.id.documents);
        list.scrollToPosition(i);
        StandIn.await(() -> list.findViewHolderForAdapterPosition(i) != null, 3000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static void attach(Documentsupload docs, int i) throws Exception {
        // Counts the top-level document objects before the pick, so the first wait ends only when
        // a new upload has landed in the store.
        int before = uploads("drivers_documents/");
        pickPhoto(docs, row(docs, i).findViewById(R.id.rl_insurance_picture));
        StandIn.await(() -> uncheckedUploads() > before);
        // row() throws a checked exception, so it is wrapped for the lambda. The wait ends when
        // the row's hidelayout is gone, up to 5 s.
        StandIn.await(() -> MediaStoreHost.uncheck(() -> row(docs, i)).findViewById(R.id.hidelayout).getVisibility() == View.GONE, 5000);
    }

    static int uncheckedUploads() {
        // The same count as uploads(), wrapped so that it can be called from an await condition.
        return MediaStoreHost.uncheck(() -> uploads("drivers_documents/"));
    }

    /** Picks an expiry date two years ahead for the document of row i. */
    static void expire(Documentsupload docs, int i) throws Exception {
        row(docs, i).findViewById(R.id.rl_insurance_date).performClick();
        DatePickerDialog expiry = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 15 January of the current year plus two, the same date the disclosures check later
        // finds in the licence's expiry.
        expiry.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 2, 0, 15);
        expiry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> false, 200);
    }

    @Test
    public void documentsGoOnToDisclosures() throws Exception {
        Documentsupload docs = Robolectric.buildActivity(Documentsupload.class).setup().get();
        RecyclerView list = docs.findViewById(R.id.documents);
        // The screen has its list only once the adapter shows all five documents.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        noGalleryCopy(docs);
        // With nothing attached, the first check names the Driving Licence image; once it is
        // attached, the next check is its expiry date.
        assertEquals(docs.getString(R.string.Please_choose_the) + "Driving Licence" + docs.getString(R.string.image), message(docs, docs.findViewById(R.id.next)));
        attach(docs, 0);
        assertEquals(docs.getString(R.string.Please_choose_the) + "Driving Licence" + docs.getString(R.string.Expiry_Date), message(docs, docs.findViewById(R.id.next)));
        // Rows 0 to 3 get a photo (row 0 already has one) and each, except row 1, gets an expiry
        // date; row 4 is left empty and submission still goes ahead.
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
        // Tapping an attached row's picture again opens a dialog whose negative button opens the
        // preview of the local file, rather than starting a new pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_pk_dialog_negative).performClick();
        Intent preview = shadowOf(docs).getNextStartedActivity();
        assertEquals(Documentpreview.class.getName(), preview.getComponent().getClassName());
        assertTrue(new File(preview.getStringExtra("image_url")).exists());
        // The consent checkbox is the last check; once the documents are complete, its message is
        // the one shown.
        assertEquals(docs.getString(R.string.enablecheckbox), message(docs, docs.findViewById(R.id.next)));
        ((CheckBox) docs.findViewById(R.id.checkbox_yearsold)).setChecked(true);
        docs.findViewById(R.id.next).performClick();
        Intent step4 = shadowOf(docs).getNextStartedActivity();
        assertEquals(California_disclosures.class.getName(), step4.getComponent().getClassName());
        assertEquals("screen_5", session.getcurrentscreen().get("regis_current_screen"));
        // The homepage extra passed on to the disclosures screen carries the server's documents.
        // The licence's image_front is an uploaded object key, and its expiry ends with day 15 and
        // the chosen year.
        JSONObject licence = new JSONObject(step4.getStringExtra("homepage")).getJSONObject("response").getJSONArray("documents").getJSONObject(0);
        assertTrue(StandIn.state().getJSONObject("objects").has("drivers_documents/" + licence.getString("image_front")));
        assertTrue(licence.getString("expirydate").endsWith("/15/" + (Calendar.getInstance().get(Calendar.YEAR) + 2)));
    }

    @Test
    public void disclosuresGoOnToVehicleInspection() throws Exception {
        String docs = StandIn.call("/v1/api/driver/registration/document/get").toString();
        Backgroundabout notice = Robolectric.buildActivity(Backgroundabout.class, new Intent().putExtra("homepage", docs)).setup().get();
        // The background notice's button records screen_6 and starts the disclosures screen with
        // the intent that is built below.
        notice.findViewById(R.id.signin_main_button).performClick();
        Intent start = shadowOf(notice).getNextStartedActivity();
        assertEquals("screen_6", session.getcurrentscreen().get("regis_current_screen"));
        California_disclosures step4 = Robolectric.buildActivity(California_disclosures.class, start).setup().get();
        TextView terms = step4.findViewById(R.id.terms);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        assertEquals("https://rideapp.example/pages/privacy-and-policy", shadowOf(step4).getNextStartedActivity().getDataString());
        step4.findViewById(R.id.signin_main_button).performClick();
        // Without the consent checkbox the button only shows a toast and starts nothing.
        assertEquals(step4.getString(R.string.agree_terms), ShadowToast.getTextOfLatestToast());
        ((CheckBox) step4.findViewById(R.id.checkbox1)).setChecked(true);
        step4.findViewById(R.id.signin_main_button).performClick();
        Intent step5 = shadowOf(step4).getNextStartedActivity();
        assertEquals(VehicleInspection.class.getName(), step5.getComponent().getClassName());
        assertEquals("screen_7", session.getcurrentscreen().get("regis_current_screen"));
        // All five documents reach the inspection screen in its homepage extra.
        assertEquals(5, new JSONObject(step5.getStringExtra("homepage")).getJSONObject("response").getJSONArray("documents").length());
    }

    @Test
    public void personalDetailsAreCheckedInOrder() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Driver_info.class)
                .putExtra("homepage", StandIn.call("/v1/api/driver/registration/init").toString());
        Driver_info empty = Robolectric.buildActivity(Driver_info.class, start).setup().get();
        // On an empty form the profile photo is checked before any text field.
        assertEquals(empty.getString(R.string.Profile_empty), message(empty, empty.findViewById(R.id.submit)));
        Driver_info step1 = personalDetails();
        View submit = step1.findViewById(R.id.submit);
        type(step1, R.id.emailid, "john.carter@mail.example");
        // A fully valid form with an address the server already has gets the server's reply as the
        // message, so the local checks all passed.
        assertEquals("This email address is already registered", message(step1, submit));
        // Pairs run from the last check to the first. Each step empties one more field while those
        // emptied before it stay empty, so the expected message proves that the field is checked
        // before all of them. The email gets two steps: "dana@" for the format check, then empty.
        int[][] order = {{R.id.vehiclenumber_et, R.string.Please_enter_vehicle_number}, {R.id.vinnumber, R.string.Vin_Number},
                {R.id.zipcode, R.string.Please_enter_zipcode}, {R.id.servicelocation, R.string.city_cannot_be_emptys},
                {R.id.cityspin, R.string.Please_enter_City}, {R.id.statespinner, R.string.state_reg}, {R.id.address, R.string.Please_enter_address}, {R.id.apartment, R.string.appartment_not_empty},
                {R.id.emailid, R.string.Please_enter_valid_Email}, {R.id.emailid, R.string.Please_enter_Email},
                {R.id.genderspinner, R.string.gender_cannot_be_empty}, {R.id.tv_date, R.string.dob_cannot_be_empty},
                {R.id.last_name, R.string.Please_enter_lastname}, {R.id.first_name, R.string.Please_enter_First_Name}};
        for (int[] check : order) {
            View field = step1.findViewById(check[0]);
            // Spinners go back to position 0, which counts as no choice; text fields are emptied,
            // except for the malformed email step.
            if (field instanceof Spinner) {
                ((Spinner) field).setSelection(0);
            } else {
                ((TextView) field).setText(check[1] == R.string.Please_enter_valid_Email ? "dana@" : "");
            }
            StandIn.await(() -> !field.isLayoutRequested(), 2000);
            assertEquals(step1.getString(check[1]), message(step1, submit));
        }
    }

    @Test
    public void wholeRegistrationLogsTheDriverIn() throws Exception {
        // Adds a fourth boarding office to the server state before the inspection screen loads its
        // list.
        DriverVerificationTest.set("boarding_offices.3", "{\"id\":\"4\",\"office_name\":\"Unmapped Office\",\"boarding_location\":\"1\"}");
        Driver_info step1 = personalDetails();
        step1.findViewById(R.id.submit).performClick();
        Vehicleinfo step2 = Robolectric.buildActivity(Vehicleinfo.class, next(step1)).setup().get();
        // Vehicle info refuses to go on without a car photo.
        assertEquals(step2.getString(R.string.vehicleImage_empty), message(step2, step2.findViewById(R.id.next)));
        pickPhoto(step2, step2.findViewById(R.id.imgsigncar));
        StandIn.await(() -> !session.getRegisterationdetails().get(SessionManager.regis_carpicname).isEmpty());
        step2.findViewById(R.id.next).performClick();
        Documentsupload step3 = Robolectric.buildActivity(Documentsupload.class, next(step2)).setup().get();
        StandIn.await(() -> ((RecyclerView) step3.findViewById(R.id.documents)).getAdapter() != null);
        // Unlike the documents test, all four rows are attached here in one loop, and row 1 again
        // gets no expiry.
        for (int i = 0; i < 4; i++) {
            attach(step3, i);
            if (i != 1) {
                expire(step3, i);
            }
        }
        ((CheckBox) step3.findViewById(R.id.checkbox_yearsold)).setChecked(true);
        step3.findViewById(R.id.next).performClick();
        California_disclosures step4 = Robolectric.buildActivity(California_disclosures.class, next(step3)).setup().get();
        ((CheckBox) step4.findViewById(R.id.checkbox1)).setChecked(true);
        step4.findViewById(R.id.signin_main_button).performClick();
        VehicleInspection step5 = Robolectric.buildActivity(VehicleInspection.class, next(step4)).setup().get();
        // Play services is absent: the test hands the screen a map, as its ready callback would.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) DashBoardDriverTest.fake(ICameraUpdateFactoryDelegate.class));
        // The names zza and zze are used as they stand; both factories are given fakes from
        // DashBoardDriverTest before the map is built.
        BitmapDescriptorFactory.zza((zze) DashBoardDriverTest.fake(zze.class));
        step5.loadMap(new GoogleMap((IGoogleMapDelegate) DashBoardDriverTest.fake(IGoogleMapDelegate.class)));
        Spinner offices = step5.findViewById(R.id.locationsspinner);
        StandIn.await(() -> offices.getAdapter() != null);
        View submit = step5.findViewById(R.id.submit);
        // The inspection checks come in order: boarding location first, then date and time.
        assertEquals(step5.getString(R.string.select_boarding_location), message(step5, submit));
        select(offices, "Capital Airport Office");
        assertEquals(step5.getString(R.string.select_data_time), message(step5, submit));
        step5.findViewById(R.id.datetime_relativeLayout).performClick();
        Calendar day = Calendar.getInstance();
        // Picks a day one week ahead.
        day.add(Calendar.DATE, 7);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date opens a time dialog, which is awaited before the time is set.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 15:07 on the 24-hour picker; the submitted appointment_date ends with "03:07 PM".
        time.updateTime(15, 7);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> ((TextView) step5.findViewById(R.id.tv_date)).length() > 0);
        submit.performClick();
        // Submitting opens a confirmation dialog, and only its positive button sends the
        // registration.
        StandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.utils_pk_dialog_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_pk_dialog_positive).performClick();
        assertEquals(DriverVerification.class.getName(), next(step5).getComponent().getClassName());
        JSONObject submitted = StandIn.lastRequest("/registration/submit");
        // The request carries boarding_id "2" for the office chosen by name.
        assertEquals("2", submitted.getString("boarding_id"));
        // The document that was never attached is sent with an empty file name.
        assertEquals("", submitted.getString("documents[5][file_name]"));
        assertTrue(submitted.getString("appointment_date").endsWith("03:07 PM"));
        String driverId = session.getUserDetails().get(SessionManager.KEY_DRIVERID);
        org.json.JSONArray drivers = StandIn.state().getJSONArray("drivers");
        // The new driver is the last entry in the server's drivers and has the id that the session
        // now holds as logged in.
        JSONObject driver = drivers.getJSONObject(drivers.length() - 1);
        assertEquals(driver.getString("id"), driverId);
        assertEquals("Dana Reyes", driver.getString("driver_name"));
        assertEquals("Yes", driver.getString("image_status"));
        assertEquals("Yes", driver.getJSONArray("vehicles").getJSONObject(0).getString("image_status"));
        // A finished registration clears the current-screen marker to an empty string.
        assertEquals("", session.getcurrentscreen().get("regis_current_screen"));
    }

    @Test
    public void galleryAppPhotoIsLeftAsItWas() throws Exception {
        // Registers GalleryHost under a gallery app's authority, so a picked content URI with that
        // prefix resolves through its _data column.
        Robolectric.setupContentProvider(GalleryHost.class, "com.sec.android.gallery3d.provider");
        String gallery = "content://com.sec.android.gallery3d.provider/picasa/item/";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Driver_info.class)
                .putExtra("homepage", StandIn.call("/v1/api/driver/registration/init").toString());
        Driver_info step1 = Robolectric.buildActivity(Driver_info.class, start).setup().get();
        // Both the profile photo and a document photo are picked through that content URI, and
        // pickPhoto asserts each time that the picked file's bytes are unchanged.
        pickPhoto(step1, step1.findViewById(R.id.round_IV), gallery);
        Documentsupload docs = Robolectric.buildActivity(Documentsupload.class).setup().get();
        StandIn.await(() -> ((RecyclerView) docs.findViewById(R.id.documents)).getAdapter() != null);
        pickPhoto(docs, row(docs, 0).findViewById(R.id.rl_insurance_picture), gallery);
    }

    @Test
    public void addonChoicesSurviveRecycledRows() {
        ArrayList<com.ixdevo.driver.Pojo.AddonPojo> addons = new ArrayList<>();
        for (String id : new String[]{"1", "2"}) {
            com.ixdevo.driver.Pojo.AddonPojo addon = new com.ixdevo.driver.Pojo.AddonPojo();
            addon.setId(id);
            addon.setCheck_status("0");
            addons.add(addon);
        }
        com.ixdevo.driver.adapter.AddonsAdapter adapter = new com.ixdevo.driver.adapter.AddonsAdapter(addons);
        // The holder is created against a bare FrameLayout as parent and bound by hand, with no
        // RecyclerView, to play what happens on scroll.
        com.ixdevo.driver.adapter.AddonsAdapter.DemoAdapter holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.checkbox.performClick();
        // Rebinding the checked holder to row 1 must neither clear row 0's choice nor pass the
        // check on to row 1's item.
        adapter.onBindViewHolder(holder, 1); // the row scrolled off, its holder reused
        assertTrue(addons.get(0).isStatus());
        adapter.onBindViewHolder(holder, 0);
        assertTrue(holder.checkbox.isChecked());
    }

    @Test
    public void documentsScreenBeforeOrWithoutItsList() throws Exception {
        Documentsupload docs = Robolectric.buildActivity(Documentsupload.class).setup().get();
        RecyclerView list = docs.findViewById(R.id.documents);
        StandIn.await(() -> list.getAdapter() != null);
        Documentlist_adapter adapter = (Documentlist_adapter) list.getAdapter();
        // Binds a fresh holder at position 4, then narrows the data to the first item only; the
        // test passes if neither step throws.
        adapter.onBindViewHolder(adapter.onCreateViewHolder(list, 0), 4);
        adapter.updatedata(new ArrayList<>(Documentlist_adapter.data.subList(0, 1)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // document_types becomes a JSON string instead of a list, so the screen receives no usable
        // document list.
        DriverVerificationTest.set("document_types", "\"\"");
        Documentsupload unparsable = Robolectric.buildActivity(Documentsupload.class).setup().get();
        // Waits until the latest dialog is no longer showing, so the reply has been handled before
        // submitting with no list.
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        unparsable.findViewById(R.id.next).performClick();
    }
}
