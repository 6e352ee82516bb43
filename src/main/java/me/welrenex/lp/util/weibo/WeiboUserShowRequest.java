/*
 * Fetches a user's profile from the users/show endpoint through the app's shared Volley queue and
 * passes the outcome to the given listener. On success the listener gets the body text; on failure
 * it gets a wrapped error. The value of token.c() is sent as access_token, and the app key is sent
 * as source.
 */
package me.welrenex.lp.util.weibo;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.b.c;
import com.sina.weibo.sdk.net.h;

import me.welrenex.lp.WelreNex;

/**
 * 请求微博的users/show接口,获取授权用户的资料
 */
public class WeiboUserShowRequest {

    private final String appKey;
    private final b token;

    public WeiboUserShowRequest(Context context, String appKey, b token) {
        this.appKey = appKey;
        this.token = token;
    }

    public void show(long uid, final h listener) {
        // Uri.Builder percent-encodes each query value, so the token and key need no escaping
        // here.
        String url = Uri.parse("http://api.weibo.com/2/users/show.json").buildUpon()
                .appendQueryParameter("uid", String.valueOf(uid))
                .appendQueryParameter("access_token", token.c())
                .appendQueryParameter("source", appKey).build().toString();
        // The two-listener StringRequest constructor makes this a GET. Both callbacks arrive
        // through Volley's delivery, which by default is the main thread.
        WelreNex.getRequestQueue().add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.a(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the server answered with an error status, its raw body is decoded with the
                // platform charset so the caller sees the API's error text. If there was no
                // response at all, such as a timeout or no network, the VolleyError's description
                // is used instead.
                listener.a(new c(error.networkResponse != null
                        ? new String(error.networkResponse.data) : error.toString()));
            }
        }));
    }
}
