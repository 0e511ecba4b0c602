/*
 * Declares two setup hooks without arguments, initData and initView, for implementers to fill.
 */
package cn.evranor.dealer.interf;

public interface BaseViewInterface {
	/**
	 * 数据加载
	 */
	public void initData();

	/**
	 * 控件加载
	 */
	public void initView();

}
