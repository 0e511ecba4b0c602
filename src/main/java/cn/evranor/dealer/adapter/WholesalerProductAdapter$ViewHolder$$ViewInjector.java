/*
 * Binds the five product-cell views of WholesalerProductAdapter.ViewHolder from a row view and
 * clears them again. inject looks up each id through the ButterKnife Finder and casts the view to
 * the field's type; reset sets the same fields to null.
 */
package cn.evranor.dealer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class WholesalerProductAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WholesalerProductAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the row, and the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.wholesaler_product_img, "field 'proImg'");
    target.proImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.wholesaler_product_name, "field 'proName'");
    target.proName = (TextView) view;
    view = finder.findRequiredView(source, R.id.wholesaler_product_unit, "field 'proUnit'");
    target.proUnit = (TextView) view;
    view = finder.findRequiredView(source, R.id.wholesaler_product_price, "field 'proPrice'");
    target.proPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.wholesaler_product_category, "field 'proCategory'");
    target.proCategory = (TextView) view;
  }

  /**
   * Drops the holder's references to the row's views so it no longer keeps them alive.
   */
  public static void reset(WholesalerProductAdapter.ViewHolder target) {
    target.proImg = null;
    target.proName = null;
    target.proUnit = null;
    target.proPrice = null;
    target.proCategory = null;
  }
}
