/*
 * Drives the phone login screens with Robolectric and checks where each path ends and what it
 * leaves behind: the session SessionManager holds, and the requests and state StandIn records.
 * Each test opens a number screen, types a number, taps next, and opens the OTP screen from the
 * intent that tap started. Verify then leads to the drawer, to Driver_info for an unknown number,
 * or to a refusal dialog. setUp starts every test from LaunchJobsTest.freshDevice and starts
 * Firebase at most once per JVM. The helpers open screens through Robolectric's full setup
 * lifecycle and read the OTP field.
 */
package com.ixdevo.driver.login;

import static com.ixdevo.driver.LaunchJobsTest.dialogText;
import static com.ixdevo.driver.LaunchJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.driver.EditProfile;
import com.ixdevo.driver.LaunchJobsTest;
import com.ixdevo.driver.NavigationDrawerNew;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Registeration.Driver_info;
import com.ixdevo.driver.StandIn;
import com.ixdevo.driver.Utils.SessionManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Phone login: Mobilelogin, the number, the OTP, then the drawer or registration; and the change of number. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * The Robolectric application, used to build intents, read string resources and construct each
     * SessionManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LaunchJobsTest.freshDevice();
        // Android's part: the manifest's Firebase init provider (once, as FirebaseApp keeps its apps in statics).
        if (FirebaseApp.getApps(app).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.ixdevo.driver.firebaseinitprovider");
        }
    }

    /**
     * setup() takes the activity through create, start and resume before returning it. With a null
     * intent Robolectric builds a plain one for the class, which is how Mobilelogin and
     * EditProfile are opened.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** From the number screen (its intent given), types the number, taps next, and opens the OTP screen. */
    private otp_login otpFor(Intent numberScreen, String mobile) throws Exception {
        // The screen class comes from the intent's component, so one helper serves
        // Mobileloginnext, newpageMobileloginnext and whatever screen EditProfile starts.
        // asSubclass throws if that class is not an Activity.
        Activity next = open(Class.forName(numberScreen.getComponent().getClassName()).asSubclass(Activity.class), numberScreen);
        ((EditText) next.findViewById(R.id.enternumber)).setText(mobile);
        next.findViewById(R.id.next).performClick();
        // started(next) gives the intent the tap launched, which carries what the OTP screen needs
        // to open.
        otp_login otp = open(otp_login.class, started(next));
        // Returns only once the latest dialog has closed, so the pin field holds whatever the OTP
        // screen fills in before callers read it.
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return otp;
    }

    private Intent typedNumberScreen() {
        // Opens Mobileloginnext directly with the flag and dial code extras it reads, here
        // "flag_us" and "+1".
        return new Intent(app, Mobileloginnext.class).putExtra("flag", "flag_us").putExtra("dailcode", "+1");
    }

    private static String pin(otp_login otp) {
        return ((TextView) otp.findViewById(R.id.registration_otp_editText)).getText().toString();
    }

    @Test
    public void knownDriverLogsInWithTheOtp() throws Exception {
        // Opened with no extras, the screen still shows "+1" as its dial code.
        Mobilelogin login = open(Mobilelogin.class, null);
        assertEquals("+1", ((TextView) login.findViewById(R.id.codeno)).getText().toString());
        // Tapping the number field is what starts the screen where the number is typed.
        login.findViewById(R.id.enternumber).performClick();
        otp_login otp = otpFor(started(login), "5550100001");
        // The pin shown equals the OTP StandIn stored under the dial code and number joined: "+1"
        // plus "5550100001" gives "+15550100001".
        assertEquals(StandIn.state().getJSONObject("otps").getString("+15550100001"), pin(otp));

        otp.findViewById(R.id.verify).performClick();
        assertEquals(NavigationDrawerNew.class.getName(), started(otp).getComponent().getClassName());
        SessionManager session = new SessionManager(app);
        assertTrue(session.isLoggedIn());
        assertEquals("1001", session.getUserDetails().get("driverid"));
        assertEquals("sec1001", session.getUserDetails().get("seckey"));
        assertEquals("RideApp", session.getUserDetails().get("Id_Name"));
        // The login request carries the number without its dial code, and the pin as it stood in
        // the field.
        assertEquals("5550100001", StandIn.lastRequest("driver/login").getString("mobile_number"));
        assertEquals(pin(otp), StandIn.lastRequest("driver/login").getString("otp"));
    }

    @Test
    public void driverLoggedInElsewhereIsWarnedThenLoggedIn() throws Exception {
        // The value is URL-encoded JSON that gives the first driver a session with gcm_id
        // "other-phone", so this login finds the driver signed in on another device.
        StandIn.call("/_stub/set?path=drivers.0.session&value=%7B%22key%22:%22k0%22,%22gcm_id%22:%22other-phone%22%7D");
        // Through newpageMobileloginnext, the other copy of the number screen.
        otp_login otp = otpFor(typedNumberScreen().setClass(app, newpageMobileloginnext.class), "5550100001");
        otp.findViewById(R.id.verify).performClick();
        // The alert comes after a server reply, so the test waits for its text before asserting
        // it.
        StandIn.await(() -> app.getString(R.string.alert_multiple_login).equals(dialogText()));
        assertEquals(app.getString(R.string.alert_multiple_login), dialogText());
        // Confirming the alert completes the login and opens the drawer.
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_pk_dialog_positive).performClick();
        assertEquals(NavigationDrawerNew.class.getName(), started(otp).getComponent().getClassName());
    }

    @Test
    public void newNumberGoesToDriverInfo() throws Exception {
        Mobileloginnext next = open(Mobileloginnext.class, typedNumberScreen());
        // With the number field left empty, next sets the mobilemepty error on the field and
        // starts nothing.
        next.findViewById(R.id.next).performClick();
        assertEquals(app.getString(R.string.mobilemepty), ((EditText) next.findViewById(R.id.enternumber)).getError().toString());
        assertNull(started(next));

        otp_login otp = otpFor(typedNumberScreen(), "5550109999");
        otp.findViewById(R.id.verify).performClick();
        // A number with no driver leads to Driver_info, whose "homepage" extra is the JSON reply
        // holding the location list.
        Intent info = started(otp);
        assertEquals(Driver_info.class.getName(), info.getComponent().getClassName());
        assertEquals("Springfield", new JSONObject(info.getStringExtra("homepage")).getJSONObject("response")
                .getJSONArray("locations").getJSONObject(0).getString("city"));
        SessionManager session = new SessionManager(app);
        // Registration is marked as at its first screen, and the temporary driver ID kept in the
        // session exists in StandIn's temp_drivers.
        assertEquals("screen_1", session.getcurrentscreen().get("regis_current_screen"));
        assertTrue(StandIn.state().getJSONObject("temp_drivers").has(session.gettempdriverID()));
    }

    @Test
    public void wrongOtpIsRefusedAndAResentOneWorks() throws Exception {
        otp_login otp = otpFor(typedNumberScreen(), "5550109999");
        ((TextView) otp.findViewById(R.id.registration_otp_editText)).setText("0000");
        otp.findViewById(R.id.verify).performClick();
        assertEquals("You have entered wrong otp", dialogText());
        assertNull(started(otp));

        otp.findViewById(R.id.resend_layout).performClick();
        // Resending fills the field with a fresh OTP, so a field that no longer reads "0000" shows
        // the resend reply has arrived.
        StandIn.await(() -> !pin(otp).equals("0000"));
        assertEquals(StandIn.state().getJSONObject("otps").getString("+15550109999"), pin(otp));
        otp.findViewById(R.id.verify).performClick();
        assertEquals(Driver_info.class.getName(), started(otp).getComponent().getClassName());
    }

    @Test
    public void unknownNumberLoginIsRefused() throws Exception {
        // Opens the OTP screen straight from extras, with action "login" for a number no driver
        // has, skipping the number screens.
        otp_login otp = open(otp_login.class, new Intent(app, otp_login.class).putExtra("Sotp", "1234").putExtra("action", "login")
                .putExtra("Sotp_status", "development").putExtra("dail_code", "+1").putExtra("mobile_number", "5550109999")
                .putExtra("isfromeditporfile", "false"));
        otp.findViewById(R.id.verify).performClick();
        StandIn.await(() -> "No driver is registered with this mobile number".equals(dialogText()));
        assertEquals("No driver is registered with this mobile number", dialogText());
        assertNull(started(otp));
        // A refused login leaves no session.
        assertTrue(!new SessionManager(app).isLoggedIn());
    }

    @Test
    public void driverChangesTheMobileNumber() throws Exception {
        SessionManager session = new SessionManager(app);
        // Seeds a logged-in session for driver 1001 and the number currently on record, which
        // EditProfile reads.
        session.createLoginSession("https://rideapp-uploads.s3.amazonaws.com/images/users/john.jpg", "1001", "John Carter", "john.carter@mail.example", "IL4821", "Accord", "k", "sec1001", "k");
        session.setregis_mobileno("+1", "5550100001", "");
        // In "production" OTP mode the pin is not filled in, so the test types it from StandIn's
        // stored OTP.
        StandIn.call("/_stub/set?path=settings.otp_mode&value=%22production%22");
        EditProfile profile = open(EditProfile.class, null);
        // The alert's ok starts the number screen for the change.
        profile.findViewById(R.id.screens_alert_ok).performClick();
        otp_login otp = otpFor(started(profile), "5550100077");
        assertEquals("", pin(otp));
        ((TextView) otp.findViewById(R.id.registration_otp_editText)).setText(StandIn.state().getJSONObject("otps").getString("+15550100077"));
        otp.findViewById(R.id.verify).performClick();
        StandIn.await(() -> "Mobile number changed successfully".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_pk_dialog_positive).performClick();

        // Reopens EditProfile with the intent the success path started. Its message now ends with
        // the new dial code and number.
        EditProfile after = open(EditProfile.class, started(otp));
        assertTrue(((TextView) after.findViewById(R.id.screens_alert_message)).getText().toString().endsWith("+1 5550100077"));
        assertEquals("5550100077", StandIn.state().getJSONArray("drivers").getJSONObject(0).getString("mobile_number"));
    }
}
