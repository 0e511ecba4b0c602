/*
 * Wires ProductListPushedActivity's nine views by resource ID: the product list, the EmptyLayout
 * status view, and the price-edit panel with its image, labels, input field and two buttons.
 * inject finds each required view through the Finder, casts it to the field's type and assigns it.
 * reset clears all nine fields to null. A missing ID makes findRequiredView fail with the quoted
 * field description, and a view of another class at an ID fails the cast. The layout must
 * therefore carry all nine views with matching types.
 */
package cn.evranor.dealer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;
import cn.evranor.dealer.ui.empty.EmptyLayout;

public class ProductListPushedActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ProductListPushedActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_product_standard, "field 'proStandard'");
    target.proStandard = (TextView) view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.edit_product_img, "field 'proImg'");
    target.proImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.view_product_edit_layout, "field 'mRootView'");
    target.mRootView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edit_product_cancle_btn, "field 'cancleBtn'");
    target.cancleBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.edit_product_edt, "field 'proEdt'");
    target.proEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    // error_layout must be the project's EmptyLayout class, since the cast is to that type.
    target.mErrorLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.edit_product_ok_btn, "field 'okBtn'");
    target.okBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.edit_product_name, "field 'proName'");
    target.proName = (TextView) view;
  }

  public static void reset(ProductListPushedActivity target) {
    target.proStandard = null;
    target.mListView = null;
    target.proImg = null;
    target.mRootView = null;
    target.cancleBtn = null;
    target.proEdt = null;
    target.mErrorLayout = null;
    target.okBtn = null;
    target.proName = null;
  }
}
