/*
 * Login listener for the Weibo SDK, attached to the login screen. When the returned bundle yields
 * a non-null object whose a() is true, a user-show request is sent for the value of b(), and its
 * results go to a WeiboUserInfoCallback. SDK errors are shown in a snackbar.
 */
package me.welrenex.lp.ui;

import android.os.Bundle;

import com.sina.weibo.sdk.a.b;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.util.weibo.WeiboUserShowRequest;

class WeiboLoginListener implements com.sina.weibo.sdk.a.c {
	final LoginActivity activity;

	WeiboLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(Bundle values) {
		// 从 Bundle 中解析 Token
		b accessToken = b.a(values);
		if (accessToken != null && accessToken.a()){
			// b() is parsed with Long.parseLong, so it must be a decimal number or a
			// NumberFormatException is thrown.
			new WeiboUserShowRequest(activity,"YOUR_WEIBO_APP_KEY",accessToken).show(Long.parseLong(accessToken.b()), new WeiboUserInfoCallback(this, accessToken));
		}
	}

	@Override
	public void a(com.sina.weibo.sdk.b.c e) {
		WelreNex.showCloseSnackbar(activity, e.getMessage());
	}

	@Override
	public void a() {

	}

}
