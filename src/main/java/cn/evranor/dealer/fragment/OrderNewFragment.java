/*
 * Shows one new order passed in by the host activity and lets the dealer reject it. onCreateView
 * reads the Order from the activity intent, and initViews fills the fields and adds one row per
 * product; with no order, only the no-data state shows. The cancel button opens a reason dialog
 * and sends the rejection with putCancleOrder. mHandle then broadcasts BROADCAST_REFRESH_WEIGH and
 * closes the activity.
 */
package cn.evranor.dealer.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseFragment;
import cn.evranor.dealer.bean.Order;
import cn.evranor.dealer.bean.Product;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.ui.dialog.OrderRefuseDialog;
import cn.evranor.dealer.ui.empty.EmptyLayout;
import cn.evranor.dealer.util.StringUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.apache.http.Header;

public class OrderNewFragment extends BaseFragment {

    protected static final String TAG = OrderNewFragment.class.getSimpleName();

    @InjectView(R.id.order_weight_trans_mount_txt)
    TextView transMount;

    @InjectView(R.id.order_weigh_oid_txt)
    TextView oId;

    @InjectView(R.id.order_pay_type)
    TextView payType;

    @InjectView(R.id.order_weigh_message_txt)
    TextView clientMsg;

    @InjectView(R.id.order_weight_opt_layout)
    LinearLayout optLayout;

    @InjectView(R.id.error_layout)
    EmptyLayout mEmptyLayout;

    @InjectView(R.id.order_weigh_getperson_txt)
    TextView personTv;

    @InjectView(R.id.order_detail_appointment_txt)
    TextView orderAppointment;

    @InjectView(R.id.order_weigh_cacle_btn)
    Button cancleBtn;

    @InjectView(R.id.order_weigh_adr_txt)
    TextView address;

    @InjectView(R.id.order_weight_message_layout)
    LinearLayout msgLaout;

    @InjectView(R.id.order_time_txt)
    TextView orderTime;

    @InjectView(R.id.order_weight_cur_price_txt)
    TextView curPrice;

    @InjectView(R.id.order_weigh_tel_txt)
    TextView cTel;

    /**
     * Deserialized from the intent bundle; it is null when the bundle or key is absent, which
     * initViews treats as no data.
     */
    private Order order;

    public static final String ORDER_KEY = "order_key";
    /**
     * Action set on the broadcast that mHandle sends after a cancel reply.
     */
    public static String BROADCAST_REFRESH_WEIGH = "broadcast_refresh_weigh";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View view = mInflater.inflate(R.layout.fragment_order_new_detail, container, false);
        ButterKnife.inject(this, view);

        // 解析Bundle
        Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        if (bundle != null) {
            order = (Order) bundle.getSerializable(ORDER_KEY);
        }

        // 初始化控件
        initViews(view);

        return view;

    }

    private void initViews(View view) {
        // Fetches again the view ButterKnife already bound to the same id.
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        if (order != null) {
            ArrayList<Product> proList = order.getProductList();
            // Each product inflates a row appended to optLayout in list order, e.g. two products
            // add two rows.
            for (int i = 0; i < proList.size(); i++) {
                Product product = proList.get(i);
                View optView = mInflater.inflate(R.layout.view_order_product_list, null);
                TextView proName = (TextView) optView.findViewById(R.id.order_pro_name);
                TextView proNum = (TextView) optView.findViewById(R.id.order_pro_num);
                TextView proPrice = (TextView) optView.findViewById(R.id.order_pro_price);
                // The trimmed unit text is appended straight after the name, with no separator.
                proName.setText(product.getProduct_name() + product.getProduct_unit().trim());
                // Quantity gets an X prefix, e.g. 3 is shown as "X3".
                proNum.setText("X" + product.getProduct_num());
                proPrice.setText(getString(R.string.order_total_price, product.getUnit_price()));

                optLayout.addView(optView);
            }
            // Payment type 1 is labelled cash on delivery, and any other value is labelled online
            // payment.
            payType.setText(getString(R.string.order_manage_pay_type, order.getPayment_type() == 1 ? "货到付款" : "线上支付"));
            curPrice.setText(getString(R.string.order_total_price, order.getAmount_total()));
            transMount.setText(getString(R.string.order_merge_detail_freight, order.getTrans_amount()));
            oId.setText(getString(R.string.order_id, order.getId()));

            cTel.setText(getString(R.string.order_stel, order.getsTel()));
            address.setText(getString(R.string.order_address, order.getAddress()));
            // The label "下单" (order placed) fills the first slot of the time format, before the
            // order time.
            orderTime.setText(getString(R.string.order_time, "下单", order.getOrder_time()));
            // The listener captures this order's id now, so the dialog later cancels this order.
            cancleBtn.setOnClickListener(cancleClick(order.getId()));

            personTv.setText(getString(R.string.order_person, order.getShopName()));

            // ACTION_CALL dials directly and needs the CALL_PHONE permission; the number is read
            // from order at tap time.
            cTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uri = "tel:" + order.getsTel();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                    getActivity().startActivity(intent);
                }
            });

        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    /**
     * For any reply that parses, a non-OK status only adds a toast, and the refresh broadcast and
     * finishing the activity happen either way; if parsing throws, neither happens.
     */
    public AsyncHttpResponseHandler mHandle = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            try {
                Result result = Result.parseResult(new ByteArrayInputStream(bytes));
                if(!result.OK()){
                    AppContext.showToast(result.getResult_msg());
                }
                Intent intent = new Intent();
                intent.setAction(BROADCAST_REFRESH_WEIGH);
                AppContext.getInstance().sendBroadcast(intent);
                // getActivity is null once the fragment is detached, so finish is skipped then.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } catch (Exception e) {

            }

        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            // The toast says the submission failed and asks the user to check the network; the
            // screen stays open.
            AppContext.showToast("提交失败，请检查网络");
        }
    };

    /**
     * Returns a listener bound to oid; each click builds a fresh OrderRefuseDialog.
     */
    private View.OnClickListener cancleClick(final int oid) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final OrderRefuseDialog dialog = new OrderRefuseDialog(getActivity());
                dialog.setTitle(R.string.choose_refuse);
                dialog.setNegativeButton(R.string.btn_cancel, null);
                dialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // An empty reason sends nothing and asks the user to pick one; only a
                        // chosen reason dismisses the dialog and submits it.
                        if (StringUtils.isEmpty(dialog.getResult())) {
                            AppContext.showToast("请选择一个理由！");
                        } else {
                            dialog.dismiss();
                            // The reply goes to mHandle.
                            EvranorApi.putCancleOrder(oid, dialog.getResult(), mHandle);
                        }
                    }
                });
                dialog.show();
            }
        };

    }
}
