/*
 * Info-level logging that happens only while the public, changeable DEBUG flag is true; "" + msg
 * turns a null message into "null".
 */
package cn.evranor.dealer.util;

import android.util.Log;

/**
 * 调试日志
 */
public class TLog {

	public static final String LOG_TAG = "evranor";
	public static boolean DEBUG = true;

	public static void log(String msg) {
		if (DEBUG)
			Log.i(LOG_TAG, "" + msg);
	}

	public static void log(String tag, String msg) {
		if (DEBUG)
			Log.i(tag, "" + msg);
	}
}
