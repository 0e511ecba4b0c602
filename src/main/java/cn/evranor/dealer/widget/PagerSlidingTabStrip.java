/*
 * Horizontal tab strip for a ViewPager, with one equal-width tab per adapter page. Each tab is a
 * LinearLayout holding the title TextView at child 0 and a badge FrameLayout at child 1;
 * updateTabStyles and getBadgeView rely on that order. setViewPager must be called after the pager
 * has its adapter. Scroll events move the underline, and selection recolors titles, centers the
 * tab and notifies OnPagerChangeLis. onDraw paints a gray divider and an underline placed between
 * the current and next tab.
 */
package cn.evranor.dealer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签条：每页一个等宽标签（标题+右侧角标位置），选中页标题变色并画下划线，点击标签切换页面。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * 页面切换回调
	 */
	public interface OnPagerChangeLis {
		/**
		 * Called after the strip has updated its own styles and scroll position.
		 */
		void onChanged(int position);
	}

	private static final int TEXT_COLOR = 0xff666666;
	private static final int SELECTED_COLOR = 0xff3aa14a;

	private LinearLayout mTabsContainer;
	private ViewPager mPager;
	private OnPagerChangeLis mOnPagerChange;

	/**
	 * Written by the pager listener and read in onDraw: the current page index and the fraction
	 * 0..1 scrolled toward the next page.
	 */
	private int mCurrentPosition = 0;
	private float mCurrentOffset = 0f;

	private Paint mIndicatorPaint = new Paint();
	private int mIndicatorHeight;
	private int mDividerHeight;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// fillViewport stretches the container to full width when tabs fit, so their weights share
		// the whole strip.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// As a ViewGroup, a HorizontalScrollView skips onDraw by default; this enables the divider
		// and underline.
		setWillNotDraw(false);

		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		float density = getResources().getDisplayMetrics().density;
		mIndicatorHeight = (int) (3 * density);
		// The divider is at least 1 px; at density 1.5, 0.75 truncates to 0 and is raised to 1.
		mDividerHeight = Math.max(1, (int) (0.5f * density));
	}

	public void setOnPagerChange(OnPagerChangeLis lis) {
		mOnPagerChange = lis;
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the left page of the pair on screen and positionOffset the fraction
				// shown of the next page.
				mCurrentPosition = position;
				mCurrentOffset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				mCurrentPosition = position;
				mCurrentOffset = 0f;
				invalidate();
				updateTabStyles(position);
				View tab = mTabsContainer.getChildAt(position);
				// Centers the tab; the scroll view clamps the result. For example, a 720 px strip
				// and a tab at left 900 and 240 wide scroll to 660.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				if (mOnPagerChange != null) {
					mOnPagerChange.onChanged(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		notifyDataSetChanged();
	}

	/**
	 * 按适配器的页数和标题重建标签
	 */
	private void notifyDataSetChanged() {
		mTabsContainer.removeAllViews();
		// Requires the adapter to be set already; the tabs are rebuilt from scratch each time.
		int count = mPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			addTab(i, mPager.getAdapter().getPageTitle(i));
		}
		mCurrentPosition = mPager.getCurrentItem();
		updateTabStyles(mCurrentPosition);
	}

	private void addTab(final int position, CharSequence title) {
		LinearLayout tab = new LinearLayout(getContext());
		tab.setOrientation(LinearLayout.HORIZONTAL);
		tab.setGravity(Gravity.CENTER);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setCurrentItem triggers onPageSelected, which updates styles and the listener.
				mPager.setCurrentItem(position);
			}
		});

		TextView text = new TextView(getContext());
		text.setText(title);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		text.setGravity(Gravity.CENTER);
		text.setSingleLine();
		tab.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// 角标位置，在标题右侧
		FrameLayout badge = new FrameLayout(getContext());
		LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		badgeParams.leftMargin = (int) (4 * getResources().getDisplayMetrics().density);
		tab.addView(badge, badgeParams);

		// Zero width with weight 1 gives every tab an equal share of the container.
		mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void updateTabStyles(int selected) {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			// The cast depends on the title being child 0 of each tab, as addTab builds it.
			TextView text = (TextView) ((LinearLayout) mTabsContainer.getChildAt(i)).getChildAt(0);
			text.setTextColor(i == selected ? SELECTED_COLOR : TEXT_COLOR);
		}
	}

	/**
	 * 第tabIndex个标签里放角标的视图（FrameLayout），作为BadgeView的target
	 */
	public View getBadgeView(int tabIndex) {
		return ((LinearLayout) mTabsContainer.getChildAt(tabIndex)).getChildAt(1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without tabs there is no view to measure the underline from.
		if (mTabsContainer.getChildCount() == 0) {
			return;
		}
		int height = getHeight();
		mIndicatorPaint.setColor(Color.LTGRAY);
		// A gray divider runs the full width of the container along the bottom edge.
		canvas.drawRect(0, height - mDividerHeight, mTabsContainer.getWidth(), height, mIndicatorPaint);

		View tab = mTabsContainer.getChildAt(mCurrentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Interpolates toward the next tab. With offset 0.25, tab 0 at [0, 240] and tab 1 at [240,
		// 480] give [60, 300].
		if (mCurrentOffset > 0f && mCurrentPosition < mTabsContainer.getChildCount() - 1) {
			View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
			left = left + mCurrentOffset * (next.getLeft() - left);
			right = right + mCurrentOffset * (next.getRight() - right);
		}
		mIndicatorPaint.setColor(SELECTED_COLOR);
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
	}
}
