/*
 * Finds the five views of a WholesalerAdapter row by resource id and stores them in its
 * ViewHolder, or clears them in reset.
 */
package cn.evranor.dealer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class WholesalerAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WholesalerAdapter.ViewHolder target, Object source) {
    // Each lookup throws if its id is absent, with the quoted field name in the message. issue is
    // kept as a plain View and so needs no cast.
    View view;
    view = finder.findRequiredView(source, R.id.wholesaler_trans_txt, "field 'trans'");
    target.trans = (TextView) view;
    view = finder.findRequiredView(source, R.id.wholesaler_tel_txt, "field 'wTel'");
    target.wTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.wholesaler_select_txt, "field 'issue'");
    target.issue = view;
    view = finder.findRequiredView(source, R.id.wholesaler_address_txt, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.wholesaler_name_txt, "field 'wholesaler'");
    target.wholesaler = (TextView) view;
  }

  public static void reset(WholesalerAdapter.ViewHolder target) {
    target.trans = null;
    target.wTel = null;
    target.issue = null;
    target.address = null;
    target.wholesaler = null;
  }
}
