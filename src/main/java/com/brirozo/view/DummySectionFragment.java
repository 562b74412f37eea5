/*
 * Shows one news channel as a pull-to-refresh list built from rows stored through SQlistService,
 * with a header image and title on section 0. onCreateView reads the section number, builds the
 * MainList and shows a progress row. It then loads stored rows with sql_thread and starts a
 * network refresh with onRefreshList. Worker threads fetch and parse the channel's RSS feed and
 * post to Handlers that run on the UI thread. handler saves the parsed items, sql_thread reloads
 * the channel, and handler_list rebuilds the list through set_List; on section 0 it also starts
 * start_thread to fill the header. Fields such as list, toplist, channel and List_Locked are
 * shared between these threads and handlers.
 */
package com.brirozo.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirozo.R;
import com.brirozo.instance.Mainlist;
import com.brirozo.instance.SQlist;
import com.brirozo.instance.Setlist;
import com.brirozo.news.ContentTextActivity;
import com.brirozo.service.DownLoadService;
import com.brirozo.tools.DataControl;
import com.brirozo.tools.NetLoad;
import com.brirozo.tools.SQlistService;
import com.brirozo.tools.Value;
import com.brirozo.tools.XMLPull;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DummySectionFragment extends Fragment {
	/**
	 * REFRESH and SET are the modes passed through sql_thread and handler_list to set_List; only
	 * SET (1) makes set_List install a new adapter, while REFRESH (0) just notifies the existing
	 * ones.
	 */
	private int REFRESH = 0;
	private int SET = 1;
	private SharedPreferences sp;
	private String save = null;
	private String channel = null;
	private String channel_name = null;
	/**
	 * date and time are overwritten with the date and time parts of the newest stored item
	 * whenever FindChannelMaxDate returns a value.
	 */
	private String date = Value.date_starter;
	private String time = Value.time_starter;
	private String rss = null;
	private String rsscon = null;
	private View view;
	private MainList listview;
	private Intent intent;
	private Thread thread;
	/**
	 * start becomes Value.TRUE once the fragment pauses or stops, so the next onStart reloads
	 * stored rows; onDestroyView sets it back to Value.FALSE.
	 */
	private int start = Value.FALSE;
	private List<SQlist> urlarraylist = new ArrayList<SQlist>();
	private List<SQlist> top_urlarraylist = new ArrayList<SQlist>();
	/**
	 * Set while a network refresh thread runs and cleared in set_List; item clicks do nothing
	 * while it is true.
	 */
	private boolean List_Locked = false;
	private int Num = 0;
	private int Net = 0;
	private int channel_num = 0;
	/**
	 * Caps how many stored rows set_List puts into arraylist; onCreateView takes it from
	 * Value.Channel_Num.
	 */
	private int Show_Num = 0;
	private Bitmap bitmap = null;
	private ImageView topimg;
	private TextView toptext;
	private SQlistService sqlservice;
	private List<SQlist> list = new ArrayList<SQlist>();
	private List<SQlist> toplist = new ArrayList<SQlist>();
	private TextListAdapter adapter_text = null;
	private ImageandTextListAdapter adapter = null;
	private List<Mainlist> arraylist = new ArrayList<Mainlist>();
	private List<Setlist> arraylist_con = new ArrayList<Setlist>();
	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	public static final String ARG_SECTION_NUMBER = "section_number";
	private String channel_choose = Value.Channel_starter;

	/**
	 * Runs on the UI thread after a feed was fetched. Saves each parsed item with the spaces
	 * removed from its channel id and two fields set to "0". On section 0 it also saves the header
	 * items, then reloads the list through sql_thread and ends the refresh state.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			for (SQlist sn : (List<SQlist>) msg.obj) {
				sqlservice.save(new SQlist(sn.getId(), sn.getChannelId()
						.replace(" ", ""), sn.getTitle(), sn.getDate(), sn
						.getIntro(), sn.getContent(), sn.getSource(), sn
						.getLink(), sn.getMedia(), sn.getMediaDown(), "0",
						"0", sn.getSmallMedia()));
			}
			// top_urlarraylist is null only after downloadTopContent failed to parse the header
			// feed; then only the channel items are saved.
			if (top_urlarraylist != null) {
				switch (channel_num) {
				case 0:
					for (SQlist sn : top_urlarraylist) {
						sqlservice.save(new SQlist(sn.getId(), sn.getChannelId()
								.replace(" ", ""), sn.getTitle(), sn.getDate(),
								sn.getIntro(), sn.getContent(), sn.getSource(),
								sn.getLink(), sn.getMedia(), sn.getMediaDown(),
								"0", "0", sn.getSmallMedia()));
					}
					break;
				default:
					break;
				}

			}
			Num = 0;
			sql_thread(SET);
			listview.onRefreshComplete();
		}
	};

	/**
	 * Posted from the refresh thread's failure paths; the toast is shown only while the fragment
	 * is attached to an activity, and the list then falls back to stored rows.
	 */
	public Handler handler_net = new Handler() {
		public void handleMessage(Message msg) {
			if (getActivity() != null && isAdded()) {
				PanelView.toast(getActivity(), getString(R.string.no_net));
			}
			sql_thread(SET);
			no_progressbar();
			listview.onRefreshComplete();
		}
	};

	/**
	 * Same as handler_net but without the toast.
	 */
	public Handler handler_no_net = new Handler() {
		public void handleMessage(Message msg) {
			sql_thread(SET);
			no_progressbar();
			listview.onRefreshComplete();
		}
	};

	/**
	 * Receives the rows reloaded by sql_thread; msg.obj carries the mode that was passed to
	 * sql_thread, and section 0 then loads its header through start_thread.
	 */
	public Handler handler_list = new Handler() {
		public void handleMessage(Message msg) {
			set_List(list, toplist, (Integer) msg.obj);
			switch (channel_num) {
			case 0:
				start_thread();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Fills the header only when toplist has at least one entry; bitmap is null when start_thread
	 * skipped the image download.
	 */
	public Handler handler_top = new Handler() {
		public void handleMessage(Message msg) {
			if (toplist.size() != 0) {
				settop(bitmap, toplist.get(0).getTitle());
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sqlservice = new SQlistService(getActivity());
		// The arguments must contain ARG_SECTION_NUMBER before the view is created, because
		// getArguments() is dereferenced directly.
		channel_num = getArguments().getInt(ARG_SECTION_NUMBER);
		listview = new MainList(getActivity());
		listview.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		listview.setDividerHeight(0);
		listview.setSelector(R.drawable.list_select_bg);
		listview.setFadingEdgeLength(0);
		view = inflater.inflate(R.layout.main_top, null);
		// Only section 0 gets the header view. Both content versions set the image to the screen
		// width and two thirds of it in height, so a 720 px screen gives 480 px.
		switch (channel_num) {
		case 0:
			switch (Value.Content_version) {
			case 0:
				listview.addHeaderView(view);
				topimg = (ImageView) view.findViewById(R.id.topimg);
				toptext = (TextView) view.findViewById(R.id.toptext);
				topimg.getLayoutParams().width = DataControl
						.screenWidth(getActivity());
				topimg.getLayoutParams().height = DataControl
						.screenWidth(getActivity()) * 2 / 3;
				break;
			case 1:
				listview.addHeaderView(view);
				topimg = (ImageView) view.findViewById(R.id.topimg);
				toptext = (TextView) view.findViewById(R.id.toptext);
				topimg.getLayoutParams().width = DataControl
						.screenWidth(getActivity());
				topimg.getLayoutParams().height = DataControl
						.screenWidth(getActivity()) * 2 / 3;
				break;
			}
			break;

		default:
			break;
		}

		// Order: the progress row first, then stored rows loaded in the background, then the
		// network refresh.
		progressbar();
		sql_thread(SET);

		// Version 1 reads its counts after an offset of Value.c_num in the same Channel_Num array
		// that version 0 uses.
		switch (Value.Content_version) {
		case 0:
			Show_Num = Value.Channel_Num[channel_num];
			break;
		case 1:
			Show_Num = Value.Channel_Num[channel_num + Value.c_num];
			break;
		}

		onRefreshList(channel_num);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A ListView reports id -1 for a header view, so this logs a header click; that id
				// is still passed on as the Channel_Choose extra.
				if (id == -1) {
					switch (Value.Content_version) {
					case 0:
						MobclickAgent.onEvent(getActivity(), "top");
						break;
					case 1:
						MobclickAgent.onEvent(getActivity(), "Etop");
						break;
					}

				}
				if (List_Locked == false) {
					intent = new Intent();
					intent.setClass(getActivity(), ContentTextActivity.class);
					intent.putExtra(Value.Channel_Manage, channel_num);
					intent.putExtra(Value.Channel_Choose, id);
					getActivity().startActivity(intent);
				}
			}
		});

		listview.setonRefreshListener(new MainList.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onRefreshList(channel_num);
			}
		});

		return listview;
	}

	/**
	 * Starts a worker thread that checks the network, then fetches and parses the channel's feed
	 * and reports through handler or handler_net. The thread is kept in the thread field so
	 * onPause can interrupt it.
	 */
	public void onRefreshList(final int channel_num) {
		thread = new Thread() {
			@Override
			public void run() {
				// From here, item clicks stay blocked until set_List runs on the UI thread.
				List_Locked = true;
				Net = NetLoad.NetworkDetector(getActivity());
				if (Net != 0) {
					switch (channel_num) {
					// Section 0 fetches its header feed into top_urlarraylist first; version 1
					// uses the fixed channel id "151" for it.
					case 0:
						switch (Value.Content_version) {
						case 0:
							downloadTopContent(Value.Channel_top,
									Value.Channel_top_name);
							break;
						case 1:
							downloadTopContent("151",
									Value.Channel_top_e_name);
							break;
						}
						break;
					default:
						break;
					}
					switch (Value.Content_version) {
					case 0:
						channel = Value.channel_list.get(channel_num);
						channel_name = Value.channel_name_list.get(channel_num);
						break;
					case 1:
						channel = Value.channel_list_rest.get(channel_num);
						channel_name = Value.channel_name_list_rest
								.get(channel_num);
						break;
					}
					// The saved value is split at fixed positions: characters 0 to 9 become date
					// and 11 to 18 become time, so it must be at least 19 characters long.
					save = sqlservice.FindChannelMaxDate(channel_name);
					if (save != null && list != null) {
						date = save.substring(0, 10);
						time = save.substring(11, 19);
					}
					switch (Value.Content_version) {
					case 0:
						rss = DataControl.getPaperUrlByChannelId(channel,
								Value.Channel_Num[channel_num]);
						break;
					case 1:
						rss = DataControl.getPaperUrlByChannelId(
								Value.Channel_Id_List[channel_num],
								Value.Channel_Num[channel_num + Value.c_num]);
						break;
					}
					rsscon = NetLoad.getrss(rss);// 根据URL，获得需要的返回信息
					if (rsscon == "0" || rsscon == "1" || rsscon == "2") {
						Message msg = handler_net.obtainMessage(1);
						handler_net.sendMessage(msg);
					} else {
						try {
							urlarraylist = XMLPull.parseNewsFromURL(rsscon,
									channel_name);
						} catch (Exception e) {
						}
						Message msg = handler.obtainMessage(1, urlarraylist);
						handler.sendMessage(msg);
					}
				} else {
					// With no network the thread waits Value.Refresh_time milliseconds before
					// reporting, so the refresh indicator stays up that long; an interrupt from
					// onPause ends the wait early.
					try {
						Thread.sleep(Value.Refresh_time);
					} catch (InterruptedException e) {
					}
					Message msg = handler_net.obtainMessage(1);
					handler_net.sendMessage(msg);
				}
			}
		};
		Thread thread1 = new Thread() {
			@Override
			public void run() {
				Net = NetLoad.NetworkDetector(getActivity());
				switch (Net) {
				case 0:
					sql_thread(SET);
					break;
				case 1:
					getActivity().startService(
							new Intent(getActivity(), DownLoadService.class));
					break;
				case 2:
					getActivity().startService(
							new Intent(getActivity(), DownLoadService.class));
					break;
				default:
					break;
				}
			}
		};
		thread.start();
	}

	/**
	 * Runs on the refresh thread and overwrites the shared channel, channel_name, date and time
	 * fields, which the caller sets again for the main feed afterwards. The header feed is
	 * requested with a count of 1, and a parse exception leaves top_urlarraylist null.
	 */
	public void downloadTopContent(String Channel, String ChannelName) {
		channel = Channel;
		channel_name = ChannelName;
		save = sqlservice.FindChannelMaxDate(channel_name);
		if (save != null && list != null) {
			date = save.substring(0, 10);
			time = save.substring(11, 19);
		}
		rss = DataControl.getPaperUrlByChannelId(channel, 1);
		rsscon = NetLoad.getrss(rss);// 根据URL，获得需要的返回信息
		if (rsscon == "0" || rsscon == "1" || rsscon == "2") {
			Message msg = handler_net.obtainMessage(1);
			handler_net.sendMessage(msg);
		} else {
			try {
				top_urlarraylist = XMLPull.parseNewsFromURL(rsscon, ChannelName);
			} catch (Exception e) {
				top_urlarraylist = null;
			}
		}
	}

	/**
	 * Rebuilds arraylist from the stored rows, keeping at most Show_Num of them. Mode 1 (SET) also
	 * picks and installs a new adapter, and every mode then notifies the existing adapters. An
	 * empty list leaves arraylist empty and shows the row without progress instead.
	 */
	public void set_List(List<SQlist> list, List<SQlist> toplist, int i) {
		arraylist.clear();// 清除列表
		Num = 0;
		if (!(list.isEmpty())) {
			for (SQlist sn : list) {
				Mainlist n = new Mainlist(sn.getTitle(), sn.getDate(),
						sn.getContent(), sn.getSource(), sn.getSmallMedia(),
						sn.getRead(), sn.getIntro());
				arraylist.add(n);
				// The loop stops once Num reaches Show_Num. For example, Show_Num 20 with 35 stored
				// rows shows 20. With Show_Num 0 every row is shown.
				Num++;
				if (Num == Show_Num)
					break;
			}
			switch (i) {
			case 1:
				chackImg(arraylist);
				break;
			}
		} else {
			no_progressbar();
		}
		// Clicks are allowed again whether or not any rows were found.
		List_Locked = false;
		refresh_adapter();
	}

	/**
	 * Uses the image-and-text adapter when the section, numbered from 1 here, needs pictures and
	 * DataControl.chackNeedImg allows them; otherwise it uses the text-only adapter.
	 */
	public void chackImg(List<Mainlist> arraylist) {
		if (DataControl.need_Pic(channel_num + 1)
				&& DataControl.chackNeedImg(getActivity())) {
			adapter = new ImageandTextListAdapter(getActivity(), arraylist,
					listview);
			listview.setAdapter(adapter);
		} else {
			try {
				adapter_text = new TextListAdapter(getActivity(), arraylist,
						listview);
			} catch (NullPointerException e) {
			}
			listview.setAdapter(adapter_text);
		}
	}

	public void settop(Bitmap bitmap, String title) {
		topimg.setImageBitmap(bitmap);
		toptext.setText(title);
	}

	/**
	 * Loads the channel's stored rows on a new thread, limited by its count in Value.Channel_Num.
	 * It then posts the mode i to handler_list so that set_List runs on the UI thread.
	 */
	public void sql_thread(final int i) {
		Thread thread2 = new Thread() {
			@Override
			public void run() {
				switch (Value.Content_version) {
				case 0:
					list = sqlservice.findChannelid(
							Value.channel_name_list.get(channel_num),
							Value.Channel_Num[channel_num] + "");
					break;
				case 1:
					list = sqlservice.findChannelid(
							Value.channel_name_list_rest.get(channel_num),
							(Value.Channel_Num[channel_num + Value.c_num] + ""));
					break;
				}
				Message msg = handler_list.obtainMessage(1, i);
				handler_list.sendMessage(msg);
			}
		};
		thread2.start();
	}

	/**
	 * Loads section 0's header rows on a new thread and downloads the first row's image when
	 * DataControl.chackNeedImg allows images. With no header rows, toplist.get(0) throws
	 * IndexOutOfBoundsException and nothing is posted, so the header keeps its previous content.
	 */
	public void start_thread() {

		Thread thread2 = new Thread() {
			@Override
			public void run() {
				switch (channel_num) {
				case 0:
					switch (Value.Content_version) {
					case 0:
						toplist = sqlservice.findChannelid(
								Value.Channel_top_name, "1");
						break;
					case 1:
						toplist = sqlservice.findChannelid(
								Value.Channel_top_e_name, "1");
						break;
					}
					break;

				default:
					break;
				}
				try {
					if (DataControl.chackNeedImg(getActivity())) {
						bitmap = NetLoad.tobitmap(NetLoad.downLoadPic(toplist
								.get(0).getMedia()));// 图片信息
					} else {
						bitmap = null;
					}
					Message msg = handler_top.obtainMessage(1);
					handler_top.sendMessage(msg);
				} catch (IndexOutOfBoundsException e) {
				}
			}
		};
		thread2.start();
	}

	/**
	 * Either adapter may still be null; each one that exists is told its data changed.
	 */
	public void refresh_adapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (adapter_text != null) {
			adapter_text.notifyDataSetChanged();
		}
	}

	/**
	 * Each call replaces the placeholder in arraylist_con, so the progress list keeps one row.
	 */
	public void progressbar() {
		// One empty Setlist gives ProgressAdapter a single row; the boolean passed is true here
		// and false in no_progressbar.
		Setlist s = new Setlist("", 0);
		arraylist_con.clear();
		arraylist_con.add(s);
		// Any exception while building or setting the adapter is ignored, leaving the previous
		// adapter in place.
		try {
			ProgressAdapter progressAdapter = new ProgressAdapter(getActivity(),
					arraylist_con, listview, true);
			listview.setAdapter(progressAdapter);
		} catch (Exception e) {
		}
	}

	public void no_progressbar() {
		Setlist s = new Setlist("", 0);
		arraylist_con.clear();
		arraylist_con.add(s);
		try {
			ProgressAdapter progressAdapter = new ProgressAdapter(getActivity(),
					arraylist_con, listview, false);
			listview.setAdapter(progressAdapter);
		} catch (Exception e) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (start == Value.TRUE) {
			// REFRESH reloads the rows but keeps the current adapter, only notifying it of the
			// change.
			sql_thread(REFRESH);
		}
	}

	public void onResume() {
		super.onResume();
	}

	/**
	 * Marks the fragment for a reload on the next onStart, resets the list's refresh state and
	 * interrupts the refresh thread.
	 */
	public void onPause() {
		super.onPause();
		start = Value.TRUE;
		listview.setStateDone();
		thread.interrupt();
	}

	public void onStop() {
		super.onStop();
		start = Value.TRUE;
	}

	public void onDestroyView() {
		super.onDestroyView();
		start = Value.FALSE;
		// Sets the progress adapter on the list, then empties arraylist_con behind it.
		progressbar();
		arraylist_con.clear();
	}
}
