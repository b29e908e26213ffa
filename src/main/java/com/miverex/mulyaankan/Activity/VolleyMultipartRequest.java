/*
 * Builds a multipart/form-data body for a Volley request from two sources that subclasses
 * override: getParams for text fields and getByteData for files. getBody writes every text part,
 * then every file part, then the closing boundary, and getBodyContentType announces the same
 * boundary in the header. The raw NetworkResponse reaches the listener without further parsing.
 */
package com.miverex.mulyaankan.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request that posts its params and its files as multipart/form-data.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Fixed once per request from the creation time, so the header and the body of one request
     * always name the same boundary.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    /** The files to send, by part name. */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Null means no file parts, so getBody then writes only the text fields and the closing
        // boundary.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each text part is the dashed boundary, a Content-Disposition line naming the
                    // field, a blank line, then the value ended by CRLF.
                    write(bos, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    // File parts also carry a filename and are always typed
                    // application/octet-stream, whatever the file holds. Their raw bytes follow
                    // the blank line, then a CRLF.
                    write(bos, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + part.getFileName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    bos.write(part.getContent());
                    write(bos, "\r\n");
                }
            }
            // The closing boundary ends with two extra dashes. For example, with boundary
            // volley-123 the body ends with --volley-123-- and CRLF.
            write(bos, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        bos.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Passes the response through unchanged, with cache headers parsed from it.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /** A file of a multipart request. */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;

        public DataPart(String name, byte[] data) {
            fileName = name;
            content = data;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }
    }
}
