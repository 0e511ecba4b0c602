/*
 * Resets a forgotten password in two steps. getCode asks the server to text a code to the phone
 * number, then submit checks the form locally and sends the phone, the code and an MD5 hash of the
 * new password. Each request shows the wait dialog and hides it in both callbacks, and a
 * successful reset closes the host activity.
 */
package cn.evranor.dealer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseFragment;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.util.CyptoUtils;
import cn.evranor.dealer.util.StringUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

/**
 * 忘记密码：短信验证码重置密码
 */
public class LoginForgetPwdFragment extends BaseFragment {

	private EditText mEtPhone;
	private EditText mEtCode;
	private EditText mEtPwd1;
	private EditText mEtPwd2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login_forget_pwd,
				container, false);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		mEtPhone = (EditText) view.findViewById(R.id.et_forget_phone);
		mEtCode = (EditText) view.findViewById(R.id.et_forget_code);
		mEtPwd1 = (EditText) view.findViewById(R.id.et_forget_pwd1);
		mEtPwd2 = (EditText) view.findViewById(R.id.et_forget_pwd2);
		view.findViewById(R.id.btn_forget_get_code).setOnClickListener(this);
		view.findViewById(R.id.btn_forget_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view fall through with no action.
		switch (v.getId()) {
		case R.id.btn_forget_get_code:
			getCode();
			break;
		case R.id.btn_forget_submit:
			submit();
			break;
		}
	}

	private void getCode() {
		String phone = mEtPhone.getText().toString().trim();
		// Only an empty phone is rejected locally; any other trimmed text is sent as typed.
		if (StringUtils.isEmpty(phone)) {
			AppContext.showToast("请输入手机号");
			return;
		}
		showWaitDialog();
		EvranorApi.getPhoneCode(phone, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				hideWaitDialog();
				Result result = Result.parseResult(new ByteArrayInputStream(arg2));
				if (result.OK()) {
					AppContext.showToast("验证码已发送");
				} else {
					AppContext.showToast(result.getResult_msg());
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				hideWaitDialog();
				AppContext.showToast("获取验证码失败,请检查网络");
			}
		});
	}

	private void submit() {
		String phone = mEtPhone.getText().toString().trim();
		String code = mEtCode.getText().toString().trim();
		String pwd1 = mEtPwd1.getText().toString().trim();
		String pwd2 = mEtPwd2.getText().toString().trim();
		// Checks run in order and stop at the first failure, and lengths are measured after trim.
		// Example: pwd1 "abc12" with pwd2 "abc123" reports the 6 to 32 length rule, not the
		// mismatch, because only pwd1's length is checked and the equality test comes after it.
		if (StringUtils.isEmpty(phone)) {
			AppContext.showToast("请输入手机号");
		} else if (StringUtils.isEmpty(code)) {
			AppContext.showToast("请输入验证码");
		} else if (StringUtils.isEmpty(pwd1) || StringUtils.isEmpty(pwd2)) {
			AppContext.showToast("密码不能为空");
		} else if (pwd1.length() < 6 || pwd1.length() > 32) {
			AppContext.showToast("密码的长度必须为6-32位");
		} else if (!pwd1.equals(pwd2)) {
			AppContext.showToast("前后密码不一致");
		} else {
			showWaitDialog();
			// The server receives the MD5 of the trimmed password, never the plain text; the
			// arguments go as phone, hash, code.
			EvranorApi.updataPwd(phone, CyptoUtils.md5(pwd1), code,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							hideWaitDialog();
							Result result = Result
									.parseResult(new ByteArrayInputStream(arg2));
							if (result.OK()) {
								AppContext.showToast("密码重置成功,请重新登录");
								// The response can arrive after the fragment is detached, when
								// getActivity returns null.
								if (getActivity() != null) {
									getActivity().finish();
								}
							} else {
								AppContext.showToast(result.getResult_msg());
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							hideWaitDialog();
							AppContext.showToast("密码重置失败,请检查网络");
						}
					});
		}
	}
}
