/*
 * Logs each response, then gives it to the callback if there is one. Finally, when showToast is
 * set, it passes the response with the activity's requestTag to WelreNex.helper for prompts, so
 * the callback always runs first.
 */
package me.welrenex.lp.ui;

import com.android.volley.Response;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.util.LogUtil;

class ResponseHandler implements Response.Listener {

    final BaseActivity activity;

    final ResultCallback callback;

    final boolean showToast;

    ResponseHandler(BaseActivity activity, ResultCallback callback, boolean showToast) {
        this.activity = activity;
        this.callback = callback;
        this.showToast = showToast;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        LogUtil.log(BaseActivity.class, response);
        // A null callback is allowed, in which case the response is only logged and, if asked,
        // prompted.
        if (callback != null) { // 回调Activity处理
            callback.onResult(response);
        }
        if (showToast) { // 如果需要吐司
            WelreNex.helper.handle(activity.requestTag, response); // 处理相关错误提示等
        }
    }
}
