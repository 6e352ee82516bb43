// Stand-in for the Weibo SDK (a sign-in service, not served by any registry): its log.
package com.sina.weibo.sdk.c;

import android.util.Log;

public class f {

    public static void c(String tag, String message) {
        Log.w(tag, message);
    }
}
