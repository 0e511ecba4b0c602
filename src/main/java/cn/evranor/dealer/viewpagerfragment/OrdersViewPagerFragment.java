/*
 * Hosts three order-list pages in a tabbed pager and keeps count badges on the first two tabs in
 * step with the notice counts held in MainActivity.mNotice. onViewCreated registers a broadcast
 * receiver and builds both badges before calling initView. The receiver, onResume and every tab
 * change all lead to setNoticeTip, which redraws the badges. On creation the pager jumps to the
 * first tab with pending orders and asks that page's list fragment to refresh, and the selected
 * index is kept in a public static field.
 */
package cn.evranor.dealer.viewpagerfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import cn.evranor.dealer.R;
import cn.evranor.dealer.adapter.ViewPageFragmentAdapter;
import cn.evranor.dealer.base.BaseListFragment;
import cn.evranor.dealer.base.BaseViewPagerFragment;
import cn.evranor.dealer.bean.Notice;
import cn.evranor.dealer.bean.OrderList;
import cn.evranor.dealer.fragment.OrderListMergeFragment;
import cn.evranor.dealer.fragment.OrderWholesalerListFragment;
import cn.evranor.dealer.interf.OnTabReselectListener;
import cn.evranor.dealer.ui.MainActivity;
import cn.evranor.dealer.widget.BadgeView;
import cn.evranor.dealer.widget.PagerSlidingTabStrip;

public class OrdersViewPagerFragment extends BaseViewPagerFragment implements
		OnTabReselectListener {
	/**
	 * Set in changePagers and on each tab change; being static, it is shared by every instance of
	 * this fragment.
	 */
	public static int sCurrentPage = 0;
	/**
	 * Any broadcast matching the filter registered in onViewCreated makes the badges re-read the
	 * counts; the intent's contents are ignored.
	 */
	private BroadcastReceiver mNoticeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setNoticeTip();
		}
	};
	public BadgeView mBvNew;
	public BadgeView mBvWait;

	@Override
	public void onResume() {
		super.onResume();
		setNoticeTip();

		// With three tabs and a limit of 3, every page stays alive, so switching tabs keeps each
		// list's fragment and state.
		mViewPager.setOffscreenPageLimit(3);
	}

	/**
	 * Counts are applied first, then the badge of the tab being shown is hidden. For example, with
	 * newCount 5 and waitCount 2 on page 1, tab 0 shows "5" and tab 1's badge is hidden. Page 2
	 * has no badge, so nothing extra is hidden there.
	 */
	private void setNoticeTip() {
		Notice notice = MainActivity.mNotice;
		if (notice != null) {
			changeTip(mBvNew, notice.getNewCount());
			changeTip(mBvWait, notice.getWaitCount());
		}

		switch (mViewPager.getCurrentItem()) {
		case 0:
			changeTip(mBvNew, -1);
			break;
		case 1:
			changeTip(mBvWait, -1);
			break;
		}

	}

	/**
	 * A count of zero or below hides the badge, which is why -1 is passed to force it off.
	 */
	private void changeTip(BadgeView bv, int count) {
		if (count > 0) {
			bv.setText(String.valueOf(count));
			bv.show();
		} else {
			bv.hide();
		}
	}

	/**
	 * 动态设置显示的页面
	 * */
	private void changePagers() {
		// New orders take priority over waiting ones. If both counts are zero, it returns without
		// moving the pager or refreshing.
		Notice notice = MainActivity.mNotice;
		if (notice != null) {
			int page = 0;
			if (notice.getNewCount() != 0) {
				page = 0;
			} else if (notice.getWaitCount() != 0) {
				page = 1;
			} else {
				return;
			}

			mViewPager.setCurrentItem(page);

			sCurrentPage = page;

			refreshPage(page);
		}
	}

	private void refreshPage(int page) {
		// Indexes the child fragment list by tab position and casts the result to
		// BaseListFragment. Any exception, such as a missing index or a wrong type, is printed and
		// ignored.
		try {
			BaseListFragment f = ((BaseListFragment) getChildFragmentManager()
					.getFragments().get(page));
			f.onRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from the activity that registered the receiver in onViewCreated.
		getActivity().unregisterReceiver(mNoticeReceiver);
		mNoticeReceiver = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		IntentFilter infilter = new IntentFilter(
				"cn.evranor.action.appwidget_update");
		getActivity().registerReceiver(mNoticeReceiver, infilter);

		mBvNew = new BadgeView(getActivity(), mTabStrip.getBadgeView(0));
		mBvNew.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		mBvNew.setBadgePosition(BadgeView.POSITION_CENTER);
		mBvNew.setGravity(Gravity.CENTER);
		mBvNew.setBackgroundResource(R.drawable.notification_bg);

		mBvWait = new BadgeView(getActivity(), mTabStrip.getBadgeView(1));
		mBvWait.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		mBvWait.setBadgePosition(BadgeView.POSITION_CENTER);
		mBvWait.setGravity(Gravity.CENTER);
		mBvWait.setBackgroundResource(R.drawable.notification_bg);

		// initView runs only after both badges exist, because its tab-change listener calls
		// setNoticeTip, which uses both.
		initView(view);
	}

	@Override
	public void initView(View v) {
		changePagers();

		mViewPager.setOffscreenPageLimit(3);

		// On every tab change, the newly shown page reloads its list, the static index is updated,
		// and the badges are recomputed so the shown tab's badge clears.
		mTabStrip.setOnPagerChange(new PagerSlidingTabStrip.OnPagerChangeLis() {
			@Override
			public void onChanged(int position) {
				refreshPage(position);
				sCurrentPage = position;
				setNoticeTip();
			}
		});
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {

		// The order of addTab fixes the page indices used throughout: 0 is new, 1 is waiting, 2 is
		// completed. Titles are read from the string array in the same order.
		String[] titles = getResources().getStringArray(R.array.order_title);
		adapter.addTab(titles[0], "new_orders",
				OrderWholesalerListFragment.class, getBundle(OrderList.NEW_STATUS));
		adapter.addTab(titles[1], "wait_orders",
				OrderListMergeFragment.class, getBundle(OrderList.WAIT_STATUS));
		adapter.addTab(titles[2], "comp_orders",
				OrderListMergeFragment.class, getBundle(OrderList.COMEPLETE_STATUS));
	}

	private Bundle getBundle(int status) {
		Bundle args = new Bundle();
		// Each list fragment receives its order status under this key.
		args.putInt("BUNDLE_KEY_CATALOG", status);
		return args;
	}

	@Override
	public void onTabReselect() {
		try {
			// Forwards the reselect to the visible page when that page implements the listener.
			// Only a NullPointerException is caught and printed.
			int i = mViewPager.getCurrentItem();
			Fragment f = getChildFragmentManager().getFragments().get(i);
			if (f != null && f instanceof OnTabReselectListener) {
				OnTabReselectListener otrl = (OnTabReselectListener) f;
				otrl.onTabReselect();
			}
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}

	}
}
