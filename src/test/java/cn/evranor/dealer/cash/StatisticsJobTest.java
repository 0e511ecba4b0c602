/*
 * Checks the business statistics page opened from 我的. It first shows today's and all-time order
 * count and amount, then reloads the day figures for a date picked in the dialog. figures
 * recomputes the expected values from the server's orders, and a TextWatcher records the animated
 * text to show it rising.
 */
package cn.evranor.dealer.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.DatePicker;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.evranor.dealer.JobTestBase;
import cn.evranor.dealer.R;
import cn.evranor.dealer.TestSupport;
import cn.evranor.dealer.ui.MainActivity;
import standin.StandInServer;

public class StatisticsJobTest extends JobTestBase {

	/** Order count and amount of the dealer's orders that are not cancelled, on one day or (null) ever. */
	private String[] figures(LocalDate day) {
		// Only this dealer's orders with a status other than 9 count, and the day is matched as an
		// ISO prefix of order_time; amounts 12.5 and 30 would give "42.50".
		int n = 0;
		double amount = 0;
		for (StandInServer.Order o : server.orders()) {
			if (o.dId == server.dealer().dId && o.status != 9
					&& (day == null || o.order_time.startsWith(day.toString()))) {
				n++;
				amount += o.amount_total;
			}
		}
		return new String[] { "" + n, String.format(Locale.US, "%.2f", amount) };
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String date(LocalDate d) {
		// Month and day are not zero-padded, unlike LocalDate.toString, because the page's date
		// label is compared in this form.
		return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
	}

	@Test
	public void statisticsCountUpTodayAndAllTimeThenReloadForAChosenDay() {
		MainActivity main = TestSupport.loginToMain();
		Activity stats = TestSupport.openMine(main, R.id.main_me_statistical);
		LocalDate today = LocalDate.now();
		TestSupport.waitUntil(() -> text(stats, R.id.tv_business_select_date_content).equals("日期：" + date(today)));

		String[] all = figures(null), day = figures(today);
		// Guards the seed: with no order today, the day checks would pass on zeros.
		assertTrue(!day[0].equals("0"));
		// Advancing the looper clock 600 ms lets the count-up animations end, after which the
		// texts must equal the exact figures.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(day[0], text(stats, R.id.rnt_business_today_number));
		assertEquals(day[1], text(stats, R.id.rnt_business_today_money));
		assertEquals(all[0], text(stats, R.id.rnt_business_all_number));
		assertEquals(all[1], text(stats, R.id.rnt_business_all_money));

		LocalDate yesterday = today.minusDays(1);
		String[] other = figures(yesterday);
		// Yesterday needs orders and a count other than today's, so a reload that kept the old
		// figures fails.
		assertTrue(!other[0].equals("0") && !other[0].equals(day[0]));
		stats.findViewById(R.id.tv_business_select_date).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((DatePicker) dialog.findViewById(R.id.dp_dialog)).updateDate(yesterday.getYear(),
				yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
		List<Float> shown = new ArrayList<>();
		((TextView) stats.findViewById(R.id.rnt_business_today_money)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(Float.parseFloat(s.toString()));
			}
		});
		dialog.findViewById(R.id.dialog_positive).performClick();
		TestSupport.waitUntil(() -> text(stats, R.id.tv_business_select_date_content).equals("日期：" + date(yesterday)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// counted up from 0 through figures in between
		assertTrue(shown.toString(), shown.size() > 2 && shown.get(0) < shown.get(shown.size() / 2)
				&& shown.get(shown.size() / 2) < Float.parseFloat(other[1]));
		assertEquals(other[0], text(stats, R.id.rnt_business_today_number));
		assertEquals(other[1], text(stats, R.id.rnt_business_today_money));
		assertEquals(all[0], text(stats, R.id.rnt_business_all_number));
		assertEquals(all[1], text(stats, R.id.rnt_business_all_money));
		assertTrue(!dialog.isShowing());
	}
}
