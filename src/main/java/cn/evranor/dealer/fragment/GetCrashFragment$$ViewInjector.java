/*
 * Binds the five views that GetCrashFragment uses to its fields through the ButterKnife Finder,
 * and reset nulls them again. Each lookup is required, so every id must exist in the layout passed
 * as source.
 */
package cn.evranor.dealer.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;
import cn.evranor.dealer.ui.empty.EmptyLayout;

public class GetCrashFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.evranor.dealer.fragment.GetCrashFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.getcrash_accout_show, "field 'accoutIsSetTv'");
    target.accoutIsSetTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.getcrash_area_accout, "field 'accoutArea'");
    target.accoutArea = (RelativeLayout) view;
    // error_layout is cast to EmptyLayout, so the layout must use that class at this id.
    view = finder.findRequiredView(source, R.id.error_layout, "field 'empty'");
    target.empty = (EmptyLayout) view;
    view = finder.findRequiredView(source, R.id.getcrash_area_fastget, "field 'fastGetArea'");
    target.fastGetArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.getcrash_area_trans, "field 'transArea'");
    target.transArea = (RelativeLayout) view;
  }

  public static void reset(cn.evranor.dealer.fragment.GetCrashFragment target) {
    target.accoutIsSetTv = null;
    target.accoutArea = null;
    target.empty = null;
    target.fastGetArea = null;
    target.transArea = null;
  }
}
