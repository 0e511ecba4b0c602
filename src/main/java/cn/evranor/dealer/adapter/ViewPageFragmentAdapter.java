/*
 * Backs a ViewPager with one page per addTab call, each tab holding a title, a tag, a fragment
 * class and an argument Bundle. The pager calls getItem only when it needs to create a page, and
 * getItem builds a fresh fragment by reflection. getPageTitle supplies the labels for the tab
 * strip.
 */
package cn.evranor.dealer.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager的标签页适配器：每个标签一个碎片类，args作为碎片的arguments
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {

	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

	public ViewPageFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addTab(String title, String tag, Class<?> clss, Bundle args) {
		mTabs.add(new TabInfo(title, tag, clss, args));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo info = mTabs.get(position);
		try {
			// The class must be a Fragment with a public no-argument constructor; any failure is
			// rethrown with the tab's tag in the message.
			Fragment fragment = (Fragment) info.clss.newInstance();
			fragment.setArguments(info.args);
			return fragment;
		} catch (Exception e) {
			throw new IllegalArgumentException("can not create fragment of tab " + info.tag, e);
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs.get(position).title;
	}

	/**
	 * Immutable description of one tab; args is handed to the fragment as given.
	 */
	private static class TabInfo {
		final String title;
		final String tag;
		final Class<?> clss;
		final Bundle args;

		TabInfo(String title, String tag, Class<?> clss, Bundle args) {
			this.title = title;
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}
}
