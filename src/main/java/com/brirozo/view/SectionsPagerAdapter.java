/*
 * Supplies pager fragments for the current channel group. The count is fixed when the adapter is
 * built, each page is a fresh fragment given its position, and titles come from that group's name
 * list through DataControl.changeName. The count passed in must not exceed the size of that list.
 */
package com.brirozo.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brirozo.tools.DataControl;
import com.brirozo.tools.Value;

/**
 * One page per channel of the group in Value.Content_version; each page is a DummySectionFragment.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {
	private int count;

	public SectionsPagerAdapter(FragmentManager fm, int count) {
		super(fm);
		this.count = count;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new DummySectionFragment();
		Bundle args = new Bundle();
		args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position);
		fragment.setArguments(args);
		return fragment;
	}

	// 两组的页面各用自己的 id，切换组时不复用另一组的页面
	@Override
	public long getItemId(int position) {
		// For example, group 1 page 3 gives 103, and group 0 page 3 gives 3; ids stay distinct
		// only while a group has fewer than 100 pages.
		return Value.Content_version * 100 + position;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (Value.Content_version == 0) {
			return DataControl.changeName(Value.channel_name_list.get(position));
		}
		return DataControl.changeName(Value.channel_name_list_rest.get(position));
	}
}
