/*
 * Loads one merged order by id and shows its orders as a list under a header of totals.
 * onCreateView reads orderId from the host activity's intent and binds the views, initViews adds
 * the header and adapter, and initData then sends the request. The reply lands in mHandle, which
 * fills the adapter and header and moves the empty layout between loading, no data, hidden and
 * network error. Tapping the error layout repeats the request.
 */
package cn.evranor.dealer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.adapter.OrderMergeDetailAdapter;
import cn.evranor.dealer.base.BaseFragment;
import cn.evranor.dealer.bean.OrderMerge;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.ui.empty.EmptyLayout;
import cn.evranor.dealer.util.TLog;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

public class OrderMergeDetailFragment extends BaseFragment {

    protected static final String TAG = OrderMergeDetailFragment.class.getSimpleName();

    @InjectView(R.id.order_merge_detail_listview)
    ListView listView;

    @InjectView(R.id.error_layout)
    EmptyLayout mEmptyLayout;
    /**
     * Created once and kept across view recreation; it is cleared before each request and refilled
     * from the reply.
     */
    private OrderMergeDetailAdapter detailAdapter;
    private OrderMerge orderMerge;
    /**
     * Stays null when the activity intent carries no args bundle, and the request is then sent
     * with null.
     */
    private String orderId;

    /**
     * Header text views, looked up in initHeadView and written by initHeadData after each
     * successful load.
     */
    TextView orderNum, productOut, productIn,
            transIn, transOut, amountIn;
    TextView totalIn;
    LinearLayout headView;
    public static final String ORDER_KEY = "order_key";

    public AsyncHttpResponseHandler mHandle = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The body is read twice: first as a generic Result to check the status, then again as
            // the full merged-order detail.
            Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
            try {
                if (result.OK()) {
                    orderMerge = OrderMerge.parseOrderMergeDetail(new ByteArrayInputStream(responseBody));
                    detailAdapter.setData(orderMerge.getOrderList());
                    initHeadData(orderMerge);
                    detailAdapter.notifyDataSetChanged();

                    // The count is checked after the refill: no orders shows the no-data state,
                    // otherwise the overlay is hidden so the list shows.
                    if (detailAdapter.getCount() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                } else {
                    // A non-OK status only shows the server message; the list stays cleared from
                    // the request.
                    AppContext.showToast(result.getResult_msg());
                }
            } catch (Exception e) {
                // Any exception while reading the detail ends in the failure state (NETWORK_ERROR).
                onFailure(statusCode, headers, responseBody,e);
                TLog.log(TAG, "解析Json发生异常：" + e.getMessage());
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Shows the network error state; tapping it retries through the listener set in
            // initViews.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View view = mInflater.inflate(R.layout.fragment_order_merge_detail, container, false);
        ButterKnife.inject(this, view);

        // 解析Bundle
        Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        if (bundle != null) {
            orderId = bundle.getString(ORDER_KEY);
        }

        // 初始化控件
        initViews(view);

        // 加载数据
        initData();

        return view;

    }

    private void initViews(View view) {

        // Hidden until firstGetOrderMergeDetail switches it to loading.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstGetOrderMergeDetail();
            }
        });

        // The header goes in before setAdapter, since ListView on older Android rejects
        // addHeaderView once an adapter is set.
        initHeadView();
        if (detailAdapter == null) {
            detailAdapter = new OrderMergeDetailAdapter(getActivity());
        }
        listView.setAdapter(detailAdapter);
    }

    private void initHeadView() {
        // A new header is inflated on each call, so each view creation adds one header to the
        // freshly inflated ListView.
        headView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.view_new_order_header, null);
        orderNum = (TextView) headView.findViewById(R.id.new_order_head_num_txt);
        productOut = (TextView) headView.findViewById(R.id.new_order_head_product_out_txt);
        productIn = (TextView) headView.findViewById(R.id.new_order_head_product_txt);
        transIn = (TextView) headView.findViewById(R.id.new_order_head_trans_txt);
        transOut = (TextView) headView.findViewById(R.id.new_order_head_trans_out_txt);
        amountIn = (TextView) headView.findViewById(R.id.new_order_head_amount_txt);
        totalIn = (TextView) headView.findViewById(R.id.new_order_head_total_txt);

        listView.addHeaderView(headView);
    }

    private void initHeadData(OrderMerge orderMerge) {
        if (orderMerge != null) {
            // The count slot takes the size of the returned order list, e.g. three orders show 3.
            orderNum.setText(getString(R.string.new_order_head_num, orderMerge.getOrderList().size()));
            productIn.setText(getString(R.string.new_order_head_product_in, orderMerge.getProductAmountIn()));
            productOut.setText(getString(R.string.new_order_head_product_out, orderMerge.getProductAmountOut()));
            transIn.setText(getString(R.string.new_order_head_trans_in, orderMerge.getTransIn()));
            // Freight out is derived as total minus product amount out, e.g. a total of 150 and
            // product out of 120 give 30.
            transOut.setText(getString(R.string.new_order_head_trans_out, orderMerge.getAmountTotal() - orderMerge.getProductAmountOut()));
            amountIn.setText(getString(R.string.new_order_head_amount_in, orderMerge.getAmountIncome()));
            totalIn.setText(getString(R.string.new_order_head_total, orderMerge.getAmountTotal()));
        }
    }


    @Override
    public void initData() {
        // The base setup runs first, then the detail request.
        super.initData();
        firstGetOrderMergeDetail();
    }

    /**
     * Every load clears the list, sets mState to STATE_REFRESH and shows the loading state before the request
     * goes out.
     */
    public void firstGetOrderMergeDetail() {
        detailAdapter.clear();
        mState = STATE_REFRESH;
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // The reply, success or failure, is handled by mHandle.
        EvranorApi.getOrderMergeInfo(orderId, mHandle);
    }
}
