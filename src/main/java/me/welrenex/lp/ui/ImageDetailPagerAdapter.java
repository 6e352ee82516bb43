/*
 * Pager adapter that creates one image detail fragment for each URL in the supplied list, so the
 * page count equals the list size. The state-saving base class may destroy off-screen fragments
 * and recreate them through getItem.
 */
package me.welrenex.lp.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import me.welrenex.lp.ui.detail.ImageDetailFragment;

class ImageDetailPagerAdapter extends FragmentStatePagerAdapter {
	final ImageDetailActivity activity;
	private ArrayList imageUrls;

	public ImageDetailPagerAdapter(ImageDetailActivity activity,android.support.v4.app.FragmentManager fragmentManager, ArrayList imageUrls) {
		super(fragmentManager);
		this.activity=activity;
		this.imageUrls = imageUrls;
	}

	@Override
	public Fragment getItem(int position) {
		// Each element is cast to String, so the list must hold only strings; position runs from 0
		// to size-1.
		return ImageDetailFragment.newInstance((String) imageUrls.get(position));
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}
}
