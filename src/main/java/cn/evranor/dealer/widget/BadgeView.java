package cn.evranor.dealer.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：加到target（一个ViewGroup，例如标签条的角标位置）里的小文字，初始隐藏，show/hide切换。
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private FrameLayout.LayoutParams mParams;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);
		setVisibility(View.GONE);
		mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		((ViewGroup) target).addView(this, mParams);
	}

	public void setBadgePosition(int position) {
		switch (position) {
		case POSITION_TOP_LEFT:
			mParams.gravity = Gravity.TOP | Gravity.LEFT;
			break;
		case POSITION_TOP_RIGHT:
			mParams.gravity = Gravity.TOP | Gravity.RIGHT;
			break;
		case POSITION_BOTTOM_LEFT:
			mParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case POSITION_BOTTOM_RIGHT:
			mParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		case POSITION_CENTER:
			mParams.gravity = Gravity.CENTER;
			break;
		}
		setLayoutParams(mParams);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
