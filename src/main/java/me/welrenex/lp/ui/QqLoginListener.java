/*
 * Receives the QQ authorization result. On completion, if tencent.e() is non-null, it builds an
 * a_2 with that value and registers a QqUserInfoListener with it. Errors show uiError.b in a
 * snackbar, and cancel does nothing.
 */
package me.welrenex.lp.ui;

import com.tencent.connect.a_2;
import com.tencent.tauth.b;
import com.tencent.tauth.d;

import me.welrenex.lp.WelreNex;

class QqLoginListener implements b {

    final LoginActivity loginActivity;

    final com.tencent.tauth.c tencent;

    QqLoginListener(LoginActivity activity, com.tencent.tauth.c tencent) {
        loginActivity = activity;
        this.tencent = tencent;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object o) { // sdk登陆成功后再请求用户信息
        if (tencent.e() != null) {
            a_2 userInfo = new a_2(loginActivity, tencent.e());
            userInfo.a(new QqUserInfoListener(this));
        }
    }

    @Override
    public void onError(d uiError) {
        WelreNex.showCloseSnackbar(loginActivity, uiError.b);
    }
}
