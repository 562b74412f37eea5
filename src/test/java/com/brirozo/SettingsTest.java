/*
 * Drives SetActivity: the font seek bar and its preview, the three toggles, clearing old news, the
 * site, mail and about buttons, and Sina sign-in and sign-out. Persistence is checked by building
 * a second SetActivity and reading its widgets back. Favourites surviving the clear and the
 * sign-in token are read straight from SQlistService and AccessTokenKeeper.
 */
package com.brirozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brirozo.instance.SQlist;
import com.brirozo.news.SetActivity;
import com.brirozo.tools.AccessTokenKeeper;
import com.brirozo.tools.SQlistService;
import com.brirozo.tools.Value;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen. */
public class SettingsTest extends AppTest {

	private static SetActivity settings() {
		return Robolectric.buildActivity(SetActivity.class).setup().get();
	}

	@Test
	public void fontSizeAndSwitchesAreKept() throws Exception {
		SetActivity set = settings();
		SeekBar bar = (SeekBar) set.findViewById(R.id.seekBar);
		// Progress starts at 1 before anything is stored.
		assertEquals(1, bar.getProgress());
		bar.setProgress(3);
		TextView preview = (TextView) set.findViewById(R.id.textsize);
		// Moving the bar resizes the preview at once to entry 3 of Value.Font_size_list, in scaled
		// pixels.
		assertEquals(Value.Font_size_list[3] * set.getResources().getDisplayMetrics().scaledDensity,
				preview.getTextSize(), 0.01);
		// Called directly, as the end of a drag would call it; the reopened screen then expects
		// progress 3.
		set.onStopTrackingTouch(bar);
		((ToggleButton) set.findViewById(R.id.togglebutton1)).setChecked(true);
		((ToggleButton) set.findViewById(R.id.togglebutton3)).setChecked(true);
		// A new screen reads the stored state back: toggles 1 and 3 on and toggle 2 still off.
		SetActivity again = settings();
		assertEquals(3, ((SeekBar) again.findViewById(R.id.seekBar)).getProgress());
		assertTrue(((ToggleButton) again.findViewById(R.id.togglebutton1)).isChecked());
		assertTrue(!((ToggleButton) again.findViewById(R.id.togglebutton2)).isChecked());
		assertTrue(((ToggleButton) again.findViewById(R.id.togglebutton3)).isChecked());
	}

	@Test
	public void clearRemovesOldNewsButKeepsFavourites() {
		SQlistService db = new SQlistService(RuntimeEnvironment.getApplication());
		db.save(new SQlist("1", "A", "t", "2026-12-16 08:00:00", "", "", "", "", "", "", "0", "0", ""));
		db.save(new SQlist("2", "A", "t", "2026-12-12 08:00:00", "", "", "", "", "", "", "0", "0", ""));
		db.save(new SQlist("3", "A", "t", "2026-12-01 08:00:00", "", "", "", "", "", "", "0",
				"2026-12-02 08:00:00", ""));
		SetActivity set = settings();
		// Row 2, four days older than the newest, is removed. Row 3, older still but collected,
		// stays.
		set.findViewById(R.id.clear).performClick();
		assertEquals(2, db.findChannelid("A", "9").size());
		assertEquals(set.getString(R.string.clear_success), lastToast());
	}

	@Test
	public void siteFeedbackAboutAndBack() throws Exception {
		SetActivity set = settings();
		// The three rl4 buttons open Value.brirozo for viewing, start a mail to
		// Value.brirozo_email, and show the about dialog.
		set.findViewById(R.id.rl4_button1).performClick();
		Intent site = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(Value.brirozo, site.getDataString());
		set.findViewById(R.id.rl4_button2).performClick();
		Intent mail = shadowOf(set).getNextStartedActivity();
		assertEquals(Value.brirozo_email, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		set.findViewById(R.id.rl4_button3).performClick();
		assertEquals(set.getString(R.string.about_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		set.findViewById(R.id.back).performClick();
		assertTrue(set.isFinishing());
	}

	@Test
	public void sinaRowSignsInAndOut() throws Exception {
		SetActivity set = settings();
		// The first click signs in through the stub, stores a non-empty token and switches the
		// static SetActivity.sina button to the log_out background.
		set.findViewById(R.id.sina).performClick();
		String token = AccessTokenKeeper.readAccessToken_sina(set).getToken();
		assertTrue(token.length() > 0);
		assertEquals(R.drawable.log_out, shadowOf(SetActivity.sina.getBackground()).getCreatedFromResId());
		// When signed in, the click asks for confirmation first; only the positive button empties
		// the token.
		set.findViewById(R.id.sina).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals("", AccessTokenKeeper.readAccessToken_sina(set).getToken());
		assertEquals(set.getString(R.string.content_log_out), lastToast());
		// With no active network, the click only shows no_net.
		shadowOf((ConnectivityManager) set.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		set.findViewById(R.id.sina).performClick();
		assertEquals(set.getString(R.string.no_net), lastToast());
	}
}
