/*
 * Binds and unbinds the three views of GetCrashAccoutSetPwdFragment. inject looks up the save
 * button and both password fields by id in source and assigns them to the fragment's fields. reset
 * sets those fields back to null.
 */
package cn.evranor.dealer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class GetCrashAccoutSetPwdFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.evranor.dealer.fragment.GetCrashAccoutSetPwdFragment target, Object source) {
    View view;
    // The label names the target field, so a failed required lookup can report which field was
    // missing.
    view = finder.findRequiredView(source, R.id.btn_setpwd_save, "field 'saveBtn'");
    target.saveBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.et_setpwd_new2, "field 'et2'");
    target.et2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_setpwd_new1, "field 'et1'");
    target.et1 = (EditText) view;
  }

  public static void reset(cn.evranor.dealer.fragment.GetCrashAccoutSetPwdFragment target) {
    target.saveBtn = null;
    target.et2 = null;
    target.et1 = null;
  }
}
