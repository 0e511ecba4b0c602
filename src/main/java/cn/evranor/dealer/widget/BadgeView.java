/*
 * TextView that adds itself to target during construction with FrameLayout parameters at the top
 * right, and stays hidden until show. target must be a ViewGroup, or the cast fails;
 * PagerSlidingTabStrip.getBadgeView supplies a FrameLayout for this.
 */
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

	/** 居中 */
	public static final int POSITION_CENTER = 5;

	/**
	 * The same params object is kept, so changing the position keeps the wrap-content size.
	 */
	private FrameLayout.LayoutParams mParams;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		// Horizontal padding of 4 dp, with none at top and bottom.
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);
		setVisibility(View.GONE);
		mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		((ViewGroup) target).addView(this, mParams);
	}

	/**
	 * POSITION_CENTER时在target中居中，其它值在右上角
	 */
	public void setBadgePosition(int position) {
		mParams.gravity = position == POSITION_CENTER ? Gravity.CENTER : Gravity.TOP | Gravity.RIGHT;
		// Reassigning the params makes the parent lay the badge out again with the new gravity.
		setLayoutParams(mParams);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
