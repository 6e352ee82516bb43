/*
 * Turns the profile JSON returned by the Weibo SDK into sign-in arguments for the login activity.
 * It reads the id, screen name, location, gender and HD avatar, maps the gender to a code, and
 * calls submitAuth with the token's c() value. Request errors are shown in a snackbar.
 */
package me.welrenex.lp.ui;

import com.sina.weibo.sdk.a.b;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.util.JsonUtils;

class WeiboUserInfoCallback implements com.sina.weibo.sdk.net.h{
	final WeiboLoginListener listener;
	final b token;

	WeiboUserInfoCallback(WeiboLoginListener listener,b token) {
		this.listener = listener;
		this.token=token;
	}

	@Override
	public void a(com.sina.weibo.sdk.b.c e) {
		WelreNex.showCloseSnackbar(listener.activity, e.getMessage());
	}

	@Override
	public void a(String json) {
		String accessToken=token.c();
		String authId = JsonUtils.getString(json,"idstr","");
		String nickname = JsonUtils.getString(json,"screen_name","");
		String loc=JsonUtils.getString(json,"location","");
		String sexStr=JsonUtils.getString(json,"gender","");
		// Gender mapping: "m" gives "1" and "f" gives "2"; anything else, including the empty
		// default for a missing field, gives "0".
		String gender="m".equals(sexStr)?"1":("f".equals(sexStr)?"2":"0");
		String figureurl=JsonUtils.getString(json,"avatar_hd","");


		// The argument order is fixed: provider, access token, auth id, nickname, location, gender
		// code, avatar URL.
		listener.activity.submitAuth("WeiBo",accessToken,authId,nickname,loc,gender,figureurl);
	}
}
