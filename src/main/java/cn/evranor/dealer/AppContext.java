/*
 * Holds the application-wide state. On startup it installs a cookie-backed HTTP client and
 * rebuilds the login state from the stored user properties. Every property read and write goes
 * through AppConfig.getAppConfig(this), so the user, push and id keys written here are the same
 * ones read back later. The login, tel and token fields mirror the stored user in memory, and
 * getInstance returns null until onCreate has run.
 */
package cn.evranor.dealer;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.evranor.dealer.api.ApiHttpClient;
import cn.evranor.dealer.base.BaseApplication;
import cn.evranor.dealer.bean.BaiduBean;
import cn.evranor.dealer.bean.User;
import cn.evranor.dealer.util.StringUtils;
import cn.evranor.dealer.util.UIHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import java.util.Properties;
import java.util.UUID;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 * 
 */
public class AppContext extends BaseApplication {

	public static final int PAGE_SIZE = 20;// 默认分页大小

	/**
	 * In-memory login flag, phone and token; initLogin and saveUserInfo set them, and
	 * cleanLoginInfo resets them to false and empty strings.
	 */
	private boolean login = false;
	private String tel;
	private String token;
	public static final String KEY_FRITST_START = "KEY_FRIST_START";
	private static AppContext instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is assigned before init and initLogin, so anything they reach through
		// getInstance already sees this object.
		instance = this;
		init();
		initLogin();
	}

	private void init() {
		AsyncHttpClient client = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		client.setCookieStore(myCookieStore);
		ApiHttpClient.setHttpClient(client);
		// The saved cookie is applied only after the new client has been handed to ApiHttpClient.
		ApiHttpClient.setCookie(ApiHttpClient.getCookie(this));
	}

	private void initLogin() {
		User user = getLoginUser();
		// getLoginUser never returns null, so the id decides: a stored id that converts to a
		// number above 0 counts as logged in, and anything else clears the in-memory fields and
		// the stored user keys.
		if (null != user && user.getId() > 0) {
			login = true;
			tel = user.getdTel();
			token = user.getuToken();
		} else {
			cleanLoginInfo();
		}
	}

	public static AppContext getInstance() {
		return instance;
	}

	public boolean containsProperty(String key) {
		Properties props = getProperties();
		return props.containsKey(key);
	}

	public void setProperties(Properties ps) {
		AppConfig.getAppConfig(this).set(ps);
	}

	public Properties getProperties() {
		return AppConfig.getAppConfig(this).get();
	}

	public void setProperty(String key, String value) {
		AppConfig.getAppConfig(this).set(key, value);
	}

	public String getProperty(String key) {
		String res = AppConfig.getAppConfig(this).get(key);
		return res;
	}

	public void removeProperty(String... key) {
		AppConfig.getAppConfig(this).remove(key);
	}

	public String getAppId() {
		String uniqueID = getProperty("APP_UNIQUEID");
		// The id is created once and stored under APP_UNIQUEID; later calls return the stored
		// value, so the id stays fixed until that property is removed.
		if (StringUtils.isEmpty(uniqueID)) {
			uniqueID = UUID.randomUUID().toString();
			setProperty("APP_UNIQUEID", uniqueID);
		}
		return uniqueID;
	}

	public PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		// Never returns null: if the lookup fails the caller gets an empty PackageInfo whose
		// versionCode is 0 and versionName is null.
		if (info == null)
			info = new PackageInfo();
		return info;
	}

	/**
	 * 保存百度推送信息
	 */
	public void saveBaiduBean(final BaiduBean baidu) {
		// The anonymous Properties subclass fills both keys in its initializer, so they are
		// written in one setProperties call; Properties rejects null values, so a null channel id
		// or user id throws NullPointerException.
		setProperties(new Properties() {
			{
				setProperty("baidu.channelId", baidu.getChannelId());
				setProperty("baidu.userId", baidu.getUserId());
			}
		});
	}

	/**
	 * 获取百度推送信息
	 */
	public BaiduBean getBaiduBean() {
		BaiduBean baiduBean = new BaiduBean();
		baiduBean.setChannelId(getProperty("baidu.channelId"));
		baiduBean.setUserId(getProperty("baidu.userId"));
		return baiduBean;
	}

	/**
	 * 保存登录用户信息到配置文件中，并标记为已登录
	 * 
	 * @param user
	 *            登录用户
	 */
	public void saveUserInfo(final User user) {
		// The in-memory fields change first, then all twelve user.* keys are written together;
		// these key names must match getLoginUser and cleanLoginInfo, and every getter must return
		// non-null because Properties refuses null values.
		tel = user.getdTel();
		token = user.getuToken();
		login = true;
		setProperties(new Properties() {
			{
				setProperty("user.dId", String.valueOf(user.getId()));
				setProperty("user.dTel", user.getdTel());
				setProperty("user.dealerName", user.getDealerName());
				setProperty("user.address", user.getAddress());
				setProperty("user.pwd", user.getPassWord());
				setProperty("user.province", user.getProvince());
				setProperty("user.city", user.getCity());
				setProperty("user.town", user.getTown());
				setProperty("user.uToken", user.getuToken());
				setProperty("user.trans_cost", user.getTrans_cost());
				setProperty("user.status", user.getStatus());
				setProperty("user.dead_time", user.getDead_time());
			}
		});
	}

	/**
	 * 用户更新资料
	 * 
	 * @param name
	 *            配置项名称
	 * @param value
	 *            配置项的值
	 */
	public void updateUserInfo(final String name, final String value) {
		// Writes a single key; getLoginUser only picks it up if the name is one of the user.*
		// keys, and this call does not refresh tel or token in memory.
		setProperties(new Properties() {
			{
				setProperty(name, value);
			}
		});
	}

	/**
	 * 获取登录用户信息
	 */
	public User getLoginUser() {
		User user = new User();
		// The id goes through StringUtils.toInt, and initLogin treats only a result above 0 as a
		// saved login.
		user.setId(StringUtils.toInt(getProperty("user.dId")));
		user.setdTel(getProperty("user.dTel"));
		user.setDealerName(getProperty("user.dealerName"));
		user.setAddress(getProperty("user.address"));
		user.setPassWord(getProperty("user.pwd"));
		user.setProvince(getProperty("user.province"));
		user.setCity(getProperty("user.city"));
		user.setTown(getProperty("user.town"));
		user.setStatus(getProperty("user.status"));
		user.setuToken(getProperty("user.uToken"));
		user.setTrans_cost(getProperty("user.trans_cost"));
		user.setDead_time(getProperty("user.dead_time"));
		return user;
	}

	public void cleanLoginInfo() {
		// These become empty strings rather than null, so getTel and getToken return "" after a
		// logout.
		this.tel = "";
		this.token = "";
		this.login = false;
		removeProperty("user.dId", "user.dTel", "user.dealerName",
				"user.address", "user.pwd", "user.dead_time", "user.province",
				"user.city", "user.town", "user.uToken", "user.trans_cost");
	}

	public String getTel() {
		return tel;
	}

	public String getToken() {
		return token;
	}

	public boolean isLogin() {
		return login;
	}

	public String getUpToken() {
		return getProperty("UpToken");
	}

	public void setUpToken(String upToken) {
		setProperty("UpToken", upToken);
	}

	/**
	 * 用户注销
	 */
	public void Logout() {
		cleanLoginInfo();
		UIHelper.showLoginActivity(AppContext.this);
	}

	@SuppressWarnings("deprecation")
	public static boolean isMethodsCompat(int VersionCode) {
		// True when the running SDK level is at least VersionCode: on SDK 19, VersionCode 11 gives
		// true and VersionCode 21 gives false.
		int currentVersion = android.os.Build.VERSION.SDK_INT;
		return currentVersion >= VersionCode;
	}

	public static boolean isFristStart() {
		// Defaults to true when the flag was never saved, so a launch counts as the first until
		// setFristStart(false) is called.
		return getPreferences().getBoolean(KEY_FRITST_START, true);
	}

	public static void setFristStart(boolean frist) {
		set(KEY_FRITST_START, frist);
	}

	/**
	 * 判断当前时间距离刷新上一次的时间是否已经过了自动刷新时间
	 * 
	 * @param key
	 * @return true为已超过，false为未超过，无需自动刷新
	 */
	public static boolean onTimeRefresh(String key) {
		String lastTime = getLastRefreshTime(key);
		String currTime = StringUtils.getCurTimeStr();

		// A refresh is due only when the difference is strictly greater than getAutoRefreshTime();
		// with the default 2700 (45 × 60), a difference of exactly 2700 gives false and 2701 gives
		// true.
		long diff = StringUtils.calDateDifferent(lastTime, currTime);
		return diff > getAutoRefreshTime();

	}

	/**
	 * 自动刷新的时间
	 */
	protected static long getAutoRefreshTime() {
		// 默认为45分钟
		return 45 * 60;
	}

}
