/*
 * Binds fourteen views of OrderNewFragment by resource id: ten TextViews, two LinearLayouts, one
 * Button and the EmptyLayout, each found in the source and cast to its field's type. inject must
 * run on the inflated layout before the fragment touches these fields, and reset nulls all
 * fourteen so no view stays referenced once the fragment's view is gone.
 */
package cn.evranor.dealer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;
import cn.evranor.dealer.ui.empty.EmptyLayout;

public class OrderNewFragment$$ViewInjector {
  /**
   * Every lookup is required: if an id is missing from the source, findRequiredView throws and
   * names the field from the quoted label, while a view of the wrong type fails at the cast
   * instead.
   */
  public static void inject(ButterKnife.Finder finder, final cn.evranor.dealer.fragment.OrderNewFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_weight_trans_mount_txt, "field 'transMount'");
    target.transMount = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_weigh_oid_txt, "field 'oId'");
    target.oId = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_pay_type, "field 'payType'");
    target.payType = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_weigh_message_txt, "field 'clientMsg'");
    target.clientMsg = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_weight_opt_layout, "field 'optLayout'");
    target.optLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.order_weigh_getperson_txt, "field 'personTv'");
    target.personTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_detail_appointment_txt, "field 'orderAppointment'");
    target.orderAppointment = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_weigh_cacle_btn, "field 'cancleBtn'");
    target.cancleBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.order_weigh_adr_txt, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_weight_message_layout, "field 'msgLaout'");
    target.msgLaout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_time_txt, "field 'orderTime'");
    target.orderTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_weight_cur_price_txt, "field 'curPrice'");
    target.curPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_weigh_tel_txt, "field 'cTel'");
    target.cTel = (TextView) view;
  }

  /**
   * Clears the same fields inject set, in the same order; any access from the fragment then sees
   * null until inject runs again.
   */
  public static void reset(cn.evranor.dealer.fragment.OrderNewFragment target) {
    target.transMount = null;
    target.oId = null;
    target.payType = null;
    target.clientMsg = null;
    target.optLayout = null;
    target.mEmptyLayout = null;
    target.personTv = null;
    target.orderAppointment = null;
    target.cancleBtn = null;
    target.address = null;
    target.msgLaout = null;
    target.orderTime = null;
    target.curPrice = null;
    target.cTel = null;
  }
}
