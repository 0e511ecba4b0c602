/*
 * Robolectric tests for the wholesaler tab, a wholesaler's product list with its publish button,
 * the pushed-product list with shelf state and markup editing, and the shop list used to tick
 * supplied shops. Rows are found by laying each list out at a fixed 720 by 4000 size, because the
 * lists never get a real window. Each row's visible text is then gathered, and rows are found
 * again after every change because the list rebuilds them. Server calls run in the background, so
 * each test waits for the server record or the label, then settles before reading rows.
 * `openPushed` is the shared path from the product tab into one wholesaler's pushed list.
 */
package cn.evranor.dealer.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.evranor.dealer.JobTestBase;
import cn.evranor.dealer.R;
import cn.evranor.dealer.TestSupport;
import cn.evranor.dealer.adapter.ProductAdapter;
import cn.evranor.dealer.base.BaseActivity;
import cn.evranor.dealer.ui.MainActivity;
import cn.evranor.dealer.ui.ProductListPushedActivity;
import cn.evranor.dealer.ui.WholesalerProductListActivity;

/**
 * Each test logs in afresh through TestSupport and works on the `server` inherited from
 * JobTestBase.
 */
public class ProductsJobTest extends JobTestBase {

	/** The list view of a main-screen tab. */
	static ListView tabList(MainActivity main, String tag) {
		// Finds the tab's fragment by its tag and takes the list from its view, so a tab that was
		// never opened gives a NullPointerException.
		return (ListView) main.getSupportFragmentManager().findFragmentByTag(tag).getView()
				.findViewById(R.id.listview);
	}

	/** Lays the list out and gives the shown row that contains the text, or null. */
	static View find(AdapterView<?> list, String text) {
		// Lays the list out at 720 by 4000 pixels, so it creates as many row views as fit in that
		// space. Rows beyond that are not children, and `find` cannot see them.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		// Only rows that currently exist as child views are searched, not every adapter position.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (rowText(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static View row(AdapterView<?> list, String text) {
		View r = find(list, text);
		assertNotNull("no row with " + text, r);
		return r;
	}

	/**
	 * A TextView adds its text and a line break even when it is hidden. A ViewGroup adds nothing
	 * unless it is VISIBLE, so whole hidden sections drop out. Any other leaf view adds nothing.
	 */
	static String rowText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(rowText(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	static void clickRow(AdapterView<?> list, String text) {
		View r = row(list, text);
		// The position comes from the row view and the id from the adapter at that position, as a
		// real tap would give.
		int pos = list.getPositionForView(r);
		list.performItemClick(r, pos, list.getItemIdAtPosition(pos));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void publishingAWholesalersProductsFlipsTheButtonAndTheMarker() {
		MainActivity main = TestSupport.loginToMain();
		main.findViewById(R.id.main_tab_wholesaler).performClick();
		TestSupport.settle();
		ListView list = tabList(main, "tab_wholesaler");
		View west = row(list, "西溪鲜果商行");
		// The delivery terms line holds the minimum order and the two freight tiers. The marker is
		// hidden for a wholesaler that is not published and shown for one that is.
		assertTrue(rowText(west).contains("起送价¥8.00，4公里内运费¥2.00，超过12公里运费¥4.50"));
		assertEquals(View.GONE, west.findViewById(R.id.wholesaler_select_txt).getVisibility());
		assertEquals(View.VISIBLE,
				row(list, "城北果品批发行").findViewById(R.id.wholesaler_select_txt).getVisibility());

		clickRow(list, "西溪鲜果商行");
		WholesalerProductListActivity products = TestSupport.next(main);
		// The product list loads in the background, so the test waits for a product name before
		// reading rows.
		TestSupport.waitUntil(() -> TestSupport.allText(products).contains("丹东草莓"));
		View berry = row((ListView) products.findViewById(R.id.listview), "丹东草莓");
		assertEquals("斤", text(berry, R.id.wholesaler_product_unit));
		assertEquals("¥18.00", text(berry, R.id.wholesaler_product_price));
		assertEquals("分类：草莓", text(berry, R.id.wholesaler_product_category));
		TestSupport.waitUntil(() -> ((ImageView) berry.findViewById(R.id.wholesaler_product_img)).getDrawable() != null);
		assertTrue(TestSupport.allText(products).contains("赣南脐橙"));

		// Publishing flips the label to "取消发布", adds wholesaler 3 to the dealer's `issued` set and
		// shows "操作成功". After settle, the tab's marker for that wholesaler is visible.
		TextView push = products.getPushProductButton();
		assertEquals("发布商品", push.getText().toString());
		push.performClick();
		TestSupport.waitUntil(() -> "取消发布".equals(push.getText().toString()));
		assertTrue(server.dealer().issued.contains(3));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		TestSupport.settle();
		assertEquals(View.VISIBLE,
				row(list, "西溪鲜果商行").findViewById(R.id.wholesaler_select_txt).getVisibility());

		// Unpublishing reverses the label, the set entry and the marker.
		push.performClick();
		TestSupport.waitUntil(() -> "发布商品".equals(push.getText().toString()));
		assertFalse(server.dealer().issued.contains(3));
		TestSupport.settle();
		assertEquals(View.GONE,
				row(list, "西溪鲜果商行").findViewById(R.id.wholesaler_select_txt).getVisibility());

		// no answer from the server: failure toast, the label and the state stay
		server.stop();
		push.performClick();
		TestSupport.waitUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
		// The failure toast is awaited first, so this check runs after the failed call has been
		// handled.
		assertEquals("发布商品", push.getText().toString());
	}

	@Test
	public void theProductListOpenedWithoutAWholesalerShowsThePublishLabel() {
		// Built with no starting intent, the activity still shows the publish label.
		WholesalerProductListActivity products = Robolectric.buildActivity(WholesalerProductListActivity.class).setup().get();
		assertEquals("发布商品", products.getPushProductButton().getText().toString());
	}

	/**
	 * Opens the product tab, clicks the wholesaler's row and waits until a known product is
	 * listed.
	 */
	private ProductListPushedActivity openPushed(MainActivity main, String wholesaler) {
		main.findViewById(R.id.main_tab_product).performClick();
		TestSupport.settle();
		clickRow(tabList(main, "tab_product"), wholesaler);
		ProductListPushedActivity pushed = TestSupport.next(main);
		TestSupport.waitUntil(() -> TestSupport.allText(pushed).contains("海南香蕉"));
		return pushed;
	}

	@Test
	public void pushedProductsShowMarkedUpPricesAndChangeShelfAndMarkup() {
		MainActivity main = TestSupport.loginToMain();
		ProductListPushedActivity pushed = openPushed(main, "城北果品批发行");
		ListView list = (ListView) pushed.findViewById(R.id.listview);
		// 3.80 with 20% markup
		View orange = row(list, "砂糖橘");
		// The shown price is the base price times (1 + markup/100). Likewise the apple below at
		// 30% shows 5.85, from 4.50 times 1.30.
		assertEquals("¥4.56", text(orange, R.id.product_list_price));
		assertEquals("20", text(orange, R.id.product_list_percent));

		View pear = row(list, "库尔勒香梨");
		assertEquals("已下架", text(pear, R.id.product_list_simple_up_down_line_btn));
		// Clicking the shelf button puts product 103 on the shelf on the server. The row is found
		// again after settle because the list rebuilt it.
		pear.findViewById(R.id.product_list_simple_up_down_line_btn).performClick();
		TestSupport.waitUntil(() -> server.dealer().products.get(103).status == 1);
		TestSupport.settle();
		assertEquals("已上架", text(row(list, "库尔勒香梨"), R.id.product_list_simple_up_down_line_btn));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// Clicking a row's markup opens the edit panel, filled with that product's name and its
		// current markup of 15.
		row(list, "红富士苹果").findViewById(R.id.product_list_percent).performClick();
		View panel = pushed.findViewById(R.id.view_product_edit_layout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("红富士苹果", ((TextView) pushed.findViewById(R.id.edit_product_name)).getText().toString());
		TextView edit = (TextView) pushed.findViewById(R.id.edit_product_edt);
		assertEquals("15", edit.getText().toString());

		// a negative markup: the server's message, nothing saved, the panel stays
		edit.setText("-5");
		pushed.findViewById(R.id.edit_product_ok_btn).performClick();
		// The request is asynchronous, so the server's message is awaited before the markup and
		// the panel are checked.
		TestSupport.waitUntil(() -> "加价比例不能为负数".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(15, server.dealer().products.get(101).percent);
		assertEquals(View.VISIBLE, panel.getVisibility());

		edit.setText("30");
		pushed.findViewById(R.id.edit_product_ok_btn).performClick();
		// The panel hiding is the sign the save went through. The rebuilt row then shows the new
		// markup and price.
		TestSupport.waitUntil(() -> panel.getVisibility() == View.GONE);
		assertEquals(30, server.dealer().products.get(101).percent);
		View apple = row(list, "红富士苹果");
		assertEquals("30", text(apple, R.id.product_list_percent));
		assertEquals("¥5.85", text(apple, R.id.product_list_price));

		row(list, "砂糖橘").findViewById(R.id.product_list_percent).performClick();
		// Cancel hides the panel.
		pushed.findViewById(R.id.edit_product_cancle_btn).performClick();
		assertEquals(View.GONE, panel.getVisibility());

		// a row reused for a product with no picture keeps its placeholder when the old picture arrives
		ProductAdapter adapter = (ProductAdapter) list.getAdapter();
		// The "?late" suffix gives item 0 a new picture address, so its load is still pending when
		// its row is reused for item 1.
		adapter.getItem(0).setImage1(adapter.getItem(0).getImage1() + "?late");
		adapter.getItem(1).setImage1("");
		View reused = adapter.getView(1, adapter.getView(0, null, list), list);
		TestSupport.settle();
		ImageView img = (ImageView) reused.findViewById(R.id.product_list_img);
		assertEquals(R.drawable.smallimg, shadowOf(img.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, img.getVisibility());
	}

	@Test
	public void shopsSuppliedAreTickedAndUnticked() {
		MainActivity main = TestSupport.loginToMain();
		ProductListPushedActivity pushed = openPushed(main, "城北果品批发行");
		// The add-shop button opens the shop list, which loads in the background.
		pushed.getAddShopButton().performClick();
		BaseActivity shops = TestSupport.next(pushed);
		ListView list = (ListView) shops.findViewById(R.id.listview);
		TestSupport.waitUntil(() -> find(list, "阿强水果摊") != null);

		// A shop supplied by another wholesaler shows that supplier and has no checkbox.
		View taken = row(list, "邻里鲜果铺");
		assertEquals("供货商：江南蔬果供应站", text(taken, R.id.check_shop_wholesaler_txt));
		assertEquals(View.GONE, taken.findViewById(R.id.check_shop_img_choose).getVisibility());
		View free = row(list, "果缤纷生活超市");
		// A shop with no supplier shows its address and its distance to this wholesaler in km with
		// one decimal, and it starts unticked.
		assertEquals("地址：杭州市拱墅区湖州街52号", text(free, R.id.check_shop_address_txt));
		assertEquals("目前无供货商", text(free, R.id.check_shop_wholesaler_txt));
		assertTrue(text(free, R.id.check_shop_distance_wholesaler_txt).matches("距城北果品批发行：\\d+\\.\\dkm"));
		CheckBox box = (CheckBox) free.findViewById(R.id.check_shop_img_choose);
		assertFalse(box.isChecked());

		// Ticking records this wholesaler, id 1, as the supplier of shop 3 on the server, and the
		// rebuilt row shows it ticked with that supplier.
		box.performClick();
		TestSupport.waitUntil(() -> Integer.valueOf(1).equals(server.dealer().supply.get(3)));
		TestSupport.settle();
		free = row(list, "果缤纷生活超市");
		assertEquals("供货商：城北果品批发行", text(free, R.id.check_shop_wholesaler_txt));
		assertTrue(((CheckBox) free.findViewById(R.id.check_shop_img_choose)).isChecked());

		View mine = row(list, "鲜丰水果(文一路店)");
		assertTrue(((CheckBox) mine.findViewById(R.id.check_shop_img_choose)).isChecked());
		// Unticking removes shop 1's supply entry, while shop 4 keeps its supplier, id 2.
		mine.findViewById(R.id.check_shop_img_choose).performClick();
		TestSupport.waitUntil(() -> !server.dealer().supply.containsKey(1));
		TestSupport.settle();
		mine = row(list, "鲜丰水果(文一路店)");
		assertEquals("目前无供货商", text(mine, R.id.check_shop_wholesaler_txt));
		assertFalse(((CheckBox) mine.findViewById(R.id.check_shop_img_choose)).isChecked());
		assertEquals(Integer.valueOf(2), server.dealer().supply.get(4));
	}
}
