/*
 * Robolectric tests for adding a vehicle and for one vehicle's verification. The add test walks
 * the plate and VIN screen, the vehicle info with a cropped photo, the documents list and the
 * inspection booking, building each screen from the intent the previous one started, then checks
 * what the server state holds for the new vehicle. The verification test uploads insurance,
 * registration, the vehicle photo and the inspection file for an existing vehicle. pick drives the
 * gallery-then-crop path that every photo upload takes. All tests share DriverVerificationTest's
 * setup for driver 1002, so state paths use drivers index 1.
 */
package com.ixdevo.driver.Registeration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.internal.maps.zze;
import com.ixdevo.driver.AddVehicleInspectionActivity;
import com.ixdevo.driver.DashBoardDriverTest;
import com.ixdevo.driver.NavigationDrawerNew;
import com.ixdevo.driver.R;
import com.ixdevo.driver.StandIn;
import com.ixdevo.driver.Utils.SessionManager;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;

/** Adding a vehicle, and one vehicle's verification with its uploads. */
@RunWith(RobolectricTestRunner.class)
public class AddVehicleTest {

    /**
     * The lookup for this VIN gives the model Odyssey, which the info screen shows.
     */
    static final String VIN = "5FNRL6H78LB000001";

    @Before
    public void host() throws Exception {
        // Reuses the other class's setup, so both classes share one reset, login and upload
        // service for driver 1002.
        new DriverVerificationTest().driver1002();
    }

    /**
     * Builds, creates, starts and resumes the activity; with a null intent, Robolectric supplies a
     * default launch intent.
     */
    static <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void addedVehicleGoesOnToItsVerification() throws Exception {
        AddVehicleactivity vin = start(AddVehicleactivity.class, null);
        // RegistrationTest.next hands each screen's started intent to the next start, so the plate
        // and VIN travel on to the info screen.
        RegistrationTest.type(vin, R.id.vehiclenumber, "IL6060");
        RegistrationTest.type(vin, R.id.vinmber, VIN);
        vin.findViewById(R.id.submit).performClick();
        Addvehicle_Vehicleinfo info = start(Addvehicle_Vehicleinfo.class, RegistrationTest.next(vin));
        assertEquals("Odyssey", ((TextView) info.findViewById(R.id.vehicle_model_et)).getText().toString());
        // The photo goes through the gallery and crop; its file name reaches the registration
        // details only after the upload, so Next is tapped once that name is set.
        RegistrationTest.pickPhoto(info, info.findViewById(R.id.imgsigncar));
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        StandIn.await(() -> !session.getRegisterationdetails().get(SessionManager.regis_carpicname).isEmpty());
        info.findViewById(R.id.next).performClick();

        Documentsupload docs = start(Documentsupload.class, RegistrationTest.next(info));
        RecyclerView list = docs.findViewById(R.id.documents);
        // The list has three document rows, but only the first two get a file and an expiry; with
        // the checkbox ticked, this is enough for Next to start the booking screen.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 2; i++) {
            RegistrationTest.attach(docs, i);
            RegistrationTest.expire(docs, i);
        }
        ((CheckBox) docs.findViewById(R.id.checkbox_yearsold)).setChecked(true);
        docs.findViewById(R.id.next).performClick();

        // Both location providers are turned off before the booking screen starts, so it runs with
        // no provider available.
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AddVehicleInspectionActivity booking = start(AddVehicleInspectionActivity.class, shadowOf(docs).getNextStartedActivity());
        // The map factories and the GoogleMap are all given fakes from DashBoardDriverTest.fake,
        // so loadMap can be called directly with a map built here.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) DashBoardDriverTest.fake(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza((zze) DashBoardDriverTest.fake(zze.class));
        booking.loadMap(new GoogleMap((IGoogleMapDelegate) DashBoardDriverTest.fake(IGoogleMapDelegate.class)));
        android.widget.Spinner offices = booking.findViewById(R.id.locationsspinner);
        // Choosing by name waits until the office spinner holds its three entries.
        StandIn.await(() -> offices.getCount() == 3);
        RegistrationTest.select(offices, "Capital Airport Office");
        booking.findViewById(R.id.datetime_relativeLayout).performClick();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 2 is March; with day 9 of next year, the stored date
        // begins 03/9/ and then that year.
        day.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 2, 9);
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 15:05 is stored in the 12-hour form 03:05 PM, which finishes the appointment_date
        // asserted below.
        time.updateTime(15, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition never holds, so this only waits out the bound of 100 before submitting.
        StandIn.await(() -> false, 100);
        booking.findViewById(R.id.submit).performClick();
        // Submit shows a confirmation dialog; its positive button sends the booking and starts the
        // verification screen.
        StandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.utils_pk_dialog_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_pk_dialog_positive).performClick();

        Intent verify = shadowOf(booking).getNextStartedActivity();
        // The new vehicle is second in driver 1002's vehicles, after the one already in the
        // initial state, and its id is the vehicleid passed on.
        JSONObject added = StandIn.state().getJSONArray("drivers").getJSONObject(1).getJSONArray("vehicles").getJSONObject(1);
        assertEquals(added.getString("id"), verify.getStringExtra("vehicleid"));
        assertEquals("03/9/" + (Calendar.getInstance().get(Calendar.YEAR) + 1) + " 03:05 PM", added.getJSONObject("boarding").getString("appointment_date"));
        // The chosen office is saved as office_id 2.
        assertEquals("2", added.getJSONObject("boarding").getString("office_id"));
        // There are two documents, one for each row that was given a file; the third row was left
        // empty.
        assertEquals(2, added.getJSONArray("documents").length());
        // The image path is vehicle_images plus the file name kept in the session at the photo
        // step, and image_status shows it as verified.
        assertEquals("vehicle_images/" + session.getRegisterationdetails().get(SessionManager.regis_carpicname), added.getString("image"));
        assertEquals("Yes", added.getString("image_status"));
        Addvehicle_verification status = start(Addvehicle_verification.class, verify);
        // The verification screen has loaded the new vehicle once it shows the plate.
        StandIn.await(() -> ((TextView) status.findViewById(R.id.phone)).getText().toString().equals("IL6060"));
        assertEquals(View.VISIBLE, status.findViewById(R.id.LinearLayoutVehicle1Tab).getVisibility());
    }

    @Test
    public void vehicleVerificationUploads() throws Exception {
        // Marks the vehicle's first document and its image as unverified, so both rows offer an
        // upload.
        DriverVerificationTest.set("drivers.1.vehicles.0.documents.0.verify_status", "\"No\"");
        DriverVerificationTest.set("drivers.1.vehicles.0.image_status", "\"No\"");
        Addvehicle_verification screen = start(Addvehicle_verification.class, new Intent().putExtra("vehicleid", "2003"));
        // Insurance is uploaded from the other-documents list with an expiry date; once verified
        // it appears in the vehicle document list, and the request carries document id 4.
        DriverVerificationTest.upload(screen, DriverVerificationTest.row(screen, R.id.other_document_document, "Vehicle Insurance"), true);
        DriverVerificationTest.verified(screen, R.id.vehicledocument, "Vehicle Insurance");
        assertEquals("4", StandIn.lastRequest("/document/update").getString("document_id"));
        // The stored file's URL is built from the uploaded name, and an unsigned request for it
        // must be answered 403.
        String insurance = "https://rideapp-uploads.s3.amazonaws.com/drivers_documents/" + StandIn.lastRequest("/document/update").getString("document");
        assertEquals(403, ((HttpURLConnection) new URL(insurance).openConnection()).getResponseCode());
        // The inspection-form link queues one DownloadManager request, which the shadow holds as
        // request 0.
        screen.findViewById(R.id.TextViewDownloadPDF).performClick();
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("https://rideapp-uploads.s3.amazonaws.com/docs/vehicle-inspection-form.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // Registration is uploaded from the vehicle document list and sent as document id 3.
        DriverVerificationTest.upload(screen, DriverVerificationTest.row(screen, R.id.vehicledocument, "Vehicle Registration"), true);
        DriverVerificationTest.verified(screen, R.id.vehicledocument, "Vehicle Registration");
        assertEquals("3", StandIn.lastRequest("/document/update").getString("document_id"));

        // The photo row takes the gallery and crop path; the vehicle's image becomes
        // vehicle_images plus the name sent to /vehicle/image/update.
        RegistrationTest.pickPhoto(screen, DriverVerificationTest.row(screen, R.id.vehicledocument, "Vehicle photo"));
        DriverVerificationTest.verified(screen, R.id.vehicledocument, "Vehicle photo");
        JSONObject camry = StandIn.state().getJSONArray("drivers").getJSONObject(1).getJSONArray("vehicles").getJSONObject(0);
        assertEquals("vehicle_images/" + StandIn.lastRequest("/vehicle/image/update").getString("vehicle_image"), camry.getString("image"));

        // The inspection file comes last: after it the screen starts NavigationDrawerNew, and the
        // boarding record stores the file under drivers_documents with verify_status Yes.
        RegistrationTest.pickPhoto(screen, screen.findViewById(R.id.tv_upload));
        StandIn.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(NavigationDrawerNew.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        JSONObject boarding = StandIn.state().getJSONArray("drivers").getJSONObject(1).getJSONArray("vehicles").getJSONObject(0).getJSONObject("boarding");
        assertEquals("drivers_documents/" + StandIn.lastRequest("/boarding/update").getString("boarding_document[file_name]"), boarding.getString("file"));
        assertEquals("Yes", boarding.getString("verify_status"));
    }

    /** Gives uri as the gallery's pick for the upload tap opens and runs the crop stand-in; returns the crop's result code. */
    static int pick(Activity screen, View tap, Uri uri) {
        // The tap opens the source dialog, and choosing the gallery starts a pick for a result.
        tap.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Ll_TakeFrom_Gallery).performClick();
        ShadowActivity host = shadowOf(screen);
        // Answering the pick with RESULT_OK and uri as data makes the screen start the crop for a
        // result.
        host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        Intent crop = host.getNextStartedActivityForResult().intent;
        // Only create is run on UCropActivity, and the result it sets is handed back to the screen
        // as the finished crop.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).create().get();
        host.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Callers use the result code to tell an unreadable image, UCrop.RESULT_ERROR, from a good
        // crop, RESULT_OK.
        return shadowOf(cropper).getResultCode();
    }

    @Test
    public void unreadableAndGalleryProviderPicks() throws Exception {
        // An empty intent is enough to open the info screen, because only its photo picker is used
        // here.
        Addvehicle_Vehicleinfo info = start(Addvehicle_Vehicleinfo.class, new Intent());
        // gone.jpg is never written, so the crop cannot read it and returns RESULT_ERROR, and the
        // screen shows its error toast.
        Uri gone = Uri.fromFile(new File(info.getCacheDir(), "gone.jpg"));
        assertEquals(UCrop.RESULT_ERROR, pick(info, info.findViewById(R.id.imgsigncar), gone));
        assertEquals("Error Croppping", ShadowToast.getTextOfLatestToast());

        DriverVerificationTest.set("drivers.1.vehicles.0.image_status", "\"No\"");
        Addvehicle_verification screen = start(Addvehicle_verification.class, new Intent().putExtra("vehicleid", "2003"));
        // The vehicle photo row on the verification screen gets the same unreadable file and must
        // also report RESULT_ERROR.
        assertEquals(UCrop.RESULT_ERROR, pick(screen, DriverVerificationTest.row(screen, R.id.vehicledocument, "Vehicle photo"), gone));

        // An 800 by 600 JPEG is written to the cache and its bytes are kept, to show later that
        // picking it leaves the file unchanged.
        File photo = new File(info.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] original = Files.readAllBytes(photo.toPath());
        Uri samsung = Uri.parse("content://com.sec.android.gallery3d.provider/picasa/item/1");
        // Every query on this content URI gets a cursor that returns the cached file's path for
        // any column, so the screen can resolve the URI to a file.
        shadowOf(info.getContentResolver()).setCursor(samsung, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { return photo.getPath(); }
            public void close() { }
        });
        // The pick succeeds through that path, and the source file's bytes still match what was
        // written.
        assertEquals(Activity.RESULT_OK, pick(info, info.findViewById(R.id.imgsigncar), samsung));
        assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
    }
}
