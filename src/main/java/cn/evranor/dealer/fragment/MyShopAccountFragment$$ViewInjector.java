/*
 * Binds the two views of the shop account screen to the fragment's fields by resource id, and
 * clears them again with reset, so the fragment can reach them after inflation.
 */
package cn.evranor.dealer.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class MyShopAccountFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final MyShopAccountFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.accout_area_resetpwd, "field 'resetPwdArea'");
    target.resetPwdArea = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.accout_phone, "field 'phoneTv'");
    target.phoneTv = (TextView) view;
  }

  /**
   * Nulls both fields so the fragment no longer holds the views; nothing rebinds them until inject
   * runs again.
   */
  public static void reset(MyShopAccountFragment target) {
    target.resetPwdArea = null;
    target.phoneTv = null;
  }
}
