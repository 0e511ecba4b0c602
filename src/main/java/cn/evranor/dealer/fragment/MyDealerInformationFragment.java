/*
 * Shows the logged-in dealer's name, address, phone, order cut-off time and delivery fee, and lets
 * the dealer change them. The values come from the cached login user held by AppContext. The name
 * and delivery fee are edited here in dialogs and sent with EvranorApi.updateDealerInfo. The
 * address and cut-off time open other pages, which update the cached user and then broadcast. The
 * receiver registered in onResume re-reads the cache to refresh the matching text.
 */
package cn.evranor.dealer.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseFragment;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.bean.User;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.ui.dialog.CommonDialog;
import cn.evranor.dealer.ui.dialog.DialogHelper;
import cn.evranor.dealer.ui.empty.EmptyLayout;
import cn.evranor.dealer.util.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import org.apache.http.Header;
import org.kymjs.kjframe.utils.StringUtils;

public class MyDealerInformationFragment extends BaseFragment {

	// 名称区域
	@InjectView(R.id.dealer_area_name)
	RelativeLayout nameArea;

	// 地址区域
	@InjectView(R.id.dealer_area_address)
	RelativeLayout addressArea;

	// 电话区域
	@InjectView(R.id.daler_area_tel)
	RelativeLayout tel;

	// 商家接单截止时间
	@InjectView(R.id.dealer_hours_setting)
	RelativeLayout dealerHours;
	
	//配送费
	@InjectView(R.id.dealer_trans_cost)
	RelativeLayout transPrice;

	// 网络错误
	@InjectView(R.id.error_layout)
	EmptyLayout mErrorLayout;

	// 商家名称
	@InjectView(R.id.dealer_name)
	TextView nameTxt;

	// 商家地址
	@InjectView(R.id.dealer_address)
	TextView addressTxt;

	// 商家电话
	@InjectView(R.id.dealer_tel)
	TextView telTxt;

	// 商家截单时间
	@InjectView(R.id.dealer_hours)
	TextView hoursTxt;
	
	//配送费
	@InjectView(R.id.dealer_trans_cost_txt)
	TextView priceTxt;

	public static final int ACTION_TYPE_ALBUM = 0;
	public static final int ACTION_TYPE_PHOTO = 1;

	/**
	 * Cached copy of the login user, reassigned from AppContext on each load or refresh;
	 * showEditDialog reads it to prefill the name.
	 */
	User user = null;

	/**
	 * The name-edit dialog that is currently open, created by showEditDialog and set to null by
	 * dismissEditDialog.
	 */
	private AlertDialog dialog;
	/**
	 * Name input inside that dialog; onUpdataNameOk reads it, so it only holds a view after
	 * showEditDialog has run.
	 */
	private EditText editTv;
	/**
	 * Registered at most once, on the first onResume, and unregistered in onDestroy.
	 */
	private MyBroadCastReceiver receiveer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(
				R.layout.fragment_my_dealer_information, container, false);
		// Views must be injected before initView and initData, which use the fields straight away.
		ButterKnife.inject(this, rootView);
		initView(rootView);
		initData();
		return rootView;
	}

	@Override
	public void initView(View view) {
		// Tapping the error layout shows the loading state. It then reloads from the cache if a
		// user is logged in, or opens the login screen otherwise.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				if (AppContext.getInstance().isLogin()) {
					initData();
				} else {
					UIHelper.showLoginActivity(getActivity());
				}
			}
		});

		// The fragment is the listener for these rows, and onClick picks the action by view id.
		nameArea.setOnClickListener(this);
		addressArea.setOnClickListener(this);
		dealerHours.setOnClickListener(this);
		transPrice.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// With no cached user the page shows a clickable no-data state, and the text views keep
		// the layout's text.
		user = AppContext.getInstance().getLoginUser();
		if (user == null) {
			mErrorLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
		} else {
			nameTxt.setText(user.getDealerName());
			// The parts are joined with no separator, so city "A", town "B" and address "C" show
			// as "ABC".
			addressTxt.setText(user.getCity() + user.getTown()
					+ user.getAddress());
			telTxt.setText(user.getdTel());
			hoursTxt.setText(user.getDead_time());
			priceTxt.setText(user.getTrans_cost());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyDealerRenameAddressFragment.BROADCAST_RENAME_ADDRESS);
		filter.addAction(MyDealerSettingDeadTimeFragment.BROADCAST_UPDATE_TIME);
		// The filter is rebuilt on every resume, but the null check registers the receiver only
		// the first time. It stays registered while the fragment is paused, so updates sent while
		// the edit pages cover it still arrive.
		if (receiveer == null) {
			receiveer = new MyBroadCastReceiver();
			getActivity().registerReceiver(receiveer, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiveer);
	}

	@Override
	public void onClick(View v) {
		// Both the rows and the two buttons of the name dialog send their clicks here, since
		// showEditDialog also sets this fragment as their listener.
		int id = v.getId();
		switch (id) {
		// 点击确定修改名称
		case R.id.btn_dialog_ok:
			onUpdataNameOk();
			break;
		// 点击取消
		case R.id.btn_dialog_cancel:
			onUpdataNameCancel();
			break;
		// 点击弹出修改店名的dialog
		case R.id.dealer_area_name:
			showEditDialog();
			break;
		// 点击进入修改地址页面
		case R.id.dealer_area_address:
			UIHelper.showDealerRenameAddress(getActivity());
			break;
		// 点击修改送货费用
		case R.id.dealer_trans_cost:
			showEditStartPriceDialog();
			break;
		// 点击进入修改截单时间页面
		case R.id.dealer_hours_setting:
			UIHelper.showDealerDeadTime(getActivity());
			break;
		default:
			break;
		}
	}

	/**
	 * function:弹出选择配送费的滚轮dialog
	 */
	private void showEditStartPriceDialog() {
		// The wheel lists 0 to 120, wraps around at the ends, and opens on index 30, which shows
		// 30 because the range starts at 0.
		View startPriceView = inflateView(R.layout.view_dealer_start_price);
		final WheelView priceWheel = (WheelView) startPriceView
				.findViewById(R.id.start_price_wheel);
		final NumericWheelAdapter priceAdapter = new NumericWheelAdapter(
				getActivity(), 0, 120);
		priceWheel.setViewAdapter(priceAdapter);
		priceWheel.setCyclic(true);
		priceWheel.setCurrentItem(30);

		final CommonDialog priceDialog = DialogHelper
				.getPinterestDialog(getActivity());
		priceDialog.setContent(startPriceView);
		priceDialog.setTitle(R.string.dealer_trans_cost);
		priceDialog.setPositiveButton(R.string.btn_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog closes as soon as the upload starts; the outcome is reported
						// later by toast.
						onUpdataPriceOk(priceAdapter, priceWheel);
						dialog.dismiss();
					}
				});
		priceDialog.setNegativeButton(R.string.btn_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		priceDialog.show();
	}

	/**
	 * Sends the selected value as trans_cost. A reply whose Result is not OK shows the server
	 * message and leaves both cache and text unchanged. An OK reply stores the value under
	 * "user.trans_cost" and shows it through the dealer_send_price format. Every path hides the
	 * wait dialog.
	 */
	private void onUpdataPriceOk(final NumericWheelAdapter priceAdapter,
			WheelView priceWheel) {
		showWaitDialog();
		HashMap<String, String> keyValues = new HashMap<String, String>();
		// Text of the current item, so with the wheel left on index 30 the request sends "30".
		final String startPrice = priceAdapter.getItemText(
				priceWheel.getCurrentItem()).toString();
		keyValues.put("trans_cost", startPrice);
		EvranorApi.updateDealerInfo(keyValues, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
				if (!result.OK()) {
					AppContext.showToast(result.getResult_msg());
					hideWaitDialog();
					return;
				}
				AppContext.getInstance().updateUserInfo("user.trans_cost",
						startPrice);
				priceTxt.setText(String.format(
						getResources().getString(R.string.dealer_send_price),
						startPrice));
				AppContext.showToast("修改成功");
				hideWaitDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				AppContext.showToast("修改接单范围失败，请检查网络");
				hideWaitDialog();
			}
		});
	}

	/**
	 * 编辑商家名称取消
	 * */
	private void onUpdataNameCancel() {
		dismissEditDialog();
	}

	/**
	 * 
	 * 点击商家信息修改页面的确定按钮
	 * */
	private void onUpdataNameOk() {
		// An empty name only shows a toast and keeps the dialog open for another try.
		final String newdealerName = editTv.getText().toString();
		if (org.kymjs.kjframe.utils.StringUtils.isEmpty(newdealerName)) {
			// 店名为空
			AppContext.showToast("商铺名不能为空");
		} else {
			showWaitDialog();
			HashMap<String, String> keyValues = new HashMap<String, String>();// 修改店名
			keyValues.put("dealerName", newdealerName);
			EvranorApi.updateDealerInfo(keyValues, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
					// On a rejected reply the dialog stays open with the typed name, while a
					// network failure below closes it.
					if (!result.OK()) {
						AppContext.showToast(result.getResult_msg());
						hideWaitDialog();
						return;
					}
					// The cache must be updated before refreshdealerName, which reads the name
					// back from it.
					AppContext.getInstance().updateUserInfo("user.dealerName",
							newdealerName);
					dismissEditDialog();
					refreshdealerName();
					hideWaitDialog();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					AppContext.showToast("修改名称失败,请检查网络");
					dismissEditDialog();
					hideWaitDialog();
				}
			});
		}

	}

	/**
	 * function 刷新店名
	 * */
	private void refreshdealerName() {
		user = AppContext.getInstance().getLoginUser();
		nameTxt.setText(user.getDealerName());
	}

	/**
	 * 
	 * function:点击修改商家名称
	 * */

	private void showEditDialog() {
		// A new dialog is built on every tap, replacing dialog and editTv, with the input
		// prefilled from the cached user.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		dialog = builder.create();
		View view = View.inflate(getActivity(),
				R.layout.dialog_dealername_editor, null);
		Button ok = (Button) view.findViewById(R.id.btn_dialog_ok);
		Button cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);

		editTv = (EditText) view.findViewById(R.id.et_dealername);

		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);

		editTv.setText(user.getDealerName());

		dialog.setView(view);
		dialog.show();
	}

	/**
	 * 
	 * function:dialog消失
	 * */
	private void dismissEditDialog() {
		// Clearing the reference makes a second call do nothing.
		if (dialog != null)
			dialog.dismiss();
		dialog = null;
	}

	/**
	 * function:接收设置截单时间广播后 刷新截单时间
	 * */
	private void refreshDeadTime() {
		// Reads the cache, which MyDealerSettingDeadTimeFragment updates before it sends its
		// broadcast.
		user = AppContext.getInstance().getLoginUser();
		hoursTxt.setText(user.getDead_time());
	}

	/**
	 * function:接收修改地址广播后 刷新地址
	 * */
	private void refreshdealerAddress() {
		// Rebuilds the address from the cache the same way as initData;
		// MyDealerRenameAddressFragment updates the cache before it broadcasts.
		user = AppContext.getInstance().getLoginUser();
		addressTxt.setText(user.getCity() + user.getTown() + user.getAddress());
	}

	/**
	 * function:广播接收器
	 * */
	private class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the two actions added to the filter in onResume are handled; any other action
			// is ignored.
			String action = intent.getAction();
			if (action
					.equals(MyDealerRenameAddressFragment.BROADCAST_RENAME_ADDRESS)) {
				// 修改地址
				refreshdealerAddress();
			} else if (action
					.equals(MyDealerSettingDeadTimeFragment.BROADCAST_UPDATE_TIME)) {
				// 修改截单时间
				refreshDeadTime();
			}
		}
	}
}
