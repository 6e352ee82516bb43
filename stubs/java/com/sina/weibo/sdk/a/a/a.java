// Stand-in for the Weibo SDK (a sign-in service, not served by any registry): single sign-on. It starts
// the Weibo client's authorize screen for result and hands the client's answer to the listener.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.c;

public class a {

    public static final int REQUEST_CODE = 1100;

    private final Activity activity;
    private final a_2 authInfo;
    private c listener;

    public a(Activity activity, a_2 authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void a(c listener) {
        this.listener = listener;
        activity.startActivityForResult(new Intent("com.sina.weibo.action.AUTHORIZE")
                .putExtra("appKey", authInfo.appKey)
                .putExtra("redirectUri", authInfo.redirectUrl)
                .putExtra("scope", authInfo.scope), REQUEST_CODE);
    }

    public void a(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.a();
        } else if (data == null || data.getExtras() == null) {
            listener.a(new com.sina.weibo.sdk.b.c("授权失败:没有返回数据"));
        } else {
            listener.a(data.getExtras());
        }
    }
}
