/*
 * Turns the QQ user data into a submitAuth call on the login activity, reading each field from the
 * object's string form. The token and id come from tencent.c() and tencent.d(), and errors show
 * uiError.b.
 */
package me.welrenex.lp.ui;

import com.tencent.tauth.b;
import com.tencent.tauth.d;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.util.JsonUtils;

class QqUserInfoListener implements b {

    final QqLoginListener listener;

    QqUserInfoListener(QqLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object o) { // 获取到用户数据后去提交信息到服务器
        String token = listener.tencent.c();
        String authId = listener.tencent.d();
        String avatar = JsonUtils.getString(o.toString(), "figureurl_qq_2", "");
        String nickname = JsonUtils.getString(o.toString(), "nickname", "");
        String province = JsonUtils.getString(o.toString(), "province", "");
        String city = JsonUtils.getString(o.toString(), "city", "");
        String gender = JsonUtils.getString(o.toString(), "gender", "");
        // Gender text "男" maps to "1", "女" maps to "2", and anything else, including a missing
        // value, maps to "0".
        if ("男".equals(gender)) {
            gender = "1";
        } else if ("女".equals(gender)) {
            gender = "2";
        } else {
            gender = "0";
        }
        // The city argument joins province and city with a space, so when both are missing it is a
        // single space.
        listener.loginActivity.submitAuth("QQ", token, authId, nickname, province + " " + city, gender, avatar);
    }

    @Override
    public void onError(d uiError) {
        WelreNex.showCloseSnackbar(listener.loginActivity, uiError.b);
    }
}
