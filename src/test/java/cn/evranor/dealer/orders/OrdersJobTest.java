/*
 * Robolectric tests that drive the order screens against the `server` inherited from JobTestBase
 * and check both the shown text and the server's records. The expected figures are computed from
 * the server's own order data rather than written out, so they follow whatever that data holds.
 * `openNewOrders` is the shared entry: it clicks a wholesaler row on the main orders tab and
 * returns the activity that opens. `find` and `scrollToEnd` let the tests reach rows and trigger
 * paging without a real screen. The billing answer is static state, so it is put back to unpaid
 * after every test.
 */
package cn.evranor.dealer.orders;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evranor.dealer.JobTestBase;
import cn.evranor.dealer.R;
import cn.evranor.dealer.TestSupport;
import cn.evranor.dealer.base.ListBaseAdapter;
import cn.evranor.dealer.bean.Order;
import cn.evranor.dealer.ui.SimpleBackActivity;
import cn.evranor.dealer.ui.MainActivity;
import pay.BillingStandIn;
import standin.StandInServer;

/** New orders by wholesaler, merge, pay page, order detail and cancel. */
@Config(qualifiers = "w360dp-h1600dp")
public class OrdersJobTest extends JobTestBase {

	/**
	 * Puts the static billing answer back to unpaid after each test. The pay-page tests assume
	 * unpaid unless they set it, so a test that sets paid must not carry it into the next one.
	 */
	@After
	public void resetBilling() {
		BillingStandIn.setAnswerPaid(false);
	}

	static String f2(double d) {
		// Uses the default locale, so 21 gives "21.00" only where the locale's decimal mark is a
		// point. The expected strings below are built with it.
		return String.format("%.2f", d);
	}

	/** The shown TextView with exactly this text. */
	static TextView find(View root, String text) {
		// A depth-first search that checks a view before its children and returns the first match
		// in child order. `isShown` is false when the view or any ancestor is not visible, so
		// hidden copies of the same text are passed over.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown())
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				// Searches each child's subtree in turn and stops at the first hit, so a match in
				// an earlier child wins over one in a later child.
				TextView t = find(((ViewGroup) root).getChildAt(i), text);
				if (t != null)
					return t;
			}
		// Callers dereference the result at once, so a text that is not on screen fails the test
		// with a NullPointerException.
		return null;
	}

	/** Scrolls the list to its last row and lets it come to rest, as a fling to the end does. */
	static void scrollToEnd(ListView lv, Object listener) {
		// `getCount` includes the list's header and footer views, so this selects the very last
		// row, which can be the footer.
		lv.setSelection(lv.getCount() - 1);
		// Measures and lays the list out again at its current size, so the new selection and its
		// rows are in place before the idle state is reported.
		lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
		((AbsListView.OnScrollListener) listener).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** From the orders tab, opens the new-order list of the wholesaler in the given row. */
	static Activity openNewOrders(MainActivity main, String wholesaler) {
		// Expects the orders tab's list of wholesaler rows to be the view with id `listview` in
		// the main activity.
		ListView wl = (ListView) main.findViewById(R.id.listview);
		// Takes the name TextView's parent as the row, so the name must sit directly inside the
		// row's root view.
		View row = (View) find(wl, wholesaler).getParent();
		// The item id is passed as 0, so only the clicked position matters here.
		wl.performItemClick(row, wl.getPositionForView(row), 0);
		// The list activity is returned only after `TestSupport.settle` runs, so callers start
		// from the state that call leaves it in.
		Activity list = TestSupport.next(main);
		TestSupport.settle();
		return list;
	}

	@Test
	public void newOrdersOfAWholesalerAreTickedMergedAndShownOnThePayPage() {
		MainActivity main = TestSupport.loginToMain();
		String shown = TestSupport.allText(main);
		// The main screen shows each wholesaler's name with its new-order count on the next line:
		// 3 for the first wholesaler and 1 for the second.
		assertTrue(shown, shown.contains("城北果品批发行\n3") && shown.contains("江南蔬果供应站\n1"));

		Activity list = openNewOrders(main, "城北果品批发行");
		String head = TestSupport.allText(list);
		// Sums only the new orders with `wId` 1. Goods sold is total minus delivery freight, and
		// profit is total minus purchase minus the fixed 21.00 purchase freight. For example,
		// purchase 50, freight 6 and total 80 give sold 74.00 and profit 9.00.
		double in = 0, trans = 0, total = 0;
		for (StandInServer.Order o : server.newOrders())
			if (o.wId == 1) {
				in += o.wholesaler_amount;
				trans += o.trans_amount;
				total += o.amount_total;
				// Each of these orders' ids must appear in the header, followed by a line break.
				assertTrue(head, head.contains("单号：" + o.order_id + "\n"));
			}
		for (String s : new String[] { "订单数：3", "商品进货：¥" + f2(in), "商品售出：¥" + f2(total - trans), "进货运费：¥21.00",
				"配送运费：¥" + f2(trans), "收益：¥" + f2(total - in - 21), "合计：¥" + f2(total) })
			assertTrue(s + " in " + head, head.contains(s));

		ListView lv = (ListView) list.findViewById(R.id.listview);
		// The id text's grandparent is taken as the row, and its tick image selects that order.
		// This ticks two of the three orders.
		for (String id : new String[] { "单号：1001", "单号：1003" })
			((View) find(lv, id).getParent().getParent()).findViewById(R.id.order_new_img_choose).performClick();
		list.findViewById(R.id.order_new_compress_txt).performClick();
		Activity pay = TestSupport.next(list);
		TestSupport.settle();

		// The merge just made is taken to be the last record in the server's merged list.
		StandInServer.Merged m = server.mergedOrders().get(server.mergedOrders().size() - 1);
		assertEquals(Set.of(1001, 1003), new HashSet<>(m.orders));
		// Merging sets the merged record to status 0 and its orders to status 2. Order 1002 was
		// not ticked, so it stays at status 1.
		assertTrue(m.status == 0 && server.order(1001).status == 2 && server.order(1002).status == 1);
		String p = TestSupport.allText(pay);
		// The pay page amounts come from the merged record. The amount due is the goods amount
		// plus the purchase freight.
		for (String s : new String[] { "批发商：城北果品批发行", "订单号：" + m.order_id, "订单数：2",
				"商品金额：" + f2(m.product_amount) + "元", "运费：" + f2(m.trans_amount_in) + "元",
				"应付金额：" + f2(m.product_amount + m.trans_amount_in) + "元", "待付款" })
			assertTrue(s + " in " + p, p.contains(s));

		// The billing answer is unpaid here, so the click shows the unpaid toast and state text,
		// and the merged record stays at status 0.
		pay.findViewById(R.id.pay_btn).performClick();
		assertEquals("支付未完成，订单未支付", ShadowToast.getTextOfLatestToast());
		assertEquals("未支付：支付未完成", ((TextView) pay.findViewById(R.id.pay_state_txt)).getText().toString());
		assertEquals(0, server.merged(m.order_id).status);
	}

	@Test
	public void mergingNeedsAChoiceAndSelectAllMergesEveryOrder() {
		Activity list = openNewOrders(TestSupport.loginToMain(), "城北果品批发行");
		View all = list.findViewById(R.id.order_new_list_all_choose);
		View merge = list.findViewById(R.id.order_new_compress_txt);
		// Merging with nothing ticked is refused with a toast.
		merge.performClick();
		assertEquals("请选择需要合并的订单!", ShadowToast.getTextOfLatestToast());
		// Two clicks on select-all tick every order and then untick them again, so nothing is
		// chosen.
		all.performClick();
		all.performClick();
		// Clears the earlier toast, so the next assertion can only pass on a toast raised by the
		// second merge attempt.
		ShadowToast.reset();
		merge.performClick();
		assertEquals("请选择需要合并的订单!", ShadowToast.getTextOfLatestToast());
		TestSupport.settle();
		// The server already holds two merged records, so a count of 2 shows the refused merge
		// created none and opened no page.
		assertEquals(2, server.mergedOrders().size());
		assertNull(shadowOf(list).getNextStartedActivity());

		// The third click ticks every order, and the button's label switches to "取消全选".
		all.performClick();
		assertEquals("取消全选", ((TextView) all).getText().toString());
		merge.performClick();
		TestSupport.next(list);
		// The new record is the third one, at index 2, and it holds all three of this wholesaler's
		// orders.
		assertEquals(Set.of(1001, 1002, 1003), new HashSet<>(server.mergedOrders().get(2).orders));
	}

	@Test
	public void theWaitingOrdersPayButtonOpensItsPayPage() {
		MainActivity main = TestSupport.loginToMain();
		// Clicks the first shown "去付款" button on the main screen, which opens the pay page for the
		// waiting merged order 501.
		find(main.getWindow().getDecorView(), "去付款").performClick();
		Activity pay = TestSupport.next(main);
		TestSupport.settle();
		String p = TestSupport.allText(pay);
		assertTrue(p, p.contains("订单号：501") && p.contains("应付金额：87.20元") && p.contains("运费：18.00元"));
		// With billing set to answer paid, the page shows the success toast and the paid state,
		// and it disables the pay button.
		BillingStandIn.setAnswerPaid(true);
		pay.findViewById(R.id.pay_btn).performClick();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已支付", ((TextView) pay.findViewById(R.id.pay_state_txt)).getText().toString());
		assertFalse(pay.findViewById(R.id.pay_btn).isEnabled());
	}

	@Test
	public void anOrdersDetailIsShownAndCancelNeedsAReason() {
		Activity list = openNewOrders(TestSupport.loginToMain(), "城北果品批发行");
		ListView lv = (ListView) list.findViewById(R.id.listview);
		((View) find(lv, "单号：1001").getParent().getParent()).findViewById(R.id.order_weigh_btn).performClick();
		Activity detail = TestSupport.next(list);
		String d = TestSupport.allText(detail);
		StandInServer.Order o = server.order(1001);
		StandInServer.Shop shop = server.shops().get(0);
		// Each product line is shown as name and unit, then "X" and the quantity, then the unit
		// price, each on its own line.
		for (StandInServer.Line l : o.product_list)
			assertTrue(d, d.contains(l.product_name + l.product_unit + "\nX" + l.product_num + "\n¥" + f2(l.unit_price)));
		// The receiver's name, phone and address must match the first shop in the server's list.
		for (String s : new String[] { "支付方式：货到付款", "运费：¥" + f2(o.trans_amount), "¥" + f2(o.amount_total),
				"收货人：" + shop.shopName, "电话：" + shop.sTel, "地址：" + shop.address })
			assertTrue(s + " in " + d, d.contains(s));

		// The cancel button opens a dialog. Confirming without a reason gives a toast, leaves
		// order 1001 at status 1 and keeps the detail page open.
		detail.findViewById(R.id.order_weigh_cacle_btn).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_positive).performClick();
		assertEquals("请选择一个理由！", ShadowToast.getTextOfLatestToast());
		TestSupport.settle();
		assertEquals(1, server.order(1001).status);
		assertFalse(detail.isFinishing());

		// Once a reason is picked, confirming sends the cancel. The test then waits for the page
		// to finish, and the server keeps that reason and drops the order from its new orders.
		dialog.findViewById(R.id.order_refuse_reason_on_product_choose).performClick();
		dialog.findViewById(R.id.dialog_positive).performClick();
		TestSupport.waitUntil(detail::isFinishing);
		assertEquals("商品缺货", server.order(1001).refuse_reason);
		assertTrue(server.newOrders().stream().noneMatch(x -> x.order_id == 1001));
	}

	@Test
	public void scrollingToTheEndOfTheNewOrderListNeverListsAnOrderTwice() {
		// Adds 17 new orders, with the first argument cycling through 1, 2 and 3 and the last
		// running from 1 to 17.
		for (int i = 0; i < 17; i++)
			server.addNewOrder(1 + i % 3, 1, 101, 1 + i);
		SimpleBackActivity list = (SimpleBackActivity) openNewOrders(TestSupport.loginToMain(), "城北果品批发行");
		// The fragment in the back container is the list's scroll listener, and `scrollToEnd`
		// casts it to that type.
		Object fragment = list.getSupportFragmentManager().findFragmentById(R.id.simple_back_container);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		@SuppressWarnings("unchecked")
		ListBaseAdapter<Order> adapter = (ListBaseAdapter<Order>) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		assertEquals(20, adapter.getDataSize());
		// Scrolling to the end starts loading the next page, and the footer shows the loading text
		// at once. After settle it reads "已加载全部", and a second scroll neither reloads nor adds
		// rows. That leaves 20 rows with 20 distinct order ids.
		scrollToEnd(lv, fragment);
		TextView footer = (TextView) adapter.getFooterView().findViewById(R.id.footer_text);
		assertEquals("加载中…", footer.getText().toString());
		TestSupport.settle();
		assertEquals("已加载全部", footer.getText().toString());
		scrollToEnd(lv, fragment);
		assertEquals("已加载全部", footer.getText().toString());
		TestSupport.settle();
		assertEquals(20, adapter.getDataSize());
		assertEquals(20, adapter.getData().stream().map(Order::getId).distinct().count());
	}
}
