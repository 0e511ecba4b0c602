/*
 * Shows the single fragment picked by the integer in BUNDLE_KEY_PAGE. The integer is resolved
 * through SimpleBackPage.getPageByValue and cached, and both the action-bar title and the fragment
 * class come from the page. An unknown value closes the activity.
 */
package cn.evranor.dealer.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseActivity;
import cn.evranor.dealer.bean.SimpleBackPage;

/**
 * 带返回键的简单页面：显示 BUNDLE_KEY_PAGE 指定的 SimpleBackPage。
 * 页面参数 BUNDLE_KEY_ARGS 留在启动的 Intent 里，各页面从 Intent 读取。
 */
public class SimpleBackActivity extends BaseActivity {

	public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";

	/**
	 * Cached lazily, because both getActionBarTitle and initView need it, whichever runs first.
	 */
	private SimpleBackPage mPage;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_simple_fragment;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getActionBarTitle() {
		SimpleBackPage page = getPage();
		// An unknown page falls back to the app name.
		return page == null ? R.string.app_name : page.getTitle();
	}

	private SimpleBackPage getPage() {
		if (mPage == null) {
			mPage = SimpleBackPage.getPageByValue(getIntent().getIntExtra(
					BUNDLE_KEY_PAGE, 0));
		}
		return mPage;
	}

	@Override
	public void initView() {
		SimpleBackPage page = getPage();
		if (page == null) {
			// 未知页面
			finish();
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		// After recreation the FragmentManager has already restored the fragment, and adding it
		// again would stack a second copy.
		if (fm.findFragmentById(R.id.simple_back_container) != null) {
			// 重建时由 FragmentManager 恢复
			return;
		}
		try {
			// Created by reflection, so the page class needs a public no-argument constructor; any
			// failure becomes an IllegalArgumentException that ends the activity.
			Fragment fragment = (Fragment) page.getCls().newInstance();
			fm.beginTransaction()
					.replace(R.id.simple_back_container, fragment, page.name())
					.commit();
		} catch (Exception e) {
			throw new IllegalArgumentException("generate fragment error. by value:"
					+ page.getTag(), e);
		}
	}
}
