/*
 * Adapter for article rows that shows the title, the first ten characters of the publish date and
 * the intro, greyed out when the item is marked read. Each call inflates a fresh row and tags it
 * with a TextListViewCache.
 */
package com.brirozo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirozo.R;
import com.brirozo.instance.Mainlist;
import com.brirozo.instance.TextListViewCache;

import java.util.List;

public class TextListAdapter extends ArrayAdapter<Mainlist> {

	public TextListAdapter(Context context, List<Mainlist> mainlist, ListView listView) {
		super(context, 0, mainlist);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();

		View rowView;

		// 得到LayoutInflater用于装入我们的列表项布局
		LayoutInflater inflater = activity.getLayoutInflater();

		// 实例化列表项布局
		rowView = inflater.inflate(R.layout.textlistmain, null);

		// 新建一个视图缓存并存放准备存入列表项布局中相应的视图
		TextListViewCache viewCache = new TextListViewCache(rowView);
		rowView.setTag(viewCache);

		Mainlist mainlist = getItem(position);

		TextView titleView = viewCache.getTitleView();
		titleView.setText(mainlist.getTitle());
		TextView dateView = viewCache.getDateView();
		// A publish date shorter than 10 characters throws StringIndexOutOfBoundsException here.
		dateView.setText(mainlist.getPubdate().substring(0, 10));
		TextView sourceView = viewCache.getSourceView();
		sourceView.setText(mainlist.getIntro());
		// Only read items change colour; unread rows need no reset because each row is freshly
		// inflated rather than recycled.
		if (mainlist.getRead().equals("1")) {
			titleView.setTextColor(Color.GRAY);
			dateView.setTextColor(Color.GRAY);
			sourceView.setTextColor(Color.GRAY);
		}
		return (rowView);
	}

}
