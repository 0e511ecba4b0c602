/*
 * Looks up the thirteen views of a two-slot product row by resource id and stores them in a
 * ProductTplNewAdapter.ViewHolder, and can null them again. inject runs when the holder's
 * constructor calls ButterKnife.inject, and reset undoes it. The left slot and the right slot each
 * get an image, a name, an address, a price and a check box. The two slot layouts and a spare
 * right-hand view are bound as well.
 */
package cn.evranor.dealer.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class ProductTplNewAdapter$ViewHolder$$ViewInjector {
  /**
   * Each findRequiredView throws if the id is absent from source, and the quoted field name goes
   * into that error. A view of another class fails at its cast instead. rightView alone is kept as
   * a plain View, with no cast.
   */
  public static void inject(ButterKnife.Finder finder, final ProductTplNewAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_list_right_pic_name, "field 'rightName'");
    target.rightName = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_right_view, "field 'rightView'");
    target.rightView = view;
    view = finder.findRequiredView(source, R.id.product_list_right_price, "field 'rightPrice'");
    target.rightPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_left_img_choose, "field 'leftCheck'");
    target.leftCheck = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.product_list_left_pic_name, "field 'leftName'");
    target.leftName = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_right_address, "field 'rightAddress'");
    target.rightAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_right_img_choose, "field 'rightCheck'");
    target.rightCheck = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.product_list_left_layout, "field 'leftLayout'");
    target.leftLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.product_list_right_layout, "field 'rightLayout'");
    target.rightLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.product_list_right_image, "field 'rightImg'");
    target.rightImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.product_list_left_price, "field 'leftPrice'");
    target.leftPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_left_address, "field 'leftAddress'");
    target.leftAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_left_image, "field 'leftImg'");
    target.leftImg = (ImageView) view;
  }

  /**
   * Sets all thirteen fields back to null, so the holder no longer refers to the row's views.
   */
  public static void reset(ProductTplNewAdapter.ViewHolder target) {
    target.rightName = null;
    target.rightView = null;
    target.rightPrice = null;
    target.leftCheck = null;
    target.leftName = null;
    target.rightAddress = null;
    target.rightCheck = null;
    target.leftLayout = null;
    target.rightLayout = null;
    target.rightImg = null;
    target.leftPrice = null;
    target.leftAddress = null;
    target.leftImg = null;
  }
}
