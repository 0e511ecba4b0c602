/*
 * Lets a logged-in dealer change their password. A tap on save runs submitRequest, which checks
 * the three inputs in a fixed order and posts the new hash through EvranorApi.updateDealerInfo
 * only if every check passes. The response lands in myHandler. On success the stored login is
 * cleared, all activities are closed and the login screen is started, so the dealer must sign in
 * again.
 */
package cn.evranor.dealer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.AppManager;
import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseFragment;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.ui.NewLoginAct;
import cn.evranor.dealer.util.CyptoUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 修改密码
 * 
 */
public class MyShopAccountRePwdFragment extends BaseFragment {

	@InjectView(R.id.et_repwd_old)
	EditText oldEt;

	@InjectView(R.id.et_repwd_new1)
	EditText new1Et;

	@InjectView(R.id.et_repwd_new2)
	EditText new2Et;

	@InjectView(R.id.btn_repwd_save)
	Button saveBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_accout_repwd, container, false);
		ButterKnife.inject(this, view);
		initView(view);
		return view;
	}

	@Override
	public void initView(final View view) {
		saveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_repwd_save:
			submitRequest();
			break;
		}
	}

	private void submitRequest() {
		String textOld = oldEt.getText().toString().trim();
		String textNew = new1Et.getText().toString().trim();
		String textCon = new2Et.getText().toString().trim();

		// All inputs are trimmed first, so a field holding only spaces counts as empty.
		if (TextUtils.isEmpty(textOld) || TextUtils.isEmpty(textNew) || TextUtils.isEmpty(textCon)) {
			AppContext.showToast("密码不能为空");
		} else if (!CyptoUtils.encode(NewLoginAct.My_key, textOld).equals(AppContext.getInstance().getLoginUser().getPassWord())) {
			AppContext.showToast("旧密码不正确");
		} else {

			// The length is counted after trimming, so "abc12" (5 characters) is rejected and 32
			// characters is the longest accepted.
			if (textNew.length() < 6 || textNew.length() > 32) {
				AppContext.showToast("密码的长度必须为6-32位");
			} else if (!textNew.equals(textCon)) {
				AppContext.showToast("新密码前后不一样");
			} else if (textNew.equals(textOld)) {
				AppContext.showToast("新密码不能和旧密码一样");
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				// textCon equals textNew at this point; only its MD5 hash is sent, under the
				// "passwd" key.
				map.put("passwd", CyptoUtils.md5(textCon));
				EvranorApi.updateDealerInfo(map, new myHandler());
			}
		}
	}

	private class myHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			AppContext.showToast("密码修改失败");
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			// A success status from the transport is not enough: the body's own result flag
			// decides, and a failure shows the server's message.
			Result result = Result.parseResult(new ByteArrayInputStream(arg2));
			if (!result.OK()) {
				AppContext.showToast(result.getResult_msg());
				return;
			}
			AppContext.showToast("密码修改成功,请重新登录");
			// Login info is cleared before all activities are finished, so the freshly started
			// login screen finds no saved session.
			AppContext.getInstance().cleanLoginInfo();
			AppManager.getAppManager().finishAllActivity();
			Intent intent = new Intent(getActivity(), NewLoginAct.class);
			startActivity(intent);
		}
	}

}
