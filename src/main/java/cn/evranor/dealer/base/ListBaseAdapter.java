/*
 * Base list adapter that holds the rows in mDatas plus an optional footer row. getCount adds the
 * footer only when there is data and the state is LOAD_MORE, NO_MORE or NETWORK_ERROR. getView
 * routes the last position to one cached footer view and every other position to the subclass's
 * getRealView. BaseListFragment sets the state after each load and uses canLoadMore and
 * setFooterViewLoading to drive paging.
 */
package cn.evranor.dealer.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evranor.dealer.R;

import java.util.ArrayList;

/**
 * 列表适配器基类。数据行由子类的getRealView给出；有数据且状态需要时，末尾多一行footer（加载更多/已全部加载/加载失败）。
 * 状态1(STATE_NO_MORE)和5(STATE_LESS_ONE_PAGE)表示没有更多可加载。
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

	/** 初始状态，不显示footer */
	public static final int STATE_EMPTY_ITEM = 0;
	/** 已加载全部 */
	public static final int STATE_NO_MORE = 1;
	/** 还可加载更多 */
	public static final int STATE_LOAD_MORE = 2;
	/** 没有数据 */
	public static final int STATE_NO_DATA = 3;
	/** 加载更多失败 */
	public static final int STATE_NETWORK_ERROR = 4;
	/** 不足一页，已是全部，不显示footer */
	public static final int STATE_LESS_ONE_PAGE = 5;

	/**
	 * Two view types, so the ListView never hands a footer view to getRealView as a convert view.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;

	/**
	 * setData replaces this list object, so a list obtained earlier from getData goes stale after
	 * a refresh.
	 */
	protected ArrayList<T> mDatas = new ArrayList<T>();

	/**
	 * Changing the state alone does not redraw; callers follow it with notifyDataSetChanged.
	 */
	private int state = STATE_EMPTY_ITEM;

	private View mFooterView;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * 只有有数据时才计入footer
	 */
	private boolean hasFooter() {
		// Example: 10 rows in STATE_LOAD_MORE give a count of 11, 10 rows in STATE_LESS_ONE_PAGE
		// give 10, and 0 rows give 0 in any state.
		return mDatas.size() > 0
				&& (state == STATE_LOAD_MORE || state == STATE_NO_MORE || state == STATE_NETWORK_ERROR);
	}

	@Override
	public int getCount() {
		return mDatas.size() + (hasFooter() ? 1 : 0);
	}

	public int getDataSize() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		// The footer position and out-of-range positions return null instead of throwing.
		if (position >= 0 && position < mDatas.size()) {
			return mDatas.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the entity id, so ids change when rows shift.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < mDatas.size() ? TYPE_ITEM : TYPE_FOOTER;
	}

	public ArrayList<T> getData() {
		return mDatas;
	}

	public void setData(ArrayList<T> data) {
		mDatas = data;
		notifyDataSetChanged();
	}

	public void clear() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	protected LayoutInflater getLayoutInflater(Context context) {
		return LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_FOOTER) {
			// The footer is inflated once and then reused; convertView is ignored for it.
			if (mFooterView == null) {
				mFooterView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_footer, parent, false);
			}
			updateFooterView();
			return mFooterView;
		}
		return getRealView(position, convertView, parent);
	}

	protected abstract View getRealView(int position, View convertView, ViewGroup parent);

	/**
	 * 列表末尾的footer，未显示过时为null
	 */
	public View getFooterView() {
		return mFooterView;
	}

	/**
	 * footer是列表view的最后一个可见项，且还有下一页或上次加载失败时，可加载更多
	 */
	public boolean canLoadMore(AbsListView view) {
		// False until the footer has been shown once, because mFooterView is created in getView.
		return mFooterView != null && (state == STATE_LOAD_MORE || state == STATE_NETWORK_ERROR)
				&& view.getPositionForView(mFooterView) == view.getLastVisiblePosition();
	}

	/**
	 * footer显示“加载中”
	 */
	public void setFooterViewLoading() {
		// Needs the footer to exist, so call it only after canLoadMore has returned true.
		mFooterView.findViewById(R.id.footer_progress).setVisibility(View.VISIBLE);
		((TextView) mFooterView.findViewById(R.id.footer_text)).setText(R.string.base_footer_loading);
	}

	private void updateFooterView() {
		ProgressBar progress = (ProgressBar) mFooterView.findViewById(R.id.footer_progress);
		TextView text = (TextView) mFooterView.findViewById(R.id.footer_text);
		// STATE_NO_MORE reaches the default branch; the other states never show the footer because
		// hasFooter excludes them.
		switch (state) {
		case STATE_LOAD_MORE:
			progress.setVisibility(View.VISIBLE);
			text.setText(R.string.base_footer_loading);
			break;
		case STATE_NETWORK_ERROR:
			progress.setVisibility(View.GONE);
			text.setText(R.string.base_footer_error);
			break;
		default:
			progress.setVisibility(View.GONE);
			text.setText(R.string.base_footer_no_more);
			break;
		}
	}
}
