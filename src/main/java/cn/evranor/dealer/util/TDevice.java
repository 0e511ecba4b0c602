/*
 * Supplies a device identifier and the app's version name. The identifier is the telephony device
 * id, or ANDROID_ID when that cannot be read.
 */
package cn.evranor.dealer.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.base.BaseApplication;

/**
 * 设备信息工具类
 */
public class TDevice {

	/**
	 * 设备号：IMEI，读不到时（无权限或新系统）用 ANDROID_ID
	 */
	@SuppressWarnings("deprecation")
	public static String getIMEI() {
		Context context = BaseApplication.context();
		String imei = null;
		try {
			// getDeviceId throws without the phone-state permission and on newer Android releases;
			// the catch leaves imei null.
			TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tel.getDeviceId();
		} catch (Exception e) {
			TLog.log("TDevice", "读取IMEI失败：" + e.getMessage());
		}
		// A null or empty IMEI falls back to ANDROID_ID.
		if (StringUtils.isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	public static String getVersionName() {
		return AppContext.getInstance().getPackageInfo().versionName;
	}
}
