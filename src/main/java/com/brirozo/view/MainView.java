/*
 * Static view helpers: loading a remote image into an ImageView behind a default logo, building
 * full-size ImageViews and large centred TextViews for FrameLayout parents, and showing a notice
 * dialog.
 */
package com.brirozo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirozo.R;

import java.lang.ref.SoftReference;

public class MainView {

	/**
	 * 从网上读取图片
	 * 
	 * @param iv
	 *            视图
	 * @param imageUrl
	 *            路径
	 */
	public static void setImage(final Context activity, final ImageView iv,
			String imageUrl) {
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		Drawable defaultlogo = activity.getResources().getDrawable(
				R.drawable.defaultlogo);
		iv.setImageDrawable(defaultlogo);
		iv.setTag(imageUrl);
		// If the soft reference returned here still holds a drawable, it is shown at once, further
		// down.
		SoftReference<Drawable> drawable = asyncImageLoader.loadDrawable(
				imageUrl, new AsyncImageLoader.ImageCallback() {
					// Unlike the list adapter, this callback writes straight to the captured view
					// without checking its tag. A reused view can therefore receive a late image
					// for an earlier URL.
					public void imageLoaded(
							SoftReference<Drawable> imageDrawable,
							String imageUrl) {
						if (iv != null) {
							if (imageDrawable.get() != null) {
								iv.setImageDrawable(imageDrawable.get());
							} else {
								Drawable defaultlogo = activity.getResources()
										.getDrawable(R.drawable.defaultlogo);
								iv.setImageDrawable(defaultlogo);
							}
						}
					}

					public void clear() {

					}
				});
		if (drawable != null && drawable.get() != null)
			iv.setImageDrawable(drawable.get());
	}

	
	/**
	 * 生成视图
	 * 
	 * 
	 */
	public static ImageView Image_View(Context context,
			int img) {

		ImageView imgview = new ImageView(context);
		imgview.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// The image is set as the background, so it is stretched to the view's full bounds.
		imgview.setBackgroundResource(img);

		return imgview;
	}

	/**
	 * The int argument is a string resource id; the String overload below builds the same view
	 * from literal text.
	 */
	public static TextView Text_View(Context context,
			int text) {

		TextView textview = new TextView(context);
		textview.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		textview.setText(text);
		// With no unit given, the size is in scaled pixels (sp).
		textview.setTextSize(80);
		textview.setGravity(Gravity.CENTER);

		return textview;
	}

	public static TextView Text_View(Context context,
			String text) {

		TextView textview = new TextView(context);
		textview.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		textview.setText(text);
		textview.setTextSize(80);
		textview.setGravity(Gravity.CENTER);

		return textview;
	}
	
	public static void NoticeDialog(final Activity activity,String title,
			String content) {
		AlertDialog.Builder b = new AlertDialog.Builder(activity)
				.setTitle(title).setMessage(content);
		b.setNeutralButton(activity.getResources().getString(R.string.right), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The button ends the whole process only when external storage is not
						// mounted. Otherwise the click only closes the dialog, which AlertDialog
						// does by itself after a button press.
						if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
							android.os.Process.killProcess(android.os.Process.myPid());
							dialog.dismiss();
						}
					}
				}).show();
	}
}
