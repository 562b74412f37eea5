// Stand-in for the Umeng push SDK notification click handler: called when the user taps a push
// notification. The real one can also launch the app or open a URL; here every click is treated
// as a custom action.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
	/** Does nothing by default. */
	public void dealWithCustomAction(Context context, UMessage msg) {
	}

	public void handleMessage(Context context, UMessage msg) {
		dealWithCustomAction(context, msg);
	}
}
