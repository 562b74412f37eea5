/*
 * Registers custom push handling with the Umeng PushAgent when the app process starts. A
 * notification tap with a non-empty custom payload opens PushActivity at Value.url_push plus that
 * payload, and every notification is then cleared. Custom messages become a toast and a click
 * report, and incoming notifications use the notification_view layout.
 */
package com.brirozo.news;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.brirozo.R;
import com.brirozo.tools.Value;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

@SuppressLint("NewApi")
public class Application extends android.app.Application{
	@Override
	public void onCreate() {
		super.onCreate();
		// Runs in the Application's onCreate so the handlers are registered before any activity
		// starts.
		openPushMsg();
	}
	
	private void openPushMsg(){
		// 自定义通知点击处理方式
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				String bid = msg.custom;
				// An empty or null payload skips navigation but still falls through to clearing
				// the notifications.
				if(bid != null && !bid.equals("")){
					String url = Value.url_push + bid;
					Intent intent = new Intent();
					intent.setClass(context, PushActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//让内容页面置于我们的应用程序之上
					intent.putExtra("url", url);
					// startActivity is called on the Application rather than an Activity, which is
					// why FLAG_ACTIVITY_NEW_TASK is added above.
					startActivity(intent);
				}
				
				//清除所有notification通知
				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancelAll();
			}
		};
		
		PushAgent.getInstance(this).setNotificationClickHandler(notificationClickHandler);
		// 自定义行为的回调处理
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// Posting to a Handler on the main looper lets the Toast be created on the UI
				// thread, whichever thread delivers the message.
				new Handler(getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// 自定义消息的点击统计
						UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
					}
				});
 
			}
 
			/**
			 * 自定义通知栏样式的回调方法
			 */
			@Override
			public Notification getNotification(Context context, UMessage msg) {
				NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
				builder.setPriority(NotificationCompat.PRIORITY_MAX);
				builder.setSmallIcon(getSmallIconId(context, msg));
				RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
						R.layout.notification_view);
				myNotificationView.setTextViewText(R.id.notification_title, msg.title);
				myNotificationView.setTextViewText(R.id.notification_text, msg.text);
				// The same icon id is used for the status bar icon and inside the custom layout.
				myNotificationView.setImageViewResource(R.id.notification_small_icon,
						getSmallIconId(context, msg));
				builder.setContent(myNotificationView);
				return builder.build();
			}

		};
		PushAgent.getInstance(this).setMessageHandler(messageHandler);
	}

}
