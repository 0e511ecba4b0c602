/*
 * Assigns the order-count, product-count and category-name text views of a category row to
 * ProductCategorySimpleAdapter's ViewHolder through required id lookups; reset sets all three back
 * to null.
 */
package cn.evranor.dealer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class ProductCategorySimpleAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductCategorySimpleAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_num, "field 'orderNum'");
    target.orderNum = (TextView) view;
    // The field categoryNum is bound to the product_num view, so the category's product count is
    // shown there.
    view = finder.findRequiredView(source, R.id.product_num, "field 'categoryNum'");
    target.categoryNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_category_name, "field 'categoryName'");
    target.categoryName = (TextView) view;
  }

  public static void reset(ProductCategorySimpleAdapter.ViewHolder target) {
    target.orderNum = null;
    target.categoryNum = null;
    target.categoryName = null;
  }
}
