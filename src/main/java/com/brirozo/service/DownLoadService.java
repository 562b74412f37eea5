/*
 * Downloads the article list of every channel in Value.Channel_Id_List_All on a background thread
 * each time the service is started, and saves the lists through a Handler on the main thread. For
 * each channel the worker thread builds the request URL with DataControl.getPaperUrlByChannelId,
 * fetches it with NetLoad.getrss, parses it with XMLPull and posts the list with the current
 * channel index to SaveSQl. SaveSQl copies the articles, broadcasts progress for each one and
 * stores the batch through SQlistService. channelIndex, lastChannelIndex and articleList are
 * shared by the two threads. One notification slot reports success or failure.
 */
package com.brirozo.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.brirozo.R;
import com.brirozo.instance.SQlist;
import com.brirozo.news.PageActivity;
import com.brirozo.tools.DataControl;
import com.brirozo.tools.NetLoad;
import com.brirozo.tools.SQlistService;
import com.brirozo.tools.Value;
import com.brirozo.tools.XMLPull;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class DownLoadService extends Service {
	private String save = null;
	private String channel = null;
	private String date = Value.date_starter;
	private String time = Value.time_starter;
	private String rss = null;
	private String rsscon = null;
	private int Net = 0;
	private int channelIndex = 0;
	private int lastChannelIndex = 0;
	private Intent intent;
	Matcher matcher;
	private List<SQlist> articleList = new ArrayList<SQlist>();
	private SQlistService sqlservice = new SQlistService(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		this.save = sqlservice.FindMaxDate();
		this.Net = NetLoad.NetworkDetector(this);
		DownLoadCont();
	}

	public void DownLoadCont() {
		Thread thread = new Thread() {
			public void run() {
				// The loop stops once channelIndex reaches lastChannelIndex. A failure sets
				// channelIndex to 100, which also stops the loop whenever there are 101 channels or
				// fewer.
				lastChannelIndex = Value.Channel_Id_List_All.length - 1;
				for (int i = 0; i < Value.Channel_Id_List_All.length; i++) {
					channel = Value.Channel_Id_List_All[i];
					// Channel_Num[i] is the limit paired with channel i, so Channel_Num must be at
					// least as long as Channel_Id_List_All.
					rss = DataControl.getPaperUrlByChannelId(channel, Value.Channel_Num[i]);
					rsscon = NetLoad.getrss(rss);
					channelIndex = i;
					// On the last channel the success notification is posted before that channel's
					// fetch result is checked; if the fetch then fails, the failure notification
					// replaces it because both use id 18. Example: 12 channels give
					// lastChannelIndex 11, so only i = 11 reaches this.
					if (channelIndex >= lastChannelIndex) {
						notifyResult(getString(R.string.set_download_success),
								getString(R.string.download_success),
								R.drawable.downfinish);
					}
					// A getrss result identical to one of these three strings takes the failure
					// path; every other value is passed to the parser as feed text.
					if ((rsscon == "0") || (rsscon == "1") || (rsscon == "2")) {
						channelIndex = 100;
						notifyResult(getString(R.string.set_download_false),
								getString(R.string.download_false),
								R.drawable.downerror);
					} else {
						try {
							articleList = XMLPull.parseNewsFromURL(rsscon,
									Value.Channel_name_list[i]);
						} catch (Exception e) {
							channelIndex = 100;
							notifyResult(getString(R.string.set_download_false),
									getString(R.string.download_false),
									R.drawable.downerror);
						}
					}
					// If fetching or parsing fails, articleList still holds the previous
					// channel's list (or the initial empty list), and that list is sent again.
					Message msg = SaveSQl.obtainMessage(1, channelIndex, 0, articleList);
					// The Handler runs on the main thread, so the copy, broadcasts and database
					// write for this channel can happen after this thread has moved on to later
					// channels.
					SaveSQl.sendMessage(msg);

					if (channelIndex >= lastChannelIndex)
						break;

				}
			}
		};
		try {
			thread.start();
		} catch (IllegalThreadStateException e) {
		}
	}

	/**
	 * Created during field initialization, which runs on the main thread, so the no-argument
	 * Handler is bound to the main Looper and handleMessage runs there.
	 */
	public Handler SaveSQl = new Handler() {
		public void handleMessage(Message msg) {
			// The copies get spaces removed from the channel id and "0" in the two fixed fields,
			// whatever the downloaded values were.
			List<SQlist> qlist = new ArrayList<SQlist>();
			// The cast relies on the sender: DownLoadCont always puts a List<SQlist> in obj.
			for (SQlist list : (List<SQlist>) msg.obj) {
				qlist.add(new SQlist(list.getId(), list.getChannelId().replace(
						" ", ""), list.getTitle(), list.getDate(), list
						.getIntro(), list.getContent(), list.getSource(), list
						.getLink(), list.getMedia(), list.getMediaDown(), "0",
						"0", list.getSmallMedia()));
				// A broadcast goes out per article, not per channel; an empty list sends none and
				// saves an empty batch.
				intent = new Intent(Value.package_brirozo);
				// The progress index is the channelIndex of the moment the list was sent (100 after
				// a failure).
				intent.putExtra(Value.Channel_Choose, msg.arg1);
				intent.putExtra(Value.Channel_Manage, lastChannelIndex);
				// This extra carries the channel id as downloaded, spaces included, unlike the
				// stored copy.
				intent.putExtra(Value.package_brirozo, list.getChannelId());
				sendBroadcast(intent);
			}
			// All copies from one message are saved in a single call, after every broadcast for
			// that message has been sent.
			sqlservice.save_more(qlist);
		}

	};

	/**
	 * Every call uses notification id 18, so each result replaces the previous one;
	 * FLAG_AUTO_CANCEL removes it when tapped, and tapping opens PageActivity with
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	public void notifyResult(String title, String content, int pic) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent i = new Intent(this, PageActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pending = PendingIntent
				.getActivity(this, 0, i, 0);

		Notification noticed = new NotificationCompat.Builder(this)
				.setSmallIcon(pic).setTicker(title).setContentTitle(title)
				.setContentText(content).setContentIntent(pending).build();
		noticed.flags |= Notification.FLAG_AUTO_CANCEL;
		manager.notify(18, noticed);
	}
}
