/*
 * Navigation helpers. Most methods put their arguments in a Bundle and call showSimpleBack, which
 * starts SimpleBackActivity with that bundle and the chosen page's tag. A few start their own
 * activities directly, and the rest send the notice broadcast or start and then bind
 * DownloadService to begin a download.
 */
package cn.evranor.dealer.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import cn.evranor.dealer.bean.Notice;
import cn.evranor.dealer.bean.Order;
import cn.evranor.dealer.bean.SimpleBackPage;
import cn.evranor.dealer.bean.Wholesaler;
import cn.evranor.dealer.fragment.PayFragment;
import cn.evranor.dealer.fragment.ProductTplFragment;
import cn.evranor.dealer.interf.ICallbackResult;
import cn.evranor.dealer.service.DownloadService;
import cn.evranor.dealer.ui.MainActivity;
import cn.evranor.dealer.ui.NewLoginAct;
import cn.evranor.dealer.ui.ProductListPushedActivity;
import cn.evranor.dealer.ui.SimpleBackActivity;
import cn.evranor.dealer.ui.WholesalerProductListActivity;

public class UIHelper {
	/**
	 * 发送通知更新广播
	 * 
	 * @param context
	 * @param notice
	 */
	public static void sendBroadCast(Context context, Notice notice) {
		// An implicit broadcast that only receivers registered for this exact action string will
		// get, with the notice under "notice_bean".
		Intent intent = new Intent("cn.evranor.action.appwidget_update");
		Bundle bundle = new Bundle();
		bundle.putSerializable("notice_bean", notice);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
	
	
	/**
	 * Stores an int under "order_key", while the order pages below store an Order or a String
	 * under the same key, so each page must read it with the matching type.
	 */
	public static void showNewOrderList(Context context, int wId) {
		Bundle args = new Bundle();
		args.putInt("order_key", wId);
		showSimpleBack(context, SimpleBackPage.ORDER_NEW_LIST, args);

	}
	
	public static void showOrderNew(Context context, Order order) {
		Bundle args = new Bundle();
		args.putSerializable("order_key", order);
		showSimpleBack(context, SimpleBackPage.ORDER_NEW, args);
	}

	/**
	 * Only order goes into the bundle; category is not passed to the page.
	 */
	public static void showOrderSend(Context context, Order order, int category) {
		Bundle args = new Bundle();
		args.putSerializable("order_key", order);
		showSimpleBack(context, SimpleBackPage.ORDER_SEND, args);
	}

	/**
	 * The id string is stored with putSerializable and opens the ORDER_FINISH page.
	 */
	public static void showOrderMerge(Context context, String orderId) {
		Bundle args = new Bundle();
		args.putSerializable("order_key", orderId);
		showSimpleBack(context, SimpleBackPage.ORDER_FINISH, args);
	}

	public static void showWholesalerProductList(Context cont,
			Wholesaler wholesaler) {
		// The whole Wholesaler object goes under the key "wId", not a numeric id.
		Intent intent = new Intent(cont, WholesalerProductListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("wId", wholesaler);
		intent.putExtras(bundle);
		cont.startActivity(intent);
	}

	public static void showPushedProductList(Context cont, Wholesaler wholesaler) {
		Intent intent = new Intent(cont, ProductListPushedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("wId", wholesaler);
		intent.putExtras(bundle);
		cont.startActivity(intent);
	}

	/**
	 * args may be null, as in the settings helpers below, and the page then receives no arguments.
	 */
	public static void showSimpleBack(Context context, SimpleBackPage page,
			Bundle args) {
		Intent intent = new Intent(context, SimpleBackActivity.class);
		intent.putExtra("BUNDLE_KEY_ARGS", args);
		// Only the page's tag is sent, and SimpleBackActivity must map it back to a
		// SimpleBackPage.
		intent.putExtra("BUNDLE_KEY_PAGE", page.getTag());

		context.startActivity(intent);
	}

	/**
	 * 显示登录页面
	 * 
	 * @param context
	 */
	public static void showLoginActivity(Context context) {

		Intent intent = new Intent(context, NewLoginAct.class);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as a service;
		// the other helpers add no flag, so they need an Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}
	
	public static void showShopList(Context context,Wholesaler wholesaler){
		Bundle bundle = new Bundle();
		bundle.putSerializable("shop_check_list_key",
				wholesaler);
		showSimpleBack(context, SimpleBackPage.SHOP_LIST, bundle);
	}

	public static void showMainActivity(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	public static void showProductTplList(Context context, int categoryId) {
		Bundle bundle = new Bundle();
		// The category id is stored under ProductTplFragment's own key so that fragment can read
		// it back.
		bundle.putInt(ProductTplFragment.PRODUCT_TPL_ID, categoryId);
		showSimpleBack(context, SimpleBackPage.PRODUCT_TPL_LIST, bundle);

	}
	
	/**
	 * 显示店铺账户
	 * @param context
	 */
	public static void showShopAccount(Context context){
		showSimpleBack(context, SimpleBackPage.SHOP_ACCOUT, null);
	}
	
	/**
	 * 显示店铺设置
	 * @param context
	 */
	public static void showShopSetting(Context context){
		showSimpleBack(context, SimpleBackPage.SHOP_SETTING, null);
	}
	/**
	 * 显示店铺过期时间
	 * @param context
	 */
	public static void showDealerDeadTime(Context context){
		showSimpleBack(context, SimpleBackPage.SHOP_DEAD_TIME, null);
	}
	/**
	 * 显示店铺重置密码
	 * @param context
	 */
	public static void showShopSettingResetPwd(Context context){
		showSimpleBack(context, SimpleBackPage.SHOP_SETTING_REPWD, null);
	}
	/**
	 * 显示店铺使用规格
	 * @param context
	 */
	public static void showShopSettingSPGG(Context context){
		showSimpleBack(context, SimpleBackPage.SHOP_SETTING_SPGG, null);
	}
	/**
	 * 显示关于我们
	 * @param context
	 */
	public static void showShopSettingGYWM(Context context){
		showSimpleBack(context, SimpleBackPage.SHOP_SETTING_GYWM, null);
	}

	/**
	 * 显示修改商家地址信息
	 * 
	 * @param context
	 */
	public static void showDealerRenameAddress(Context context) {
		showSimpleBack(context, SimpleBackPage.SHOP_RENAME_ADDRESS, null);
	}

	/**
	 * 显示提现申请
	 * 
	 * @param cont
	 */
	public static void showGetCrashAccout(Context cont, Bundle bundle) {
		showSimpleBack(cont, SimpleBackPage.GETCRASH_ACCOUNT, bundle);
	}

	/**
	 * 显示快速提现
	 * 
	 * @param cont
	 */
	public static void showGetCrashFastGet(Context cont, Bundle bundle) {
		showSimpleBack(cont, SimpleBackPage.GETCRASH_FASTGET, bundle);
	}

	/**
	 * 显示交易明细
	 * 
	 * @param cont
	 */
	public static void showGetCrashTrans(Context cont) {
		showSimpleBack(cont, SimpleBackPage.GETCRASH_TRANS, null);
	}
	
	/**
	 * 显示交易提醒
	 */
	public static void showGetCrashRemind(Context cont) {
		showSimpleBack(cont, SimpleBackPage.GETCASH_REMIND, null);
	}
	
	/**
	 * 设置快速提现密码
	 */
	public static void showGetCrashSetFastGetPwd(Context ctx){
		showSimpleBack(ctx, SimpleBackPage.GETCRASH_ACCOUT_SETPWD, null);
	}
	
	/**
	 * 显示拜访统计
	 */
	public static void showStatistical(Context ctx) {
		showSimpleBack(ctx, SimpleBackPage.DEALER_STATISTICAL, null);
	}

	/**
	 * 重置密码
	 */
	public static void showForgetPwd(Context ctx) {
		showSimpleBack(ctx, SimpleBackPage.LOGIN_FORGET, null);
	}

	
	/**
	 * 显示我的商家信息
	 * 
	 * @param ctx
	 */
	public static void showMyShopInfo(Context ctx) {
		showSimpleBack(ctx, SimpleBackPage.SHOP_INFORMATION, null);
	}
	
	public static void openDownLoadService(final Context context, String downurl, String tilte)
	{
		// The callback ignores every result, so callers get no progress or completion notice.
		final ICallbackResult callback = new ICallbackResult()
		{
			
			@Override
			public void OnBackResult(Object s)
			{
			}
		};
		
		ServiceConnection conn = new ServiceConnection()
		{
			
			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				// The cast holds only because DownloadService hands back a DownloadBinder from
				// onBind.
				DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
				binder.addCallback(callback);
				// The download begins only after the binding is established, not when startService
				// is called. The started service keeps running once the binding is released.
				binder.start();
				// Unbinding inside the callback means each call creates and releases its own
				// connection.
				context.unbindService(this);
				
			}
		};
		
		// The same intent, carrying "download_url" and "title", is used for both start and bind.
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("download_url", downurl);
		intent.putExtra("title", tilte);
		context.startService(intent);
		context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		
	}
	
	public static void openPayFragment(String order_id,Context ctx){
		Bundle bundle=new Bundle();
		// The order id is stored under PayFragment's key for the MERGE_NEW_ORDER_PAY page.
		bundle.putString(PayFragment.PURCHASE_ORDER_ID_KEY,order_id);
		showSimpleBack(ctx, SimpleBackPage.MERGE_NEW_ORDER_PAY, bundle);
		
	}
}
