/*
 * Process-wide application class. onCreate stores the application Context in a static field, and
 * the static helpers for preferences, last-refresh times and toasts all use it. These helpers work
 * only after Application.onCreate has run.
 */
package cn.evranor.dealer.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 应用基类：保存全局上下文，提供偏好设置和Toast的静态方法
 */
public class BaseApplication extends Application {

	private static final String PREF_NAME = "evranor.pref";
	private static final String LAST_REFRESH_TIME = "last_refresh_time.pref";

	static Context _context;

	@Override
	public void onCreate() {
		super.onCreate();
		_context = getApplicationContext();
	}

	public static synchronized Context context() {
		return _context;
	}

	public static SharedPreferences getPreferences() {
		return context().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static void set(String key, boolean value) {
		// apply commits to memory at once and writes to disk in the background.
		getPreferences().edit().putBoolean(key, value).apply();
	}

	/**
	 * 最近一次刷新的时间，从未刷新时为null
	 */
	public static String getLastRefreshTime(String key) {
		// Refresh times are kept in their own preferences file, apart from PREF_NAME.
		return context().getSharedPreferences(LAST_REFRESH_TIME, Context.MODE_PRIVATE)
				.getString(key, null);
	}

	public static void showToast(int resId) {
		showToast(context().getString(resId));
	}

	public static void showToast(final String msg) {
		// On the main thread the toast is shown at once; from any other thread it is posted to the
		// main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context(), msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context(), msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
