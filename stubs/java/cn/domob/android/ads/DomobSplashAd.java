// Stand-in for the Domob ads SDK splash ad: always ready; splash() adds a grey "AD"
// placeholder to the container and reports onSplashPresent. It never dismisses by itself.
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DomobSplashAd {

	public enum DomobSplashMode {
		DomobSplashModeFullScreen
	}

	private int topMargin;
	private DomobSplashAdListener listener;

	/**
	 * All four arguments are ignored, unlike the Domob SDK, which uses the publisher and placement
	 * ids to request a splash ad.
	 */
	public DomobSplashAd(Context context, String publisherId, String placementId,
			DomobSplashMode mode) {
	}

	public void setSplashTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	public void setSplashAdListener(DomobSplashAdListener listener) {
		this.listener = listener;
	}

	public boolean isSplashAdReady() {
		return true;
	}

	public void splash(Context context, View container) {
		if (container instanceof ViewGroup) {
			TextView placeholder = new TextView(context);
			placeholder.setText("AD");
			placeholder.setGravity(Gravity.CENTER);
			placeholder.setBackgroundColor(Color.LTGRAY);
			int height = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height);
			params.topMargin = topMargin;
			((ViewGroup) container).addView(placeholder, params);
		}
		if (listener != null) {
			listener.onSplashPresent();
		}
	}
}
