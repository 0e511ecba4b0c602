/*
 * Modal progress dialog built from dialog_wait, with one message line. Touching outside does not
 * close it, but Dialog's default cancelable setting still lets the back key close it.
 */
package cn.evranor.dealer.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import cn.evranor.dealer.R;

/**
 * 等待框：转圈和一行文字
 */
public class WaitDialog extends Dialog {

	private TextView mMessage;

	public WaitDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_wait);
		setCanceledOnTouchOutside(false);
		// The message view exists once the constructor has set the content, so setMessage works
		// before show.
		mMessage = (TextView) findViewById(R.id.waiting_tv);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}
}
