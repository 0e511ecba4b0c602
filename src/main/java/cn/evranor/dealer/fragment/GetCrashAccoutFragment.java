/*
 * Edits the withdrawal bank account. The form is prefilled from a FastGetInfo passed in the host
 * activity's intent, and the bank is picked from a server list that is fetched once and then
 * cached. Saving validates the four fields before it uploads a BankInfo, and a successful save
 * broadcasts BROADCAST_REFRESH_BANK_ACCOUNT and closes the activity. Both network paths show the
 * wait dialog before the request and hide it in every callback.
 */
package cn.evranor.dealer.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseFragment;
import cn.evranor.dealer.bean.BankInfo;
import cn.evranor.dealer.bean.FastGetInfo;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.util.StringUtils;
import cn.evranor.dealer.util.TLog;
import cn.evranor.dealer.util.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 提现账户设置：开户银行、开户地区、收款人、银行账号
 */
public class GetCrashAccoutFragment extends BaseFragment {

	public static final String TAG = GetCrashAccoutFragment.class.getName();

	/**
	 * Action of the broadcast sent after a successful save; only receivers registered for this
	 * exact string get it.
	 */
	public static final String BROADCAST_REFRESH_BANK_ACCOUNT = "cn.evranor.dealer.refresh.bank.account";

	private TextView bankTv;
	private EditText areaEt;
	private EditText payeeEt;
	private EditText numberEt;

	/**
	 * Null until a bank list has been fetched and parsed; after that, chooseBank reuses it without
	 * another request. If parsing fails it stays null, and the next tap fetches again.
	 */
	private String[] bankNames;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_getcrash_accout, container, false);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void initView(View view) {
		bankTv = (TextView) view.findViewById(R.id.getcrash_accout_bank_txt);
		areaEt = (EditText) view.findViewById(R.id.getcrash_accout_area_et);
		payeeEt = (EditText) view.findViewById(R.id.getcrash_accout_payee_et);
		numberEt = (EditText) view.findViewById(R.id.getcrash_accout_number_et);

		bankTv.setOnClickListener(this);
		view.findViewById(R.id.getcrash_accout_save_btn).setOnClickListener(this);
		view.findViewById(R.id.getcrash_accout_setpwd_txt).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Arguments come from the host activity's intent, not from fragment arguments; a missing
		// bundle or FastGetInfo leaves all four fields empty.
		Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		if (bundle != null) {
			FastGetInfo info = (FastGetInfo) bundle.getSerializable(GetCrashFragment.BUNDLE_KEY);
			if (info != null) {
				bankTv.setText(info.getBank_name());
				areaEt.setText(info.getBank_area());
				payeeEt.setText(info.getPayee_name());
				numberEt.setText(info.getBank_account());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcrash_accout_bank_txt:
			chooseBank();
			break;
		case R.id.getcrash_accout_save_btn:
			submitData();
			break;
		case R.id.getcrash_accout_setpwd_txt:
			UIHelper.showGetCrashSetFastGetPwd(getActivity());
			break;
		default:
			break;
		}
	}

	private void chooseBank() {
		if (bankNames != null) {
			showBankDialog();
		} else {
			showWaitDialog();
			EvranorApi.getBankList(new BankListHandler());
		}
	}

	private void showBankDialog() {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.getcrash_accout_bank_hint)
				.setItems(bankNames, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped index in bankNames, so the label shown is the bank
						// name itself.
						bankTv.setText(bankNames[which]);
					}
				}).show();
	}

	/**
	 * get_bank_list 的 data.list，每项一个 bank_name
	 */
	private static String[] parseBankNames(byte[] body) throws IOException {
		// path returns a missing node instead of throwing, so a reply without data.list gives size
		// 0 and an empty array, and the dialog then lists nothing.
		JsonNode list = new ObjectMapper().readTree(new ByteArrayInputStream(body)).path("data").path("list");
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			// getTextValue returns null for an absent or non-text bank_name, so entries can be
			// null; a list of three objects always gives an array of length three.
			names[i] = list.get(i).path("bank_name").getTextValue();
		}
		return names;
	}

	private void submitData() {
		String bank = bankTv.getText().toString().trim();
		String area = areaEt.getText().toString().trim();
		String payee = payeeEt.getText().toString().trim();
		String number = numberEt.getText().toString().trim();
		// Fields are trimmed first, so blank input counts as empty; checks run in form order, and
		// only the first failing field is reported.
		if (StringUtils.isEmpty(bank)) {
			AppContext.showToast("请选择开户银行");
		} else if (StringUtils.isEmpty(area)) {
			AppContext.showToast("开户地区不能为空");
		} else if (StringUtils.isEmpty(payee)) {
			AppContext.showToast("收款人不能为空");
		} else if (StringUtils.isEmpty(number)) {
			AppContext.showToast("银行账号不能为空");
		} else {
			BankInfo bankInfo = new BankInfo();
			bankInfo.setBank_name(bank);
			bankInfo.setBank_area(area);
			bankInfo.setPayee_name(payee);
			bankInfo.setBank_account(number);
			showWaitDialog();
			EvranorApi.upDataBankInfo(bankInfo, new SaveHandler());
		}
	}

	private class BankListHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			hideWaitDialog();
			AppContext.showToast("获取银行列表失败，请检查网络");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			hideWaitDialog();
			// The body is wrapped twice because parsing consumes a stream: Result reads the
			// status, and parseBankNames re-reads the same bytes.
			Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
			if (res.OK()) {
				try {
					bankNames = parseBankNames(responseBody);
					showBankDialog();
				} catch (Exception e) {
					// On a parse failure no dialog appears and bankNames stays null.
					TLog.log(TAG, "解析JSON发生异常：" + e.getMessage());
				}
			} else {
				AppContext.showToast(res.getResult_msg());
			}
		}
	}

	private class SaveHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			hideWaitDialog();
			AppContext.showToast("保存失败，请检查网络");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			hideWaitDialog();
			Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
			if (res.OK()) {
				AppContext.showToast("银行卡信息保存成功");
				Intent intent = new Intent();
				intent.setAction(BROADCAST_REFRESH_BANK_ACCOUNT);
				// Sent through the application context so the broadcast still goes out if this
				// fragment has been detached; getActivity is checked next for the same reason.
				AppContext.getInstance().sendBroadcast(intent);
				if (getActivity() != null) {
					getActivity().finish();
				}
			} else {
				AppContext.showToast(res.getResult_msg());
			}
		}
	}
}
