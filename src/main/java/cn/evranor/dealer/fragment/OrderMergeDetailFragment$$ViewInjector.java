/*
 * Binds OrderMergeDetailFragment's list view and error layout from the source by resource id,
 * casting each to its field type; reset nulls both so the fragment holds no view references
 * afterwards.
 */
package cn.evranor.dealer.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;
import cn.evranor.dealer.ui.empty.EmptyLayout;

public class OrderMergeDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.evranor.dealer.fragment.OrderMergeDetailFragment target, Object source) {
    View view;
    // The quoted field name labels the error findRequiredView raises when the id is absent from
    // the source.
    view = finder.findRequiredView(source, R.id.order_merge_detail_listview, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) view;
  }

  public static void reset(cn.evranor.dealer.fragment.OrderMergeDetailFragment target) {
    target.listView = null;
    target.mEmptyLayout = null;
  }
}
