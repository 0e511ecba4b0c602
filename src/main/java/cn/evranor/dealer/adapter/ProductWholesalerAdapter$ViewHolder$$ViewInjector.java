/*
 * Finds the single wholesalerName text view of a ProductWholesalerAdapter row by id and throws if
 * it is missing; reset clears it again.
 */
package cn.evranor.dealer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class ProductWholesalerAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductWholesalerAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_wholesaler_name, "field 'wholesalerName'");
    target.wholesalerName = (TextView) view;
  }

  public static void reset(ProductWholesalerAdapter.ViewHolder target) {
    target.wholesalerName = null;
  }
}
