/*
 * Volley listener that takes the response as a string and, when it is non-empty, tells the user in
 * a snackbar that the image is already saved at the file's absolute path.
 */
package me.welrenex.lp.ui;

import android.text.TextUtils;

import java.io.File;

import me.welrenex.lp.WelreNex;

class ImageSaveCheckListener implements com.android.volley.Response.Listener {
	final ImageDetailActivity activity;
	final File file;

	ImageSaveCheckListener(ImageDetailActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void onResponse(Object o) {
		// The cast requires the delivered response to be a String.
		String result = (String) o;
		showAlreadySaved(result);
	}

	public void showAlreadySaved(String str) {
		if (!TextUtils.isEmpty(str)) {
			WelreNex.showCloseSnackbar(activity, "图片已经保存在:" + file.getAbsolutePath());
		}
	}
}
