/*
 * Binds the address input and save button of MyDealerRenameAddressFragment by id through the
 * ButterKnife Finder, failing if either view is missing; reset sets both fields back to null.
 */
package cn.evranor.dealer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class MyDealerRenameAddressFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyDealerRenameAddressFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_shop_address, "field 'nameaddress'");
    target.nameaddress = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_readdress_save, "field 'saveTxt'");
    target.saveTxt = (Button) view;
  }

  public static void reset(MyDealerRenameAddressFragment target) {
    target.nameaddress = null;
    target.saveTxt = null;
  }
}
