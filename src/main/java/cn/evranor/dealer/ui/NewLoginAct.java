/*
 * Checks the phone and password fields, then sends the login with the MD5 of the password, the app
 * version, a device id and two ids from AppContext's bean. On success, the response is parsed as a
 * User, the typed password is stored in reversibly encrypted form, the main screen opens and this
 * activity finishes.
 */
package cn.evranor.dealer.ui;

import android.view.View;
import android.widget.EditText;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseActivity;
import cn.evranor.dealer.bean.BaiduBean;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.bean.User;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.util.CyptoUtils;
import cn.evranor.dealer.util.StringUtils;
import cn.evranor.dealer.util.TDevice;
import cn.evranor.dealer.util.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

/**
 * 登录页
 */
public class NewLoginAct extends BaseActivity {

	/**
	 * 本地保存密码的加密 key：登录成功后保存 CyptoUtils.encode(My_key, 密码)，
	 * SplashAct 自动登录时解密，修改密码时用它比对旧密码。
	 */
	public static final String My_key = "evranordealer";

	private EditText mEtPhone;
	private EditText mEtPwd;

	/**
	 * Holds the plain password between the request and LoginHandler, which needs it to store the
	 * encrypted copy.
	 */
	private String mPwd;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_new_login;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.login_title;
	}

	@Override
	public void initView() {
		mEtPhone = (EditText) findViewById(R.id.et_login_phone);
		mEtPwd = (EditText) findViewById(R.id.et_login_pwd);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_login_forget_pwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.tv_login_forget_pwd:
			UIHelper.showForgetPwd(this);
			break;
		}
	}

	private void login() {
		String phone = mEtPhone.getText().toString().trim();
		// Trimmed, so leading and trailing spaces are dropped from both the hash that is sent and
		// the copy that is stored.
		String pwd = mEtPwd.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			AppContext.showToast("请输入手机号");
			return;
		}
		if (StringUtils.isEmpty(pwd)) {
			AppContext.showToast("请输入密码");
			return;
		}
		mPwd = pwd;
		BaiduBean baidu = AppContext.getInstance().getBaiduBean();
		showWaitDialog("正在登录...");
		// The server receives only the MD5 hex of the password, never the plain text.
		EvranorApi.login(phone, CyptoUtils.md5(pwd), TDevice.getVersionName(),
				TDevice.getIMEI(), baidu.getUserId(), baidu.getChannelId(),
				new LoginHandler());
	}

	/**
	 * 登录回调
	 */
	private class LoginHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			hideWaitDialog();
			AppContext.showToast("请检查网络");
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			// Hidden before parsing, so the dialog closes on every outcome.
			hideWaitDialog();
			try {
				// The same bytes are parsed twice: first as a Result for the status, then as a
				// User.
				Result result = Result.parseResult(new ByteArrayInputStream(arg2));
				if (!result.OK()) {
					AppContext.showToast(result.getResult_msg());
					return;
				}
				User user = User.parseUser(new ByteArrayInputStream(arg2));
				// The stored value is the typed password encrypted with CyptoUtils.encode, not the
				// MD5 hash, so it can be decoded later with the same key.
				user.setPassWord(CyptoUtils.encode(My_key, mPwd));
				AppContext.getInstance().saveUserInfo(user);
				UIHelper.showMainActivity(NewLoginAct.this);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast("登录失败");
			}
		}
	}
}
