/*
 * Finds the five views of a ShopCheckAdapter row by resource id and stores them in its ViewHolder,
 * or nulls them all again in reset.
 */
package cn.evranor.dealer.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class ShopCheckAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView throws if an id is missing from source and names the field in its message. A
   * view of another class fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final ShopCheckAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_shop_img_choose, "field 'shopCheck'");
    target.shopCheck = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.check_shop_address_txt, "field 'shopAdr'");
    target.shopAdr = (TextView) view;
    view = finder.findRequiredView(source, R.id.check_shop_name_txt, "field 'shopName'");
    target.shopName = (TextView) view;
    view = finder.findRequiredView(source, R.id.check_shop_distance_wholesaler_txt, "field 'salerDistance'");
    target.salerDistance = (TextView) view;
    view = finder.findRequiredView(source, R.id.check_shop_wholesaler_txt, "field 'shopWholesaler'");
    target.shopWholesaler = (TextView) view;
  }

  /**
   * Clears every reference that inject set.
   */
  public static void reset(ShopCheckAdapter.ViewHolder target) {
    target.shopCheck = null;
    target.shopAdr = null;
    target.shopName = null;
    target.salerDistance = null;
    target.shopWholesaler = null;
  }
}
