// Stand-in for a class of a Volley extension that no registry serves: a multipart/form-data request
// with the text parts of x() and the files (name -> local path) of y(); it delivers the answer.
package com.android.volley.d;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class e extends Request<String> {

    private static final String BOUNDARY = "----lp-multipart-boundary";
    private final Response.Listener<String> listener;

    public e(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public Map<String, d> x() {
        return new HashMap<>();
    }

    public Map<String, String> y() {
        return new HashMap<>();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, d> part : x().entrySet()) {
                String type = TextUtils.isEmpty(part.getValue().contentType) ? "" : "Content-Type: " + part.getValue().contentType + "\r\n";
                write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part.getKey() + "\"\r\n" + type + "\r\n" + part.getValue().value + "\r\n");
            }
            for (Map.Entry<String, String> file : y().entrySet()) {
                File f = new File(file.getValue());
                write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + f.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                body.write(Files.readAllBytes(f.toPath()));
                write(body, "\r\n");
            }
            write(body, "--" + BOUNDARY + "--\r\n");
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
