/*
 * Caches the two child views of one channel-list row. Each getter looks its view up by id on the
 * first call and returns the stored reference after that, so binding the row again skips the
 * lookup.
 */
package com.brirozo.instance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirozo.R;

/**
 * Row holder for the channel list layout.
 */
public class SetListViewCache {
	private View baseView;
	private ImageView picView;
	private TextView titleView;

	public SetListViewCache(View baseView) {
		this.baseView = baseView;
	}

	public ImageView getPicView() {
		if(picView == null) {
			picView = (ImageView) baseView.findViewById(R.id.setlist_pic);
		}
		return picView;
	}

	public TextView getTitleView() {
		if(titleView == null) {
			titleView = (TextView) baseView.findViewById(R.id.setlist_title);
		}
		return titleView;
	}
}
