// Stand-in for the Weibo SDK (a sign-in service, not served by any registry): its exception.
package com.sina.weibo.sdk.b;

public class c extends RuntimeException {

    public c(String message) {
        super(message);
    }
}
