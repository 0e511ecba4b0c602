/*
 * Hosts four bottom tabs. The first three show fragments that are kept in the FragmentManager by
 * tag and swapped with show/hide, and the fourth shows the in-layout menu mMeLayout. initView
 * wires the clicks and selects the order tab. initData schedules a repeating alarm to
 * AlarmReceiver and makes one immediate notice request. mCurrentTab lets selectTab tell a switch
 * apart from a reselect.
 */
package cn.evranor.dealer.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseActivity;
import cn.evranor.dealer.bean.Notice;
import cn.evranor.dealer.broadcast.AlarmReceiver;
import cn.evranor.dealer.fragment.ProductWholesalerListFragment;
import cn.evranor.dealer.fragment.WholesalerListFragment;
import cn.evranor.dealer.interf.OnTabReselectListener;
import cn.evranor.dealer.service.NoticeUtils;
import cn.evranor.dealer.util.UIHelper;
import cn.evranor.dealer.viewpagerfragment.OrdersViewPagerFragment;

/**
 * 主界面：订单、批发商、商品、我的 四个标签
 */
public class MainActivity extends BaseActivity {

	/**
	 * 最近一次获取的通知（新订单数、待付款数），订单标签页的角标读它
	 */
	public static Notice mNotice;

	/** 定时获取通知的间隔 */
	private static final long NOTICE_INTERVAL = 60 * 1000;

	/**
	 * These indexes are positions in mTabs and TAB_TITLES. The first three also index TAB_TAGS and
	 * TAB_CLASSES; TAB_ME has no fragment.
	 */
	public static final int TAB_ORDER = 0;
	public static final int TAB_WHOLESALER = 1;
	public static final int TAB_PRODUCT = 2;
	public static final int TAB_ME = 3;

	/**
	 * Parallel to TAB_CLASSES: the same index gives a fragment's tag and its class.
	 */
	private static final String[] TAB_TAGS = { "tab_order", "tab_wholesaler",
			"tab_product" };
	private static final Class<?>[] TAB_CLASSES = {
			OrdersViewPagerFragment.class, WholesalerListFragment.class,
			ProductWholesalerListFragment.class };
	private static final int[] TAB_TITLES = { R.string.main_tab_order,
			R.string.main_tab_wholesaler, R.string.main_tab_product,
			R.string.main_tab_me };

	private TextView[] mTabs;
	private View mMeLayout;
	/**
	 * Starts at -1, so the first selectTab always takes the full switching path.
	 */
	private int mCurrentTab = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.main_tab_order;
	}

	@Override
	public void initView() {
		mTabs = new TextView[] { (TextView) findViewById(R.id.main_tab_order),
				(TextView) findViewById(R.id.main_tab_wholesaler),
				(TextView) findViewById(R.id.main_tab_product),
				(TextView) findViewById(R.id.main_tab_me) };
		for (TextView tab : mTabs) {
			tab.setOnClickListener(this);
		}
		mMeLayout = findViewById(R.id.main_me_layout);
		findViewById(R.id.main_me_shop_info).setOnClickListener(this);
		findViewById(R.id.main_me_shop_account).setOnClickListener(this);
		findViewById(R.id.main_me_crash).setOnClickListener(this);
		findViewById(R.id.main_me_statistical).setOnClickListener(this);
		findViewById(R.id.main_me_product_tpl).setOnClickListener(this);
		findViewById(R.id.main_me_setting).setOnClickListener(this);

		selectTab(TAB_ORDER);
	}

	@Override
	public void initData() {
		startNoticeAlarm();
		NoticeUtils.requestNotice(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored Intent, so later getIntent calls see the one from the notification.
		setIntent(intent);
		handleNoticeIntent(intent);
	}

	/**
	 * 点击通知进入时显示订单标签（新建时本来就显示订单标签）
	 */
	private void handleNoticeIntent(Intent intent) {
		if (intent.getBooleanExtra("NOTICE", false)) {
			selectTab(TAB_ORDER);
		}
	}

	/**
	 * 定时广播给 AlarmReceiver，由它获取通知
	 */
	private void startNoticeAlarm() {
		Intent intent = new Intent(this, AlarmReceiver.class);
		// Request code 0 with FLAG_UPDATE_CURRENT yields an equal PendingIntent each time, so a
		// later call replaces the alarm rather than adding a second one. FLAG_IMMUTABLE is
		// required from API 31.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME does not wake the device. The first broadcast comes one interval from
		// now, then roughly every 60 s, because repeating alarms are inexact from API 19.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + NOTICE_INTERVAL,
				NOTICE_INTERVAL, pi);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_order:
			selectTab(TAB_ORDER);
			break;
		case R.id.main_tab_wholesaler:
			selectTab(TAB_WHOLESALER);
			break;
		case R.id.main_tab_product:
			selectTab(TAB_PRODUCT);
			break;
		case R.id.main_tab_me:
			selectTab(TAB_ME);
			break;
		case R.id.main_me_shop_info:
			UIHelper.showMyShopInfo(this);
			break;
		case R.id.main_me_shop_account:
			UIHelper.showShopAccount(this);
			break;
		case R.id.main_me_crash:
			UIHelper.showGetCrashRemind(this);
			break;
		case R.id.main_me_statistical:
			UIHelper.showStatistical(this);
			break;
		case R.id.main_me_product_tpl:
			UIHelper.showProductTplList(this, 0);
			break;
		case R.id.main_me_setting:
			UIHelper.showShopSetting(this);
			break;
		}
	}

	/**
	 * 切换标签；再次点击当前标签时通知该页 onTabReselect
	 */
	private void selectTab(int index) {
		FragmentManager fm = getSupportFragmentManager();
		// Reselecting does no transaction; only the three fragment tabs forward it to their
		// fragment.
		if (index == mCurrentTab) {
			if (index < TAB_ME) {
				Fragment f = fm.findFragmentByTag(TAB_TAGS[index]);
				if (f instanceof OnTabReselectListener) {
					((OnTabReselectListener) f).onTabReselect();
				}
			}
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		// The loop covers only the fragment tags, so choosing TAB_ME hides all three fragments and
		// shows mMeLayout instead.
		for (int i = 0; i < TAB_TAGS.length; i++) {
			Fragment f = fm.findFragmentByTag(TAB_TAGS[i]);
			if (i == index) {
				if (f == null) {
					// A fragment is created only the first time its tab is chosen; after that it
					// is shown and hidden and keeps its state.
					f = Fragment.instantiate(this, TAB_CLASSES[i].getName());
					ft.add(R.id.main_content, f, TAB_TAGS[i]);
				} else {
					ft.show(f);
				}
			} else if (f != null) {
				ft.hide(f);
			}
		}
		// commit runs the transaction later on the main thread, not right away.
		ft.commit();
		// Example: index 3 shows the menu; index 0 hides it.
		mMeLayout.setVisibility(index == TAB_ME ? View.VISIBLE : View.GONE);
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setSelected(i == index);
		}
		setActionBarTitle(getString(TAB_TITLES[index]));
		// Updated last, so a reselect check only matches a tab whose switch has completed.
		mCurrentTab = index;
	}
}
