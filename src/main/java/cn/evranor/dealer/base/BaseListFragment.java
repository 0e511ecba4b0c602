/*
 * Paged list with pull-to-refresh and load-more. initView wires the listeners, sets the adapter
 * from getListAdapter and sends the first request; subclasses build each request in
 * sendRequestData from mCurrentPage and mCatalog and pass mHandler to receive the response. On
 * success the body is checked with Result, parsed by parseList on a new thread and applied on the
 * main thread, where the new items replace or extend the adapter's data and set its footer state.
 * mState keeps refreshes and load-mores from overlapping and returns to idle after every success
 * or failure.
 */
package cn.evranor.dealer.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.bean.Entity;
import cn.evranor.dealer.bean.ListEntity;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.ui.empty.EmptyLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 下拉刷新列表基类。页码从1开始，每页AppContext.PAGE_SIZE条；拉到底部时按适配器状态加载下一页。
 * 子类给出适配器、请求和解析；mHandler在子线程解析，再回到UI线程填充列表。
 */
public abstract class BaseListFragment<T extends Entity> extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/**
	 * Argument key whose int value becomes mCatalog, or 0 when it is absent.
	 */
	public static final String BUNDLE_KEY_CATALOG = "BUNDLE_KEY_CATALOG";

	protected SwipeRefreshLayout mSwipeRefreshLayout;
	protected ListView mListView;
	protected EmptyLayout mErrorLayout;
	protected ListBaseAdapter<T> mAdapter;

	/**
	 * 1-based page of the latest request; stepped back when a load-more fails.
	 */
	protected int mCurrentPage = 1;
	protected int mCatalog;

	/**
	 * Posts parse results from the worker thread back to the main thread, where views may be
	 * touched.
	 */
	private Handler mUiHandler = new Handler(Looper.getMainLooper());

	protected int getLayoutId() {
		return R.layout.fragment_pull_refresh_listview;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mCatalog = args.getInt(BUNDLE_KEY_CATALOG, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		View view = inflater.inflate(getLayoutId(), container, false);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
		mListView = (ListView) view.findViewById(R.id.listview);
		mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initView(view);
	}

	@Override
	public void initView(View view) {
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
				R.color.swiperefresh_color3, R.color.swiperefresh_color4);

		// Tapping the error or empty layout retries from page 1.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurrentPage = 1;
				mState = STATE_REFRESH;
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				sendRequestData();
			}
		});

		mAdapter = getListAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);

		// mState is set before sending, so a pull-to-refresh during this first load is ignored by
		// onRefresh.
		mCurrentPage = 1;
		mState = STATE_REFRESH;
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		sendRequestData();
	}

	protected abstract ListBaseAdapter<T> getListAdapter();

	protected abstract ListEntity<T> parseList(InputStream is) throws Exception;

	/**
	 * 解析结果以Serializable交给UI线程，由此读回
	 */
	@SuppressWarnings("unchecked")
	protected ListEntity<T> readList(Serializable seri) {
		return (ListEntity<T>) seri;
	}

	protected abstract void sendRequestData();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 从第一页重新加载
	 */
	@Override
	public void onRefresh() {
		// A pull while a refresh is running is ignored; a pull during a load-more is not, and it
		// restarts from page 1.
		if (mState == STATE_REFRESH) {
			return;
		}
		mSwipeRefreshLayout.setRefreshing(true);
		mCurrentPage = 1;
		mState = STATE_REFRESH;
		sendRequestData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs only while idle, and only when the footer is the last visible row and there is a
		// next page or the last load failed. For example, after page 2 fails the page drops back
		// to 1, and scrolling to the footer again requests page 2.
		if (mState == STATE_NONE && mAdapter.canLoadMore(view)) {
			mCurrentPage++;
			mState = STATE_LOADMORE;
			mAdapter.setFooterViewLoading();
			sendRequestData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, final byte[] responseBody) {
			// Result reads its own stream over the same bytes, so parseList later still reads the
			// body from the start.
			Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
			// A server-reported failure shows its message and then takes the same error path as a
			// network failure.
			if (!result.OK()) {
				AppContext.showToast(result.getResult_msg());
				executeOnLoadDataError();
				return;
			}
			// 子线程解析
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Any exception from parseList is reported on the main thread as a load
						// error.
						final ListEntity<T> list = parseList(new ByteArrayInputStream(responseBody));
						mUiHandler.post(new Runnable() {
							@Override
							public void run() {
								executeOnLoadDataSuccess(readList(list).getList());
							}
						});
					} catch (Exception e) {
						mUiHandler.post(new Runnable() {
							@Override
							public void run() {
								executeOnLoadDataError();
							}
						});
					}
				}
			}).start();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Also handles HTTP error statuses; executeOnLoadDataError rolls back the failed page.
			executeOnLoadDataError();
		}
	};

	/**
	 * 刷新时替换数据，加载更多时追加（已有的id不重复加入）。
	 * 新加入满一页才可再加载；第一页不足一页或没有新数据则已全部加载。
	 */
	private void executeOnLoadDataSuccess(ArrayList<T> data) {
		// Counts only items whose id is not already loaded; for example, a load-more of 20 items
		// with 5 ids already shown adds 15.
		int added = 0;
		if (mState == STATE_LOADMORE) {
			// New items are appended in place to the adapter's own list.
			ArrayList<T> old = mAdapter.getData();
			for (T item : data) {
				if (!containsId(old, item.getId())) {
					old.add(item);
					added++;
				}
			}
		} else {
			// A refresh replaces the list object itself, so a list obtained earlier from getData
			// is no longer the adapter's data.
			mAdapter.setData(data);
			added = data.size();
		}

		// Only a refresh can leave the adapter empty here, because a load-more keeps the existing
		// rows.
		if (mAdapter.getDataSize() == 0) {
			mAdapter.setState(ListBaseAdapter.STATE_NO_DATA);
			mErrorLayout.setErrorType(EmptyLayout.NODATA);
		} else {
			// With PAGE_SIZE 20: a refresh of 20 gives LOAD_MORE, a refresh of 7 gives
			// LESS_ONE_PAGE (no footer), and a refresh of 25 falls through to NO_MORE. A load-more
			// that adds 20 gives LOAD_MORE, while one that adds 15 or 0 gives NO_MORE.
			if (added == AppContext.PAGE_SIZE) {
				mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
			} else if (mState != STATE_LOADMORE && added < AppContext.PAGE_SIZE) {
				mAdapter.setState(ListBaseAdapter.STATE_LESS_ONE_PAGE);
			} else {
				mAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
			}
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		}
		mAdapter.notifyDataSetChanged();
		// Resets mState, so scrolling can trigger the next page.
		executeOnLoadFinish();
	}

	/**
	 * Linear scan, so each load-more costs new items × loaded rows comparisons.
	 */
	private boolean containsId(ArrayList<T> list, int id) {
		for (T item : list) {
			if (item.getId() == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 加载失败：没有数据时显示网络错误，有数据时footer显示加载失败
	 */
	private void executeOnLoadDataError() {
		// Undoes the increment made in onScrollStateChanged, so the next attempt asks for the same
		// page.
		if (mState == STATE_LOADMORE) {
			mCurrentPage--;
		}
		// With no rows the full-screen error layout shows; with rows, the footer becomes an error
		// line that scrolling retries.
		if (mAdapter.getDataSize() == 0) {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		} else {
			mAdapter.setState(ListBaseAdapter.STATE_NETWORK_ERROR);
			mAdapter.notifyDataSetChanged();
		}
		// Also hides any wait dialog the host activity is showing.
		hideWaitDialog();
		executeOnLoadFinish();
	}

	/**
	 * Runs after every success and failure, so the refresh spinner stops and mState always returns
	 * to idle.
	 */
	private void executeOnLoadFinish() {
		mSwipeRefreshLayout.setRefreshing(false);
		mState = STATE_NONE;
	}
}
