/*
 * Lists the single orders that make up a merged order, one row each with shop, phone, address,
 * order time, freight and total, and beneath them one line per product. The context comes from the
 * constructor and serves inflation, string formatting and dialing. Each row's product section is
 * rebuilt on every bind by inflating view_order_see for each product into productLayout.
 */
package cn.evranor.dealer.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.R;
import cn.evranor.dealer.base.ListBaseAdapter;
import cn.evranor.dealer.bean.Order;
import cn.evranor.dealer.bean.Product;

import java.util.ArrayList;

public class OrderMergeDetailAdapter extends ListBaseAdapter<Order> {
	private Context context;

	public OrderMergeDetailAdapter(Context context) {
		this.context = context;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Rows without a tag are inflated again, so the ViewHolder cast below only ever sees
		// holders made here.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(context).inflate(
					R.layout.list_cell_order_merge_detail, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final Order order = mDatas.get(position);
		vh.shopName.setText(order.getShopName());
		vh.sTel.setText(context.getString(R.string.order_stel,
				order.getsTel()));
		// The phone text itself is the tap target; its listener is replaced on every bind, so a
		// recycled row dials the current order's shop.
		vh.sTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone(order.getsTel());
			}
		});
		vh.orderAdr.setText(context.getString(R.string.order_address,
				order.getAddress()));
		vh.orderTime.setText(context.getString(R.string.order_time, "下单",
				order.getOrder_time()));
		vh.freightPrice.setText(context.getString(
				R.string.order_merge_detail_freight, order.getTrans_amount()));
		vh.orderTotal.setText(context.getString(R.string.order_total,
				order.getAmount_total()));
		// getProductList must not return null; an empty list leaves the product section blank
		// after the clear below.
		ArrayList<Product> proList = order.getProductList();
		// 复用的行里可能还留有上一个订单的商品
		vh.productLayout.removeAllViews();
		Product product;
		for (int i = 0; i < proList.size(); i++) {
			product = proList.get(i);
			View optView = getLayoutInflater(context).inflate(
					R.layout.view_order_see, null);
			TextView proName = (TextView) optView
					.findViewById(R.id.view_manage_see_name);
			TextView proNum = (TextView) optView
					.findViewById(R.id.view_manage_see_unit_num);
			TextView proPrice = (TextView) optView
					.findViewById(R.id.view_manage_see_price);
			proName.setText(product.getProduct_name());
			// The quantity gets an X prefix, e.g. 3 becomes X3, and the price line shows the unit
			// price, not the price times the quantity.
			proNum.setText("X" + product.getProduct_num());
			proPrice.setText(context.getString(R.string.order_total_price,
					product.getUnit_price()));
			vh.productLayout.addView(optView);
		}
		return convertView;
	}

	/**
	 * Starts ACTION_CALL with a tel: URI built from the shop phone.
	 */
	private void callPhone(String tel) {
		String uri = "tel:" + tel;
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
		context.startActivity(callIntent);
	}

	static class ViewHolder {
		@InjectView(R.id.order_merge_detail_shop_name)
		TextView shopName;
		@InjectView(R.id.order_merge_detail_tel_txt)
		TextView sTel;
		@InjectView(R.id.order_merge_detail_time_txt)
		TextView orderTime;
		@InjectView(R.id.order_merge_detail_adr_txt)
		TextView orderAdr;
		@InjectView(R.id.order_merge_detail_cur_price_txt)
		TextView orderTotal;
		@InjectView(R.id.order_merge_detail_freight_total_txt)
		TextView freightPrice;
		@InjectView(R.id.order_merge_detail_opt_layout)
		LinearLayout productLayout;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
