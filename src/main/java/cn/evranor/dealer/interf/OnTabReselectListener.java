package cn.evranor.dealer.interf;

/**
 * Called when the tab that is already selected is selected again.
 */
public interface OnTabReselectListener {
	/**
	 * on select listener.
	 */
	void onTabReselect();
}
