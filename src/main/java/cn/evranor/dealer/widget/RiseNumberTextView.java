/*
 * Counts a TextView's text up from 0 to a stored target. withNumber records the target and whether
 * it shows as an integer or with two decimals. start runs a ValueAnimator that formats every frame
 * into the text; if the run was not cancelled, it then writes the exact target and calls the end
 * listener. Set the number and duration before start, which reads them when it builds the
 * animator.
 */
package cn.evranor.dealer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.evranor.dealer.interf.RiseNumberInterface;

import java.util.Locale;

/**
 * 从0涨到目标数字的TextView。整数显示为整数，小数保留两位；动画结束时文字就是目标数字。
 */
public class RiseNumberTextView extends TextView implements RiseNumberInterface {

	/**
	 * 动画结束回调
	 */
	public interface EndListener {
		void onEndFinish();
	}

	private static final int TYPE_INT = 1;
	private static final int TYPE_FLOAT = 2;

	private float number;
	private int numberType = TYPE_INT;
	private long duration = 1000;
	private EndListener mEndListener;
	private ValueAnimator mAnimator;

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setDuration(long duration) {
		this.duration = duration;
	}

	@Override
	public void withNumber(int number) {
		this.number = number;
		numberType = TYPE_INT;
	}

	@Override
	public void withNumber(float number) {
		this.number = number;
		numberType = TYPE_FLOAT;
	}

	@Override
	public void setOnEndListener(EndListener callback) {
		mEndListener = callback;
	}

	@Override
	public void start() {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(0f, number);
		mAnimator.setDuration(duration);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setText(format((Float) animation.getAnimatedValue()));
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			// ValueAnimator calls onAnimationEnd after a cancel too, so this per-run flag stops a
			// run replaced by a later start from overwriting the text or calling the listener.
			private boolean canceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (canceled) {
					return;
				}
				setText(format(number));
				if (mEndListener != null) {
					mEndListener.onEndFinish();
				}
			}
		});
		mAnimator.start();
	}

	/**
	 * Integer mode truncates, so 12.9 shows as 12; float mode rounds with Locale.US, so 1234.567
	 * shows as 1234.57 with a dot on any device locale.
	 */
	private String format(float value) {
		if (numberType == TYPE_INT) {
			return String.valueOf((int) value);
		}
		return String.format(Locale.US, "%.2f", value);
	}
}
