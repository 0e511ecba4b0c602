/*
 * Job tests for the main screen: its tabs, the own entries under the "我的" tab, reselecting the
 * orders tab and the order notification. Tab fragments are found by tag ("tab_order",
 * "tab_wholesaler", "tab_product") in MainActivity's support fragment manager. assertShown waits
 * for text that only a loaded list contains, then checks that the tagged fragment has the expected
 * class and is visible.
 */
package cn.evranor.dealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;

import cn.evranor.dealer.JobTestBase;
import cn.evranor.dealer.R;
import cn.evranor.dealer.TestSupport;
import cn.evranor.dealer.fragment.GetCrashFragment;
import cn.evranor.dealer.fragment.MyDealerInformationFragment;
import cn.evranor.dealer.fragment.MyShopAccountFragment;
import cn.evranor.dealer.fragment.MyShopSettingFragment;
import cn.evranor.dealer.fragment.MyStatisticalFragment;
import cn.evranor.dealer.fragment.ProductTplFragment;
import cn.evranor.dealer.fragment.ProductWholesalerListFragment;
import cn.evranor.dealer.fragment.WholesalerListFragment;
import cn.evranor.dealer.viewpagerfragment.OrdersViewPagerFragment;

/** The main screen: its tabs, the dealer's own entries, reselecting a tab and the notice. */
public class MainJobTest extends JobTestBase {

	@Test
	public void theTabsShowTheirListsAndTheOwnEntriesOpenTheirPages() {
		MainActivity main = TestSupport.loginToMain();
		assertShown(main, "tab_order", OrdersViewPagerFragment.class, "江南蔬果供应站");
		main.findViewById(R.id.main_tab_wholesaler).performClick();
		assertShown(main, "tab_wholesaler", WholesalerListFragment.class, "供货商：城北果品批发行");
		// The previous tab's fragment can still be found by its tag but is no longer visible.
		assertFalse(fragment(main, "tab_order").isVisible());
		main.findViewById(R.id.main_tab_product).performClick();
		assertShown(main, "tab_product", ProductWholesalerListFragment.class, "江南蔬果供应站");
		main.findViewById(R.id.main_tab_me).performClick();
		TestSupport.settle();
		// The "我的" tab is a layout in the main screen rather than a tagged fragment.
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_me_layout).getVisibility());
		assertFalse(fragment(main, "tab_product").isVisible());
		// ids and pages are parallel arrays: the i-th entry must open a SimpleBackActivity hosting
		// the i-th fragment class; each page is finished so the next click starts from the main
		// screen.
		int[] ids = { R.id.main_me_shop_info, R.id.main_me_shop_account, R.id.main_me_crash,
				R.id.main_me_statistical, R.id.main_me_product_tpl, R.id.main_me_setting };
		Class<?>[] pages = { MyDealerInformationFragment.class, MyShopAccountFragment.class,
				GetCrashFragment.class, MyStatisticalFragment.class, ProductTplFragment.class,
				MyShopSettingFragment.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			SimpleBackActivity page = TestSupport.next(main);
			TestSupport.settle();
			assertTrue(pages[i].isInstance(page.getSupportFragmentManager()
					.findFragmentById(R.id.simple_back_container)));
			page.finish();
		}
	}

	@Test
	public void reselectingTheOrdersTabReloadsItAndTheNoticeOpensIt() {
		MainActivity main = TestSupport.loginToMain();
		assertFalse(TestSupport.texts(main).contains("西溪鲜果商行"));
		// The new order is only on the server; its shop name stays hidden until the orders tab is
		// reloaded.
		server.addNewOrder(5, 3, 121, 2);
		// Clicking the already selected orders tab reloads its list.
		main.findViewById(R.id.main_tab_order).performClick();
		TestSupport.waitUntil(() -> TestSupport.texts(main).contains("西溪鲜果商行"));

		main.findViewById(R.id.main_tab_wholesaler).performClick();
		TestSupport.settle();
		assertFalse(fragment(main, "tab_order").isVisible());
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The intent saved in the first notification's PendingIntent is handed to onNewIntent as
		// if the notice had been tapped, and it must bring the orders tab back.
		Intent notice = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		main.onNewIntent(notice);
		TestSupport.settle();
		assertTrue(fragment(main, "tab_order").isVisible());
		assertFalse(fragment(main, "tab_wholesaler").isVisible());
	}

	private static Fragment fragment(MainActivity main, String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static void assertShown(MainActivity main, String tag, Class<?> cls, String text) {
		// Tab content loads asynchronously, so the text is awaited before the fragment checks.
		TestSupport.waitUntil(() -> TestSupport.texts(main).contains(text));
		assertTrue(cls.isInstance(fragment(main, tag)));
		assertTrue(fragment(main, tag).isVisible());
	}
}
