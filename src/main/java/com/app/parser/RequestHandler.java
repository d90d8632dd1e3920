/*
 * Performs a blocking HTTP POST with a URL-encoded form body and returns the reply text. Every
 * exception is printed and turned into an empty string: a timeout, an error status that makes
 * getInputStream throw, or Android refusing network access on the main thread. An empty result can
 * therefore mean either an empty reply or a failure.
 */
package com.app.parser;

import com.android.volley.Request;
import com.google.android.gms.common.api.Result;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Synchronous form POST for background threads. Subclasses fill in the two abstract methods;
 * callers use only sendPostRequest.
 */
public abstract class RequestHandler {

    public abstract boolean canHandleRequest(Request<?> data);

    public abstract Result load(Request<?> request, int networkPolicy) throws IOException;

    /** Posts the params form-encoded and returns the reply body, or "" when the request fails. */
    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            // Pairs are joined with & in HashMap order, with keys and values encoded as UTF-8, so
            // {name=a b} gives name=a+b. A null value makes encode throw, which ends in the empty
            // result.
            for (Map.Entry<String, String> entry : postDataParams.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(requestURL).openConnection();
            // Thirty seconds each to connect and to read; a timeout throws and is handled like any
            // other failure.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                // Reads 4096-byte chunks into memory until the end of the stream, then decodes the
                // whole body as UTF-8.
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on success and on failure alike, after the try-with-resources blocks have
            // already closed both streams.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
