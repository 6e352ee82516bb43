package me.welrenex.lp.ui;

import com.android.volley.v;

class JsonResponseAdapter implements v {

    final BaseActivity activity;

    final ResultCallback callback;

    JsonResponseAdapter(BaseActivity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void a(Object response) {
        deliver((String) response);
    }

    public void deliver(String response) {
        callback.onResult(response);
    }
}
