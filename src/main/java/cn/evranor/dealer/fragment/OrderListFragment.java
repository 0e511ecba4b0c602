/*
 * Lists new orders for the id passed in the launching intent, with a header of totals and
 * checkboxes for merging orders. BaseListFragment drives loading through sendRequestData,
 * parseList and readList. parseList runs off the main thread and passes the parsed OrderList to
 * myHandler, which fills the header and closes the wait dialog. isCheckSet is shared with the
 * adapter: select-all fills or clears it, and the merge button sends the selected ids to
 * EvranorApi.orderMerge, then opens payment for the merged order id it gets back. Scrolling to the
 * footer loads the next page.
 */
package cn.evranor.dealer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.adapter.OrderNewAdapter;
import cn.evranor.dealer.base.BaseListFragment;
import cn.evranor.dealer.base.ListBaseAdapter;
import cn.evranor.dealer.bean.Order;
import cn.evranor.dealer.bean.OrderList;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.ui.empty.EmptyLayout;
import cn.evranor.dealer.util.TLog;
import cn.evranor.dealer.util.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.http.Header;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * @Description 新订单fragment
 */
public class OrderListFragment extends BaseListFragment<Order> implements AbsListView.OnScrollListener {

	/**
	 * Key of the int in the intent's argument bundle that names the id used for both the list and
	 * merge requests.
	 */
	public static final String ORDER_KEY = "order_key";

	/** 订单列表 */
	OrderList list = null;

	private static final String TAG = OrderListFragment.class.getName();

	LinearLayout headView;

	TextView orderNum;
	TextView productIn;
	TextView productOut;
	TextView transIn;
	TextView transOut;
	TextView amountIn;
	TextView totalIn;

	/** 全选 */
	CheckBox checkBox;
	/** 合并 */
	TextView compressTxt;

	// 启动参数中传入的id
	private int wId;
	/** 选中的数据集合 */
	private HashSet<Order> isCheckSet = new HashSet<Order>();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_order_new;
	}

	@Override
	protected OrderNewAdapter getListAdapter() {
		return new OrderNewAdapter(getActivity(), isCheckSet);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments come from the activity's intent bundle, not from the fragment's own arguments.
		Bundle args = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		if (args != null) {
			wId = args.getInt(ORDER_KEY);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ButterKnife.inject(this, view);
		// The select-all box and the merge label live in the activity's layout, so they are found
		// through the activity; they must exist there, or the listener calls below fail.
		checkBox = (CheckBox) getActivity().findViewById(R.id.order_new_list_all_choose);
		compressTxt = (TextView) getActivity().findViewById(R.id.order_new_compress_txt);
		compressTxt.setOnClickListener(this);
		// The select-all box starts unchecked, matching the empty selection set.
		checkBox.setChecked(false);
		checkBox.setOnClickListener(this);
		// The header is inflated and added before initView runs.
		initHeadView();
		initView(view);
	}

	/**
	 * 初始化listview header view
	 */
	private void initHeadView() {
		// Inflated with no parent; the list view sizes it when it is added as a header.
		headView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.view_new_order_header, null);

		orderNum = (TextView) headView.findViewById(R.id.new_order_head_num_txt);
		productOut = (TextView) headView.findViewById(R.id.new_order_head_product_out_txt);
		productIn = (TextView) headView.findViewById(R.id.new_order_head_product_txt);
		transIn = (TextView) headView.findViewById(R.id.new_order_head_trans_txt);
		transOut = (TextView) headView.findViewById(R.id.new_order_head_trans_out_txt);
		amountIn = (TextView) headView.findViewById(R.id.new_order_head_amount_txt);
		totalIn = (TextView) headView.findViewById(R.id.new_order_head_total_txt);

		// Being a header, this view occupies list position 0, ahead of the adapter's rows.
		mListView.addHeaderView(headView);
	}

	/**
	 * 用查询结果填充header中的统计数据
	 */
	private void initHeadData(OrderList orderList) {
		// A null list leaves the header texts as they were.
		if (orderList != null) {
			orderNum.setText(getString(R.string.new_order_head_num, orderList.getOrderNum()));
			productIn.setText(getString(R.string.new_order_head_product_in, orderList.getProductAmountIn()));
			productOut.setText(getString(R.string.new_order_head_product_out, orderList.getProductAmountOut()));
			transIn.setText(getString(R.string.new_order_head_trans_in, orderList.getTransIn()));
			transOut.setText(getString(R.string.new_order_head_trans_out, orderList.getTransAmount()));
			amountIn.setText(getString(R.string.new_order_head_amount_in, orderList.getAmountIncome()));
			totalIn.setText(getString(R.string.new_order_head_total, orderList.getAmountTotal()));
		}
	}

	/**
	 * 子线程, 解析后通过myHandler更新header
	 */
	@Override
	protected OrderList parseList(InputStream is) throws Exception {
		// Runs on a background thread, so the header is not touched here; the list is posted to
		// myHandler, which does the update on the thread that created it.
		list = OrderList.parseOrderList(is);
		Message msg = new Message();
		msg.obj = list;
		myHandler.sendMessage(msg);
		// The same object goes to the base class for the list rows, so the header and the rows
		// come from one parse.
		return list;
	}

	/**
	 * 请求订单列表
	 */
	@Override
	protected void sendRequestData() {
		showWaitDialog();
		// Every request opens the wait dialog; myHandler closes it once a parse succeeds.
		EvranorApi.getOrderList(wId, OrderList.NEW_STATUS, mHandler);
	}

	/**
	 * 从序列化数据读取OrderList
	 */
	@Override
	protected OrderList readList(Serializable seri) {
		// Restores the OrderList serialized earlier; only a cached OrderList is valid input.
		return (OrderList) seri;
	}

	/**
	 * Created when the fragment is constructed, so messages are handled on that thread's looper.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			initHeadData((OrderList) msg.obj);
			hideWaitDialog();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_new_list_all_choose:
			// The box has already toggled when the click arrives, so isChecked gives the new
			// state.
			if (checkBox.isChecked()) {// 全选
				checkBox.setText(getString(R.string.order_check_on));
				// getDataSize counts only data rows, so the header and footer are never added to
				// the set.
				for (int i = 0; i < mAdapter.getDataSize(); i++) {
					isCheckSet.add(mAdapter.getItem(i));
				}
			} else {// 取消
				checkBox.setText(getString(R.string.order_check_ok));
				isCheckSet.clear();
			}
			((OrderNewAdapter) mAdapter).refrushCheck(isCheckSet);
			break;
		case R.id.order_new_compress_txt:
			// 合并
			if (isCheckSet.size() < 1) {// 没有可合并的订单
				AppContext.showToast("请选择需要合并的订单!");
			} else {
				showWaitDialog();
				// Each id is followed by a comma, so ids 12 and 15 build "12,15," (in the set's
				// iteration order), and the last character is cut below to give "12,15".
				StringBuffer orders = new StringBuffer();
				Order temp;
				for (Iterator<Order> iterator = isCheckSet.iterator(); iterator.hasNext();) {
					temp = iterator.next();
					orders.append(temp.getId());
					orders.append(",");
				}
				// 请求网络
				if (orders.length() >= 2)
					EvranorApi.orderMerge(wId, orders.substring(0, orders.length() - 1), compressOrderHandler);
			}
			break;
		default:
			break;
		}
	}

	private AsyncHttpResponseHandler compressOrderHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
			hideWaitDialog();
			Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
			// The result flag and the payload are read from two separate streams over the same
			// bytes.
			if (result.OK()) {
				InputStream is = new ByteArrayInputStream(responseBody);
				ObjectMapper mapper = new ObjectMapper();
				try {
					Log.e(TAG, new String(responseBody));
					// The merged order id is read from data.order_id in the reply and handed on as
					// a string to open payment.
					JsonNode node = mapper.readTree(is).path("data");
					int order_id = node.path("order_id").getIntValue();
					UIHelper.openPayFragment(order_id + "", getActivity());
				} catch (Exception e) {
					TLog.log(TAG, "解析json发生异常：" + e.getMessage());
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
						}
					}
				}
			} else {
				AppContext.showToast(result.getResult_msg());
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			hideWaitDialog();
			// A merge failure on the network switches the list's error layout to its network-error
			// state.
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Nothing to page through while the adapter is empty.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// 正在加载更多或刷新时不处理
		if (mState == STATE_LOADMORE || mState == STATE_REFRESH) {
			return;
		}
		boolean scrollEnd = false;

		// Reaching the end means the footer's list position equals the last visible position.
		try {
			if (view.getPositionForView(mAdapter.getFooterView()) == view.getLastVisiblePosition())
				scrollEnd = true;
		} catch (Exception e) {
			scrollEnd = false;
		}
		if (mState == STATE_NONE && scrollEnd) {

			// More pages are requested only if the adapter has not marked the data as complete or
			// shorter than one page.
			if (mAdapter.getState() != ListBaseAdapter.STATE_NO_MORE && mAdapter.getState() != ListBaseAdapter.STATE_LESS_ONE_PAGE) {
				// The page number is raised before the request, so sendRequestData asks for the
				// next page, and mState blocks a repeat until loading ends.
				mCurrentPage++;
				mState = STATE_LOADMORE;
				sendRequestData();
				mAdapter.setFooterViewLoading();
			}
		}
	}
}
