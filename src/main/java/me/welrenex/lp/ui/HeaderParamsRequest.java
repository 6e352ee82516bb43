package me.welrenex.lp.ui;

import com.android.volley.d.e;
import com.android.volley.Response;

import java.util.Map;

class HeaderParamsRequest extends e {

    final BaseActivity activity;

    final Map headers;

    final Map params;

    HeaderParamsRequest(BaseActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Map headers, Map params) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.headers = headers;
        this.params = params;
    }

    @Override
    public Map x() {
        return headers == null ? super.x() : headers;
    }

    @Override
    public Map y() {
        return params == null ? super.y() : params;
    }
}
