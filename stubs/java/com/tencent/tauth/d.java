// Stand-in for the QQ SDK (a sign-in service, not served by any registry): an error, b is its message.
package com.tencent.tauth;

public class d {

    public final String b;

    public d(String message) {
        b = message;
    }
}
