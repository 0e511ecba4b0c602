/*
 * Shows a staggered grid of product templates that are not yet imported and submits the selected
 * product ids together with a category id. onCreateView binds the views, reads the category id
 * from the host activity's intent and calls initView. initView wires the listeners, builds the
 * adapter over productList and isCheckSet, and starts the first load. Loads go through
 * sendGetProductTpl to mHandle, which drops imported products and calls fillUI, and mState keeps
 * pull-to-refresh loads from overlapping. A commit goes through sendCommit to comHandle, which
 * clears the selection, broadcasts BROADCAST_PRODUCT_IMPUT and finishes the activity.
 */
package cn.evranor.dealer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.adapter.ProductTplAdapter;
import cn.evranor.dealer.base.BaseFragment;
import cn.evranor.dealer.bean.Product;
import cn.evranor.dealer.bean.ProductList;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.ui.empty.EmptyLayout;
import cn.evranor.dealer.util.TLog;

import com.etsy.android.grid.StaggeredGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.http.Header;

/**
 * 打包模板
 */
public class ProductTplFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private static final String TAG = ProductTplFragment.class.getName();

	/**
	 * Key under which the caller puts the category id in the BUNDLE_KEY_ARGS bundle; the id is
	 * sent along with each commit.
	 */
	public static String PRODUCT_TPL_ID = "category_id";
	/**
	 * Action of the broadcast sent through the application context after a successful commit.
	 */
	public static String BROADCAST_PRODUCT_IMPUT = "productimport";

	@InjectView(R.id.product_tpl_list)
	StaggeredGridView mListView;

	@InjectView(R.id.error_layout)
	EmptyLayout mErrorLayout;

	@InjectView(R.id.swiperefreshlayout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	
	@InjectView(R.id.product_tpl_bottom_ll)
	LinearLayout bottomLayout;

	@InjectView(R.id.product_check_box_all)
	CheckBox checkBox;

	@InjectView(R.id.product_commit_txt)
	TextView commitTxt;

	/**
	 * mHandle replaces this reference with each newly parsed list, so the adapter is given the new
	 * list through refurbishData. The select-all loop in onClick reads whichever list this field
	 * holds at that moment.
	 */
	private ArrayList<Product> productList = new ArrayList<Product>();
	private ProductTplAdapter myAdapter;

	/**
	 * Ids of the selected products, given to the adapter at construction and again through
	 * refrushCheck; as a set it holds each id once, even after repeated select-all. Its contents
	 * are what sendCommit submits.
	 */
	private HashSet<Integer> isCheckSet = new HashSet<Integer>();
	/**
	 * Stays 0 when the intent has no args bundle or the bundle lacks PRODUCT_TPL_ID.
	 */
	private int categoryId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_product_tpl, container, false);
		ButterKnife.inject(this, view);

		// The args come from the host activity's intent, not from getArguments(), so this fragment
		// relies on how its activity was started.
		Bundle args = getActivity().getIntent()
				.getBundleExtra("BUNDLE_KEY_ARGS");
		if (args != null) {
			categoryId = args.getInt(PRODUCT_TPL_ID, 0);
		}
		// initView uses the injected fields, so it must run after ButterKnife.inject.
		initView(view);
		return view;
	}

	// 填充查询结果数据
	private void fillUI() {

		// An empty result leaves the grid and bottom bar hidden, as sendGetProductTpl left them,
		// and shows the no-data message instead.
		if (productList == null || productList.isEmpty()) {
			mErrorLayout.setVisibility(View.VISIBLE);
			mErrorLayout.setErrorType(EmptyLayout.NODATA);
			mErrorLayout.setNoDataContent("暂无数据");
		} else {
			mErrorLayout.setVisibility(View.INVISIBLE);
			mListView.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			myAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initView(View view) {

		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
				R.color.swiperefresh_color2, R.color.swiperefresh_color3,
				R.color.swiperefresh_color4);
		mErrorLayout.setErrorType(EmptyLayout.NODATA);
		if (productList != null && !productList.isEmpty()) {
			mErrorLayout.setVisibility(View.GONE);
		}

		// Tapping the error or empty layout retries the load.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				sendGetProductTpl();
			}
		});

		myAdapter = new ProductTplAdapter(getActivity(), productList, isCheckSet);
		mListView.setAdapter(myAdapter);

		// The fragment serves as the View.OnClickListener for both views; onClick dispatches on
		// the view id.
		checkBox.setOnClickListener(this);
		commitTxt.setOnClickListener(this);

		sendGetProductTpl();
	}

	private void sendGetProductTpl() {
		// Hides the grid and bottom bar and shows the loading state before the request goes out.
		// fillUI shows them again only when the result is non-empty.
		mListView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		EvranorApi.getProductTplList(mHandle);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {

		// STATE_REFRESH marks a pull-to-refresh load in flight, so repeat pulls are ignored.
		// executeOnLoadFinish resets it to STATE_NONE on both success and failure.
		if (mState == STATE_REFRESH) {
			return;
		}
		// Scrolls the grid back to the top before the reload.
		mListView.setSelection(0);
		setSwipeRefreshLoadingState();
		mState = STATE_REFRESH;
		sendGetProductTpl();

	}

	private void setSwipeRefreshLoadingState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(true);
			// 防止多次重复刷新
			mSwipeRefreshLayout.setEnabled(false);
		}
	}

	/**
	 * Called first in both mHandle callbacks, so the spinner stops and pulls are allowed again
	 * whatever the outcome.
	 */
	protected void executeOnLoadFinish() {
		setSwipeRefreshLoadedState();
		mState = STATE_NONE;
	}

	private void setSwipeRefreshLoadedState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(true);
		}
	}

	public AsyncHttpResponseHandler mHandle = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			executeOnLoadFinish();
			// The body is parsed twice, each time from a fresh stream: once as a Result for the
			// status and message, then as a ProductList.
			Result result = Result.parseResult(new ByteArrayInputStream(responseBody));

			if (result.OK()) {
				productList = ProductList.parsePurchaseList(
						new ByteArrayInputStream(responseBody)).getList();
				// 去掉已导入的产品
				Iterator<Product> iterator = productList.iterator();
				while (iterator.hasNext()) {
					// Products with is_import 1 are removed; for example, ids 3, 5, 7 with only 5
					// flagged leave 3 and 7.
					if (iterator.next().getIs_import() == 1) {
						iterator.remove();
					}
				}
				
				// The else branch builds the adapter here if initView has not set it.
				if (myAdapter != null) {
					myAdapter.refurbishData(productList);
				} else {
					myAdapter = new ProductTplAdapter(getActivity(), productList,
							isCheckSet);
					mListView.setAdapter(myAdapter);
				}
				fillUI();
				return;
			} else {
				// A non-OK result keeps the grid hidden and shows the server's message plus the
				// network-error layout, which can be tapped to retry.
				AppContext.showToast(result.getResult_msg());
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable e) {
			executeOnLoadFinish();
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_check_box_all:
			// The click has already toggled the box, so isChecked gives the new state. Checking
			// adds every listed id; for example, a list with ids 3 and 7 gives {3, 7}.
			if (checkBox.isChecked()) {
				checkBox.setText(getString(R.string.goods_tpl_check_on));

				for (int i = 0; i < productList.size(); i++) {
					Product lineProduct = productList.get(i);
					isCheckSet.add(lineProduct.getId());
				}

			} else {
				checkBox.setText(getString(R.string.goods_tpl_check_ok));
				isCheckSet.clear();
			}
			// Pushes the new selection to the adapter in both branches.
			myAdapter.refrushCheck(isCheckSet);
			break;
		case R.id.product_commit_txt:
			// An empty selection sends nothing and only shows a toast.
			if (isCheckSet.size() > 0) {
				sendCommit();
			}else{
				AppContext.showToast("请选择提交模板！");
			}
			break;
		}
	}

	private void sendCommit() {
		// The wait dialog stays up until one of the comHandle callbacks hides it.
		showWaitDialog(R.string.goods_tpl_commit);
		EvranorApi.pushProductTpl(isCheckSet, categoryId, comHandle);
	}

	public AsyncHttpResponseHandler comHandle = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			hideWaitDialog();
			try {
				Result result = Result.parseResult(new ByteArrayInputStream(
						responseBody));

				if (result.OK()) {
					// On success the selection and the select-all box are both reset before the
					// activity is closed.
					isCheckSet.clear();
					checkBox.setChecked(false);
					checkBox.setText(R.string.goods_tpl_check_ok);
					myAdapter.refrushCheck(isCheckSet);
					AppContext.showToast(R.string.goods_tpl_com_ok);

					// 通知刷新产品列表
					Intent intent = new Intent();
					intent.setAction(BROADCAST_PRODUCT_IMPUT);
					AppContext.getInstance().sendBroadcast(intent);
					// getActivity() is null if the fragment has already been detached when the
					// response arrives.
					if (getActivity() != null) {
						getActivity().finish();
					}

				} else {
					AppContext.showToast(result.getResult_msg());
				}
			} catch (Exception e) {
				// An exception is routed to onFailure, which only hides the wait dialog; no toast
				// is shown for it. A body that does not parse is already a failed result.
				onFailure(statusCode, headers, responseBody, e);
				TLog.log(TAG, "解析Json发生异常：" + e.getMessage());
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {

			hideWaitDialog();
		}
	};

}
