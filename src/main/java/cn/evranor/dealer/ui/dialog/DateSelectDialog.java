/*
 * A dialog holding a date picker that starts on today's date. It keeps the chosen date as an
 * unpadded year-month-day string, which callers read through getDate.
 */
package cn.evranor.dealer.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import cn.evranor.dealer.R;
import cn.evranor.dealer.util.DateUtils;

public class DateSelectDialog extends CommonDialog {
	private DatePicker dp;
	private String date;
	
	public DateSelectDialog(Context context) {
		super(context);
		initLayout(context);
	}

	private void initLayout(Context context) {
		View view = getLayoutInflater().inflate(R.layout.dialog_date_select, null);

		dp = (DatePicker)view.findViewById(R.id.dp_dialog);
		
		// The month from DateUtils is passed to DatePicker unchanged, which counts months from 0,
		// so 1 is added here. For example, a month of 0 gives "-1-". Days are not zero-padded, so
		// day 5 stays "5".
		date = DateUtils.getCurrentYear() + "-" + (DateUtils.getCurrentMonth()+1)
				+ "-" + DateUtils.getCurrentDay();
		
		initDatePicker();
		super.setContent(view, 0);

	}
	
	private void initDatePicker() {
		// The listener rebuilds date on every change, so getDate returns today's string until the
		// user moves the picker.
		dp.init(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(),
				DateUtils.getCurrentDay(), new DatePicker.OnDateChangedListener() {
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						date = year + "-" + (monthOfYear+1) + "-" + dayOfMonth;
					}
				});
	}

	public String getDate(){
		return date;
	}
}
