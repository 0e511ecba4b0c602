/*
 * Declares two setup hooks: initData for data, and initView, which receives a View.
 */
package cn.evranor.dealer.interf;

import android.view.View;

public interface BaseFragmentInterface {
	/**
	 * 数据逻辑初始化
	 */
	void initData();

	/**
	 * 视图控件初始化
	 */
	void initView(View view);


}
