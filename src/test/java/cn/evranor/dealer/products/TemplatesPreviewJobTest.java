/*
 * Robolectric job tests drive the product-template screen and the product preview screen against
 * the test server that JobTestBase provides. openTemplates opens the template entry from the main
 * screen and waits until the grid has rows. The tests then click rows and the commit button, and
 * check three things: the toast, whether the page finishes, and which template ids the server
 * recorded as imported. preview starts PreviewProductActivity with a Product extra and the
 * isResetImage flag, and returns the activity that was started.
 */
package cn.evranor.dealer.products;

import static cn.evranor.dealer.products.ProductsJobTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.evranor.dealer.JobTestBase;
import cn.evranor.dealer.R;
import cn.evranor.dealer.TestSupport;
import cn.evranor.dealer.bean.Product;
import cn.evranor.dealer.ui.MainActivity;
import cn.evranor.dealer.ui.PreviewProductActivity;

public class TemplatesPreviewJobTest extends JobTestBase {

	private Activity openTemplates(MainActivity main) {
		Activity tpl = TestSupport.openMine(main, R.id.main_me_product_tpl);
		AdapterView<?> grid = (AdapterView<?>) tpl.findViewById(R.id.product_tpl_list);
		// The list arrives from the server asynchronously, so the test waits for a known row;
		// reading the adapter earlier would see an empty grid.
		TestSupport.waitUntil(() -> ProductsJobTest.find(grid, "赣南脐橙") != null);
		return tpl;
	}

	@Test
	public void templatesAreImportedAndNotOfferedAgain() {
		MainActivity main = TestSupport.loginToMain();
		Activity tpl = openTemplates(main);
		AdapterView<?> grid = (AdapterView<?>) tpl.findViewById(R.id.product_tpl_list);
		// All six templates are offered at first, and a row shows its price with two decimals, so
		// a price of 85 reads "¥85.00".
		assertEquals(6, grid.getAdapter().getCount());
		assertTrue(ProductsJobTest.rowText(row(grid, "精品红富士")).contains("¥85.00"));

		// nothing selected: a toast and no request
		tpl.findViewById(R.id.product_commit_txt).performClick();
		assertEquals("请选择提交模板！", ShadowToast.getTextOfLatestToast());
		// settle runs any queued work, so a request sent by mistake would already have reached the
		// server before the empty-set check.
		TestSupport.settle();
		assertTrue(server.dealer().imported.isEmpty());
		assertFalse(tpl.isFinishing());

		row(grid, "精品红富士").findViewById(R.id.product_item_bg_rl).performClick();
		row(grid, "云南蓝莓").findViewById(R.id.product_item_bg_rl).performClick();
		tpl.findViewById(R.id.product_commit_txt).performClick();
		TestSupport.waitUntil(tpl::isFinishing);
		assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
		// The two clicked rows are server ids 201 and 203; imported is a set, so the order of the
		// clicks does not matter.
		assertEquals(new HashSet<>(Arrays.asList(201, 203)), server.dealer().imported);
		assertTrue(server.dealer().shop_products.stream().anyMatch(g -> g.product_name.equals("云南蓝莓")));

		// the imported ones are not offered again; select all imports the rest
		Activity again = openTemplates(main);
		AdapterView<?> grid2 = (AdapterView<?>) again.findViewById(R.id.product_tpl_list);
		// Six offered minus the two already imported leaves four.
		assertEquals(4, grid2.getAdapter().getCount());
		assertNull(ProductsJobTest.find(grid2, "精品红富士"));
		assertNull(ProductsJobTest.find(grid2, "云南蓝莓"));
		again.findViewById(R.id.product_check_box_all).performClick();
		// After select-all the page shows the deselect label, which shows that the control
		// toggled.
		assertTrue(TestSupport.allText(again).contains("取消全选"));
		again.findViewById(R.id.product_commit_txt).performClick();
		TestSupport.waitUntil(again::isFinishing);
		// The set now holds all six ids, so the second import added 202, 204, 205 and 206 to the
		// earlier two.
		assertEquals(new HashSet<>(Arrays.asList(201, 202, 203, 204, 205, 206)), server.dealer().imported);
	}

	@Test
	public void aRefusedTemplateListOffersARetry() {
		MainActivity main = TestSupport.loginToMain();
		// Replacing the server's token makes the app's stored token no longer match, so the list
		// request is refused and the page must show the retry message instead of an empty grid.
		server.dealer().uToken = "signed-in-elsewhere";
		Activity tpl = TestSupport.openMine(main, R.id.main_me_product_tpl);
		TestSupport.waitUntil(() -> TestSupport.allText(tpl).contains("网络出错了，点击屏幕重新加载"));
	}

	private PreviewProductActivity preview(MainActivity main, Product product, boolean resetImage) {
		Intent intent = new Intent(main, PreviewProductActivity.class);
		intent.putExtra(PreviewProductActivity.FROM_KEY, product);
		intent.putExtra("isResetImage", resetImage);
		main.startActivity(intent);
		return TestSupport.next(main);
	}

	@Test
	public void previewShowsTheProductAndOkCloses() throws Exception {
		MainActivity main = TestSupport.loginToMain();
		Product p = new Product();
		p.setProduct_name("精品红富士");
		p.setClassName("水果");
		p.setMade_in("山东烟台");
		// The price 85 must appear as "单价：¥85.00" and the minimum order 2 as "起订量：2" in the loop
		// below.
		p.setUnit_price(85);
		p.setLeast_for(2);
		p.setDescription("80mm以上大果");
		p.setImage1(server.baseUrl() + "storage/img/t201.png");
		PreviewProductActivity shown = preview(main, p, false);
		String all = TestSupport.allText(shown);
		for (String s : new String[] { "精品红富士", "类别：水果", "产地：山东烟台", "单价：¥85.00", "起订量：2",
				"描述：80mm以上大果" }) {
			assertTrue(s, all.contains(s));
		}
		ImageView img = (ImageView) shown.findViewById(R.id.product_preview_img);
		// The remote picture loads asynchronously, so the test waits for the drawable before
		// pressing OK.
		TestSupport.waitUntil(() -> img.getDrawable() != null);
		shown.findViewById(R.id.product_preview_btn).performClick();
		assertTrue(shown.isFinishing());

		// a local picture, read from the file without the loader
		File file = File.createTempFile("pick", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		p.setImage1(file.getAbsolutePath());
		PreviewProductActivity local = preview(main, p, true);
		assertNotNull(((ImageView) local.findViewById(R.id.product_preview_img)).getDrawable());
	}
}
