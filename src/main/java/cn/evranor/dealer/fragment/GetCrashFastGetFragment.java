/*
 * Shows a withdrawal form seeded from the FastGetInfo that the previous screen put in the
 * activity's intent. It checks the entered amount and password, then submits the request.
 * onCreateView injects the views, initView wires the submit button, and initData reads the bundle,
 * fills the labels, loads the rules page and registers a receiver. flags starts from info's flag
 * and becomes 1 when a "fastgetpwd" broadcast arrives; while it is 0, submitting opens a dialog
 * toward the password-setup screen instead. A successful submit broadcasts a bank-account refresh
 * and finishes the activity.
 */
package cn.evranor.dealer.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseFragment;
import cn.evranor.dealer.bean.FastGetInfo;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.util.CyptoUtils;
import cn.evranor.dealer.util.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 快速提现界面
 */
public class GetCrashFastGetFragment extends BaseFragment {

	@InjectView(R.id.fastget_bank_number)
	TextView bankAccountTv;

	@InjectView(R.id.fastget_total)
	TextView existTv;

	@InjectView(R.id.fastget_getable)
	TextView getableTv;

	@InjectView(R.id.fastget_bank_person)
	TextView bankPersonTv;

	@InjectView(R.id.fastget_input_number)
	EditText numberEt;

	@InjectView(R.id.fastget_bank_name)
	TextView bankNameTv;

	@InjectView(R.id.wv_crash_regulation)
	WebView regulationWb;

	@InjectView(R.id.fastget_input_pwd)
	EditText pweEt;

	@InjectView(R.id.fastget_hasget)
	TextView hasTv;

	@InjectView(R.id.fastget_get)
	TextView getTv;

	/**
	 * Time in milliseconds of the last press that passed validation, used to drop repeats within
	 * one second.
	 */
	private long lastClick;

	private FastGetInfo info;

	private MyBroadCastReceiver receiver;

	/**
	 * 0 makes onFastGet show the set-password dialog; any other value lets the request go out.
	 */
	private int flags;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_getcrash_fastget, container, false);
		// Injection must happen before initView and initData, because both read the injected
		// fields.
		ButterKnife.inject(this, view);

		initView(view);
		initData();

		return view;
	}

	@Override
	public void initView(View view) {
		getTv.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The bundle comes from the hosting activity's intent rather than from the fragment's
		// arguments. The FastGetInfo inside is stored under GetCrashFragment.BUNDLE_KEY, the same
		// key GetCrashFragment writes.
		Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		if (bundle != null) {
			info = (FastGetInfo) bundle.getSerializable(GetCrashFragment.BUNDLE_KEY);
			flags = info.getFlag();
			fillUi(info);
		}

		// The receiver is registered on the activity, and onDestroy unregisters it, so the two
		// calls must stay paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction("fastgetpwd");
		receiver = new MyBroadCastReceiver();
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fastget_get) {
			onFastGet();
		}
	}

	/**
	 * Checks run in a fixed order: empty amount, unparsable amount, below 100, above could_apply,
	 * empty password, then flags. Only the first failing check shows its toast. For example, with
	 * could_apply 500 and input 600, the toast quotes 500.0, which is how the Double prints.
	 */
	private void onFastGet() {
		String inputS = numberEt.getText().toString().trim();
		Double useableMoney = Double.valueOf(info.getCould_apply());
		String pwd = pweEt.getText().toString().trim();
		if (org.kymjs.kjframe.utils.StringUtils.isEmpty(inputS)) {
			AppContext.showToast("金额不能为空");
		} else {
			Double inputMoney;
			try {
				inputMoney = Double.valueOf(inputS);
			} catch (NumberFormatException e) {
				AppContext.showToast("金额格式不正确");
				return;
			}
			// The floor is inclusive: 100 passes, while 99.5 is rejected.
			if (inputMoney < 100) {
				AppContext.showToast("金额不能小于100元");
			} else if (inputMoney > useableMoney) {
				AppContext.showToast("可提现金额为" + useableMoney + "元");
			} else {
				if (org.kymjs.kjframe.utils.StringUtils.isEmpty(pwd)) {
					AppContext.showToast("提现密码不能为空");
				} else {
					if (flags == 0) {
						showGoSetFastGetPwdDialog();
					} else {
						// 忽略一秒内的重复点击
						if (System.currentTimeMillis() - lastClick > 1000) {
							submitData(inputS, CyptoUtils.md5(pwd));
						}
						// The time is updated on every press, even ignored ones. Presses at 0, 600
						// and 1200 ms submit only the first, since each later gap to the previous
						// press is 600 ms.
						lastClick = System.currentTimeMillis();
					}
				}
			}
		}
	}

	/**
	 * Only the 确定 button, attached as the negative button, acts: it opens the password-setup
	 * screen. The 取消 button just dismisses the dialog.
	 */
	private void showGoSetFastGetPwdDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
		adb.setTitle("提示");
		adb.setMessage("您还没有设置提现密码，确定去设置吗");
		adb.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		adb.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UIHelper.showGetCrashSetFastGetPwd(getActivity());
			}
		});

		adb.show();
	}

	/**
	 * number is the trimmed amount string exactly as typed; onFastGet passes only the MD5 of the
	 * password.
	 */
	private void submitData(String number, String pwd) {
		EvranorApi.requestFastGet(number, pwd, new MyHander());
	}

	/**
	 * The labels are filled only for a non-null info, but the WebView is always set up and loaded.
	 * The client shows the wait dialog when a page starts and hides it when the page finishes.
	 */
	private void fillUi(FastGetInfo info) {
		if (info != null) {
			existTv.setText(info.getExisting() + "");
			getableTv.setText(info.getCould_apply() + "");
			hasTv.setText(info.getHas_apply() + "");
			bankNameTv.setText(info.getBank_name());
			bankAccountTv.setText(info.getBank_account());
			bankPersonTv.setText(info.getPayee_name());
		}
		regulationWb.getSettings().setAllowContentAccess(true);
		regulationWb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showWaitDialog();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideWaitDialog();
			}
		});

		regulationWb.loadUrl(EvranorApi.getCrashRegulation());
	}

	/**
	 * Handles the submit response. The body is parsed as a Result. On OK, it toasts, broadcasts
	 * BROADCAST_REFRESH_BANK_ACCOUNT through the application context so GetCrashFragment's
	 * receiver refetches, and then closes the screen. Otherwise it toasts the server message. A
	 * parse exception is only printed, with no toast.
	 */
	private class MyHander extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			AppContext.showToast("提现申请提交失败");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
				if (res.OK()) {
					AppContext.showToast("提现申请提交成功");
					Intent intent = new Intent();
					intent.setAction(GetCrashAccoutFragment.BROADCAST_REFRESH_BANK_ACCOUNT);
					AppContext.getInstance().sendBroadcast(intent);
					// The response can arrive after the fragment has left its activity, in which
					// case there is nothing to finish.
					if (getActivity() != null) {
						getActivity().finish();
					}
				} else {
					AppContext.showToast(res.getResult_msg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Reacts to any "fastgetpwd" broadcast without reading the intent. It sets flags to 1 so the
	 * next submit proceeds without reopening this screen.
	 */
	private class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			flags = 1;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

}
