/*
 * Binds the views of MyDealerInformationFragment's layout into its package-private fields, and
 * clears them again. inject looks up each of the eleven ids in source through the ButterKnife
 * Finder and casts each view to its field's type. reset sets the same eleven fields back to null.
 */
package cn.evranor.dealer.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;
import cn.evranor.dealer.ui.empty.EmptyLayout;

public class MyDealerInformationFragment$$ViewInjector {
  /**
   * findRequiredView throws when an id is not found in source, and the quoted description names
   * the field in that error. So every one of these views must exist in the inflated layout, and
   * each cast also fails if the layout declares a different widget type.
   */
  public static void inject(ButterKnife.Finder finder, final MyDealerInformationFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dealer_trans_cost_txt, "field 'priceTxt'");
    target.priceTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.daler_area_tel, "field 'tel'");
    target.tel = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dealer_address, "field 'addressTxt'");
    target.addressTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.dealer_hours_setting, "field 'dealerHours'");
    target.dealerHours = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.dealer_hours, "field 'hoursTxt'");
    target.hoursTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.dealer_name, "field 'nameTxt'");
    target.nameTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.dealer_area_name, "field 'nameArea'");
    target.nameArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dealer_area_address, "field 'addressArea'");
    target.addressArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dealer_tel, "field 'telTxt'");
    target.telTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.dealer_trans_cost, "field 'transPrice'");
    target.transPrice = (RelativeLayout) view;
  }

  /**
   * After reset, any use of these fields hits null until inject runs again.
   */
  public static void reset(MyDealerInformationFragment target) {
    target.priceTxt = null;
    target.tel = null;
    target.addressTxt = null;
    target.dealerHours = null;
    target.mErrorLayout = null;
    target.hoursTxt = null;
    target.nameTxt = null;
    target.nameArea = null;
    target.addressArea = null;
    target.telTxt = null;
    target.transPrice = null;
  }
}
