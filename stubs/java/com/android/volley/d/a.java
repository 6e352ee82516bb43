// Stand-in for a class of a Volley extension that no registry serves: a GET request that saves the
// answer's bytes at a path, reports progress to its w and delivers the path.
package com.android.volley.d;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.w;

import java.io.FileOutputStream;
import java.io.IOException;

public class a extends Request<String> {

    private final String path;
    private final Response.Listener<String> listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private w progressListener;

    public a(String url, String path, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.path = path;
        this.listener = listener;
        setShouldCache(false);
    }

    public void a(w progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        final long total = response.data.length;
        try (FileOutputStream out = new FileOutputStream(path)) {
            for (int off = 0; off < total; off += 8192) {
                out.write(response.data, off, (int) Math.min(8192, total - off));
                final long done = Math.min(off + 8192, total);
                if (progressListener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressListener.a(done, total);
                        }
                    });
                }
            }
        } catch (IOException e) {
            return Response.error(new VolleyError(e));
        }
        return Response.success(path, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
