/*
 * Turns a list of Mainlist items into collectlistmain rows, each showing the title and the first
 * ten characters of the publication date.
 */
package com.brirozo.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirozo.R;
import com.brirozo.instance.Mainlist;
import com.brirozo.instance.TextListViewCache;

import java.util.List;

public class CollectAdapter extends ArrayAdapter<Mainlist>{

	public CollectAdapter(Context context, List<Mainlist> objects,ListView listview) {
		// Resource id 0 is passed because getView inflates its own layout; the ListView argument
		// is not stored.
		super(context, 0, objects);
	}
	/**
	 * Inflates a fresh row on every call and ignores convertView, so rows are never recycled even
	 * though each new row gets a TextListViewCache tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		 Activity activity = (Activity) this.getContext();

		 View item = activity.getLayoutInflater().inflate(R.layout.collectlistmain,null);
		 TextListViewCache cache = new TextListViewCache(item);
		 item.setTag(cache);
	 
		 Mainlist mainlist=this.getItem(position);
		
		 TextView titleView = cache.getTitleView();
		 titleView.setText(mainlist.getTitle());

		 TextView sourceView = cache.getSourceView();
		 // substring(0, 10) needs a pubdate of at least ten characters; a shorter one throws
		 // StringIndexOutOfBoundsException.
		 sourceView.setText(mainlist.getPubdate().substring(0, 10));
	     return(item);     
	}
}
