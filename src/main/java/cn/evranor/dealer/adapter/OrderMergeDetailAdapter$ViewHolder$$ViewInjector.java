/*
 * Wires the seven views of a merged-order detail row into OrderMergeDetailAdapter.ViewHolder and
 * releases them. inject finds each id under source and casts it, failing with an error that names
 * the field when the id is absent. reset nulls all fields. productLayout is the container the
 * adapter refills with one child view per product.
 */
package cn.evranor.dealer.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class OrderMergeDetailAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderMergeDetailAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_merge_detail_shop_name, "field 'shopName'");
    target.shopName = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_merge_detail_tel_txt, "field 'sTel'");
    target.sTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_merge_detail_time_txt, "field 'orderTime'");
    target.orderTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_merge_detail_adr_txt, "field 'orderAdr'");
    target.orderAdr = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_merge_detail_cur_price_txt, "field 'orderTotal'");
    target.orderTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_merge_detail_freight_total_txt, "field 'freightPrice'");
    target.freightPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_merge_detail_opt_layout, "field 'productLayout'");
    target.productLayout = (LinearLayout) view;
  }

  public static void reset(OrderMergeDetailAdapter.ViewHolder target) {
    target.shopName = null;
    target.sTel = null;
    target.orderTime = null;
    target.orderAdr = null;
    target.orderTotal = null;
    target.freightPrice = null;
    target.productLayout = null;
  }
}
