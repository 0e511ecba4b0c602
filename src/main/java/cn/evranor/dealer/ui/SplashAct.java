/*
 * Launch screen that fades its layout in and then routes either to the main screen or to the login
 * screen. When the fade ends, checkAndLogin reads the stored user. With no user, or an empty phone
 * number or password, it goes straight to login; otherwise it logs in again in the background with
 * the stored credentials. Every outcome is posted as GO_MAINACTIVITY or GO_LOGIN to handler, which
 * starts the next activity and finishes this one.
 */
package cn.evranor.dealer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.AppManager;
import cn.evranor.dealer.R;
import cn.evranor.dealer.bean.BaiduBean;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.bean.User;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.util.CyptoUtils;
import cn.evranor.dealer.util.StringUtils;
import cn.evranor.dealer.util.TDevice;
import cn.evranor.dealer.util.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 启动页
 */
public class SplashAct extends Activity {

	private final int GO_MAINACTIVITY = 1001;
	private final int GO_LOGIN = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		MobclickAgent.updateOnlineConfig(this);

		Activity aty = AppManager.getActivity(MainActivity.class);
		if (aty != null && !aty.isFinishing()) {
			finish();
		}

		View view = View.inflate(this, R.layout.act_splash, null);
		setContentView(view);

		// Fades from half to full opacity over 1500 ms. The redirect waits for onAnimationEnd, so
		// the splash shows for at least that long.
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(1500);
		view.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				redirectTo();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void redirectTo() {

		checkAndLogin();
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages are handled there.
	 * Each branch finishes the splash, so going back does not return to it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_MAINACTIVITY:
				UIHelper.showMainActivity(SplashAct.this);
				finish();
				break;
			case GO_LOGIN:
				Intent intent = new Intent(SplashAct.this, NewLoginAct.class);
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
		}
	};

	@SuppressWarnings("deprecation")
	private void checkAndLogin() {

		User user = AppContext.getInstance().getLoginUser();
		
		/**
		 * 未登录
		 */
		if (user == null) {
			handler.sendEmptyMessage(GO_LOGIN);
			return;
		}
		
		/**
		 * 账号或密码为空
		 */
		if (StringUtils.isEmpty(user.getdTel())
				|| StringUtils.isEmpty(user.getPassWord())) {
			handler.sendEmptyMessage(GO_LOGIN);
			return;
		}
		
		BaiduBean baidu = AppContext.getInstance().getBaiduBean();
		
		// The password is kept in its stored form, so a successful login can save that same form
		// again.
		pwd = user.getPassWord();

		// The stored password is decoded with NewLoginAct.My_key and MD5-hashed before sending.
		// The app version, IMEI and the BaiduBean user and channel IDs are sent along with the
		// phone number.
		EvranorApi.login(user.getdTel(), CyptoUtils.md5(CyptoUtils.decode(
				NewLoginAct.My_key, pwd)), TDevice.getVersionName(),
				TDevice.getIMEI(), baidu.getUserId(), baidu.getChannelId(),
				new MyHandler());

	}

	private String pwd;

	/**
	 * 自动登录回调
	 */
	private class MyHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			AppContext.showToast("请检查网络");
			// Any transport failure sends the user to the login screen instead of retrying.
			handler.sendEmptyMessage(GO_LOGIN);
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

			Result result = new Result();
			ObjectMapper mapper = new ObjectMapper();
			try {
				JsonNode rootNode = mapper.readTree(new ByteArrayInputStream(
						arg2));
				int flag = rootNode.path("error_flag").getIntValue();
				result.setError_flag(flag);
				// A non-zero error_flag shows the server's result_msg and falls back to the login
				// screen.
				if (flag != 0) {
					result.setResult_msg(rootNode.path("result_msg").getTextValue());
					result.setResult_code(rootNode.path("result_code").getTextValue());

					AppContext.showToast(result.getResult_msg());
					handler.sendEmptyMessage(GO_LOGIN);
				} else {

					User loginUser = User.parseUser(
							new ByteArrayInputStream(arg2));
					// pwd overwrites whatever password the parsed user carries, so the saved user
					// keeps the stored form that checkAndLogin decodes on the next launch.
					loginUser.setPassWord(pwd);
					AppContext.getInstance().saveUserInfo(loginUser);
					handler.sendEmptyMessage(GO_MAINACTIVITY);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A parse failure, whether in readTree or in User.parseUser, also leads to the
				// login screen.
				handler.sendEmptyMessage(GO_LOGIN);
			}

		}
	}

}
