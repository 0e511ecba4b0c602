/*
 * Page where the dealer edits the street address. onResume fills the input from the cached login
 * user. The save button trims the text, rejects an empty value, and sends it with
 * EvranorApi.updateDealerInfo through the shared updateAdressHandler. On an OK reply the handler
 * stores the value in the cache, broadcasts BROADCAST_RENAME_ADDRESS so
 * MyDealerInformationFragment redraws its address, and finishes the activity.
 */
package cn.evranor.dealer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseFragment;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.bean.User;
import cn.evranor.dealer.remote.EvranorApi;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.apache.http.Header;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 
 * 修改地址
 * */
public class MyDealerRenameAddressFragment extends BaseFragment {

	@InjectView(R.id.et_shop_address)
	EditText nameaddress;

	@InjectView(R.id.btn_readdress_save)
	Button saveTxt;

	/**
	 * Trimmed text of the last save attempt. The handler reads it on success, so it must be set
	 * before the request is sent.
	 */
	private String address;

	/**
	 * 广播名
	 * */
	public static final String BROADCAST_RENAME_ADDRESS = "cn.evranor.dealer.rename.address";
	
	/** 结果码 */
	public static final int ResultCode = 1000;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dealer_rename_address,
				container, false);
		ButterKnife.inject(this, view);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void initView(View view) {
		saveTxt.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the input is reset to the cached address each time the page
		// comes back into view.
		User loginUser = AppContext.getInstance().getLoginUser();
		nameaddress.setText(loginUser.getAddress());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 点击保存
		case R.id.btn_readdress_save:
			onSave();
			break;

		default:
			break;
		}
	}

	
	private void onSave() {
		// Trimming first means input of only spaces counts as empty and sends no request.
		address = nameaddress.getText().toString().trim();
		if (StringUtils.isEmpty(address)) {
			// 地址为空
			AppContext.showToast("地址不能为空");
		} else {
			showWaitDialog();
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("address", address);
			EvranorApi.updateDealerInfo(keyValues, updateAdressHandler);
		}

	}

	/**
	 * When the server accepts the address this updates the cache, then broadcasts, then closes the
	 * page. The cache must be updated before the broadcast, because the receiver re-reads the
	 * stored user.
	 */
	AsyncHttpResponseHandler updateAdressHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			// Hidden before parsing, so the wait dialog goes away on both the rejected and the
			// accepted path.
			hideWaitDialog();
			Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
			if (!result.OK()) {
				AppContext.showToast(result.getResult_msg());
				return;
			}
			AppContext.getInstance().updateUserInfo(
					"user.address", address);
			Intent intent = new Intent();
			intent.setAction(BROADCAST_RENAME_ADDRESS);
			AppContext.getInstance().sendBroadcast(intent);
			// The reply can arrive after the fragment has left its activity; then getActivity
			// returns null and there is nothing to close.
			if (getActivity() != null) {
				getActivity().finish();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// On failure the page stays open with the typed address for a retry.
			AppContext.showToast("修改地址失败，请检查网络");
			hideWaitDialog();
		}
	};

}
