/*
 * Binds the ten views that GetCrashFastGetFragment uses to its package-private fields, and clears
 * them again. inject looks each id up in source through the ButterKnife Finder and casts the
 * result to the field's widget type. The fragment passes its freshly inflated root view as source.
 * reset nulls the same fields so the fragment no longer holds the views.
 */
package cn.evranor.dealer.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;

public class GetCrashFastGetFragment$$ViewInjector {
  /**
   * findRequiredView fails when the id is absent from source, and its message names the field
   * given in the description string. So every id here must exist in the inflated layout, and a
   * view of another widget type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final cn.evranor.dealer.fragment.GetCrashFastGetFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fastget_bank_number, "field 'bankAccountTv'");
    target.bankAccountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.fastget_total, "field 'existTv'");
    target.existTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.fastget_getable, "field 'getableTv'");
    target.getableTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.fastget_bank_person, "field 'bankPersonTv'");
    target.bankPersonTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.fastget_input_number, "field 'numberEt'");
    target.numberEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.fastget_bank_name, "field 'bankNameTv'");
    target.bankNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.wv_crash_regulation, "field 'regulationWb'");
    target.regulationWb = (WebView) view;
    view = finder.findRequiredView(source, R.id.fastget_input_pwd, "field 'pweEt'");
    target.pweEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.fastget_hasget, "field 'hasTv'");
    target.hasTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.fastget_get, "field 'getTv'");
    target.getTv = (TextView) view;
  }

  /**
   * reset must list exactly the fields that inject sets; a field added to only one of them stays
   * bound after reset.
   */
  public static void reset(cn.evranor.dealer.fragment.GetCrashFastGetFragment target) {
    target.bankAccountTv = null;
    target.existTv = null;
    target.getableTv = null;
    target.bankPersonTv = null;
    target.numberEt = null;
    target.bankNameTv = null;
    target.regulationWb = null;
    target.pweEt = null;
    target.hasTv = null;
    target.getTv = null;
  }
}
