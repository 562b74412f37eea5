// Stand-in for the Umeng push SDK agent: holds the app's message and click handlers. There is
// no push service; deliver() and click() are the entry points a push service (or a test) calls
// to hand a message to the app.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
	private static PushAgent instance;

	private Context context;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler clickHandler;

	private PushAgent() {
	}

	/**
	 * One agent per process. The kept context is refreshed to the given context's application
	 * context on each call (always the same one in a real process; a new one per Robolectric test).
	 */
	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		if (context != null) {
			Context app = context.getApplicationContext();
			instance.context = app != null ? app : context;
		}
		return instance;
	}

	public synchronized void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public synchronized void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	/** The registered message handler, or a default one if none was registered. */
	public synchronized UmengMessageHandler getMessageHandler() {
		if (messageHandler == null) {
			messageHandler = new UmengMessageHandler();
		}
		return messageHandler;
	}

	/** The registered click handler, or a default one if none was registered. */
	public synchronized UmengNotificationClickHandler getNotificationClickHandler() {
		if (clickHandler == null) {
			clickHandler = new UmengNotificationClickHandler();
		}
		return clickHandler;
	}

	public void enable() {
	}

	/** A message arrives: passed to the message handler. */
	public void deliver(UMessage msg) {
		getMessageHandler().handleMessage(context, msg);
	}

	/** The user taps a message's notification: passed to the click handler. */
	public void click(UMessage msg) {
		getNotificationClickHandler().handleMessage(context, msg);
	}
}
