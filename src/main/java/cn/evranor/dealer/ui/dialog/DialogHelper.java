/*
 * Factory that returns a new, unconfigured CommonDialog on every call.
 */
package cn.evranor.dealer.ui.dialog;

import android.content.Context;

/**
 * 对话框工具
 */
public class DialogHelper {

	/**
	 * 空的通用对话框，由调用者设置标题、内容和按钮
	 */
	public static CommonDialog getPinterestDialog(Context context) {
		return new CommonDialog(context);
	}
}
