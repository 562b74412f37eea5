/*
 * Holds a base view and looks up its title, publication date and content text views lazily,
 * keeping each found view so later getter calls skip the search.
 */
package com.brirozo.instance;

import android.view.View;
import android.widget.TextView;

import com.brirozo.R;

public class ContentViewCache {
	private View baseView;
	private TextView titleView;
	private TextView pubdateView;
	private TextView contentView;
	
	public ContentViewCache(View baseView) {
		this.baseView = baseView;
	}
	
	public TextView getTitleView() {
		// If the id is missing from baseView, the field stays null and each later call searches
		// again.
		if(titleView == null) {
      titleView = (TextView) baseView.findViewById(R.id.content_title);
		}
		return titleView;
	}

	public TextView getPubdateView() {
		if(pubdateView == null) {
			pubdateView = (TextView) baseView.findViewById(R.id.content_pubdate);
		}
		return pubdateView;
	}

	public TextView getContentView() {
		if(contentView == null) {
			contentView = (TextView) baseView.findViewById(R.id.content_content);
		}
		return contentView;
	}

}
