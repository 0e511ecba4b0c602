/*
 * Shows a tab strip over a ViewPager. Subclasses add tabs in onSetupTabAdapter, then the fragment
 * for every tab is created in tab order before the adapter is attached to the pager. The offscreen
 * limit equals the tab count, so all pages stay alive.
 */
package cn.evranor.dealer.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evranor.dealer.R;
import cn.evranor.dealer.adapter.ViewPageFragmentAdapter;
import cn.evranor.dealer.widget.PagerSlidingTabStrip;

/**
 * 带标签条的ViewPager碎片基类。标签由子类在onSetupTabAdapter中添加。
 * 各标签的碎片按标签顺序建好并一直保留，getChildFragmentManager().getFragments()即按标签顺序。
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

	protected PagerSlidingTabStrip mTabStrip;
	protected ViewPager mViewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		View view = inflater.inflate(R.layout.base_viewpage_fragment, container, false);
		mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabstrip);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);

		ViewPageFragmentAdapter tabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager());
		onSetupTabAdapter(tabsAdapter);

		// 按标签顺序先建好全部碎片
		int count = tabsAdapter.getCount();
		// With the limit equal to the tab count, no page is destroyed while swiping.
		mViewPager.setOffscreenPageLimit(count);
		// Runs the adapter's update cycle by hand so instantiateItem adds each fragment in tab
		// order, from 0 to count-1, and finishUpdate commits them together before setAdapter.
		tabsAdapter.startUpdate(mViewPager);
		for (int i = 0; i < count; i++) {
			tabsAdapter.instantiateItem(mViewPager, i);
		}
		tabsAdapter.finishUpdate(mViewPager);

		mViewPager.setAdapter(tabsAdapter);
		mTabStrip.setViewPager(mViewPager);
		return view;
	}

	protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);
}
