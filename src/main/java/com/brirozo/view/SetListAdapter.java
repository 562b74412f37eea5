/*
 * Adapter for the channel rows built by PanelView.setList, showing each Setlist's picture as a
 * background and its title. Rows are recycled: a new row is inflated only when convertView is
 * null, and its SetListViewCache is kept in the view tag for later reuse.
 */
package com.brirozo.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirozo.R;
import com.brirozo.instance.SetListViewCache;
import com.brirozo.instance.Setlist;

import java.util.List;

public class SetListAdapter extends ArrayAdapter<Setlist> {

	public SetListAdapter(Context context, List<Setlist> setlist, ListView listView) {
		super(context, 0, setlist);

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();

		View rowView = convertView;

		SetListViewCache viewCache;
		if (rowView == null) {
			// 得到LayoutInflater用于装入我们的列表项布局
			LayoutInflater inflater = activity.getLayoutInflater();

			// 实例化列表项布局
			rowView = inflater.inflate(R.layout.setlistmain, null);

			// 新建一个视图缓存并存放准备存入列表项布局中相应的视图
			viewCache = new SetListViewCache(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (SetListViewCache)rowView.getTag();
		}

		Setlist setlist = getItem(position);
		ImageView imgView = viewCache.getPicView();
		// Both fields are set on every call, so a recycled row never keeps an old entry. A picture
		// of 0, which setList passes for unchosen channels, clears the background.
		imgView.setBackgroundResource(setlist.getPic());
		TextView titleView = viewCache.getTitleView();
		titleView.setText(setlist.getTitle());

		return (rowView);
	}

}
