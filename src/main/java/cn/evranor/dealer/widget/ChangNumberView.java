/*
 * Quantity stepper laid out as a minus icon, a count text and a plus icon. Tapping plus increments
 * the count and notifies the change listener, then the add listener. Tapping minus works only
 * above zero: it decrements, notifies the change listener, calls the finish callback on reaching
 * zero, then calls onCut. refreshView hides the minus icon and the count at zero, so only plus
 * shows; setCurrentNumber redraws without firing any listener.
 */
package cn.evranor.dealer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evranor.dealer.R;
import cn.evranor.dealer.util.UiUtils;

/**
 * 商品增加数量的view，包含+ -
 */
public class ChangNumberView extends LinearLayout {
	private Context ctx;

	private ImageView addIv, cutIv;
	private TextView currentTv;

	/**
	 * Minus stops at zero and setCurrentNumber rejects negatives, so the class's own changes keep
	 * this at zero or above.
	 */
	private int currentNumber = 0;

	private CutNumberListener cutListener;
	private AddNumberListener addListener;
	private ChangeNumberListener changeListener;

	public ChangNumberView(Context context) {
		super(context);
		init();
	}

	public ChangNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		this.ctx = getContext();
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		addIv = new ImageView(ctx);
		cutIv = new ImageView(ctx);
		currentTv = new TextView(ctx);
		addIv.setImageResource(R.drawable.good_add);
		cutIv.setImageResource(R.drawable.good_cut);
		// Both icons are 30dp squares, converted to pixels through UiUtils.dip2px.
		LayoutParams alp = new LinearLayout.LayoutParams(UiUtils.dip2px(30),
				UiUtils.dip2px(30));
		addIv.setLayoutParams(alp);
		LayoutParams clp = new LinearLayout.LayoutParams(UiUtils.dip2px(30),
				UiUtils.dip2px(30));
		cutIv.setLayoutParams(clp);

		currentTv.setGravity(Gravity.CENTER);
		currentTv.setTextColor(Color.BLACK);
		// Padding is in raw pixels, not dp.
		currentTv.setPadding(10, 0, 10, 0);

		addIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				currentNumber++;
				refreshView();
				if (changeListener != null) {
					changeListener.onChange(currentNumber);
				}
				if (addListener != null) {
					addListener.onAdd(currentNumber);
				}
			}
		});

		cutIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentNumber > 0) {
					currentNumber--;
					refreshView();
					if (changeListener != null) {
						changeListener.onChange(currentNumber);
					}
					// When a tap reaches zero, the calls come in this order. For example, going
					// from 1 to 0 gives onChange(0), then onCutFinish(), then onCut(0).
					if (currentNumber == 0 && cutListener != null) {
						cutListener.onCutFinish();
					}
					if (cutListener != null) {
						cutListener.onCut(currentNumber);
					}
				}
			}
		});

		// The count starts at 0, so the initial state shows only the plus icon.
		refreshView();

		// The addView order sets the left-to-right layout: minus, count, plus.
		addView(cutIv);
		addView(currentTv);
		addView(addIv);

	}

	private void refreshView() {
		if (currentNumber <= 0) {
			// INVISIBLE rather than GONE keeps their space, so the plus icon does not shift when
			// the count appears or disappears.
			cutIv.setVisibility(View.INVISIBLE);
			currentTv.setVisibility(View.INVISIBLE);
		} else {
			cutIv.setVisibility(View.VISIBLE);
			currentTv.setVisibility(View.VISIBLE);
			currentTv.setText(String.valueOf(currentNumber));
		}
	}

	public int getCurrentNumber() {
		return currentNumber;
	}

	/**
	 * 设置当前的数量的时候，只可以设置非负的数量
	 * 
	 * @param currentNumber
	 *            当前的数量
	 * */
	public void setCurrentNumber(int currentNumber) {
		// A negative value is ignored silently, and no listener is called in either case.
		if (currentNumber >= 0) {
			this.currentNumber = currentNumber;
			refreshView();
		}
	}

	/**
	 * 获取加号按钮在窗口中的位置
	 * */
	public int[] getWindowsLocation() {
		int[] location = new int[2];
		addIv.getLocationInWindow(location);
		return location;
	}

	public void setCutNumberListener(CutNumberListener listener) {
		this.cutListener = listener;
	}

	public void setAddNumberListener(AddNumberListener listener) {
		this.addListener = listener;
	}

	public void setChangeNumberListener(ChangeNumberListener listener) {
		this.changeListener = listener;
	}

	public interface CutNumberListener {
		void onCut(int currentNum);

		void onCutFinish();
	}

	public interface AddNumberListener {
		void onAdd(int currentNum);
	}

	public interface ChangeNumberListener {
		void onChange(int currentNum);
	}
}
