/*
 * Casts each response to String and passes it unchanged to the callback. No status is checked, and
 * a response that is not a String throws ClassCastException.
 */
package me.welrenex.lp.ui;

import com.android.volley.Response;

class JsonResponseAdapter implements Response.Listener {

    final BaseActivity activity;

    final ResultCallback callback;

    JsonResponseAdapter(BaseActivity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        deliver((String) response);
    }

    public void deliver(String response) {
        callback.onResult(response);
    }
}
