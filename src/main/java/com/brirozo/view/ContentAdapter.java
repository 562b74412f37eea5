/*
 * Turns Mainlist items into contentmain rows that show the title, the publication date and the
 * content rendered from HTML. Row views are reused through a ContentViewCache kept in each row's
 * tag.
 */
package com.brirozo.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirozo.R;
import com.brirozo.instance.ContentViewCache;
import com.brirozo.instance.Mainlist;

import java.util.List;

public class ContentAdapter extends ArrayAdapter<Mainlist>{
	public ContentAdapter(Context context, List<Mainlist> objects,ListView listview) {
		super(context, 0, objects);
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		 Activity activity = (Activity) this.getContext();
		 View item=convertView;
		 ContentViewCache cache= null;
		 // A row is inflated only when the list offers none to recycle; a recycled row already
		 // carries its ContentViewCache in the tag, so its views are not looked up again.
		 if (item == null) {
		 item = activity.getLayoutInflater().inflate(R.layout.contentmain,null);
		 cache = new ContentViewCache(item);
		 item.setTag(cache);
		 } else {
		 cache = (ContentViewCache) item.getTag();
		 }
		 Mainlist mainlist=this.getItem(position);
		
		 TextView titleView = cache.getTitleView();
		 titleView.setText(mainlist.getTitle());
		 TextView pubdateView = cache.getPubdateView();
		 pubdateView.setText(mainlist.getPubdate());
		 TextView contentView = cache.getContentView();
		 // Html.fromHtml renders the stored markup as styled text, so tags in the content are not
		 // shown literally.
		 contentView.setText(Html.fromHtml(mainlist.getContent()));
	    return(item);
	            
	}
}
