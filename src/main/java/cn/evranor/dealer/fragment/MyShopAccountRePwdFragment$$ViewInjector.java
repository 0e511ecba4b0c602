/*
 * Binds the old-password field, the two new-password fields and the save button of the
 * change-password screen to the fragment, and reset drops them again. The fields are looked up in
 * a different order from their declarations, which has no effect on the result.
 */
package cn.evranor.dealer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class MyShopAccountRePwdFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final MyShopAccountRePwdFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_repwd_old, "field 'oldEt'");
    target.oldEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_repwd_new2, "field 'new2Et'");
    target.new2Et = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_repwd_save, "field 'saveBtn'");
    target.saveBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.et_repwd_new1, "field 'new1Et'");
    target.new1Et = (EditText) view;
  }

  /**
   * Clears every bound field so the fragment stops referring to views of a destroyed layout.
   */
  public static void reset(MyShopAccountRePwdFragment target) {
    target.oldEt = null;
    target.new2Et = null;
    target.saveBtn = null;
    target.new1Et = null;
  }
}
