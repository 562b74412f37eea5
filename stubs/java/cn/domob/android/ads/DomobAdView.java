// Stand-in for the Domob ads SDK banner view: shows a grey "AD" placeholder of fixed height
// instead of loading an ad.
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DomobAdView extends RelativeLayout {

	public DomobAdView(Context context, String publisherId, String placementId, String size) {
		super(context);
		TextView placeholder = new TextView(context);
		placeholder.setText("AD");
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setBackgroundColor(Color.LTGRAY);
		int height = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
		addView(placeholder, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));
	}
}
