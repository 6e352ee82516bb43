// Stand-in for the QQ SDK (a sign-in service, not served by any registry): the answer listener.
package com.tencent.tauth;

public interface b {
    void onComplete(Object response);

    void onError(d error);

    void onCancel();
}
