/*
 * Lazily finds and keeps the image, title, date and source views inside one base view, so repeated
 * getter calls on the same instance search the hierarchy once per view once it is found.
 */
package com.brirozo.instance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirozo.R;

public class ImageandTextListViewCache {
	private View baseView;
	private TextView titleView;
	private TextView pubdateView;
	private TextView sourceView;
	private ImageView imgView;
	
	public ImageandTextListViewCache(View baseView) {
		this.baseView = baseView;
	}

	public ImageView getImageView() {
		// A lookup that finds nothing leaves the field null, so the search repeats on the next
		// call.
		if(imgView == null) {
			imgView = (ImageView) baseView.findViewById(R.id.imageandtextlist_img);
		}
		return imgView;
	}

	public TextView getTitleView() {
		if(titleView == null) {
      titleView = (TextView) baseView.findViewById(R.id.imageandtextlist_title);
		}
		return titleView;
	}

	public TextView getDateView() {
		if(pubdateView == null) {
			pubdateView = (TextView) baseView.findViewById(R.id.imageandtextlist_date);
		}
		return pubdateView;
	}

	public TextView getSourceView() {
		if(sourceView == null) {
			sourceView = (TextView) baseView.findViewById(R.id.imageandtextlist_source);
		}
		return sourceView;
	}
}
