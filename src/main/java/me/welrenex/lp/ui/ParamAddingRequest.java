package me.welrenex.lp.ui;

import android.text.TextUtils;

import java.util.Map;

import me.welrenex.lp.WelreNex;

class ParamAddingRequest extends com.android.volley.toolbox.StringRequest {
	final BaseActivity activity;
	final Map extraParams;

	ParamAddingRequest(BaseActivity activity, int method, String url, com.android.volley.Response.Listener listener,
					   com.android.volley.Response.ErrorListener errorListener, Map extraParams) {
		super(method, url, listener, errorListener);
		this.activity = activity;
		this.extraParams = extraParams;
	}

	/**
	 * Writes uid (only when non-empty) and version into the caller's own map, so that map is
	 * changed. A null map gets nothing added and super.getParams() is returned.
	 */
	@Override
	protected Map getParams() throws com.android.volley.AuthFailureError {
		Map p;
		if (extraParams != null) {
			if (!TextUtils.isEmpty(WelreNex.getUid()))
				extraParams.put("uid", WelreNex.getUid());
			extraParams.put("version", String.valueOf(WelreNex.getVersionCode()));
			p = extraParams;
		} else {
			p = super.getParams();
		}
		return p;
	}
}
