/*
 * Job tests for the shop information page and the screens it opens: the name dialog, the
 * delivery-fee wheel, the address page and the cut-off time page. Each test opens the page through
 * openInfo (log in, then the own-entry for shop info), changes one value through the UI, and then
 * checks up to three places: the value the test server stored, the text on the information page,
 * and the login user kept in AppContext. A refusal is produced by replacing the server's uToken so
 * the app's token no longer matches. text reads a TextView's current text by id.
 */
package cn.evranor.dealer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evranor.dealer.JobTestBase;
import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.TestSupport;
import cn.evranor.dealer.fragment.MyDealerRenameAddressFragment;
import cn.evranor.dealer.ui.MainActivity;
import cn.evranor.dealer.ui.NewLoginAct;

/** Shop information page: name, delivery fee, address and cut-off time. */
public class ShopInfoJobTest extends JobTestBase {

	/** From the main screen's "我的" tab, the shop information entry. */
	static Activity openInfo() {
		MainActivity main = TestSupport.loginToMain();
		return TestSupport.openMine(main, R.id.main_me_shop_info);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheDealerAndANewNameIsSavedAndKeptForTheNextLogin() {
		Activity info = openInfo();
		assertEquals("西湖鲜果配送站", text(info, R.id.dealer_name));
		assertEquals("杭州市西湖区文三路259号", text(info, R.id.dealer_address));
		assertEquals(TestSupport.PHONE, text(info, R.id.dealer_tel));
		assertEquals("18:30", text(info, R.id.dealer_hours));
		assertEquals("5", text(info, R.id.dealer_trans_cost_txt));

		// empty name: toast, nothing sent
		info.findViewById(R.id.dealer_area_name).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText et = (EditText) dialog.findViewById(R.id.et_dealername);
		// The dialog opens prefilled with the current name.
		assertEquals("西湖鲜果配送站", et.getText().toString());
		et.setText("");
		dialog.findViewById(R.id.btn_dialog_ok).performClick();
		TestSupport.settle();
		assertEquals("商铺名不能为空", ShadowToast.getTextOfLatestToast());
		// An empty name is refused before anything is sent, so the server keeps the old name.
		assertEquals("西湖鲜果配送站", server.dealer().dealer_name);

		et.setText("城西果园");
		dialog.findViewById(R.id.btn_dialog_ok).performClick();
		// The page updates only after the server answers, hence the wait.
		TestSupport.waitUntil(() -> "城西果园".equals(text(info, R.id.dealer_name)));
		assertEquals("城西果园", server.dealer().dealer_name);
		assertFalse(dialog.isShowing());

		// log out and in again: the server hands back the new name
		AppContext.getInstance().cleanLoginInfo();
		Activity again = openInfo();
		assertEquals("城西果园", text(again, R.id.dealer_name));
	}

	@Test
	public void theFeeWheelSetsTheDeliveryFee() {
		Activity info = openInfo();
		info.findViewById(R.id.dealer_trans_cost).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelView wheel = (WheelView) dialog.findViewById(R.id.start_price_wheel);
		// The wheel opens at item 30; the tap below moves it to 31.
		assertEquals(30, wheel.getCurrentItem());
		// a tap below the middle row turns it one step on
		TestSupport.settle();
		// Two pixels above the bottom edge lies below the middle row.
		float y = wheel.getHeight() - 2;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Down and up at the same point, 50 ms apart, form a tap rather than a drag.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, y, 0));
		assertEquals(31, wheel.getCurrentItem());
		wheel.setCurrentItem(45);
		// Item 45 is sent as the fee "45".
		dialog.findViewById(R.id.dialog_positive).performClick();
		TestSupport.waitUntil(() -> "45".equals(server.dealer().trans_cost));
		TestSupport.settle();
		assertEquals("45元", text(info, R.id.dealer_trans_cost_txt));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aNewAddressIsSavedAndShownOnTheInformationPage() {
		Activity info = openInfo();
		info.findViewById(R.id.dealer_area_address).performClick();
		Activity page = TestSupport.next(info);
		EditText et = (EditText) page.findViewById(R.id.et_shop_address);
		// The address page holds only the street part, while the information page shows it after
		// the city and district: "杭州市西湖区" + "文三路259号".
		assertEquals("文三路259号", et.getText().toString());

		// An address of only spaces counts as empty.
		et.setText("  ");
		page.findViewById(R.id.btn_readdress_save).performClick();
		TestSupport.settle();
		assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("文三路259号", server.dealer().address);
		assertFalse(page.isFinishing());

		et.setText("天目山路88号");
		page.findViewById(R.id.btn_readdress_save).performClick();
		TestSupport.waitUntil(page::isFinishing);
		assertEquals("天目山路88号", server.dealer().address);
		TestSupport.settle();
		// The information page picks up the new street with the same prefix after the save.
		assertEquals("杭州市西湖区天目山路88号", text(info, R.id.dealer_address));

		// back on the page again: still one receiver for its refresh
		Fragment page2 = ((FragmentActivity) info).getSupportFragmentManager().findFragmentById(R.id.simple_back_container);
		page2.onPause();
		page2.onResume();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(MyDealerRenameAddressFragment.BROADCAST_RENAME_ADDRESS)).size());
	}

	@Test
	public void changesTheServerRefusesLeaveTheStoredInformation() {
		Activity info = openInfo();
		info.findViewById(R.id.dealer_area_address).performClick();
		Activity page = TestSupport.next(info);
		// The token is replaced only after the address page is open; the fee, name and address
		// edits that follow are all sent and refused.
		server.dealer().uToken = "signed-in-elsewhere";
		info.findViewById(R.id.dealer_trans_cost).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		info.findViewById(R.id.dealer_area_name).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_dealername)).setText("城西果园");
		dialog.findViewById(R.id.btn_dialog_ok).performClick();
		((EditText) page.findViewById(R.id.et_shop_address)).setText("天目山路88号");
		page.findViewById(R.id.btn_readdress_save).performClick();
		TestSupport.settle();
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		// The login user in AppContext keeps the old fee, name and address, so a refused change
		// does not touch the stored information.
		assertEquals("5", AppContext.getInstance().getLoginUser().getTrans_cost());
		assertEquals("西湖鲜果配送站", AppContext.getInstance().getLoginUser().getDealerName());
		assertEquals("文三路259号", AppContext.getInstance().getLoginUser().getAddress());
	}

	@Test
	public void theTimeWheelsSetTheCutOffTime() {
		Activity info = openInfo();
		info.findViewById(R.id.dealer_hours_setting).performClick();
		Activity page = TestSupport.next(info);
		Button time = (Button) page.findViewById(R.id.dealer_dead_time);
		assertEquals("18:30", time.getText().toString());

		time.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.hour)).setCurrentItem(21);
		((WheelView) dialog.findViewById(R.id.mins)).setCurrentItem(4);
		dialog.findViewById(R.id.dialog_positive).performClick();
		assertEquals("21:40", time.getText().toString());
		assertEquals("18:30", server.dealer().dead_time);

		page.findViewById(R.id.btn_open_or_close_save).performClick();
		TestSupport.waitUntil(page::isFinishing);
		assertEquals("21:40", server.dealer().dead_time);
		TestSupport.settle();
		assertEquals("21:40", text(info, R.id.dealer_hours));
	}

	@Test
	public void aRefusedCutOffTimeShowsTheServersMessage() {
		Activity info = openInfo();
		info.findViewById(R.id.dealer_hours_setting).performClick();
		Activity page = TestSupport.next(info);
		page.findViewById(R.id.dealer_dead_time).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		// the login was taken over elsewhere: the server refuses the token
		server.dealer().uToken = "elsewhere";
		page.findViewById(R.id.btn_open_or_close_save).performClick();
		TestSupport.waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// The server, the login user and the information page all still show the old time.
		assertEquals("18:30", server.dealer().dead_time);
		assertEquals("18:30", AppContext.getInstance().getLoginUser().getDead_time());
		assertEquals("18:30", text(info, R.id.dealer_hours));
		// an expired login closes the pages and opens the login screen
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewLoginAct.class.getName(), login.getComponent().getClassName());
		assertTrue(page.isFinishing() && info.isFinishing());
	}
}
