package com.brirozo.instance;

import android.view.View;
import android.widget.TextView;

import com.brirozo.R;

/**
 * Row holder for the text-only list layout. Each child is looked up on first request and the same
 * view is returned afterwards.
 */
public class TextListViewCache {
	private View baseView;
	private TextView titleView;
	private TextView pubdateView;
	private TextView sourceView;
	
	public TextListViewCache(View baseView) {
		this.baseView = baseView;
	}
	
	public TextView getTitleView() {
		if(titleView == null) {
      titleView = (TextView) baseView.findViewById(R.id.textlist_title);
		}
		return titleView;
	}

	public TextView getDateView() {
		if(pubdateView == null) {
			pubdateView = (TextView) baseView.findViewById(R.id.textlist_date);
		}
		return pubdateView;
	}

	public TextView getSourceView() {
		if(sourceView == null) {
			sourceView = (TextView) baseView.findViewById(R.id.textlist_source);
		}
		return sourceView;
	}
}
