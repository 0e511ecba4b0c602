/*
 * Tests the merged orders pages of the orders tab and the new-order notices. Helpers reach the
 * orders pager fragment by tag, its page fragments by position and each page's list, and tab
 * clicks the parent of a title. The tall screen lets more rows be laid out, since only shown views
 * are read.
 */
package cn.evranor.dealer.orders;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static cn.evranor.dealer.orders.OrdersJobTest.f2;
import static cn.evranor.dealer.orders.OrdersJobTest.find;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import cn.evranor.dealer.JobTestBase;
import cn.evranor.dealer.R;
import cn.evranor.dealer.TestSupport;
import cn.evranor.dealer.base.ListBaseAdapter;
import cn.evranor.dealer.broadcast.AlarmReceiver;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.ui.MainActivity;
import cn.evranor.dealer.viewpagerfragment.OrdersViewPagerFragment;
import standin.StandInServer;

/** Waiting and completed merged orders, their detail, the notices. */
@Config(qualifiers = "w360dp-h1600dp")
public class MergedOrdersNoticeTest extends JobTestBase {

	static OrdersViewPagerFragment orders(MainActivity main) {
		return (OrdersViewPagerFragment) main.getSupportFragmentManager().findFragmentByTag("tab_order");
	}

	static Fragment child(MainActivity main, int i) {
		// Position follows the order in which pages joined the child fragment manager; here 1 is
		// the 待付款 page and 2 the 已完成 page.
		return orders(main).getChildFragmentManager().getFragments().get(i);
	}

	static ListView page(MainActivity main, int i) {
		return (ListView) child(main, i).getView().findViewById(R.id.listview);
	}

	static void tab(MainActivity main, String title) {
		((View) find(main.getWindow().getDecorView(), title).getParent()).performClick();
		TestSupport.settle();
	}

	@Test
	public void waitingAndCompletedMergedOrdersAreListedPageByPageAndShownInDetail() {
		MainActivity main = TestSupport.loginToMain();
		for (int i = 0; i < 21; i++)
			EvranorApi.orderMerge(1, "" + server.addNewOrder(1, 1, 101, 1), new JsonHttpResponseHandler());
		// 23 merged orders are the 2 seeded plus the 21 just requested, each of which wraps a
		// newly added order.
		TestSupport.waitUntil(() -> server.mergedOrders().size() == 23);
		tab(main, "待付款");
		ListView waiting = page(main, 1);
		ListBaseAdapter<?> adapter = (ListBaseAdapter<?>) waiting.getAdapter();
		// 20 rows come in the first load, one scroll brings the other 2, and a second scroll keeps
		// 22, so paging stops at the end.
		assertEquals(20, adapter.getDataSize());
		assertNotNull(find(waiting, "去付款"));
		for (int i = 0; i < 2; i++) {
			OrdersJobTest.scrollToEnd(waiting, child(main, 1));
			TestSupport.settle();
			assertEquals(22, adapter.getDataSize());
		}
		assertNotNull(find(waiting, "下单时间：" + server.merged(501).order_time));
		assertNotNull(find(waiting, "已加载全部"));
		tab(main, "已完成");
		ListView done = page(main, 2);
		assertNull(find(done, "去付款"));
		View row = (View) find(done, "批发商：江南蔬果供应站").getParent();
		done.performItemClick(row, done.getPositionForView(row), 0);
		Activity detail = TestSupport.next(main);
		TestSupport.settle();

		StandInServer.Merged m = server.merged(502);
		// Sold goods per order are amount_total minus trans_amount; freight is trans_amount.
		// Orders of 50 and 30 with freight 5 and 3 give out 72, trans 8 and total 80; profit is
		// that total less the merged amount_total.
		double out = 0, trans = 0;
		String d = TestSupport.allText(detail);
		for (int id : m.orders) {
			StandInServer.Order o = server.order(id);
			out += o.amount_total - o.trans_amount;
			trans += o.trans_amount;
			// sId counts from 1, while shops() is a 0-based list.
			assertTrue(d, d.contains(server.shops().get(o.sId - 1).shopName));
		}
		for (String s : new String[] { "订单数：2", "商品进货：¥" + f2(m.product_amount),
				"商品售出：¥" + f2(out), "进货运费：¥" + f2(m.trans_amount_in),
				"配送运费：¥" + f2(trans), "收益：¥" + f2(out + trans - m.amount_total),
				"合计：¥" + f2(out + trans) })
			assertTrue(s + " in " + d, d.contains(s));
	}

	@Test
	public void noticesAreCheckedAtStartAndByTheAlarmAndShowBadgesAndANotification() {
		MainActivity main = TestSupport.loginToMain();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(60000, alarm.interval);
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		OrdersViewPagerFragment orders = orders(main);
		// Four seeded new orders: the new badge is hidden, the waiting badge shows 1, and the
		// notification announces 4 with the new_order sound.
		assertEquals(4, MainActivity.mNotice.getNewCount());
		assertFalse(orders.mBvNew.isShown());
		assertTrue(orders.mBvWait.isShown() && orders.mBvWait.getText().toString().equals("1"));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals("您有4个新订单", shadowOf(shown.get(0)).getContentText().toString());
		assertTrue(shown.get(0).sound.toString().endsWith("/" + R.raw.new_order));

		server.addNewOrder(2, 1, 101, 3);
		// Firing the scheduled alarm by hand makes the app check again; the count reaches 5 and
		// the notification at index 0 carries the new text.
		alarms.fireAlarm(alarm);
		TestSupport.waitUntil(() -> MainActivity.mNotice.getNewCount() == 5);
		tab(main, "待付款");
		assertTrue(orders.mBvNew.isShown() && orders.mBvNew.getText().toString().equals("5"));
		assertFalse(orders.mBvWait.isShown());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("您有5个新订单", shadowOf(n).getContentText().toString());

		main.findViewById(R.id.main_tab_wholesaler).performClick();
		TestSupport.settle();
		assertFalse(orders.isVisible());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		// Delivers the tapped intent to the running MainActivity as a relaunch from the
		// notification would; the orders tab must be selected again.
		new Instrumentation().callActivityOnNewIntent(main, tap);
		TestSupport.settle();
		assertTrue(main.findViewById(R.id.main_tab_order).isSelected());
		assertTrue(orders.isVisible());
	}

	@Test
	public void withOnlyWaitingOrdersTheOrdersTabOpensOnTheWaitingPage() {
		for (StandInServer.Order o : server.newOrders())
			o.status = 9;
		TestSupport.loginToMain();
		assertEquals(0, MainActivity.mNotice.getNewCount());
		// A second MainActivity, sharing the static notice, must open the pager on page 1, where
		// the 去付款 rows are.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle();
		assertEquals(1, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
		assertNotNull(find(page(again, 1), "去付款"));
	}
}
