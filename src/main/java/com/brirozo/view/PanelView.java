/*
 * Static helpers that build the app's dialogs, toasts, ad views and the two channel list panels.
 * customChannel shows every known channel, marks the chosen ones with an icon and toggles a choice
 * on click. A click saves the flag string to SharedPreferences and DataControl, then rebuilds the
 * pager and the list. SelectChannel shows only the chosen channels of one group. On click it
 * switches Value.Content_version, rebuilds the pager for that group and moves the pager to the
 * clicked row. Both list builders fill their ListView through setList, which swaps in a new
 * SetListAdapter for each row it adds.
 */
package com.brirozo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.domob.android.ads.DomobAdView;
import cn.domob.android.ads.DomobSplashAd;
import cn.domob.android.ads.DomobSplashAdListener;

import com.brirozo.R;
import com.brirozo.instance.Setlist;
import com.brirozo.news.PageActivity;
import com.brirozo.tools.DataControl;
import com.brirozo.tools.SQlistService;
import com.brirozo.tools.Value;

import java.util.ArrayList;
import java.util.List;

public class PanelView {
	/**
	 * Creates a full-screen splash ad from the publisher and splash ids in Value, with a top
	 * margin of 200 and a listener that only logs; the caller shows the returned ad.
	 */
	public static DomobSplashAd domobSlash(Context context) {
		DomobSplashAd splashAd = new DomobSplashAd(context,
				Value.PUBLISHER_ID, Value.SPLASH_ID,
				DomobSplashAd.DomobSplashMode.DomobSplashModeFullScreen);
		splashAd.setSplashTopMargin(200);
		splashAd.setSplashAdListener(new DomobSplashAdListener() {

			@Override
			public void onSplashPresent() {
				Log.i("DomobSDKDemo", "onSplashStart");
			}

			@Override
			public void onSplashLoadFailed() {
				Log.i("DomobSDKDemo", "onSplashClosed");
			}

			@Override
			public void onSplashDismiss() {
				Log.i("DomobSDKDemo", "onSplashLoadFailed");

			}
		});
		splashAd.isSplashAdReady();
		return splashAd;

	}

	/**
	 * Returns a new 320x50 inline ad view for the caller to attach; no listener is set here.
	 */
	public static DomobAdView domob(Context context) {
		DomobAdView adView = new DomobAdView(context, Value.PUBLISHER_ID,
				Value.INLINE_ID, "320x50");// 获取广告控件
		return adView;

	}

	/**
	 * Both buttons only dismiss the dialog, so no choice is reported back to the caller.
	 */
	public static void dialog(Activity activity, int ResId, int title,
			int ResRight, int ResEnd, Object obj) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(ResId);
		builder.setTitle(title);
		builder.setPositiveButton(ResRight,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		builder.setNegativeButton(ResEnd, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();

	}

	/**
	 * Uses the custom R.layout.toast view in place of the default toast text, with the given
	 * string and the short duration.
	 */
	public static void toast(Activity activity, String Resons) {
		Toast toast = new Toast(activity);
		View toastRoot = activity.getLayoutInflater().inflate(R.layout.toast,
				null);
		TextView message = (TextView) toastRoot.findViewById(R.id.message);
		message.setText(Resons);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastRoot);
		toast.show();
	}

	/**
	 * Asks before exiting: the positive button dismisses the dialog and then finishes the given
	 * activity, while the negative button only dismisses it.
	 */
	public static void dialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.exit);
		builder.setTitle(R.string.app_name);
		builder.setPositiveButton(R.string.right,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				});

		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	public static View customChannel(final FragmentActivity context,
			final ListPage otherView, final SQlistService sqlservice,
			final int channel_sel) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(
				R.layout.customchannelmain, null);
		final ListView listview = (ListView) linearLayout
				.findViewById(R.id.Show_List);
		// Stays null here, because setList only reassigns its own copy of the reference; each
		// setList call builds its own adapter.
		SetListAdapter adapter = null;
		List<Setlist> arraylist = new ArrayList<Setlist>();
		// chosen walks Value.channel_name_list as an ordered merge and advances only on a match,
		// so chosen names must appear in the same order as in Value.Channel_name_list. Example:
		// with all names [A,B,C] and chosen [A,C], A gets the icon and chosen becomes 1, B gets
		// none, and C matches and gets the icon. With chosen [C,A], A at i=0 is compared with C,
		// so A is never marked.
		int chosen = 0;
		for (int i = 0; i < Value.Channel_name_list.length; i++) {
			// Once every chosen name has been matched, the remaining channels fall to the plain
			// branch with picture 0.
			if (Value.channel_name_list.size() > chosen) {
				if (Value.Channel_name_list[i].equals(Value.channel_name_list
						.get(chosen))) {
					setList(context, arraylist, adapter, listview,
							Value.Channel_name_list[i], R.drawable.icon_app);
					chosen++;
				} else {

					setList(context, arraylist, adapter, listview,
							Value.Channel_name_list[i], 0);
				}
			} else {
				setList(context, arraylist, adapter, listview,
						Value.Channel_name_list[i], 0);
			}
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Channel_Choose holds one '0'/'1' flag per channel position; position must be below
				// its length or substring throws. Example: "101" clicked at 1 becomes "111".
				SharedPreferences sp = context.getSharedPreferences(
						Value.Channel_Manage, Activity.MODE_PRIVATE);
				// 切换被点击频道的选中标志位
				String Save_Channel_Choose = sp
						.getString(Value.Channel_Choose, Value.Channel_starter)
						.substring(0, position)
						+ chackIs(sp.getString(Value.Channel_Choose,
								Value.Channel_starter).substring(position,
								position + 1))
						+ sp.getString(Value.Channel_Choose,
								Value.Channel_starter).substring(position + 1);
				// commit writes synchronously, so the new flag string is stored before DataControl
				// and the pager are updated from it.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(Value.Channel_Choose, Save_Channel_Choose);
				editor.commit();
				DataControl.setChannelChoose(Save_Channel_Choose);
				int chosen = 0;
				List<Setlist> arraylist = new ArrayList<Setlist>();
				SetListAdapter adapter = new SetListAdapter(context, arraylist,
						listview);
				// The page count comes from the group selected by Value.Content_version:
				// channel_list for 0, channel_list_rest for any other value.
				SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(
						context.getSupportFragmentManager(),
						Value.Content_version == 0 ? Value.channel_list.size()
								: Value.channel_list_rest.size());
				otherView.setadapter(mSectionsPagerAdapter);
				otherView.notifyDataSetChanged();
				// The rows are rebuilt from scratch with the same merge as above, so the icons
				// follow Value.channel_name_list as it stands after setChannelChoose.
				adapter.clear();
				for (int i = 0; i < Value.Channel_name_list.length; i++) {
					if (Value.channel_name_list.size() > chosen) {
						if (Value.Channel_name_list[i]
								.equals(Value.channel_name_list.get(chosen))) {
							setList(context, arraylist, adapter, listview,
									Value.Channel_name_list[i],
									R.drawable.icon_app);
							chosen++;
						} else {

							setList(context, arraylist, adapter, listview,
									Value.Channel_name_list[i], 0);
						}
					} else {
						setList(context, arraylist, adapter, listview,
								Value.Channel_name_list[i], 0);
					}
				}
			}
		});
		return linearLayout;
	}

	/**
	 * Lists the chosen channels of one group: 0 reads the first length - e_num names against
	 * channel_name_list, 1 reads e_num names from offset c_num against channel_name_list_rest, the
	 * lists each group's pager shows. Any other channel_sel leaves the list empty.
	 */
	public static View SelectChannel(final FragmentActivity context,
			final ListPage otherView, final SQlistService sqlservice,
			final int channel_sel) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(
				R.layout.customchannelmain, null);
		List<Setlist> arraylist = new ArrayList<Setlist>();
		final ListView listview = (ListView) linearLayout
				.findViewById(R.id.Show_List);
		SetListAdapter adapter = null;
		int chosen = 0;
		switch (channel_sel) {
		case 0:
			// Uses the same ordered merge as customChannel, but unmatched names are skipped. Each
			// chosen channel is labelled through DataControl.changeName_s and pictured from
			// pic_list at the same index.
			for (int i = 0; i < Value.Channel_name_list.length - Value.e_num; i++) {
				if (Value.channel_name_list.size() > chosen
						&& Value.Channel_name_list[i]
								.equals(Value.channel_name_list.get(chosen))) {
					setList(context, arraylist, adapter, listview,
							DataControl.changeName_s(Value.Channel_name_list[i]),
							Value.pic_list[i]);
					chosen++;
				}
			}
			break;
		case 1:
			// Group 1 is the slice of Channel_name_list that starts at c_num. For example, with
			// c_num 10 and e_num 3, indices 10, 11 and 12 are checked against
			// channel_name_list_rest.
			for (int i = 0; i < Value.e_num; i++) {
				if (Value.channel_name_list_rest.size() > chosen
						&& Value.Channel_name_list[Value.c_num + i]
								.equals(Value.channel_name_list_rest.get(chosen))) {
					setList(context, arraylist, adapter, listview, DataControl
							.changeName_s(Value.Channel_name_list[Value.c_num
									+ i]), Value.pic_list[Value.c_num + i]);
					chosen++;
				}
			}
			break;
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SectionsPagerAdapter mSectionsPagerAdapter;
				// Content_version records the group before the pager is rebuilt; position is the
				// row in this filtered list.
				switch (channel_sel) {
				case 0:
					Value.Content_version = 0;
					PageActivity.slideView.resetShow();
					mSectionsPagerAdapter = new SectionsPagerAdapter(
							context.getSupportFragmentManager(),
							Value.channel_list.size());
					otherView.setadapter(mSectionsPagerAdapter);
					otherView.notifyDataSetChanged();
					// Called after the new adapter is set and notified, so the pager already holds
					// the new group's pages when it moves to the clicked row.
					otherView.setItem(position);
					break;
				case 1:
					Value.Content_version = 1;
					PageActivity.slideView.resetShow();
					mSectionsPagerAdapter = new SectionsPagerAdapter(
							context.getSupportFragmentManager(),
							Value.channel_list_rest.size());
					otherView.setadapter(mSectionsPagerAdapter);
					otherView.notifyDataSetChanged();
					otherView.setItem(position);
				}
			}
		});
		return linearLayout;
	}



	/**
	 * Adds one row and replaces the ListView's adapter with a new one over the whole list. After n
	 * calls, n adapters have been created and the last one shows every row.
	 */
	private static void setList(Context context, List<Setlist> arraylist,
			SetListAdapter adapter, ListView listview, String title, int pic) {
		Setlist setlist = new Setlist(title, pic);
		arraylist.add(setlist);
		adapter = new SetListAdapter(context, arraylist, listview);
		listview.setAdapter(adapter);
	}

	/**
	 * Flips a single flag character: "0" gives "1", "1" gives "0", and any other string comes back
	 * unchanged.
	 */
	private static String chackIs(String num) {
		if (num.equals("0")) {
			num = "1";
		} else if (num.equals("1")) {
			num = "0";
		}
		return num;

	}

}
