/*
 * Robolectric tests that send requests through ServiceRequest, ServiceManager, RequestHandler and
 * VolleyMultipartRequest. They check what the callers get back and what StandIn.lastRequest and
 * StandIn.state report about the sent data. StandIn.reset runs before each test so that recorded
 * requests and state do not carry over between tests. Each test waits with StandIn.await until its
 * callback has stored a value, then asserts on that value.
 */
package com.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.app.dao.LoginDetails;
import com.app.parser.RequestHandler;
import com.cabilye.driver.Registeration.VolleyMultipartRequest;
import com.google.android.gms.common.api.Result;
import com.ixdevo.driver.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The request classes every screen goes through, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkCoreTest {
    /**
     * Every endpoint is appended directly to this base, so it keeps its trailing slash.
     */
    private static final String API = "https://api.driverapp.example/v1/api/";
    /**
     * The Robolectric application context, shared by every request built in this class.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws Exception {
        StandIn.reset();
    }

    @Test
    public void postArrivesWithItsFieldsAndTheReplyReachesTheMainThread() throws Exception {
        // AtomicReference lets the anonymous listener hand its result back to the test thread,
        // whichever thread the listener runs on.
        AtomicReference<String> reply = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("mobile_number", "5550100001");
        params.put("dail_code", "+1");
        new ServiceRequest(context).makeServiceRequest(API + "driver/registration/verify/mobile", Request.Method.POST, params,
                new ServiceRequest.ServiceListener() {
                    public void onCompleteListener(String response) {
                        // Records whether the callback ran on the main looper; the test asserts
                        // this below.
                        onMain.set(Looper.myLooper() == Looper.getMainLooper());
                        reply.set(response);
                    }

                    public void onErrorListener() {
                        reply.set("error");
                    }
                });
        // Ends once either callback has stored a value. An error stores "error", which would then
        // fail the JSON parse below rather than leave the test hanging.
        StandIn.await(() -> reply.get() != null);
        assertEquals("login", new JSONObject(reply.get()).getString("action"));
        assertTrue(onMain.get());
        // Checks the sending side: the posted field is read back through StandIn.lastRequest
        // unchanged.
        assertEquals("5550100001", StandIn.lastRequest("verify/mobile").getString("mobile_number"));
    }

    @Test
    public void failedRequestReachesOnErrorListener() throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        // A GET with null params to an unknown path is expected to end in onErrorListener, never
        // in onCompleteListener.
        new ServiceRequest(context).makeServiceRequest(API + "no/such/path", Request.Method.GET, null,
                new ServiceRequest.ServiceListener() {
                    public void onCompleteListener(String response) {
                        reply.set(response);
                    }

                    public void onErrorListener() {
                        reply.set("error");
                    }
                });
        StandIn.await(() -> reply.get() != null);
        assertEquals("error", reply.get());
    }

    /**
     * Runs one login through ServiceManager and returns {outcome, payload}: "complete" with the
     * listener's object, or "error" with the error object.
     */
    private Object[] login(String mobile) throws Exception {
        Object[] result = new Object[2];
        Map<String, String> params = new HashMap<>();
        params.put("mobile_number", mobile);
        params.put("dail_code", "+1");
        new ServiceManager(context, new ServiceManager.ServiceListener() {
            public void onCompleteListener(Object object) {
                result[0] = "complete";
                result[1] = object;
            }

            public void onErrorListener(Object error) {
                result[0] = "error";
                result[1] = error;
            }
        }).makeServiceRequest(API + "driver/login", Request.Method.POST, params);
        StandIn.await(() -> result[0] != null);
        return result;
    }

    @Test
    public void loginReplyIsRoutedByItsStatus() throws Exception {
        // A known mobile number takes the complete path and yields a LoginDetails with the driver
        // id and key.
        Object[] known = login("5550100001");
        assertEquals("complete", known[0]);
        assertEquals("1001", ((LoginDetails) known[1]).getDriverId());
        assertEquals("sec1001", ((LoginDetails) known[1]).getSec_key());

        // An unknown number takes the error path but still carries a LoginDetails, whose status is
        // "0".
        Object[] unknown = login("5559999999");
        assertEquals("error", unknown[0]);
        assertEquals("0", ((LoginDetails) unknown[1]).getStatus());
    }

    @Test
    public void sendPostRequestReturnsTheBody() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_type", "driver");
        params.put("id", "1001");
        // The two abstract methods get do-nothing bodies; only sendPostRequest, whose returned
        // body is parsed below, is exercised.
        String body = new RequestHandler() {
            public boolean canHandleRequest(Request<?> data) {
                return false;
            }

            public Result load(Request<?> request, int networkPolicy) {
                return null;
            }
        }.sendPostRequest("https://api.example/v1/api/get-app-info", params);
        // The body is parsed down to response.info, and one field of it is compared.
        JSONObject info = new JSONObject(body).getJSONObject("response").getJSONObject("info");
        assertEquals("xmpp.rideapp.example", info.getString("xmpp_host_name"));
    }

    @Test
    public void multipartUploadArrivesWithItsFilePart() throws Exception {
        AtomicReference<NetworkResponse> reply = new AtomicReference<>();
        // Both listeners write to reply: success stores the response, and failure stores an empty
        // NetworkResponse, so the wait below ends either way.
        VolleyMultipartRequest upload = new VolleyMultipartRequest(Request.Method.POST, API + "driver/document/update",
                reply::set, error -> reply.set(new NetworkResponse(new byte[0]))) {
            // Plain form fields sent alongside the file parts.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("driver_id", "1001");
                return params;
            }

            // One file part under the key document, with a file name and five bytes.
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> parts = new HashMap<>();
                parts.put("document", new DataPart("licence-front.jpg", new byte[]{1, 2, 3, 4, 5}));
                return parts;
            }
        };
        // Builds a fresh Volley queue here, because this upload bypasses ServiceRequest.
        com.android.volley.toolbox.Volley.newRequestQueue(context).add(upload);
        StandIn.await(() -> reply.get() != null);
        // An error reply also has non-null data (the empty array), so the two checks below are the
        // ones that tell success from failure.
        assertNotNull(reply.get().data);
        // Checks that all 5 bytes of the part arrived, reading the count by file name from
        // StandIn.state.
        assertEquals(5, StandIn.state().getJSONObject("objects").getInt("licence-front.jpg"));
        assertEquals("1001", StandIn.lastRequest("document/update").getString("driver_id"));
    }
}
