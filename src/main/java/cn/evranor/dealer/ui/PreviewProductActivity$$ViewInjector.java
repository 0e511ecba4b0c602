/*
 * Binds PreviewProductActivity's eight preview widgets by resource ID. inject looks up each one
 * through the Finder, casts it to the field's declared type and stores it in the target. reset
 * sets the same fields back to null so the activity no longer holds those views. An ID missing
 * from the layout makes findRequiredView fail with the quoted field description.
 */
package cn.evranor.dealer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class PreviewProductActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final PreviewProductActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_preview_desc, "field 'proDesc'");
    target.proDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_preview_made_in, "field 'proMadeIn'");
    target.proMadeIn = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_preview_category, "field 'proCategroy'");
    target.proCategroy = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_preview_img, "field 'picImg'");
    // picImg is the only ImageView here; a view of another class at that ID fails the cast with a
    // ClassCastException.
    target.picImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.product_preview_unit_price, "field 'proUnitPrice'");
    target.proUnitPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_preview_name, "field 'proName'");
    target.proName = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_preview_least_for, "field 'proLeastFor'");
    target.proLeastFor = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_preview_btn, "field 'okBtn'");
    target.okBtn = (Button) view;
  }

  public static void reset(PreviewProductActivity target) {
    target.proDesc = null;
    target.proMadeIn = null;
    target.proCategroy = null;
    target.picImg = null;
    target.proUnitPrice = null;
    target.proName = null;
    target.proLeastFor = null;
    target.okBtn = null;
  }
}
