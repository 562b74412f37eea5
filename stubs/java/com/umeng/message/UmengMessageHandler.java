// Stand-in for the Umeng push SDK message handler: decides what happens to a delivered push
// message. "custom" messages go to dealWithCustomMessage; any other message is shown as a
// notification built by getNotification.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
	private static final String CHANNEL_ID = "umeng_push";
	private static int nextId = 1;

	/** Called for messages whose display_type is "custom". Does nothing by default. */
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	/** Builds the notification shown for a message: title, text and the app icon. */
	@SuppressWarnings("deprecation")
	public Notification getNotification(Context context, UMessage msg) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						"Push", NotificationManager.IMPORTANCE_DEFAULT));
			}
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		int icon = getSmallIconId(context, msg);
		if (icon == 0) {
			icon = android.R.drawable.stat_notify_chat;
		}
		builder.setContentTitle(msg.title).setContentText(msg.text)
				.setSmallIcon(icon).setAutoCancel(true);
		return builder.build();
	}

	public int getSmallIconId(Context context, UMessage msg) {
		return context.getApplicationInfo().icon;
	}

	/** What the push service does with a delivered message. */
	public void handleMessage(Context context, UMessage msg) {
		if ("custom".equals(msg.display_type)) {
			dealWithCustomMessage(context, msg);
			return;
		}
		Notification notification = getNotification(context, msg);
		if (notification == null) {
			return;
		}
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.notify(takeId(), notification);
		}
	}

	private static synchronized int takeId() {
		return nextId++;
	}
}
