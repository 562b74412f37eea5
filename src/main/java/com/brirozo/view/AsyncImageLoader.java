/*
 * Loads drawables from URLs on background threads and keeps them in a static map from URL to soft
 * reference. loadDrawable returns a cached reference at once when its drawable is still reachable.
 * Otherwise it returns null and starts a thread that runs loadImageFromUrl and stores the result.
 * It then passes the result to ImageCallback.imageLoaded through a Handler made on the calling
 * thread. The map is static, so all instances share whichever map the latest no-argument
 * constructor created.
 */
package com.brirozo.view;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {

	// Download threads write it while the caller's thread reads it, so access is synchronized.
	public static Map<String, SoftReference<Drawable>> imageCache = null;

	public AsyncImageLoader() {
		// Each no-argument construction replaces the shared static map, dropping everything cached
		// by earlier instances.
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
	}

	public AsyncImageLoader(String hao) {
	

	}

	/**
	 * A hit needs both a stored reference and a drawable the garbage collector has not yet
	 * reclaimed; any other case counts as a miss and triggers a new download.
	 */
	public SoftReference<Drawable> loadDrawable(final String imageUrl,
			final ImageCallback imageCallback) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			if (softReference != null&&softReference.get()!=null ) {
				return softReference;
			}
		}
		// The no-argument Handler binds to the calling thread's Looper, so callers need a thread
		// that has one, such as the UI thread; imageLoaded then runs there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback
						.imageLoaded((SoftReference<Drawable>) message.obj,
								imageUrl);

			}
		};
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				// The drawable is stored even when it is null, and the soft-reference check above
				// then treats that entry as a miss.
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				Message message = handler
						.obtainMessage(0, new SoftReference<Drawable>(drawable));
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}

	/**
	 * Returns the decoded drawable, or null when the URL is malformed, reading fails or memory
	 * runs out; running out of memory also empties the whole shared cache and requests a garbage
	 * collection.
	 */
	public Drawable loadImageFromUrl(String url) {
		URL address;
		InputStream stream = null;
		Drawable drawable = null;

		boolean outOfMemory = false;
		try {
			address = new URL(url);
		
				try {
					stream = address.openStream();
				} catch (NullPointerException e) {
			
				}
			
			drawable = Drawable.createFromStream(stream, null);
		} catch (MalformedURLException e) {
			drawable = null;
			e.printStackTrace();
		} catch (IOException e) {
		
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.out
					.println("=================================================");
			outOfMemory = true;
			stream = null;
		}

		if (outOfMemory == true) {
			if (drawable != null && ((BitmapDrawable) drawable).getBitmap() != null) {
				((BitmapDrawable) drawable).getBitmap().recycle();
				System.out
						.println("-------------------------");
			}
			if (imageCache != null) {
				imageCache.clear();
				System.gc();
			}
			drawable = null;
		} 
		try {
			stream.close();
		} catch (IOException e) {
		} catch (NullPointerException e) {
		}

		return drawable;
	}

	public void clear() {
	}

	public interface ImageCallback {

		public void clear();

		public void imageLoaded(SoftReference<Drawable> imageDrawable,
				String imageUrl);
	}
}
