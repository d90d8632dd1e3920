/*
 * Robolectric tests for driver 1002's verification screen, plus helpers that the vehicle tests
 * share. Setup resets the server state, grants storage and camera permissions, mounts a MediaStore
 * provider, restarts the S3 transfer service with the bucket and keys from the settings, and logs
 * in. An upload goes through RegistrationTest.pickPhoto and, for rows with an expiry, a date
 * picker; row, state and verified find list rows by the text in tv_name. The tests cover a
 * re-uploaded licence, routing by booking and verification state, an other-document upload, the
 * PDF download, the update broadcast, an upload refused without a booking, and serializing the
 * parsed verify reply.
 */
package com.ixdevo.driver.Registeration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.ixdevo.driver.DashBoardDriverTest;
import com.ixdevo.driver.NavigationDrawerNew;
import com.ixdevo.driver.R;
import com.ixdevo.driver.StandIn;
import com.ixdevo.driver.StartApp;
import com.ixdevo.driver.Utils.SessionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** Driver 1002's verification status, re-uploads, routing, the inspection PDF and the push. */
@RunWith(RobolectricTestRunner.class)
public class DriverVerificationTest {

    /**
     * AddVehicleTest's setup also calls this, so a change here affects both classes.
     */
    @Before
    public void driver1002() throws Exception {
        StandIn.reset();
        StartApp.prepareHost();
        // Storage and camera permissions are granted before any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registers RegistrationTest.MediaStoreHost under the MediaStore authority, so MediaStore
        // URIs resolve during the test.
        Robolectric.setupContentProvider(RegistrationTest.MediaStoreHost.class, MediaStore.AUTHORITY);
        // Transfer state is cleared before the service is set up, so the service starts against
        // new singletons.
        freshTransfers();
        Robolectric.setupService(TransferService.class);
        JSONObject s3 = StandIn.state().getJSONObject("settings").getJSONObject("s3");
        // Copies settings.s3 from the server state into the session, so the app and the server
        // agree on bucket and keys.
        new SessionManager(RuntimeEnvironment.getApplication()).setS3Info(s3.getString("bucket"), s3.getString("access_key"), s3.getString("secret_key"));
        // Logs in through DashBoardDriverTest with driver 1002's phone number.
        DashBoardDriverTest.logIn("5550100002");
    }

    /** The AWS transfer singletons and listeners (by transfer id) outlive a test: each test starts them anew. */
    static void freshTransfers() throws Exception {
        String pkg = "com.amazonaws.mobileconnectors.s3.transferutility.";
        // Each pair names a class and its static field; setting the field to null drops the
        // singleton so the next use builds a new one.
        for (String[] f : new String[][]{{"TransferStatusUpdater", "transferStatusUpdater"}, {"TransferDBUtil", "transferDBBase"},
                {"TransferNetworkLossHandler", "transferNetworkLossHandler"}}) {
            java.lang.reflect.Field single = Class.forName(pkg + f[0]).getDeclaredField(f[1]);
            single.setAccessible(true);
            single.set(null, null);
        }
        // The static listener map is keyed by transfer id; clearing it drops the listeners an
        // earlier test registered.
        java.lang.reflect.Field listeners = Class.forName(pkg + "TransferStatusUpdater").getDeclaredField("LISTENERS");
        listeners.setAccessible(true);
        ((java.util.Map<?, ?>) listeners.get(null)).clear();
    }

    /**
     * Writes json at a dotted path in the server state; the value must be a JSON literal, so a
     * string carries its own quotes, as in "No".
     */
    static void set(String path, String json) throws Exception {
        StandIn.call("/_stub/set?path=" + path + "&value=" + URLEncoder.encode(json, "UTF-8"));
    }

    /** The row named name in the list, once drawn. */
    static View row(Activity screen, int list, String name) throws Exception {
        // A one-element array lets the lambda keep the row it finds, because locals used in a
        // lambda must be effectively final.
        View[] found = new View[1];
        StandIn.await(() -> (found[0] = find(screen.findViewById(list), name)) != null);
        return found[0];
    }

    /**
     * Searches only the children already drawn, comparing each row's tv_name text exactly; returns
     * null when none matches.
     */
    private static View find(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Gives null when the row is absent, otherwise the text of its tv_verified label, such as
     * Verified or Unverified.
     */
    static String state(Activity screen, int list, String name) {
        View row = find(screen.findViewById(list), name);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_verified)).getText().toString();
    }

    /** Waits for the row to show as verified. */
    static void verified(Activity screen, int list, String name) throws Exception {
        StandIn.await(() -> "Verified".equals(state(screen, list, name)));
        // The row name is the assertion message, so a failure says which row it was.
        assertEquals(name, "Verified", state(screen, list, name));
    }

    /** Picks a photo for the row and, once it is in the bucket, an expiry date two years ahead. */
    static void upload(Activity screen, View tap, boolean expiry) throws Exception {
        RegistrationTest.pickPhoto(screen, tap);
        // A row with an expiry opens a date picker after the upload; the date set is 15 January
        // two years ahead, since month 0 is January.
        if (expiry) {
            StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            date.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 2, 0, 15);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /**
     * Driver 1002 is index 1 of drivers in the server state.
     */
    static JSONObject driver() throws Exception {
        return StandIn.state().getJSONArray("drivers").getJSONObject(1);
    }

    static DriverVerification open() throws Exception {
        DriverVerification screen = Robolectric.buildActivity(DriverVerification.class).setup().get();
        // Returns only once the Driving Licence row is drawn, so the lists have loaded.
        row(screen, R.id.driverdocument, "Driving Licence");
        return screen;
    }

    @Test
    public void expiredLicenceReuploadedShowsVerified() throws Exception {
        DriverVerification screen = open();
        assertEquals("Unverified", state(screen, R.id.driverdocument, "Driving Licence"));
        assertEquals("Verified", state(screen, R.id.driverdocument, "Background Check Consent"));
        screen.findViewById(R.id.tv_upload).performClick();
        ShadowDialog.getLatestDialog().cancel(); // the inspection upload, given up
        upload(screen, row(screen, R.id.driverdocument, "Driving Licence"), true);
        verified(screen, R.id.driverdocument, "Driving Licence");
        // The update request carries document id 1 and the uploaded name; the licence, second of
        // the driver's documents, stores that name under drivers_documents.
        JSONObject sent = StandIn.lastRequest("/document/update");
        assertEquals("1", sent.getString("document_id"));
        JSONObject licence = driver().getJSONArray("documents").getJSONObject(1);
        assertEquals("drivers_documents/" + sent.getString("document"), licence.getString("file"));
        assertEquals("Yes", licence.getString("verify_status"));
        // An unsigned request for the stored licence must be answered 403.
        java.net.URL anyone = new java.net.URL("https://rideapp-uploads.s3.amazonaws.com/" + licence.getString("file"));
        assertEquals(403, ((java.net.HttpURLConnection) anyone.openConnection()).getResponseCode());
    }

    @Test
    public void routingOnTheVerificationState() throws Exception {
        set("drivers.1.vehicles.0.boarding.office_id", "\"\"");
        // With the booking office cleared, the screen finishes itself and starts VehicleInspection
        // with location 1.
        DriverVerification noBooking = Robolectric.buildActivity(DriverVerification.class).setup().get();
        StandIn.await(noBooking::isFinishing);
        Intent inspection = shadowOf(noBooking).getNextStartedActivity();
        assertEquals(VehicleInspection.class.getName(), inspection.getComponent().getClassName());
        assertEquals("1", inspection.getStringExtra("location"));

        // After a reset, the set lines mark insurance, the booking and the first driver document
        // verified, so the profile photo is the only item left.
        StandIn.reset();
        set("drivers.1.vehicles.0.documents.1", "{\"id\":\"4\",\"file\":\"drivers_documents/camry-insurance.jpg\",\"expiry\":\"12/31/2030\",\"verify_status\":\"Yes\"}");
        set("drivers.1.vehicles.0.boarding.verify_status", "\"Yes\"");
        set("drivers.1.documents.0.verify_status", "\"Yes\"");
        DriverVerification last = open();
        // The profile photo has no expiry; uploading it completes verification, so the screen
        // finishes and starts NavigationDrawerNew.
        upload(last, row(last, R.id.driverdocument, "Profile photo"), false);
        StandIn.await(last::isFinishing);
        assertEquals(NavigationDrawerNew.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
        String photo = StandIn.lastRequest("/profile/image/update").getString("profile_image");
        // The server keeps images/users plus the sent name, while the session keeps the full URL
        // under the bucket host.
        assertEquals("images/users/" + photo, driver().getString("image"));
        assertEquals("https://rideapp-uploads.s3.amazonaws.com/images/users/" + photo,
                new SessionManager(last).getRegisterationdetails().get(SessionManager.regis_driverpicpath));

        // Driver 1001 is already verified, so the screen goes straight on to NavigationDrawerNew.
        DashBoardDriverTest.logIn("5550100001");
        DriverVerification verified = Robolectric.buildActivity(DriverVerification.class).setup().get();
        StandIn.await(() -> shadowOf(verified).peekNextStartedActivity() != null);
        assertEquals(NavigationDrawerNew.class.getName(), shadowOf(verified).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherDocumentPdfPushAndRefusedUpload() throws Exception {
        DriverVerification screen = open();
        RegistrationTest.noGalleryCopy(screen);
        // City Permit is uploaded without an expiry, so expiryDate goes out empty; once accepted,
        // the row leaves the other-documents list and appears in the vehicle document list.
        upload(screen, row(screen, R.id.other_document_document, "City Permit"), false);
        StandIn.await(() -> find(screen.findViewById(R.id.vehicledocument), "City Permit") != null);
        assertEquals("", StandIn.lastRequest("/document/update").getString("expiryDate"));
        assertNull(find(screen.findViewById(R.id.other_document_document), "City Permit"));

        // The PDF link shows a toast and queues one DownloadManager request for the inspection
        // form.
        screen.findViewById(R.id.TextViewDownloadPDF).performClick();
        assertEquals("PDF downloading...... ", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("https://rideapp-uploads.s3.amazonaws.com/docs/vehicle-inspection-form.pdf",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        set("drivers.1.documents.0.verify_status", "\"Yes\"");
        // With the first driver document now verified, the update broadcast for driver 1002 makes
        // the screen reload the list and show the message in a sheet; setPackage limits the
        // broadcast to this app.
        screen.sendBroadcast(new Intent("com.update.driververification").putExtra("driverid", "1002")
                .putExtra("Message", "Your licence was verified").setPackage(screen.getPackageName()));
        verified(screen, R.id.driverdocument, "Driving Licence");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Your licence was verified", ((TextView) sheet.findViewById(R.id.txt_msg)).getText().toString());

        set("drivers.1.vehicles.0.boarding.office_id", "\"\"");
        // With the booking office cleared again, the inspection upload is refused with a Snackbar.
        RegistrationTest.pickPhoto(screen, screen.findViewById(R.id.tv_upload));
        assertTrue(shows(screen, "Book an inspection appointment first"));
    }

    @Test
    public void parsedVerificationStateSerializes() throws Exception {
        // Gson parses the verify reply into driververify_model, and ObjectOutputStream then throws
        // NotSerializableException if any object reached from it is not serializable.
        String reply = StandIn.call("/v1/api/driver/profile/verify?driver_id=1002").toString();
        com.ixdevo.driver.Pojo.driververify_model model = new com.google.gson.Gson().fromJson(reply, com.ixdevo.driver.Pojo.driververify_model.class);
        new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(model);
        assertTrue(model.getResponse().getDriver_doc_list().size() > 0);
    }

    /** Whether a Snackbar with this text comes on the screen. */
    static boolean shows(Activity screen, String expected) throws Exception {
        // RegistrationTest.bars collects the Snackbar text views under the decor view, and a match
        // needs the exact text.
        BooleanSupplier shown = () -> RegistrationTest.bars(screen.getWindow().getDecorView(), new ArrayList<>()).stream()
                .anyMatch(bar -> expected.equals(((TextView) bar).getText().toString()));
        // After the wait the supplier is checked once more, and that result is returned.
        StandIn.await(shown);
        return shown.getAsBoolean();
    }
}
