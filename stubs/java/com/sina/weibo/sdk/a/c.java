// Stand-in for the Weibo SDK (a sign-in service, not served by any registry): the auth listener.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c {
    void a(Bundle values);

    void a(com.sina.weibo.sdk.b.c e);

    void a();
}
