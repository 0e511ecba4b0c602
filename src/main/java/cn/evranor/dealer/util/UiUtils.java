/*
 * Converts dp to whole pixels using the application's display density and rounds half up; for
 * example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package cn.evranor.dealer.util;

import cn.evranor.dealer.base.BaseApplication;

/**
 * 界面尺寸工具类
 */
public class UiUtils {

	/**
	 * dp 转像素
	 */
	public static int dip2px(float dip) {
		float density = BaseApplication.context().getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
