/*
 * Common activity shell. onCreate sets the layout from getLayoutId, injects views, builds a custom
 * action bar, calls initView and then initData, and registers the activity with AppManager.
 * onDestroy dismisses the wait dialog and unregisters the activity. Subclasses pick the title, the
 * back arrow and the two action-bar buttons by overriding the has/have hooks, which are read once
 * while the bar is built. As a DialogControl it also lets its fragments show one shared wait
 * dialog, created when first needed.
 */
package cn.evranor.dealer.base;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.AppManager;
import cn.evranor.dealer.R;
import cn.evranor.dealer.interf.BaseViewInterface;
import cn.evranor.dealer.ui.dialog.DialogControl;
import cn.evranor.dealer.ui.dialog.WaitDialog;

/**
 * 界面基类：布局、注入、自定义action bar（标题、添加店铺、发布商品、返回键），再initView、initData，并登记到AppManager。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, BaseViewInterface,
		DialogControl {

	private TextView mTitleView;
	private TextView mAddShopButton;
	private TextView mPushProductButton;
	private WaitDialog mWaitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// Injection runs after setContentView because it looks views up in the inflated layout,
		// and before initView so subclasses can use the injected fields there.
		ButterKnife.inject(this);
		// getActionBar returns null when the window has no action bar, so the theme must provide
		// one.
		initActionBar(getActionBar());
		initView();
		initData();
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Dismisses any wait dialog that is showing before the activity goes away.
		hideWaitDialog();
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}

	protected abstract int getLayoutId();

	protected boolean hasBackButton() {
		return false;
	}

	protected boolean haveAddButton() {
		return false;
	}

	protected boolean havePushButton() {
		return false;
	}

	/**
	 * 标题的字符串资源id
	 */
	protected int getActionBarTitle() {
		return R.string.app_name;
	}

	private void initActionBar(ActionBar actionBar) {
		// Inflated without a parent because the action bar takes it as its custom view with
		// explicit layout params.
		View view = getLayoutInflater().inflate(R.layout.actionbar_custom, null);
		mTitleView = (TextView) view.findViewById(R.id.actionbar_title);
		mAddShopButton = (TextView) view.findViewById(R.id.actionbar_shop_add);
		mPushProductButton = (TextView) view.findViewById(R.id.actionbar_product_push);

		mTitleView.setText(getActionBarTitle());
		mAddShopButton.setVisibility(haveAddButton() ? View.VISIBLE : View.GONE);
		mPushProductButton.setVisibility(havePushButton() ? View.VISIBLE : View.GONE);

		// Hides the system title so that only the custom title view shows.
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The home arrow is shown and clickable only when hasBackButton is true; a tap arrives in
		// onOptionsItemSelected as android.R.id.home and finishes the activity.
		actionBar.setDisplayHomeAsUpEnabled(hasBackButton());
		actionBar.setHomeButtonEnabled(hasBackButton());
	}

	/**
	 * Valid only after onCreate has built the action bar, because mTitleView is null before that.
	 */
	public void setActionBarTitle(String title) {
		mTitleView.setText(title);
	}

	public TextView getAddShopButton() {
		return mAddShopButton;
	}

	public TextView getPushProductButton() {
		return mPushProductButton;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public WaitDialog showWaitDialog() {
		return showWaitDialog(R.string.base_wait_loading);
	}

	@Override
	public WaitDialog showWaitDialog(int resId) {
		return showWaitDialog(getString(resId));
	}

	@Override
	public WaitDialog showWaitDialog(String text) {
		// One dialog is reused per activity; later calls only change its message.
		if (mWaitDialog == null) {
			mWaitDialog = new WaitDialog(this);
		}
		mWaitDialog.setMessage(text);
		mWaitDialog.show();
		return mWaitDialog;
	}

	@Override
	public void hideWaitDialog() {
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
		}
	}
}
