/*
 * Volley error listener that hides the activity's loading indicator. When withCallback is set and
 * a callback exists, it passes that callback the result cached under the activity's request tag.
 */
package me.welrenex.lp.ui;

import me.welrenex.lp.WelreNex;

class ResultDeliveryListener implements com.android.volley.Response.ErrorListener {
	final BaseActivity activity;
	final boolean withCallback;
	final ResultCallback callback;

	ResultDeliveryListener(BaseActivity activity, boolean withCallback, ResultCallback callback) {
		this.activity = activity;
		this.withCallback = withCallback;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		activity.hideLoading();
		if(withCallback){
			if(callback!=null){
				// On a failed request the callback receives the helper's cached result for this
				// tag instead of the error.
				callback.onResult(WelreNex.helper.getCachedResult(activity.requestTag));
			}
		}
	}

}
