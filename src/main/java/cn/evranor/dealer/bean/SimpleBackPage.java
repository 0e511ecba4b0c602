/*
 * Maps each page shown in a simple back-titled container to a numeric tag, a string resource id
 * for its title, and the fragment class to display. Callers look a page up by tag through
 * getPageByValue, then read getTitle and getCls to build the screen. Enum constants are single
 * shared instances, so the setters change an entry for the whole process, and later tag lookups
 * see the changed values.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.R;
import cn.evranor.dealer.fragment.GetCrashAccoutFragment;
import cn.evranor.dealer.fragment.GetCrashAccoutSetPwdFragment;
import cn.evranor.dealer.fragment.GetCrashFastGetFragment;
import cn.evranor.dealer.fragment.GetCrashFragment;
import cn.evranor.dealer.fragment.GetCrashTransFragment;
import cn.evranor.dealer.fragment.LoginForgetPwdFragment;
import cn.evranor.dealer.fragment.MyDealerInformationFragment;
import cn.evranor.dealer.fragment.MyDealerRenameAddressFragment;
import cn.evranor.dealer.fragment.MyDealerSettingDeadTimeFragment;
import cn.evranor.dealer.fragment.MyShopAccountFragment;
import cn.evranor.dealer.fragment.MyShopAccountRePwdFragment;
import cn.evranor.dealer.fragment.MyShopSettingFragment;
import cn.evranor.dealer.fragment.MyShopSettingGYWMFragment;
import cn.evranor.dealer.fragment.MyShopSettingSPGGFragment;
import cn.evranor.dealer.fragment.MyStatisticalFragment;
import cn.evranor.dealer.fragment.OrderListFragment;
import cn.evranor.dealer.fragment.OrderMergeDetailFragment;
import cn.evranor.dealer.fragment.OrderNewFragment;
import cn.evranor.dealer.fragment.PayFragment;
import cn.evranor.dealer.fragment.ProductTplFragment;
import cn.evranor.dealer.fragment.ShopCheckFragment;

/** 
 * 功能描述：简单标题栏
 * 
 */
public enum SimpleBackPage {

	/**
	 * Tags are not in declaration order and some numbers are skipped, but no two constants share a
	 * tag, so a lookup by tag finds at most one page.
	 */
	SHOP_ACCOUT(20, R.string.shop_accout,
			MyShopAccountFragment.class),
	
	SHOP_SETTING(21, R.string.shop_setting, MyShopSettingFragment.class),

	SHOP_SETTING_REPWD(23, R.string.shop_accout_resetpwd,
			MyShopAccountRePwdFragment.class),

	GETCRASH_ACCOUNT(24, R.string.getcrash_accout,
			GetCrashAccoutFragment.class),

	GETCRASH_FASTGET(25, R.string.getcrash_fastget,
			GetCrashFastGetFragment.class),

	GETCRASH_TRANS(26, R.string.getcrash_trans, GetCrashTransFragment.class),

	GETCASH_REMIND(27, R.string.main_tab_name_crash,
			GetCrashFragment.class),

	SHOP_SETTING_SPGG(29, R.string.shop_setting_gn3,
			MyShopSettingSPGGFragment.class),

	SHOP_SETTING_GYWM(30, R.string.shop_setting_gn5,
			MyShopSettingGYWMFragment.class),

	SHOP_RENAME_ADDRESS(31, R.string.shop_rename_address,
			MyDealerRenameAddressFragment.class),

	SHOP_DEAD_TIME(32, R.string.dealer_hour,
			MyDealerSettingDeadTimeFragment.class),

	GETCRASH_ACCOUT_SETPWD(33, R.string.getcrash_accout_gn51,
			GetCrashAccoutSetPwdFragment.class),
		
	DEALER_STATISTICAL(34, R.string.business,
			MyStatisticalFragment.class),
	LOGIN_FORGET(35, R.string.tip_forget_pwd, LoginForgetPwdFragment.class),
	SHOP_INFORMATION(38, R.string.shop_info,MyDealerInformationFragment.class),
	MERGE_NEW_ORDER_PAY(39, R.string.pay_page_title,PayFragment.class),
	SHOP_LIST(40, R.string.shop_list, ShopCheckFragment.class),
	ORDER_NEW_LIST(53, R.string.new_order_list, OrderListFragment.class),

	/**
	 * The low tags 2, 4, 6 and 7 are declared after the higher ones, so the order of values() does
	 * not follow tag order.
	 */
	PRODUCT_TPL_LIST(2, R.string.goods_tpl_class_title, ProductTplFragment.class),
	
	//新订单列表
	ORDER_NEW(4, R.string.order_new_title, OrderNewFragment.class),
	/**
	 * ORDER_SEND uses the same fragment class as ORDER_NEW, so the class alone does not tell these
	 * two pages apart; only their tag and title differ.
	 */
	ORDER_SEND(6, R.string.order_send_title, OrderNewFragment.class),
	ORDER_FINISH(7, R.string.order_finish_title, OrderMergeDetailFragment.class);

	/**
	 * Key compared by getPageByValue.
	 */
	private int tag;

	/**
	 * An Android string resource id from R.string, not the title text itself.
	 */
	private int title;

	/**
	 * Held as Class<?>, so nothing at compile time checks that it is a fragment.
	 */
	private Class<?> cls;

	private SimpleBackPage(int tag, int title, Class<?> cls) {
		this.tag = tag;
		this.title = title;
		this.cls = cls;
	}

	public int getTag() {
		return tag;
	}

	/**
	 * Changes the shared constant, so a later getPageByValue with the old tag no longer finds this
	 * page.
	 */
	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public Class<?> getCls() {
		return cls;
	}

	public void setCls(Class<?> cls) {
		this.cls = cls;
	}

	/**
	 * Scans values() in declaration order and returns the first constant whose current tag equals
	 * val, or null when none matches; for example 53 yields ORDER_NEW_LIST and 22 yields null.
	 */
	public static SimpleBackPage getPageByValue(int val) {
		for (SimpleBackPage p : values()) {
			if (p.getTag() == val) {
				return p;
			}
		}
		return null;
	}
}
