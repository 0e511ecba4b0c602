/*
 * Contract for showing a wait dialog with default text, a string resource or given text, and for
 * hiding it.
 */
package cn.evranor.dealer.ui.dialog;

public interface DialogControl {

	public WaitDialog showWaitDialog();

	public WaitDialog showWaitDialog(int resid);

	public WaitDialog showWaitDialog(String text);
	
	public void hideWaitDialog();
}
