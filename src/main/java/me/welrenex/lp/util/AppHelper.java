/*
 * Stores the latest raw response for each request tag in the private "lp_results" preferences, so
 * it survives restarts, and shows a toast for any non-empty "error" field in a response. There is
 * one shared instance, and it is rebuilt whenever a different Context object is passed.
 */
package me.welrenex.lp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 保存每个请求最近一次的结果(重启后仍在),并提示结果中的错误
 */
public class AppHelper {

    private static AppHelper instance;

    private final Context context;

    private final SharedPreferences results;

    private AppHelper(Context context) {
        this.context = context;
        results = context.getSharedPreferences("lp_results", Context.MODE_PRIVATE);
    }

    public static AppHelper getInstance(Context context) {
        // Contexts are compared by identity, so a different Context object replaces both the
        // instance and its preferences handle.
        if (instance == null || instance.context != context) {
            instance = new AppHelper(context);
        }
        return instance;
    }

    public void handle(String tag, String response) {
        // The response is stored before the error check, so an error response still becomes the
        // cached result. apply() writes in the background.
        results.edit().putString(tag, response).apply();
        // A null or unparsable response gives the empty default, so it is cached but raises no
        // toast.
        String error = JsonUtils.getString(response, "error", "");
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null for a tag that has never been handled.
     */
    public String getCachedResult(String tag) {
        return results.getString(tag, null);
    }
}
