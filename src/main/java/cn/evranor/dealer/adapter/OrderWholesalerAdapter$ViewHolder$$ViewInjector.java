/*
 * Looks up the two text views of an order-wholesaler row in the inflated layout and stores them on
 * its ViewHolder; reset nulls both fields so the holder drops those views.
 */
package cn.evranor.dealer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class OrderWholesalerAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderWholesalerAdapter.ViewHolder target, Object source) {
    View view;
    // A missing id makes the lookup throw an exception that names this field.
    view = finder.findRequiredView(source, R.id.order_wholesaler_name, "field 'wholesalerName'");
    target.wholesalerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_wholesaler_num, "field 'orderNum'");
    target.orderNum = (TextView) view;
  }

  public static void reset(OrderWholesalerAdapter.ViewHolder target) {
    target.wholesalerName = null;
    target.orderNum = null;
  }
}
