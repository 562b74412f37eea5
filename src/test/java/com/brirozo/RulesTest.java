/*
 * Checks the helpers the background jobs use: XML parsing of the server's list, SQlistService
 * queries and deletion, date cutting, splitting the channel choice into groups, and the update
 * checks. Each test calls the static methods directly; the channel test changes the static lists
 * in Value and sets them back to the starter choice at its end.
 */
package com.brirozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brirozo.instance.SQlist;
import com.brirozo.instance.UpdateBean;
import com.brirozo.tools.DataControl;
import com.brirozo.tools.NetLoad;
import com.brirozo.tools.SQlistService;
import com.brirozo.tools.Tool;
import com.brirozo.tools.Value;
import com.brirozo.tools.XMLPull;

import android.app.Activity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on. */
public class RulesTest extends AppTest {

	/**
	 * Builds a row titled "t" plus its id; collect is either "0" or a collect time.
	 */
	private static SQlist article(String id, String channel, String date, String collect) {
		return new SQlist(id, channel, "t" + id, date, "i", "c", "s", "l", "", "", "0", collect, "");
	}

	@Test
	public void xmlPullReadsTheServersListNewestFirst() throws Exception {
		String reply = NetLoad.getrss(DataControl.getPaperUrlByChannelId("101", 2));
		// Rows are tagged with the channel name given to the parser, here "DEPTHPOINT".
		List<SQlist> list = XMLPull.parseNewsFromURL(reply, "DEPTHPOINT");
		assertEquals(2, list.size());
		SQlist first = list.get(0);
		assertEquals("10101", first.getId());
		assertEquals("DEPTHPOINT", first.getChannelId());
		// The date is the server's epoch seconds formatted by DataControl.getFormat. Each new row
		// is unread and has an absolute link under Value.server.
		assertEquals(DataControl.getFormat("1797415200"), first.getDate());
		assertTrue(first.getDate().compareTo(list.get(1).getDate()) > 0);
		assertEquals("0", first.getRead());
		assertTrue(first.getLink().startsWith(Value.server));
	}

	@Test
	public void channelMaxDateAndDeleteQueries() {
		SQlistService db = new SQlistService(RuntimeEnvironment.getApplication());
		// On an empty table FindMaxDate returns a fixed default rather than null.
		assertEquals("2012-01-01 00:00:00", db.FindMaxDate());
		db.save(article("1", "A", "2026-12-01 08:00:00", "0"));
		db.save(article("2", "A", "2026-12-09 08:00:00", "0"));
		db.save(article("3", "B", "2026-12-10 08:00:00", "0"));
		db.save(article("4", "A", "2026-11-01 08:00:00", "2026-12-02 10:00:00"));
		// Saving id 2 again with a later date does not replace the stored row: the channel's
		// maximum date afterwards is still that of the first save.
		db.save(article("2", "A", "2026-12-30 08:00:00", "0"));
		List<SQlist> a = db.findChannelid("A", "2");
		assertEquals("2", a.get(0).getId());
		assertEquals("1", a.get(1).getId());
		assertEquals(2, a.size());
		assertEquals("2026-12-09 08:00:00", db.FindChannelMaxDate("A"));
		assertEquals("2026-12-10 08:00:00", db.FindMaxDate());
		// The cutoff falls three days before the day of the newest row, which is channel B's. Row
		// 1 is deleted and row 2 kept; row 4, the oldest, survives because it is collected.
		db.delete(DataControl.chackDate(db.FindMaxDate(), 3));
		assertEquals(2, db.findChannelid("A", "9").size());
		assertEquals("4", db.findCollect("9").get(0).getId());
	}

	@Test
	public void chackDateCutsWholeDaysFromTheDay() {
		// The time of day is dropped before whole days are subtracted, and subtracting 7 from the
		// first of a month moves back into the previous month. Text that cannot be parsed gives
		// null.
		assertEquals("2026-12-13 00:00:00", DataControl.chackDate("2026-12-16 10:30:00", 3));
		assertEquals("2026-11-24 00:00:00", DataControl.chackDate("2026-12-01 00:00:00", 7));
		assertNull(DataControl.chackDate("not a date", 3));
	}

	@Test
	public void channelChoiceSplitsTheGroups() {
		// "1011" selects the channels at indexes 0, 2 and 3, so three are chosen; the third chosen
		// name is at index 2 and the unchosen index 1 heads the rest.
		DataControl.setChannelChoose("1011");
		assertEquals(3, Value.channel_list.size());
		assertEquals("环球扫描", Value.channel_name_list.get(2));
		assertEquals("国内新闻", Value.channel_name_list_rest.get(0));
		// Restores the starter choice, which leaves Value.c_num channels chosen and DEPTHPOINT
		// first among the rest.
		DataControl.setChannelChoose(Value.Channel_starter);
		assertEquals(Value.c_num, Value.channel_name_list.size());
		assertEquals("DEPTHPOINT", Value.channel_name_list_rest.get(0));
	}

	@Test
	public void updateOnlyWhenTheServerIsNewerAndOncePerDay() {
		UpdateBean bean = new UpdateBean();
		// The spaces around the version code are ignored, and a newer code returns the same bean;
		// a code of 1 is not newer and gives null.
		bean.setVersion_code(" 2 ");
		assertTrue(Tool.isUpdate(RuntimeEnvironment.getApplication(), bean) == bean);
		bean.setVersion_code("1");
		assertNull(Tool.isUpdate(RuntimeEnvironment.getApplication(), bean));
		assertTrue(Tool.isToday(System.currentTimeMillis()));
		// Exactly 24 hours ago and the epoch both count as not today.
		assertFalse(Tool.isToday(System.currentTimeMillis() - 24L * 3600 * 1000));
		assertFalse(Tool.isToday(0));
	}

	@Test
	public void anUpdateReplyWithoutVersionOrUrlIsNoUpdate() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("no", NetLoad.isUpdate(a));
		assertEquals("", NetLoad.getUpUrl());
		// Port 0 lets the system pick a free port. The reply is the three bytes "2.0", which has
		// no version or link, so the check still answers "no".
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(200, 3);
				ex.getResponseBody().write("2.0".getBytes());
				ex.close();
			}
		});
		server.start();
		// Value.upUrl is static and shared with the other tests, so it is put back and the server
		// stopped in finally even when an assertion fails.
		String upUrl = Value.upUrl;
		Value.upUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			assertEquals("no", NetLoad.isUpdate(a));
			assertEquals("", NetLoad.getUpUrl());
		} finally {
			Value.upUrl = upUrl;
			server.stop(0);
		}
	}
}
