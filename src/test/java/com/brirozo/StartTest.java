package com.brirozo;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.brirozo.news.PageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

	@Test
	public void homeShowsTheChannelPager() throws Exception {
		PageActivity home = Robolectric.buildActivity(PageActivity.class).setup().get();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.Content);
		waitFor(new Check() {
			public boolean ok() {
				return pager.getAdapter() != null;
			}
		});
		assertEquals(11, pager.getAdapter().getCount());
		assertEquals("环球要闻", pager.getAdapter().getPageTitle(0));
		assertEquals("国内新闻", pager.getAdapter().getPageTitle(1));
	}
}
