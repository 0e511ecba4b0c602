/*
 * Loads and shows order statistics for a chosen date. initView sets currentDate to today and
 * initData asks for that date right away. Tapping the date label opens a date dialog whose OK
 * button requests the picked date. mHandle parses the reply into statistical, and dealData
 * animates the counts into the number views. The all-time totals animate only until a date has
 * been picked; later requests update only the per-date numbers and the caption.
 */
package cn.evranor.dealer.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.base.BaseFragment;
import cn.evranor.dealer.bean.Result;
import cn.evranor.dealer.bean.Statistical;
import cn.evranor.dealer.remote.EvranorApi;
import cn.evranor.dealer.ui.dialog.DateSelectDialog;
import cn.evranor.dealer.util.DateUtils;
import cn.evranor.dealer.widget.RiseNumberTextView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;

import org.apache.http.Header;

public class MyStatisticalFragment extends BaseFragment {

	@InjectView(R.id.tv_business_select_date)
	TextView dateSelectTv;

	@InjectView(R.id.rnt_business_today_number)
	RiseNumberTextView numberTodayRnt;

	@InjectView(R.id.rnt_business_today_money)
	RiseNumberTextView moneyTodayRnt;

	@InjectView(R.id.rnt_business_all_money)
	RiseNumberTextView moneyAllRnt;

	@InjectView(R.id.rnt_business_all_number)
	RiseNumberTextView numberAllRnt;

	@InjectView(R.id.tv_business_select_date_content)
	TextView dateSelectContentTv;

	/**
	 * 当前选择的日期 格式：年-月-日
	 */
	private String currentDate;
	/**
	 * 返回来的统计数据
	 */
	private Statistical statistical;

	/**
	 * 标记是否重新选择DateDialog
	 */
	private boolean isSelectDate = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myorder_info, container, false);
		ButterKnife.inject(this, view);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void initView(View view) {
		// The parts are joined with "-" and no zero padding, so one-digit months and days show as
		// a single digit; the month value gets 1 added before joining.
		currentDate = DateUtils.getCurrentYear() + "-" + (DateUtils.getCurrentMonth() + 1) + "-" + DateUtils.getCurrentDay();
		dateSelectTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSelectDate = true;
				selectDate();
			}
		});
	}

	@Override
	public void initData() {
		// Runs after initView, which must already have set currentDate.
		sendRequestData(currentDate);
	}

	/**
	 * 按日期请求统计数据
	 * 
	 * @param curDate
	 */
	private void sendRequestData(String curDate) {
		// The wait dialog is closed in both callbacks of mHandle, so every request opens and
		// closes it exactly once.
		showWaitDialog();
		EvranorApi.requestMyOrdersInfo(curDate, mHandle);
	}

	/**
	 * 弹日历
	 */
	protected void selectDate() {
		final DateSelectDialog dialog = new DateSelectDialog(getActivity());
		dialog.setTitle(getString(R.string.select_date));
		dialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				// currentDate is updated before the request so the caption written by dealData
				// matches the date that was asked for.
				currentDate = dialog.getDate();
				sendRequestData(currentDate);
				dialog.dismiss();
			}
		});
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * 处理数据
	 * 
	 */
	public void dealData() {
		// Before any date is picked, the first reply fills both the totals and the per-date
		// numbers; after a pick, only the per-date numbers change.
		if (!isSelectDate) {
			numberAllRnt.withNumber(statistical.getAll_order());
			moneyAllRnt.withNumber(statistical.getAll_amount());
			// Each number view counts up to its value over 500 ms once start is called.
			numberAllRnt.setDuration(500);
			moneyAllRnt.setDuration(500);
			numberAllRnt.start();
			moneyAllRnt.start();
		}
		numberTodayRnt.withNumber(statistical.getTime_order());
		moneyTodayRnt.withNumber(statistical.getTime_amount());
		numberTodayRnt.setDuration(500);
		moneyTodayRnt.setDuration(500);
		numberTodayRnt.start();
		moneyTodayRnt.start();
		// The caption is filled from the R.string.date format with currentDate as its argument.
		dateSelectContentTv.setText(getString(R.string.date, currentDate));
	}

	/**
	 * 返回数据处理
	 */
	public AsyncHttpResponseHandler mHandle = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] headers, byte[] responseBody) {
			hideWaitDialog();
			// The body is wrapped in a new stream for each parse, because the first parse uses up
			// its stream.
			Result result = Result.parseResult(new ByteArrayInputStream(responseBody));
			if (result.OK()) {
				statistical = Statistical.parseStatistical(new ByteArrayInputStream(responseBody));
				dealData();
			} else {
				AppContext.showToast(result.getResult_msg());
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			hideWaitDialog();
			AppContext.showToast(getString(R.string.error_27));
		}
	};

}
