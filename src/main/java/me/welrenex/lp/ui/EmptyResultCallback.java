/*
 * Result callback for the image detail screen that ignores every delivered result.
 */
package me.welrenex.lp.ui;

//空的回调。
class EmptyResultCallback implements ResultCallback {
	final ImageDetailActivity activity;

	EmptyResultCallback(ImageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {
	}
}
