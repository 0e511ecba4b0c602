/*
 * Shows a paged list of withdrawal records under a header of account totals. refresh loads page 1,
 * and stopping a scroll at the end loads the next page. Both use the one mHandler, which reads
 * mState to choose between replacing and appending rows. mState returns to STATE_NONE after every
 * response, and onScrollStateChanged starts a request only in that state, so scrolling cannot
 * start a second load while one is pending.
 */
package cn.evranor.dealer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseFragment;
import cn.evranor.dealer.base.ListBaseAdapter;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.bean.TransDetailInfo;
import cn.evranor.dealer.bean.TransDetailListItemInfo;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.ui.empty.EmptyLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.http.Header;

/**
 * 交易明细：头部为账户金额，下面每页一组提现记录，滑到底加载下一页
 */
public class GetCrashTransFragment extends BaseFragment implements AbsListView.OnScrollListener {

	private EmptyLayout mErrorLayout;
	private TransAdapter mAdapter;
	private TextView allPriceTv, couldPriceTv, onPriceTv, getPriceTv, orderNumTv;

	/** 页码从1开始 */
	private int mCurrentPage = 1;

	/**
	 * Shared by refresh and load more; the caller sets mState and mCurrentPage before sending, and
	 * the callbacks rely on both.
	 */
	private AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
			if (res.OK()) {
				// A fresh stream is needed because Result.parseResult already consumed the first
				// one.
				TransDetailInfo info = TransDetailInfo.parseJson(new ByteArrayInputStream(responseBody));
				// The header is rewritten from every page's response, load-more pages included.
				fillHeader(info);
				if (mState == STATE_REFRESH) {
					// Rows are cleared only after a successful refresh, so a failed refresh keeps
					// the old rows.
					mAdapter.getData().clear();
				}
				List<TransDetailListItemInfo> list = info.getList();
				int size = list == null ? 0 : list.size();
				if (size > 0) {
					mAdapter.getData().addAll(list);
				}
				// 不足一页即为最后一页
				if (size < AppContext.PAGE_SIZE) {
					// Worked case with a page size of 20: a refresh returning 7 rows sets
					// STATE_LESS_ONE_PAGE, a load-more returning 7 sets STATE_NO_MORE, and exactly
					// 20 sets STATE_LOAD_MORE, so a final full page costs one more request that
					// returns 0 rows.
					mAdapter.setState(mState == STATE_REFRESH ? ListBaseAdapter.STATE_LESS_ONE_PAGE : ListBaseAdapter.STATE_NO_MORE);
				} else {
					mAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
				}
				mAdapter.notifyDataSetChanged();
				mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				mState = STATE_NONE;
			} else {
				AppContext.showToast(res.getResult_msg());
				loadFailed(EmptyLayout.NODATA_ENABLE_CLICK);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			loadFailed(EmptyLayout.NETWORK_ERROR);
		}
	};

	/**
	 * 刷新失败时显示errorType，加载更多失败时退回页码，footer显示加载失败
	 */
	private void loadFailed(int errorType) {
		// For example, if loading page 3 fails, the counter goes back to 2, and the next scroll to
		// the end asks for page 3 again. Rows already loaded stay in the adapter.
		if (mState == STATE_REFRESH) {
			mErrorLayout.setErrorType(errorType);
		} else {
			mCurrentPage--;
			mAdapter.setState(ListBaseAdapter.STATE_NETWORK_ERROR);
			mAdapter.notifyDataSetChanged();
		}
		mState = STATE_NONE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView inflates the header with mInflater, so it must be stored before initView runs.
		mInflater = inflater;
		View view = inflater.inflate(R.layout.fragment_getcrash_trans, container, false);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void initView(View view) {
		ListView listView = (ListView) view.findViewById(R.id.getcrash_trans_listview);
		mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);

		View headView = mInflater.inflate(R.layout.fragment_getcrash_trans_header, listView, false);
		allPriceTv = (TextView) headView.findViewById(R.id.trans_head_all_price_txt);
		couldPriceTv = (TextView) headView.findViewById(R.id.trans_head_could_price_txt);
		onPriceTv = (TextView) headView.findViewById(R.id.trans_head_on_price_txt);
		getPriceTv = (TextView) headView.findViewById(R.id.trans_head_get_price_txt);
		orderNumTv = (TextView) headView.findViewById(R.id.trans_head_order_num_txt);
		// 头部要在setAdapter之前加入
		listView.addHeaderView(headView, null, false);

		mAdapter = new TransAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(this);

		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
	}

	@Override
	public void initData() {
		refresh();
	}

	private void refresh() {
		mCurrentPage = 1;
		mState = STATE_REFRESH;
		// The loading layout shows until the response hides it or swaps it for an error type.
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		EvranorApi.getTransDetail(mHandler, mCurrentPage);
	}

	private void fillHeader(TransDetailInfo info) {
		allPriceTv.setText(getString(R.string.trans_head_all_price, info.getAll_price()));
		couldPriceTv.setText(getString(R.string.trans_head_could_price, info.getCould_price()));
		onPriceTv.setText(getString(R.string.trans_head_on_price, info.getOn_price()));
		getPriceTv.setText(getString(R.string.trans_head_get_price, info.getGet_price()));
		orderNumTv.setText(getString(R.string.trans_head_order_num, info.getOrder_num(), info.getLength()));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mState == STATE_NONE && mAdapter.canLoadMore(view)) {
			// The page number is advanced before the request; loadFailed undoes it if the request
			// fails.
			mCurrentPage++;
			mState = STATE_LOADMORE;
			mAdapter.setFooterViewLoading();
			EvranorApi.getTransDetail(mHandler, mCurrentPage);
		}
	}

	/**
	 * 一行一条提现记录：金额、申请时间、状态
	 */
	static class TransAdapter extends ListBaseAdapter<TransDetailListItemInfo> {

		@Override
		protected View getRealView(int position, View convertView, ViewGroup parent) {
			Context mContext = parent.getContext();
			if (convertView == null) {
				// Inflated only when there is no recycled row; the three text views are looked up
				// again on every bind.
				convertView = getLayoutInflater(mContext).inflate(R.layout.list_cell_getcrash_trans, parent, false);
			}
			// position indexes the adapter's own data. A null status fails the "1" comparison
			// below and shows the in-progress text.
			TransDetailListItemInfo item = mDatas.get(position);
			((TextView) convertView.findViewById(R.id.trans_item_amount_txt))
					.setText(mContext.getString(R.string.trans_item_amount, item.getAmount()));
			((TextView) convertView.findViewById(R.id.trans_item_time_txt)).setText(item.getApply_time());
			// 1: 已到账，其他: 处理中
			((TextView) convertView.findViewById(R.id.trans_item_status_txt))
					.setText("1".equals(item.getStatus()) ? R.string.trans_item_status_done : R.string.trans_item_status_doing);
			return convertView;
		}
	}
}
