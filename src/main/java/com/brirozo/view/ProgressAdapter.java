/*
 * Adapter whose rows use either a progress-bar layout or a plain one, chosen once by the flag
 * given at construction. Each row is tagged with a ProgressViewCache, and no item data is bound to
 * it.
 */
package com.brirozo.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirozo.R;
import com.brirozo.instance.ProgressViewCache;

import java.util.List;

public class ProgressAdapter extends ArrayAdapter {

	Boolean showProgress;

	public ProgressAdapter(Context context, List mainlist, ListView listView, Boolean showProgress) {
		super(context, 0, mainlist);
		this.showProgress = showProgress;
	}

	/**
	 * Inflates a new row on every call and ignores convertView. showProgress is unboxed here, so a
	 * null flag throws NullPointerException.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();

		View rowView;

		// 得到LayoutInflater用于装入我们的列表项布局
		LayoutInflater inflater = activity.getLayoutInflater();

		// 实例化列表项布局
		if (showProgress) {
			rowView = inflater.inflate(R.layout.progressbarmain, null);
		} else {
			rowView = inflater.inflate(R.layout.noprogressbarmain, null);
		}

		// 新建一个视图缓存并存放准备存入列表项布局中相应的视图
		ProgressViewCache viewCache = new ProgressViewCache(rowView);
		rowView.setTag(viewCache);
		
		return (rowView);
	}

}
