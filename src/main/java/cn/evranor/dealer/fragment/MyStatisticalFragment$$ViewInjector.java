/*
 * Binds the date selector, the date caption and the four animated number views of the order
 * statistics screen to the fragment by resource id. reset nulls the same six fields.
 */
package cn.evranor.dealer.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.evranor.dealer.R;
import cn.evranor.dealer.widget.RiseNumberTextView;

public class MyStatisticalFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final MyStatisticalFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_business_select_date, "field 'dateSelectTv'");
    target.dateSelectTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.rnt_business_today_number, "field 'numberTodayRnt'");
    target.numberTodayRnt = (RiseNumberTextView) view;
    view = finder.findRequiredView(source, R.id.rnt_business_today_money, "field 'moneyTodayRnt'");
    target.moneyTodayRnt = (RiseNumberTextView) view;
    view = finder.findRequiredView(source, R.id.rnt_business_all_money, "field 'moneyAllRnt'");
    target.moneyAllRnt = (RiseNumberTextView) view;
    view = finder.findRequiredView(source, R.id.rnt_business_all_number, "field 'numberAllRnt'");
    target.numberAllRnt = (RiseNumberTextView) view;
    view = finder.findRequiredView(source, R.id.tv_business_select_date_content, "field 'dateSelectContentTv'");
    target.dateSelectContentTv = (TextView) view;
  }

  /**
   * Drops every bound view so the fragment keeps no references once reset is called.
   */
  public static void reset(MyStatisticalFragment target) {
    target.dateSelectTv = null;
    target.numberTodayRnt = null;
    target.moneyTodayRnt = null;
    target.moneyAllRnt = null;
    target.numberAllRnt = null;
    target.dateSelectContentTv = null;
  }
}
