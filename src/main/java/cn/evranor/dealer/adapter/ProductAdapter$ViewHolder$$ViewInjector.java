/*
 * Binds the seven widgets of a product row onto ProductAdapter's ViewHolder by required id lookup,
 * casting each to its field's type: name, price, unit text, image, loading bar, listing-status
 * button and markup button. reset clears all of them.
 */
package cn.evranor.dealer.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class ProductAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductAdapter.ViewHolder target, Object source) {
    View view;
    // Each lookup throws an exception naming its field if the id is absent, so a row layout
    // missing any of these views cannot be bound.
    view = finder.findRequiredView(source, R.id.product_list_name, "field 'proName'");
    target.proName = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_simple_up_down_line_btn, "field 'proLine'");
    // proLine and percent are Buttons because ProductAdapter attaches its click listeners to them.
    target.proLine = (Button) view;
    view = finder.findRequiredView(source, R.id.product_list_img, "field 'proImg'");
    target.proImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.product_list_price, "field 'proPrice'");
    target.proPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_percent, "field 'percent'");
    target.percent = (Button) view;
    view = finder.findRequiredView(source, R.id.product_image_loading_bar, "field 'proBar'");
    target.proBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.product_list_standard, "field 'proUnit'");
    target.proUnit = (TextView) view;
  }

  public static void reset(ProductAdapter.ViewHolder target) {
    target.proName = null;
    target.proLine = null;
    target.proImg = null;
    target.proPrice = null;
    target.percent = null;
    target.proBar = null;
    target.proUnit = null;
  }
}
