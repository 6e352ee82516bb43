// Stand-in for the Weibo SDK (a sign-in service, not served by any registry): the access token read
// from the authorize answer (uid, access_token, expires_in in seconds).
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class b {

    private String uid;
    private String token;
    private long expiresTime;

    public static b a(Bundle values) {
        if (values == null) {
            return null;
        }
        b accessToken = new b();
        accessToken.uid = values.getString("uid", "");
        accessToken.token = values.getString("access_token", "");
        String expiresIn = values.getString("expires_in", "0");
        accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        return accessToken;
    }

    public boolean a() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String b() {
        return uid;
    }

    public String c() {
        return token;
    }
}
