package me.welrenex.lp.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.ad;

import java.util.ArrayList;

import me.welrenex.lp.ui.detail.ImageDetailFragment;

class ImageDetailPagerAdapter extends ad {
	final ImageDetailActivity activity;
	private ArrayList imageUrls;

	public ImageDetailPagerAdapter(ImageDetailActivity activity,android.support.v4.app.u fragmentManager, ArrayList imageUrls) {
		super(fragmentManager);
		this.activity=activity;
		this.imageUrls = imageUrls;
	}

	/**
	 * One fragment per URL; every element of imageUrls must be a String.
	 */
	@Override
	public Fragment a(int position) {
		return ImageDetailFragment.newInstance((String) imageUrls.get(position));
	}

	/**
	 * Returns the URL count; imageUrls must not be null.
	 */
	@Override
	public int b() {
		return imageUrls.size();
	}
}
