/*
 * Binds a product-template row onto ProductTplAdapter's ViewHolder by required id lookup, casting
 * each view to its field's type: background layout, checkbox, image, loading bar, name, price and
 * unit text. reset nulls all seven fields.
 */
package cn.evranor.dealer.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class ProductTplAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductTplAdapter.ViewHolder target, Object source) {
    View view;
    // The holder's constructor uses bgRl and tplCheck as soon as this injection returns, so if
    // either is not found here, construction fails.
    view = finder.findRequiredView(source, R.id.product_item_bg_rl, "field 'bgRl'");
    target.bgRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.goods_tpl_price, "field 'tplPrice'");
    target.tplPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.goods_img, "field 'tplImg'");
    target.tplImg = (ImageView) view;
    // The holder turns off this checkbox's own clickability and drives it from the row background
    // instead.
    view = finder.findRequiredView(source, R.id.goods_check, "field 'tplCheck'");
    target.tplCheck = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.goods_tpl_name, "field 'tplName'");
    target.tplName = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_loading_bar, "field 'bar'");
    target.bar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.goods_tpl_product_unit, "field 'tplProductUnit'");
    target.tplProductUnit = (TextView) view;
  }

  public static void reset(ProductTplAdapter.ViewHolder target) {
    target.bgRl = null;
    target.tplPrice = null;
    target.tplImg = null;
    target.tplCheck = null;
    target.tplName = null;
    target.bar = null;
    target.tplProductUnit = null;
  }
}
