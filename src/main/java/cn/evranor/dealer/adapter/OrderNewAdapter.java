/*
 * Lists new orders with id, shop, phone, order time and total, plus a check box for selecting
 * orders and a button that opens the order. The selection lives in a HashSet<Order> shared with
 * the caller: the constructor keeps the caller's own set, taps add or remove the row's order, and
 * refrushCheck swaps in a new set and redraws. Membership follows Order's equals and hashCode.
 */
package cn.evranor.dealer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.R;
import cn.evranor.dealer.base.ListBaseAdapter;
import cn.evranor.dealer.bean.Order;
import cn.evranor.dealer.util.UIHelper;

import java.util.HashSet;

public class OrderNewAdapter extends ListBaseAdapter<Order> {
	/**
	 * This is the caller's set itself, not a copy, so the caller sees every toggle; it must be
	 * non-null before the first row is drawn, because getRealView calls contains on it.
	 */
	private HashSet<Order> isCheckSet;
	private Context context;

	public OrderNewAdapter(Context context, HashSet<Order> checkSet) {
		this.context = context;
		this.isCheckSet = checkSet;
	}

	public void refrushCheck(HashSet<Order> datas) {
		// A null argument becomes an empty set, which unchecks every box on the redraw.
		isCheckSet = datas == null ? new HashSet<Order>() : datas;
		notifyDataSetChanged();
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(context)
					.inflate(R.layout.list_cell_order_new, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final Order order = mDatas.get(position);
		vh.orderId.setText(context.getString(R.string.order_id,
				order.getId()));
		vh.orderPerson.setText(context.getString(R.string.order_person,
				order.getShopName()));
		vh.sTel.setText(context.getString(R.string.order_stel,
				order.getsTel()));
		vh.weighBtn.setOnClickListener(orderDetailClick(order));
		vh.orderTime.setText(context.getString(R.string.order_time, "下单",
				order.getOrder_time()));
		vh.orderTotal.setText(context.getString(R.string.order_total,
				order.getAmount_total()));
		// Set on every bind because a recycled row still holds the previous order's check state.
		vh.choseBox.setChecked(isCheckSet.contains(order));
		vh.choseBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the set is toggled here; the check box has already flipped itself on the
				// click, so no redraw is needed.
				if (isCheckSet.contains(order)) {
					isCheckSet.remove(order);
				} else {
					isCheckSet.add(order);
				}

			}
		});
		return convertView;
	}

	/**
	 * Returns a new listener on each bind that captures that row's order and opens it with
	 * UIHelper.showOrderNew.
	 */
	private View.OnClickListener orderDetailClick(final Order order) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showOrderNew(context, order);

			}
		};
	}

	static class ViewHolder {
		@InjectView(R.id.order_person_txt)
		TextView orderPerson;
		@InjectView(R.id.order_tel_txt)
		TextView sTel;
		@InjectView(R.id.order_time_txt)
		TextView orderTime;
		@InjectView(R.id.order_total_txt)
		TextView orderTotal;
		// 报价按钮
		@InjectView(R.id.order_weigh_btn)
		Button weighBtn;
		// 显示单号
		@InjectView(R.id.order_oid_txt)
		TextView orderId;
		// 显示预约时间
		@InjectView(R.id.order_apointment_txt)
		TextView orderAppointment;
		@InjectView(R.id.order_new_img_choose)
		CheckBox choseBox;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
