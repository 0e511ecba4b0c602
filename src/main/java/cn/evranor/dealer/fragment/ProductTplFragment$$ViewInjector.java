/*
 * Binds the six views of ProductTplFragment's layout to its fields, then clears them again. inject
 * looks up each view by id through the finder, casts it to the field's type and assigns it. Each
 * lookup is required, and the quoted field name goes into the finder's error text if a view is
 * missing. reset nulls the same six fields so the fragment no longer holds the views.
 */
package cn.evranor.dealer.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;
import cn.evranor.dealer.ui.empty.EmptyLayout;

import com.etsy.android.grid.StaggeredGridView;

public class ProductTplFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductTplFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_tpl_list, "field 'mListView'");
    // If the view at this id has another class, the cast throws ClassCastException.
    target.mListView = (StaggeredGridView) view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.product_tpl_bottom_ll, "field 'bottomLayout'");
    target.bottomLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.product_check_box_all, "field 'checkBox'");
    target.checkBox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.product_commit_txt, "field 'commitTxt'");
    target.commitTxt = (TextView) view;
  }

  public static void reset(ProductTplFragment target) {
    target.mListView = null;
    target.mErrorLayout = null;
    target.mSwipeRefreshLayout = null;
    target.bottomLayout = null;
    target.checkBox = null;
    target.commitTxt = null;
  }
}
