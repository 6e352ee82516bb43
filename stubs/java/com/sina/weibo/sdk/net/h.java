// Stand-in for the Weibo SDK (a sign-in service, not served by any registry): a request's listener.
package com.sina.weibo.sdk.net;

public interface h {
    void a(String response);

    void a(com.sina.weibo.sdk.b.c e);
}
