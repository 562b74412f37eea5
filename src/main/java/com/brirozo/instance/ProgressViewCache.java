/*
 * Looks up the progress bar in a base view on the first getPB call and returns that same cached
 * instance afterwards.
 */
package com.brirozo.instance;

import android.view.View;
import android.widget.ProgressBar;

import com.brirozo.R;

public class ProgressViewCache {
private View baseView;
private ProgressBar pb;
	
	public ProgressViewCache(View baseView) {
		this.baseView = baseView;
	}
	
	public ProgressBar getPB() {
		if(pb == null) {
      pb = (ProgressBar) baseView.findViewById(R.id.progressBar);
		}
		return pb;
	}
}
