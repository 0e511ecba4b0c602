/*
 * Lets the user type a new password twice and save it. onCreateView inflates the layout and binds
 * saveBtn, et1 and et2 through ButterKnife before initView attaches the click listener, so that
 * order is required. A save click runs submitData, which validates the input, passes the password
 * through CyptoUtils.md5 and calls EvranorApi.updataGetCrashPwd with MyHandler. On a successful
 * Result the handler broadcasts BROADCAST_KEY_RESET_GASTGET_PWD and closes the hosting activity.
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
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.util.CyptoUtils;
import cn.evranor.dealer.util.StringUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

public class GetCrashAccoutSetPwdFragment extends BaseFragment {

	/**
	 * Action of the broadcast sent after a successful save; receivers must register for this exact
	 * value.
	 */
	public static final String BROADCAST_KEY_RESET_GASTGET_PWD="fastgetpwd";
	
	@InjectView(R.id.btn_setpwd_save)
	Button saveBtn;
	@InjectView(R.id.et_setpwd_new2)
	EditText et2;
	@InjectView(R.id.et_setpwd_new1)
	EditText et1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_getcrash_accout_setpwd, container, false);
		ButterKnife.inject(this, view);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		saveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setpwd_save:
			submitData();
			break;
		default:
			break;
		}
	}

	private void submitData(){
		String s1=et1.getText().toString();
		String s2=et2.getText().toString();
		// The checks run in order and only the first failure is shown. Length is checked on s1
		// alone, which is enough because s2 must then equal it: "abc12" (5 characters) fails on
		// length before the match is compared.
		if(StringUtils.isEmpty(s1)||StringUtils.isEmpty(s2)){
			AppContext.showToast("密码不能为空");
		}else if((s1.length()<6)||(s1.length()>32)){
			AppContext.showToast("密码的长度必须为6-32位");
		}else if(!s1.equals(s2)){
			AppContext.showToast("前后密码不一致");
		}else{
			//加密
			s1=CyptoUtils.md5(s1);
			// Only the md5 result leaves the device; the second argument is passed as null.
			EvranorApi.updataGetCrashPwd(s1, null, new MyHandler());
		}
	}
	
	private class MyHandler extends AsyncHttpResponseHandler{
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			AppContext.showToast("密码设置失败,请检测网络");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
			// A reply that reaches onSuccess can still carry a server-side error, which is shown
			// from result_msg without closing the screen.
			if (!res.OK()) {
				AppContext.showToast(res.getResult_msg());
				return;
			}
			AppContext.showToast("密码设置成功");
			Intent intent=new Intent();
			intent.setAction(BROADCAST_KEY_RESET_GASTGET_PWD);
			AppContext.getInstance().sendBroadcast(intent);
			// The reply arrives asynchronously, so the fragment may already be detached and
			// getActivity() may return null.
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	}
}
