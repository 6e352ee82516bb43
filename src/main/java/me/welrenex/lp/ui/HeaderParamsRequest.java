/*
 * Request subclass that carries two maps from the caller: x returns stringParams and y returns
 * filePaths. Each falls back to the superclass result when the map given is null, so passing null
 * keeps the superclass behaviour.
 */
package me.welrenex.lp.ui;

import com.android.volley.d.e;
import com.android.volley.Response;

import java.util.Map;

class HeaderParamsRequest extends e {

    final BaseActivity activity;

    final Map stringParams;

    final Map filePaths;

    HeaderParamsRequest(BaseActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Map stringParams, Map filePaths) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.stringParams = stringParams;
        this.filePaths = filePaths;
    }

    @Override
    public Map x() {
        return stringParams == null ? super.x() : stringParams;
    }

    @Override
    public Map y() {
        return filePaths == null ? super.y() : filePaths;
    }
}
