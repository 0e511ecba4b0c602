/*
 * Entry screen for withdrawals. It fetches FastGetInfo, shows whether a bank account is set, and
 * routes taps to the account, fast-withdraw and transfer screens. An EmptyLayout covers the
 * content while loading, shows errors, and retries when tapped. A receiver for the bank-account
 * refresh and "fastgetpwd" actions marks the account as set and refetches. The fetched info is
 * passed on under BUNDLE_KEY, where GetCrashFastGetFragment reads it back.
 */
package cn.evranor.dealer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseFragment;
import cn.evranor.dealer.bean.FastGetInfo;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.ui.empty.EmptyLayout;
import cn.evranor.dealer.util.StringUtils;
import cn.evranor.dealer.util.TLog;
import cn.evranor.dealer.util.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

/**
 * 提现界面
 */
public class GetCrashFragment extends BaseFragment {
	public static final String TAG = GetCrashFragment.class.getName();

	@InjectView(R.id.getcrash_accout_show)
	TextView accoutIsSetTv;

	@InjectView(R.id.getcrash_area_accout)
	RelativeLayout accoutArea;

	@InjectView(R.id.error_layout)
	EmptyLayout empty;

	@InjectView(R.id.getcrash_area_fastget)
	RelativeLayout fastGetArea;

	@InjectView(R.id.getcrash_area_trans)
	RelativeLayout transArea;

	/**
	 * Starts true and becomes false only when fetched info has an empty bank account; a broadcast
	 * sets it true again.
	 */
	private Boolean isOpenFastGet = true;

	private MyBroadCastReceiver receiver;

	private FastGetInfo info;

	/**
	 * Key shared with GetCrashFastGetFragment, which reads the info back under this name.
	 */
	public static final String BUNDLE_KEY = "fastgetinfo";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_getcrash, container, false);
		ButterKnife.inject(this, view);

		initView(view);
		initData();

		return view;
	}

	@Override
	public void initView(View view) {
		empty.setVisibility(ViewGroup.VISIBLE);
		// Covers the content in loading state until MyHandler answers; fillUi hides it.
		empty.setErrorType(EmptyLayout.NETWORK_LOADING);
		// Any tap on the layout refetches, whatever state it is showing.
		empty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reFresh();
			}
		});

		accoutArea.setOnClickListener(this);
		fastGetArea.setOnClickListener(this);
		transArea.setOnClickListener(this);
	}

	@Override
	public void initData() {

		IntentFilter filter = new IntentFilter();
		// Both actions are handled the same way by MyBroadCastReceiver.
		filter.addAction(GetCrashAccoutFragment.BROADCAST_REFRESH_BANK_ACCOUNT);
		filter.addAction("fastgetpwd");
		receiver = new MyBroadCastReceiver();
		getActivity().registerReceiver(receiver, filter);

		EvranorApi.getFastGetInfo(new MyHandler());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.getcrash_area_accout:
			Bundle bankBundle = new Bundle();
			// info is whatever the last successful fetch stored, and it is null before one
			// completes.
			bankBundle.putSerializable(BUNDLE_KEY, info);
			UIHelper.showGetCrashAccout(getActivity(), bankBundle);
			break;
		case R.id.getcrash_area_fastget:
			if (isOpenFastGet) {
				Bundle bundle = new Bundle();
				bundle.putSerializable(BUNDLE_KEY, info);
				UIHelper.showGetCrashFastGet(getActivity(), bundle);
			} else {
				AppContext.showToast("账户设置没有设置银行卡信息，不能提现");
			}
			break;
		case R.id.getcrash_area_trans:
			UIHelper.showGetCrashTrans(getActivity());
			break;
		}
	}

	/**
	 * The same body is parsed twice: once as a Result for the status, then as a FastGetInfo. On
	 * failure, the layout shows the network error and is made clickable so a tap retries. A parse
	 * exception is only logged, which leaves the layout in its current state.
	 */
	private class MyHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			empty.setVisibility(ViewGroup.VISIBLE);
			empty.setClickable(true);
			empty.setErrorType(EmptyLayout.NETWORK_ERROR);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
				if (res.OK()) {
					info = FastGetInfo.parseJson(new ByteArrayInputStream(responseBody));
					fillUi(info);
				} else {
					AppContext.showToast(res.getResult_msg());
					// The no-data state still accepts taps, so the user can retry.
					empty.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
				}
			} catch (Exception e) {
				TLog.log(TAG, "解析JSON发生异常：" + e.getMessage());
			}
		}

	}

	/**
	 * An empty bank account sets the label to 未设置 and blocks fast withdrawal. A non-empty account
	 * leaves the label as the layout or a broadcast set it. A null info sets the label but leaves
	 * isOpenFastGet alone. The empty layout is always hidden.
	 */
	private void fillUi(FastGetInfo info) {

		if (info != null) {
			String bankAccount = info.getBank_account();
			if (StringUtils.isEmpty(bankAccount)) {
				accoutIsSetTv.setText("未设置");
				isOpenFastGet = false;
			}
		} else {
			accoutIsSetTv.setText("未设置");
		}

		empty.setVisibility(View.GONE);
	}

	/**
	 * Returns to the loading state and refetches, using a new handler for each call.
	 */
	private void reFresh() {
		empty.setVisibility(ViewGroup.VISIBLE);
		empty.setErrorType(EmptyLayout.NETWORK_LOADING);
		EvranorApi.getFastGetInfo(new MyHandler());
	}

	private class MyBroadCastReceiver extends BroadcastReceiver {

		/**
		 * The label and flag are set before the refetch; if the fetched info still has no bank
		 * account, fillUi sets them back.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			accoutIsSetTv.setText("已设置");
			isOpenFastGet = true;

			EvranorApi.getFastGetInfo(new MyHandler());
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData.
		getActivity().unregisterReceiver(receiver);
	}

}
