/*
 * Keeps the image detail action bar in step with system UI visibility: the bar is hidden while the
 * low-profile flag is set and shown otherwise.
 */
package me.welrenex.lp.ui;

import android.view.View;

class ImageDetailUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener{
	final ImageDetailActivity activity;

	ImageDetailUiVisibilityListener(ImageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		if((visibility&(View.SYSTEM_UI_FLAG_LOW_PROFILE))!=0){
			activity.actionBar.hide();
		}else{
			activity.actionBar.show();
		}
	}
}
