/*
 * Fills each row of a merged-order list from an OrderMerge: wholesaler name and phone, order time,
 * freight, product total and overall total. The catalog given to the constructor decides whether
 * the pay section appears; only the waiting-status catalog shows a pay button, which opens the
 * payment screen with the order's id. Rows are recycled through a ViewHolder kept as the view tag,
 * and the phone button dials the wholesaler through callPhone.
 */
package cn.evranor.dealer.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.R;
import cn.evranor.dealer.base.ListBaseAdapter;
import cn.evranor.dealer.bean.OrderMerge;
import cn.evranor.dealer.bean.OrderList;
import cn.evranor.dealer.util.UIHelper;

public class OrderMergeAdapter extends ListBaseAdapter<OrderMerge> {
	/**
	 * Compared with OrderList.WAIT_STATUS on every bind to show or hide the pay section.
	 */
	private int mCatalog;
	/**
	 * Taken from the parent on every getRealView call; the click handlers that use it are attached
	 * in that same call, so it is already set when they run.
	 */
	private Context context;

	// 0 为待付款 其余为 已完成，全部订单等
	public OrderMergeAdapter(int catalog) {
		this.mCatalog = catalog;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		context = parent.getContext();
		ViewHolder vh = null;
		// A recycled view without a tag is inflated anew, so every row that reaches the binding
		// code below carries a ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(context).inflate(
					R.layout.list_cell_order_merge, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final OrderMerge order = mDatas.get(position);
		vh.wholeSaler.setText(context.getString(
				R.string.order_wholesaler_name, order.getWholesalerName()));
		vh.wTel.setText(context.getString(R.string.order_wtel,
				order.getwTel()));
		vh.telBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone(order.getwTel());
			}
		});
		vh.orderTime.setText(context.getString(R.string.order_manage_new_time,
				order.getOrderTime()));
		// Freight is not read from the order but derived as amount total minus product amount,
		// e.g. 120 − 100 gives 20; it is formatted together with the near count, far count and
		// start point.
		vh.freight.setText(context
				.getString(R.string.order_freight, order.getAmountTotal()
						- order.getProductAmount(), order.getNearNum(), order
						.getFarNum(), order.getStartPoint()));
		vh.productTotal.setText(context.getString(R.string.order_product_total,
				order.getProductAmount()));
		vh.total.setText(context.getString(R.string.order_total,
				order.getAmountTotal()));
		// Both branches set the visibility because a recycled row may still carry the pay section
		// state of an earlier position.
		if (mCatalog == OrderList.WAIT_STATUS) {
			vh.payLayout.setVisibility(View.VISIBLE);
			vh.toPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UIHelper.openPayFragment(String.valueOf(order.getId()),
							context);
				}
			});
		} else {
			vh.payLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	private void callPhone(String tel) {
		// Builds a tel: URI and starts ACTION_CALL, which places the call directly instead of
		// opening the dialer.
		String uri = "tel:" + tel;
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
		context.startActivity(callIntent);
	}

	static class ViewHolder {
		@InjectView(R.id.order_manage_time_txt)
		TextView orderTime;
		@InjectView(R.id.order_wholesaler_name_txt)
		TextView wholeSaler;
		@InjectView(R.id.pay_layout)
		LinearLayout payLayout;
		@InjectView(R.id.order_manage_total_txt)
		TextView total;
		@InjectView(R.id.order_manage_wtel_txt)
		TextView wTel;
		@InjectView(R.id.order_manage_freight_txt)
		TextView freight;
		@InjectView(R.id.order_manage_product_total_txt)
		TextView productTotal;
		@InjectView(R.id.order_manage_img_btn)
		ImageButton telBtn;
		@InjectView(R.id.order_to_pay_btn)
		TextView toPay;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
