/*
 * Payment screen for a merged purchase order. The order id from the host activity's intent is used
 * to fetch the merge details, which fill the labels and decide whether paying is allowed. The pay
 * button stays disabled until a loaded order has the waiting status, and a tap passes the id and
 * the payable total to BillingStandIn.pay. A failed load shows the empty layout, and clicking it
 * reloads.
 */
package cn.evranor.dealer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseFragment;
import cn.evranor.dealer.bean.OrderList;
import cn.evranor.dealer.bean.OrderMerge;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.ui.empty.EmptyLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

import pay.BillingStandIn;

/**
 * 支付页面：显示合并订单的批发商和金额，支付交给计费服务。
 */
public class PayFragment extends BaseFragment {

	/**
	 * Bundle key under which the caller puts the purchase order id.
	 */
	public static final String PURCHASE_ORDER_ID_KEY = "purchase_order_id";

	private TextView wholesalerTv;
	private TextView orderIdTv;
	private TextView orderTimeTv;
	private TextView orderNumTv;
	private TextView productAmountTv;
	private TextView freightTv;
	private TextView totalTv;
	private TextView stateTv;
	private Button payBtn;
	private EmptyLayout mEmptyLayout;

	/**
	 * Stays null if the intent has no args bundle; loadOrder still sends it.
	 */
	private String orderId;
	/**
	 * Set only by a successful load; doPay reads it, and the pay button is enabled only in fillUi,
	 * after this assignment.
	 */
	private OrderMerge orderMerge;

	private AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Result res = Result.parseResult(new ByteArrayInputStream(responseBody));
			if (res.OK()) {
				// A second stream is needed because Result.parseResult consumed the first.
				orderMerge = OrderMerge.parseOrderMergeDetail(new ByteArrayInputStream(responseBody));
				fillUi(orderMerge);
				mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			} else {
				AppContext.showToast(res.getResult_msg());
				mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pay, container, false);

		Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
		if (bundle != null) {
			orderId = bundle.getString(PURCHASE_ORDER_ID_KEY);
		}

		initView(view);
		initData();
		return view;
	}

	@Override
	public void initView(View view) {
		wholesalerTv = (TextView) view.findViewById(R.id.pay_wholesaler_name_txt);
		orderIdTv = (TextView) view.findViewById(R.id.pay_order_id_txt);
		orderTimeTv = (TextView) view.findViewById(R.id.pay_order_time_txt);
		orderNumTv = (TextView) view.findViewById(R.id.pay_order_num_txt);
		productAmountTv = (TextView) view.findViewById(R.id.pay_product_amount_txt);
		freightTv = (TextView) view.findViewById(R.id.pay_freight_txt);
		totalTv = (TextView) view.findViewById(R.id.pay_amount_total_txt);
		stateTv = (TextView) view.findViewById(R.id.pay_state_txt);
		payBtn = (Button) view.findViewById(R.id.pay_btn);
		mEmptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);

		// Disabled before any data arrives, so a tap cannot pay an order that has not loaded.
		payBtn.setEnabled(false);
		payBtn.setOnClickListener(this);
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadOrder();
			}
		});
	}

	@Override
	public void initData() {
		loadOrder();
	}

	private void loadOrder() {
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		EvranorApi.getOrderMergeInfo(orderId, mHandler);
	}

	private void fillUi(OrderMerge merge) {
		wholesalerTv.setText(getString(R.string.pay_wholesaler, merge.getWholesalerName()));
		orderIdTv.setText(getString(R.string.pay_order_id, merge.getId()));
		orderTimeTv.setText(getString(R.string.pay_order_time, merge.getOrderTime()));
		// Shows how many shop orders were merged, taken from the size of the order list.
		orderNumTv.setText(getString(R.string.pay_order_num, merge.getOrderList().size()));
		productAmountTv.setText(getString(R.string.pay_product_amount, merge.getProductAmount()));
		// 应付 = 商品进货 + 进货运费（详情的 amount_total 是售出合计）
		freightTv.setText(getString(R.string.pay_freight, merge.getTransIn()));
		// Example: a product amount of 100.0 and a transIn of 8.5 show 108.5; doPay charges the
		// same sum.
		totalTv.setText(getString(R.string.pay_amount_total, merge.getProductAmount() + merge.getTransIn()));
		// Only WAIT_STATUS allows paying; every other status shows as done, with the button off.
		if (merge.getStatus() == OrderList.WAIT_STATUS) {
			stateTv.setText(R.string.pay_state_wait);
			payBtn.setEnabled(true);
		} else {
			stateTv.setText(R.string.pay_state_done);
			payBtn.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pay_btn) {
			doPay();
		}
	}

	private void doPay() {
		// The sum is recomputed from the loaded order rather than read from the label. On success
		// the button is disabled so the same order cannot be paid twice from this screen; on
		// failure it stays enabled for another try.
		if (BillingStandIn.pay(orderId, orderMerge.getProductAmount() + orderMerge.getTransIn())) {
			stateTv.setText(R.string.pay_state_paid);
			payBtn.setEnabled(false);
			AppContext.showToast(R.string.pay_success);
		} else {
			stateTv.setText(R.string.pay_state_unpaid);
			AppContext.showToast(R.string.pay_unpaid);
		}
	}
}
