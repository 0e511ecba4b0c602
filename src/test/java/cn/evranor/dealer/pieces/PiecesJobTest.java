/*
 * Calls the public `EvranorApi` methods directly with a response handler and parses the answer
 * bytes with the bean parsers. It then checks the records on the test `server`, so no screen is
 * involved in those calls. `call` turns a request into a byte stream and waits for it, `result`
 * parses it as a `Result`, and `ok` asserts success, which means every server call here is checked
 * this way. The other tests build adapters, a dialog, a widget and utility classes by hand and
 * check what they show or do.
 */
package cn.evranor.dealer.pieces;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qiniu.utils.QiNiuUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.Consumer;

import org.apache.http.Header;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import cn.evranor.dealer.JobTestBase;
import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.TestSupport;
import cn.evranor.dealer.adapter.ProductCategorySimpleAdapter;
import cn.evranor.dealer.adapter.ProductTplNewAdapter;
import cn.evranor.dealer.fragment.UpdatePriceFragment;
import cn.evranor.dealer.bean.*;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.ui.MainActivity;
import cn.evranor.dealer.ui.NewLoginAct;
import cn.evranor.dealer.ui.dialog.PurchaseOrderCancleDialog;
import cn.evranor.dealer.util.*;
import cn.evranor.dealer.widget.ChangNumberView;
import standin.StandInServer;

/** The public calls, parsers, adapters, widgets and helpers that no screen calls yet. */
public class PiecesJobTest extends JobTestBase {

	/** Sends one request through the given call and returns the answer's bytes. */
	private static ByteArrayInputStream call(Consumer<AsyncHttpResponseHandler> request) {
		// A one-element array gives the anonymous handler somewhere to store the body, since a
		// lambda or inner class can only capture effectively final locals.
		final byte[][] body = new byte[1][];
		request.accept(new AsyncHttpResponseHandler() {
			// Only success stores the bytes, and the wait below polls for them. A success whose
			// body is null therefore never satisfies the wait.
			public void onSuccess(int status, Header[] headers, byte[] bytes) {
				body[0] = bytes;
			}

			public void onFailure(int status, Header[] headers, byte[] bytes, Throwable e) {
				// Any failure status throws rather than leaving the body empty.
				throw new AssertionError("request failed: " + status, e);
			}
		});
		TestSupport.waitUntil(() -> body[0] != null);
		// Each call returns a new stream. A stream can be parsed only once, so a test that needs
		// the same answer parsed twice sends the request twice.
		return new ByteArrayInputStream(body[0]);
	}

	private static Result result(Consumer<AsyncHttpResponseHandler> request) {
		return Result.parseResult(call(request));
	}

	private static void ok(Consumer<AsyncHttpResponseHandler> request) {
		Result r = result(request);
		// The server's message becomes the assertion message, so a refused call reports why.
		assertTrue(r.getResult_msg(), r.OK());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aShopRegisteredByCodeLogsInAndAWrongCodeIsRefused() {
		String phone = "13911112222";
		// Asks for a code, then reads back the code the server issued for this phone.
		ok(h -> EvranorApi.getPhoneCode(phone, h));
		String code = server.lastCode(phone);
		// Picks a wrong code that is sure to differ from the real one: "111111" when the real code
		// is "000000", otherwise "000000".
		Result wrong = result(h -> EvranorApi.checkCode(phone, "000000".equals(code) ? "111111" : "000000", h));
		assertEquals("验证码错误", wrong.getResult_msg());
		ok(h -> EvranorApi.checkCode(phone, code, h));
		// The password is sent as its MD5 hash, while the later login types the plain password.
		HashMap<String, String> form = new HashMap<>(Map.of("dTel", phone, "passwd", CyptoUtils.md5("654321"),
				"code", code, "dealer_name", "新开水果店"));
		ok(h -> EvranorApi.register(form, h));
		assertEquals("新开水果店", server.dealer(phone).dealer_name);

		// Logging in through the app with the new account must lead to the main activity.
		NewLoginAct login = (NewLoginAct) TestSupport.launchApp();
		TestSupport.typeLogin(login, phone, "654321");
		assertTrue(TestSupport.next(login) instanceof MainActivity);
	}

	@Test
	public void shopCategoriesAreAddedEditedSwappedListedAndDeleted() throws Exception {
		MainActivity main = TestSupport.loginToMain();
		// A category id of 0 adds a new category. It lands at index 3, after the dealer's three
		// existing ones.
		ok(h -> EvranorApi.updateProductCategory("干果", "坚果炒货", 0, h));
		StandInServer.Category added = server.dealer().categories.get(3);
		int id = added.category_id;
		// The same call with the new id edits that category in place.
		ok(h -> EvranorApi.updateProductCategory("干果坚果", "炒货", id, h));
		assertEquals("干果坚果", added.category_name);
		// After the sort call the new category heads the parsed list.
		ok(h -> EvranorApi.udpateProductCategorySort(1, id, h));

		List<ProductCategory> list = ProductCategoryList.parseProductCategoryList(call(EvranorApi::getProductCategory)).getList();
		assertEquals(4, list.size());
		assertEquals("干果坚果", list.get(0).getCategoryName());
		// Sends the request again because the first stream has been read, then checks that the
		// simple parser gives the same first id.
		assertEquals(id, ProductCategoryList.parseSimpleProductCategoryList(call(EvranorApi::getProductCategory)).getList().get(0).getId());
		ProductCategorySimpleAdapter adapter = new ProductCategorySimpleAdapter(main);
		adapter.setData(new ArrayList<>(list));
		// Row 3 shows the dealer's fourth category, with 2 products and 206 sales.
		View row = adapter.getView(3, null, new ListView(main));
		assertEquals("时令水果 商品数：2 销量：206", text(row, R.id.product_category_name) + " "
				+ text(row, R.id.product_num) + " " + text(row, R.id.order_num));

		// Delete accepts a single id or a comma-separated list. Afterwards one category is left,
		// and a product that was in a deleted category has `category_id` 0.
		ok(h -> EvranorApi.deleteProductCategory(id, h));
		ok(h -> EvranorApi.deleteProductCategory("2,3", h));
		assertEquals(1, server.dealer().categories.size());
		assertEquals(0, server.dealer().shop_products.get(2).category_id);
	}

	@Test
	public void shopProductsAreAddedEditedSortedSearchedAndDeleted() {
		TestSupport.loginToMain();
		// All fields are sent as strings. The new product is appended at index 5, after the five
		// existing ones.
		ok(h -> EvranorApi.addProduct(new HashMap<>(Map.of("product_name", "海南芒果", "unit_price", "12.5",
				"product_unit", "斤", "category_id", "1")), h));
		StandInServer.Goods added = server.dealer().shop_products.get(5);
		assertEquals("海南芒果", added.product_name);
		// An update with only the id and a price changes the price and nothing else that is
		// checked here.
		ok(h -> EvranorApi.updateProduct(new HashMap<>(Map.of("product_id", "" + added.product_id, "unit_price", "9.9")), h));
		assertEquals(9.9, added.unit_price, 0.001);
		// After this sort call the new product heads the list, and the sixth entry is checked by
		// name.
		ok(h -> EvranorApi.updateProductSort(301, added.product_id, h));

		List<Product> mine = ProductList.parsePurchaseList(call(EvranorApi::getPurchaseNewProductList)).getList();
		assertEquals("海南芒果", mine.get(0).getProduct_name());
		assertEquals("红富士苹果", mine.get(5).getProduct_name());
		// A one-character search finds exactly one product, id 302.
		List<Product> found = ProductList.parsePurchaseList(call(h -> EvranorApi.searchProductList("橘", h))).getList();
		assertEquals(302, found.get(0).getId());
		assertEquals(1, found.size());
		// The detail call for product 303 returns its name and a category id of 2.
		Product detail = Product.parseProduct(call(h -> EvranorApi.getPurchaseDetail(303, h)));
		assertEquals("智利车厘子", detail.getProduct_name());
		assertEquals(2, detail.getProduct_category_id());

		// Deleting the new product and two more leaves 3 of the 6.
		ok(h -> EvranorApi.deleteProduct("" + added.product_id, h));
		ok(h -> EvranorApi.deleteProduct("301,302", h));
		assertEquals(3, server.dealer().shop_products.size());
	}

	@Test
	public void catalogueRowsOfTwoToggleTheSharedCheckedSet() {
		MainActivity main = TestSupport.loginToMain();
		// The catalogue is parsed into rows of two products each, giving three rows.
		ArrayList<ArrayList<Product>> rows = ProductTplList.parsePurchaseList(call(h -> EvranorApi.getPurchaseList(1, h))).getList();
		assertEquals(3, rows.size());
		HashSet<Integer> checked = new HashSet<>();
		// The checked set is passed in, so the test sees each tick and untick the adapter makes.
		ProductTplNewAdapter adapter = new ProductTplNewAdapter(main, rows, checked);
		View row = adapter.getView(0, null, new ListView(main));
		Product left = rows.get(0).get(0), right = rows.get(0).get(1);
		assertEquals(left.getProduct_name(), text(row, R.id.product_list_left_pic_name));
		assertEquals(right.getMade_in(), text(row, R.id.product_list_right_address));
		assertEquals(String.format("¥%.2f", left.getUnit_price()), text(row, R.id.product_list_left_price));
		// Left on, right on, then left off leaves only the right product's id in the set, and the
		// left box unchecked.
		row.findViewById(R.id.product_list_left_layout).performClick();
		row.findViewById(R.id.product_list_right_layout).performClick();
		row.findViewById(R.id.product_list_left_layout).performClick();
		assertEquals(Set.of(right.getId()), checked);
		assertFalse(((CheckBox) row.findViewById(R.id.product_list_left_img_choose)).isChecked());

		// the row reused for a product with no picture shows the default one, not the last picture
		ImageView img = (ImageView) row.findViewById(R.id.product_list_left_image);
		// Waits until the left picture is a loaded image rather than one created from a resource,
		// for which the Robolectric shadow reports -1.
		TestSupport.waitUntil(() -> shadowOf(img.getDrawable()).getCreatedFromResId() == -1);
		// Gives the next row's left product an empty picture, then reuses the same row view for
		// it. The left image must then show the default drawable.
		rows.get(1).get(0).setImage1("");
		adapter.getView(1, row, new ListView(main));
		assertEquals(R.drawable.product_img_default, shadowOf(img.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void thePricePanelShowsTheProductItIsGiven() {
		// A bare FragmentActivity hosts the panel, so no app screen is involved.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Product product = new Product();
		product.setProduct_name("红富士苹果");
		product.setProduct_unit("1箱=12斤");
		product.setUnit_price(4.5);
		UpdatePriceFragment panel = new UpdatePriceFragment();
		Bundle args = new Bundle();
		// The product reaches the panel only through its arguments, as a Serializable under
		// `PRODUCT_KEY`.
		args.putSerializable(UpdatePriceFragment.PRODUCT_KEY, product);
		panel.setArguments(args);
		// `commitNow` runs the transaction at once, so the panel's views exist before the
		// assertions.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
		assertEquals("红富士苹果", text(panel.getRootView(), R.id.edit_product_name));
		// A price of 4.5 is shown as "4.5", not padded to two decimals.
		assertEquals("4.5", text(panel.getRootView(), R.id.edit_product_edt));
	}

	@Test
	public void ordersByIdAreShownDeliveredReceivedCancelledAndSignedFor() throws Exception {
		MainActivity main = TestSupport.loginToMain();
		// Jackson's `path` gives a missing node instead of null, so a missing field makes the text
		// null and fails the equality check.
		assertEquals("鲜丰水果(文一路店)", new ObjectMapper().readTree(call(h -> EvranorApi.getOrderInfo(1001, h)))
				.path("data").path("info").path("shopName").getTextValue());
		// Delivering order 1001 sets its status to 3.
		ok(h -> EvranorApi.putDeliveryOrder(1001, h));
		assertEquals(3, server.order(1001).status);

		// The order-id string ends with a comma. The id of the new merged record is read from
		// `data.order_id`.
		int merged = new ObjectMapper().readTree(call(h -> EvranorApi.orderMerge(1, "1002,1003,", h)))
				.path("data").path("order_id").getIntValue();
		// Confirming the merged record sets it to status 123 and its order 1002 to status 4.
		// Confirming it a second time is refused with "订单状态已改变".
		ok(h -> EvranorApi.purchaseOrderOk(merged, h));
		assertEquals(123, server.merged(merged).status);
		assertEquals(4, server.order(1002).status);
		assertEquals("订单状态已改变", result(h -> EvranorApi.purchaseOrderOk(merged, h)).getResult_msg());

		// Text is typed into the reason field and then a preset reason is clicked. `getResult`
		// must give the preset, not the typed text.
		PurchaseOrderCancleDialog dialog = new PurchaseOrderCancleDialog(main);
		dialog.show();
		((TextView) dialog.findViewById(R.id.order_cancle_reason_edt)).setText("其他原因");
		dialog.findViewById(R.id.order_cancle_reason_on_client_choose).performClick();
		String reason = dialog.getResult();
		assertEquals("联系不上客户", reason);
		// Cancelling merged record 501 removes it and returns its order 1005 to status 1.
		ok(h -> EvranorApi.putCanclePurchaseOrder(501, reason, h));
		assertNull(server.merged(501));
		assertEquals(1, server.order(1005).status);

		// The device id is set through Settings, and `submitName` stores it on the dealer as
		// `sales_flag` next to the given name.
		Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		ok(h -> EvranorApi.submitName("李业务", h));
		assertEquals("李业务", server.dealer().sales_person);
		assertEquals("9774d56d682e549c", server.dealer().sales_flag);
	}

	@Test
	public void changeNumberViewCountsDownToZeroWithItsListenersInOrder() {
		ChangNumberView view = new ChangNumberView(AppContext.getInstance());
		List<String> calls = new ArrayList<>();
		view.setChangeNumberListener(n -> calls.add("change" + n));
		view.setAddNumberListener(n -> calls.add("add" + n));
		view.setCutNumberListener(new ChangNumberView.CutNumberListener() {
			public void onCut(int n) {
				calls.add("cut" + n);
			}

			public void onCutFinish() {
				calls.add("finish");
			}
		});
		// Child 0 is the minus button, child 1 the number and child 2 the plus button.
		View cut = view.getChildAt(0), add = view.getChildAt(2);
		add.performClick();
		add.performClick();
		assertEquals("2", ((TextView) view.getChildAt(1)).getText().toString());
		// Three cuts from 2 reach 0. The listener calls show the change listener runs before the
		// add or cut listener, and that reaching 0 fires finish before cut0. The third cut adds no
		// calls, and `setCurrentNumber(-3)` holds the value at 0 without calling any listener. At
		// 0 the minus button is invisible.
		for (int i = 0; i < 3; i++)
			cut.performClick();
		view.setCurrentNumber(-3);
		assertEquals(0, view.getCurrentNumber());
		assertEquals(View.INVISIBLE, cut.getVisibility());
		assertEquals(List.of("change1", "add1", "change2", "add2", "change1", "cut1", "change0", "finish", "cut0"), calls);
	}

	@Test
	public void cameraFilesAndAlbumFolderAndPowerOn() throws Exception {
		Context context = AppContext.getInstance();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With storage mounted, the photo file is named "pr-", then the phone, then 12 digits and
		// ".jpg". It sits in "dealer/Camera", and that folder is created.
		File pr = CameraUtil.getInstance(context).createImageFilePr("13800000000");
		assertTrue(pr.getName(), pr.getName().matches("pr-13800000000-\\d{12}\\.jpg"));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "dealer/Camera"), pr.getParentFile());
		assertTrue(pr.getParentFile().isDirectory());
		// A video file is named "VID_" with 12 digits and ".mp4".
		File video = CameraUtil.getOutputMediaFile(context, CameraUtil.MEDIA_TYPE_VIDEO);
		assertTrue(video.getName(), video.getName().matches("VID_\\d{12}\\.mp4"));
		// The static `getAlbumDir` gives "dealer/camera" in lower case, which differs from the
		// photo folder's "Camera".
		assertEquals(new File(Environment.getExternalStorageDirectory(), "dealer/camera"), CameraUtil.getAlbumDir(context));
		// Once storage is removed, the instance method returns null and shows "请插入SD卡", while the
		// static one falls back to the app's cache folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(CameraUtil.getInstance(context).getAlbumDir());
		assertEquals("请插入SD卡", ShadowToast.getTextOfLatestToast());
		assertEquals(context.getCacheDir(), CameraUtil.getAlbumDir(context));

		ShadowPowerManager power = shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE));
		// When the screen is already interactive, `turnOnScreen` takes no wake lock. When it is
		// not, a held wake lock is taken and the keyguard is disabled.
		power.setIsInteractive(true);
		PowerUtil.turnOnScreen(context);
		assertNull(ShadowPowerManager.getLatestWakeLock());
		power.setIsInteractive(false);
		PowerUtil.turnOnScreen(context);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		ShadowKeyguardManager.ShadowKeyguardLock keyguard = Shadow.extract(
				((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test"));
		assertFalse(keyguard.isEnabled());
		// Ten seconds of main-looper time later, the keyguard is enabled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(keyguard.isEnabled());
	}

	@Test
	public void geoUtilsReportsReverseAndForwardLookupsToItsListener() {
		List<Object> results = new ArrayList<>();
		// The listener records results in arrival order, and the assertion expects them in the
		// order the lookups were made. An empty answer is recorded as "none".
		GeoUtils geo = new GeoUtils(new GeocodeSearch.OnGeocodeSearchListener() {
			public void onRegeocodeSearched(RegeocodeResult r, int rCode) {
				results.add(r.getRegeocodeAddress() == null ? "none" : r.getRegeocodeAddress().getFormatAddress());
			}

			public void onGeocodeSearched(GeocodeResult r, int rCode) {
				results.add(r.getGeocodeAddressList().isEmpty() ? "none" : r.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude());
			}
		});
		Context context = AppContext.getInstance();
		geo.getAddress(context, new LatLonPoint(31.2310, 121.4740));
		geo.getAddress(context, new LatLonPoint(30.0, 120.0));
		geo.getLatlon(context, "外滩");
		geo.getLatlon(context, "天安门");
		TestSupport.waitUntil(() -> results.size() == 4);
		// The forward lookup's latitude is boxed as a Double, so it is compared with `equals`
		// against 31.240018.
		assertEquals(List.of("上海市黄浦区人民大道人民广场", "none", 31.240018, "none"), results);
	}

	@Test
	public void uploadsReachTheStorageAndASecondUploadWhileOneRunsIsDropped() throws Exception {
		TestSupport.loginToMain();
		// A three-byte temp file lets the test compare the stored bytes exactly.
		File file = File.createTempFile("shop", ".jpg");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		List<Object> answers = new ArrayList<>();
		QiNiuUtils.QiniuCallback callback = new QiNiuUtils.QiniuCallback() {
			public void onProcess(long current, long total) {
			}

			public void onSuccess(JSONObject response) {
				answers.add(response.optString("key"));
			}

			public void onFailure(Exception ex) {
				answers.add(ex);
			}
		};
		QiNiuUtils qiniu = QiNiuUtils.getInstance(AppContext.getInstance());
		// The second upload starts while the first is still running. Only the first answers, and
		// settle runs afterwards so a late answer for the second would show up. The second gets
		// neither a success nor a failure, and nothing is stored under its key.
		qiniu.doUpload(Uri.fromFile(file), "pr-1.jpg", callback);
		qiniu.doUpload(Uri.fromFile(file), "pr-2.jpg", callback);
		TestSupport.waitUntil(() -> answers.size() == 1);
		TestSupport.settle();
		assertEquals(List.of("pr-1.jpg"), answers);
		assertArrayEquals(new byte[] { 1, 2, 3 }, server.stored("pr-1.jpg"));
		assertNull(server.stored("pr-2.jpg"));

		// Parses an upload token from a literal answer and sets it on AppContext before the
		// private upload, which then stores under its key.
		UpToken token = UpToken.parseUpToken(new ByteArrayInputStream("{\"data\":{\"upToken\":\"up-1\"}}".getBytes()));
		AppContext.getInstance().setUpToken(token.getUpToken());
		qiniu.doUploadPrivate(Uri.fromFile(file), "sa-1.jpg", callback);
		TestSupport.waitUntil(() -> answers.size() == 2);
		assertEquals("sa-1.jpg", answers.get(1));
		assertArrayEquals(new byte[] { 1, 2, 3 }, server.stored("sa-1.jpg"));
	}
}
