/*
 * Binds the nine views of a merged-order row into OrderMergeAdapter.ViewHolder and releases them
 * again. inject looks up each id under source through the ButterKnife finder and casts it to the
 * field's type. A missing id stops with an error naming the field, and a view of another class
 * throws ClassCastException. reset sets every field back to null.
 */
package cn.evranor.dealer.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class OrderMergeAdapter$ViewHolder$$ViewInjector {
  /**
   * The field names and ids must match the ViewHolder in OrderMergeAdapter, which runs this on
   * rows inflated from list_cell_order_merge.
   */
  public static void inject(ButterKnife.Finder finder, final OrderMergeAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_manage_time_txt, "field 'orderTime'");
    target.orderTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_wholesaler_name_txt, "field 'wholeSaler'");
    target.wholeSaler = (TextView) view;
    view = finder.findRequiredView(source, R.id.pay_layout, "field 'payLayout'");
    target.payLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_manage_total_txt, "field 'total'");
    target.total = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manage_wtel_txt, "field 'wTel'");
    target.wTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manage_freight_txt, "field 'freight'");
    target.freight = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manage_product_total_txt, "field 'productTotal'");
    target.productTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_manage_img_btn, "field 'telBtn'");
    target.telBtn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.order_to_pay_btn, "field 'toPay'");
    target.toPay = (TextView) view;
  }

  public static void reset(OrderMergeAdapter.ViewHolder target) {
    target.orderTime = null;
    target.wholeSaler = null;
    target.payLayout = null;
    target.total = null;
    target.wTel = null;
    target.freight = null;
    target.productTotal = null;
    target.telBtn = null;
    target.toPay = null;
  }
}
