/*
 * Builds a multipart/form-data body in memory for Volley. getBody writes one part per text
 * parameter, then one per file from getByteData, then the closing boundary, and getBodyContentType
 * announces the same boundary. Overrides supply the parts; without them only the closing line is
 * sent. The reply is delivered unparsed, with cache headers from HttpHeaderParser.
 */
package com.cabilye.driver.Registeration;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A multipart/form-data request: getParams() as text parts, getByteData() as file parts. The
 * listener gets the raw NetworkResponse.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    /**
     * Made once per request from the clock, so the header and every delimiter in the body agree;
     * by the multipart rules it must not appear inside any part's content.
     */
    private final String boundary = "volley" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /** The file parts, by form field name. */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // None by default, which getBody treats as no file parts.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A text part carries only its name and UTF-8 value: the boundary line,
                // Content-Disposition: form-data; name="city", a blank line, the value, then CRLF.
                part(body, "name=\"" + entry.getKey() + "\"\r\n", entry.getValue().getBytes(StandardCharsets.UTF_8));
            }
        }
        Map<String, DataPart> data = getByteData();
        if (data != null) {
            for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                // Every file part is labelled image/jpeg, whatever its bytes are.
                part(body, "name=\"" + entry.getKey() + "\"; filename=\"" + entry.getValue().fileName + "\"\r\nContent-Type: image/jpeg\r\n", entry.getValue().content);
            }
        }
        // The trailing -- after the boundary marks the end of the body.
        write(body, "--" + boundary + "--\r\n");
        return body.toByteArray();
    }

    private void part(ByteArrayOutputStream body, String disposition, byte[] content) {
        // The disposition strings already end in CRLF and this adds another, which gives the blank
        // line between a part's headers and its content.
        write(body, "--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n");
        body.write(content, 0, content.length);
        write(body, "\r\n");
    }

    private static void write(ByteArrayOutputStream body, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        body.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /** One file part: its file name and bytes. */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }
}
