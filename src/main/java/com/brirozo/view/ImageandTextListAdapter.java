/*
 * Builds one row per Mainlist item: each call inflates a new row layout, fills in the title, the
 * first ten characters of the pub date and the intro, and greys the text when the item is marked
 * read. The row's image shows the default logo until AsyncImageLoader delivers a drawable. The
 * image view is tagged with its URL, and the callback finds the view again through the ListView by
 * that tag.
 */
package com.brirozo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirozo.R;
import com.brirozo.instance.ImageandTextListViewCache;
import com.brirozo.instance.Mainlist;

import java.lang.ref.SoftReference;
import java.util.List;

public class ImageandTextListAdapter extends ArrayAdapter<Mainlist> {

	
	private AsyncImageLoader asyncImageLoader;

	/**
	 * Read only by clearBitmap.
	 */
	private Drawable cachedImage;

	private ImageView imageViewByTag;

	private ListView listview;
	
	private int Clear_Tag=0;
	
	/**
	 * Passes 0 as the layout resource because getView inflates its own row layout. The ListView is
	 * kept so that load callbacks can look up image views by tag.
	 */
	public ImageandTextListAdapter(Context context, List<Mainlist> mainlist, ListView listView) {
		super(context, 0, mainlist);
		asyncImageLoader = new AsyncImageLoader();
		listview = listView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();
		View rowView = activity.getLayoutInflater().inflate(
				R.layout.imageandtextlistmain, null); 
		ImageandTextListViewCache viewCache = new ImageandTextListViewCache(rowView);
		rowView.setTag(viewCache);
		Mainlist imageAndText = getItem(position);
		String imageUrl = imageAndText.getMedia();
		ImageView imageView = viewCache.getImageView();
		imageView.setImageResource(R.drawable.defaultlogo);
		// The URL tag is how the callback finds this view later. A view whose tag no longer
		// matches the URL is not found, so it is never updated.
		imageView.setTag(imageUrl);

		SoftReference<Drawable> drawable = asyncImageLoader.loadDrawable(
				imageUrl, new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(SoftReference<Drawable> imageDrawable, String imageUrl) {
						// findViewWithTag matches with equals and returns the first match, so if
						// two visible rows share one URL only the first is updated here.
						imageViewByTag = (ImageView) listview.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							// If the soft reference was cleared before delivery, the row falls
							// back to the default logo.
							if (imageDrawable.get() != null) {
								imageViewByTag.setImageDrawable(imageDrawable.get());
							} else {
								imageViewByTag.setImageResource(R.drawable.defaultlogo);
							}
						}
					}

					public void clear() {
						
					}
				});
		// When loadDrawable hands back a reference that still holds its drawable, the image is
		// shown at once instead of waiting for the callback.
		if (drawable != null&&drawable.get()!=null)
			imageView.setImageDrawable(drawable.get());

		Mainlist mainlist = getItem(position);

		TextView titleView = viewCache.getTitleView();
	    titleView.setText(mainlist.getTitle());
		
		TextView dateView = viewCache.getDateView();
		// Keeps only the first ten characters, so any pub date shorter than ten characters throws
		// StringIndexOutOfBoundsException.
		dateView.setText(mainlist.getPubdate().substring(0, 10));

		TextView sourceView = viewCache.getSourceView();
		sourceView.setText(mainlist.getIntro());
		
		// Only the exact string "1" greys the row; any other value keeps the layout's colours, and
		// a null value throws.
		if(mainlist.getRead().equals("1")){
			titleView.setTextColor(Color.GRAY);
			dateView.setTextColor(Color.GRAY);
		    sourceView.setTextColor(Color.GRAY);
		}
		
		return rowView;
	}
	/**
	 * Does nothing while cachedImage is null; otherwise the cast requires a BitmapDrawable.
	 */
	public void clearBitmap(){
		if(cachedImage!=null){
		((BitmapDrawable) cachedImage).getBitmap().recycle();
		}
	}
}
