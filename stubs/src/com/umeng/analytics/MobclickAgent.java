/*
 * Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK), written for this project; not
 * the vendor's code. The app sends no analytics, so the one method it calls does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/** Would fetch the online parameters; there are none here. */
	public static void updateOnlineConfig(Context context) {
	}
}
