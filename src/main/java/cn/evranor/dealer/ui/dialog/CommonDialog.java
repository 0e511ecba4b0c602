/*
 * Dialog built from dialog_common with a title, a content frame and two buttons. setTitle and
 * setButton make their views visible when called. Button clicks pass the dialog and the button
 * constant to the listener, and the dialog stays open unless the listener dismisses it.
 */
package cn.evranor.dealer.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.evranor.dealer.R;

/**
 * 通用对话框：标题、内容视图、确定/取消按钮。
 * 按钮点击只回调监听（不自动关闭）；没有监听的按钮点击即关闭。可反复show。
 */
public class CommonDialog extends Dialog {

	private TextView mTitle;
	private FrameLayout mContent;
	private Button mPositiveButton;
	private Button mNegativeButton;

	public CommonDialog(Context context) {
		super(context);
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the layout's own background and shape show through.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_common);
		mTitle = (TextView) findViewById(R.id.dialog_title);
		mContent = (FrameLayout) findViewById(R.id.dialog_content);
		mPositiveButton = (Button) findViewById(R.id.dialog_positive);
		mNegativeButton = (Button) findViewById(R.id.dialog_negative);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(int titleId) {
		// The resource id is resolved with getText, so styled string resources keep their spans.
		setTitle(getContext().getText(titleId));
	}

	/**
	 * 内容视图，四周留默认边距
	 */
	public void setContent(View view) {
		// 16 dp converted to pixels; for example, density 2.0 gives 32 px on each side.
		setContent(view, (int) (16 * getContext().getResources().getDisplayMetrics().density));
	}

	/**
	 * 内容视图，四周边距padding像素
	 */
	public void setContent(View view, int padding) {
		// Old views are cleared first, so repeated calls replace the content rather than stacking
		// it.
		mContent.removeAllViews();
		mContent.setPadding(padding, padding, padding, padding);
		mContent.addView(view);
	}

	public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		setButton(mPositiveButton, textId, listener, DialogInterface.BUTTON_POSITIVE);
	}

	public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		setButton(mNegativeButton, textId, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	/**
	 * which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener can serve both buttons.
	 */
	private void setButton(Button button, int textId, final DialogInterface.OnClickListener listener,
			final int which) {
		button.setText(textId);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener the dialog stays open; without one the click simply dismisses
				// it.
				if (listener != null) {
					listener.onClick(CommonDialog.this, which);
				} else {
					dismiss();
				}
			}
		});
	}
}
