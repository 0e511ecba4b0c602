/*
 * Binds the wholesaler product list activity's list view and empty-state layout by resource id
 * from the given source, and clears both references again in reset.
 */
package cn.evranor.dealer.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;
import cn.evranor.dealer.ui.empty.EmptyLayout;

public class WholesalerProductListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.evranor.dealer.ui.WholesalerProductListActivity target, Object source) {
    View view;
    // Each lookup passes a description of the target field, which ButterKnife uses to name the
    // field if the view is missing; the view is then cast to the field's type.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = (EmptyLayout) view;
  }

  /**
   * Nulls both view fields so the activity holds no view references once its views are released.
   */
  public static void reset(cn.evranor.dealer.ui.WholesalerProductListActivity target) {
    target.mListView = null;
    target.mErrorLayout = null;
  }
}
