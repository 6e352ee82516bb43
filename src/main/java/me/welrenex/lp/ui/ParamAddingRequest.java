package me.welrenex.lp.ui;

import android.text.TextUtils;

import java.util.Map;

import me.welrenex.lp.WelreNex;

class ParamAddingRequest extends com.android.volley.d.f {
	final BaseActivity activity;
	final Map extraParams;

	ParamAddingRequest(BaseActivity activity, int method, String url, com.android.volley.v listener,
					   com.android.volley.u errorListener, Map extraParams) {
		super(method, url, listener, errorListener);
		this.activity = activity;
		this.extraParams = extraParams;
	}

	/**
	 * Writes uid (only when non-empty) and version into the caller's own map, so that map is
	 * changed. A null map gets nothing added and super.m() is returned.
	 */
	@Override
	protected Map m() {
		Map p;
		if (extraParams != null) {
			if (!TextUtils.isEmpty(WelreNex.getUid()))
				extraParams.put("uid", WelreNex.getUid());
			extraParams.put("version", String.valueOf(WelreNex.getVersionCode()));
			p = extraParams;
		} else {
			p = super.m();
		}
		return p;
	}
}
