/*
 * Attaches the eight views of a new-order row to OrderNewAdapter.ViewHolder, including the weigh
 * button and the selection check box, and detaches them in reset. Each lookup goes through
 * findRequiredView, so a missing id fails with a message naming the field. The cast fails if the
 * layout uses a different view class.
 */
package cn.evranor.dealer.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class OrderNewAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderNewAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_time_txt, "field 'orderTime'");
    target.orderTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_weigh_btn, "field 'weighBtn'");
    target.weighBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.order_person_txt, "field 'orderPerson'");
    target.orderPerson = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_total_txt, "field 'orderTotal'");
    target.orderTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_tel_txt, "field 'sTel'");
    target.sTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_new_img_choose, "field 'choseBox'");
    target.choseBox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.order_oid_txt, "field 'orderId'");
    target.orderId = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_apointment_txt, "field 'orderAppointment'");
    target.orderAppointment = (TextView) view;
  }

  /**
   * Clears every field so the holder keeps no views afterward.
   */
  public static void reset(OrderNewAdapter.ViewHolder target) {
    target.orderTime = null;
    target.weighBtn = null;
    target.orderPerson = null;
    target.orderTotal = null;
    target.sTel = null;
    target.choseBox = null;
    target.orderId = null;
    target.orderAppointment = null;
  }
}
