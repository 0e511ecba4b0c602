/*
 * Job tests of the cash pages under the main screen's 我的 tab: the account and bank card page, the
 * withdrawal password page, fast withdrawal and the record list. Each test logs in against a
 * freshly seeded server and clicks through the real views. It checks the latest toast, the page
 * tag in the intent a click starts (read by page before next consumes it) and the dealer fields on
 * the server. Toasts stay recorded across clicks, so each check reads the newest one.
 */
package cn.evranor.dealer.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evranor.dealer.JobTestBase;
import cn.evranor.dealer.R;
import cn.evranor.dealer.TestSupport;
import cn.evranor.dealer.bean.SimpleBackPage;
import cn.evranor.dealer.fragment.GetCrashTransFragment;
import cn.evranor.dealer.ui.MainActivity;
import cn.evranor.dealer.ui.SimpleBackActivity;
import cn.evranor.dealer.util.CyptoUtils;
import standin.StandInServer;

public class CashJobTest extends JobTestBase {

	/** From the main screen's "我的" tab, the cash page once it has loaded. */
	private Activity openCash() {
		MainActivity main = TestSupport.loginToMain();
		Activity cash = TestSupport.openMine(main, R.id.main_me_crash);
		// The error layout is hidden once the page's data has arrived; the first test shows it
		// visible when the load fails.
		TestSupport.waitUntil(() -> !cash.findViewById(R.id.error_layout).isShown());
		return cash;
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static int page(Activity from) {
		// Reads the intent without consuming it, so a following TestSupport.next still opens that
		// page; -1 means no page extra was set.
		return shadowOf(from).peekNextStartedActivity().getIntExtra("BUNDLE_KEY_PAGE", -1);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void cashPageRetriesAfterAFailureAndRefusesFastWithdrawalWithoutABank() {
		// An empty account number makes the page show 未设置 and refuse fast withdrawal.
		server.dealer().bank.bank_account = "";
		MainActivity main = TestSupport.loginToMain();
		// Changed after login, so only the cash page's requests use the down/ path; the test
		// expects the app to read the property per request and the page to show its network error
		// text.
		System.setProperty("evranor.api.base", server.baseUrl() + "down/");
		Activity cash = TestSupport.openMine(main, R.id.main_me_crash);
		TestSupport.waitUntil(() -> TestSupport.allText(cash).contains("网络出错了，点击屏幕重新加载"));

		// Restored before clicking the error layout, so the retry reaches the server and the page
		// loads.
		System.setProperty("evranor.api.base", server.baseUrl());
		cash.findViewById(R.id.error_layout).performClick();
		TestSupport.waitUntil(() -> !cash.findViewById(R.id.error_layout).isShown());
		assertEquals("未设置", text(cash, R.id.getcrash_accout_show));

		cash.findViewById(R.id.getcrash_area_fastget).performClick();
		assertEquals("账户设置没有设置银行卡信息，不能提现", toast());
		assertNull(shadowOf(cash).peekNextStartedActivity());
	}

	@Test
	public void bankAccountIsChosenTypedAndSaved() {
		server.dealer().bank.bank_account = "";
		Activity cash = openCash();
		assertEquals("未设置", text(cash, R.id.getcrash_accout_show));
		cash.findViewById(R.id.getcrash_area_accout).performClick();
		assertEquals(SimpleBackPage.GETCRASH_ACCOUNT.getTag(), page(cash));
		Activity account = TestSupport.next(cash);
		assertEquals("浙江省杭州市", text(account, R.id.getcrash_accout_area_et));
		type(account, R.id.getcrash_accout_payee_et, "");
		account.findViewById(R.id.getcrash_accout_save_btn).performClick();
		assertEquals("收款人不能为空", toast());

		account.findViewById(R.id.getcrash_accout_bank_txt).performClick();
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Picks the sixth entry of the bank list dialog; its name is expected in the bank text
		// view.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		assertEquals("招商银行", text(account, R.id.getcrash_accout_bank_txt));
		type(account, R.id.getcrash_accout_payee_et, "李娜");
		type(account, R.id.getcrash_accout_number_et, "6225880112345678");
		account.findViewById(R.id.getcrash_accout_save_btn).performClick();
		// Waiting for the page to finish lets the save answer arrive before the toast and the
		// server fields are checked.
		TestSupport.waitUntil(account::isFinishing);
		assertEquals("银行卡信息保存成功", toast());
		assertEquals("招商银行", server.dealer().bank.bank_name);
		assertEquals("李娜", server.dealer().bank.payee_name);
		assertEquals("6225880112345678", server.dealer().bank.bank_account);

		// Settling lets the cash page refresh after the account page closed, so it shows 已设置 and
		// fast withdrawal now opens its page.
		TestSupport.settle();
		assertEquals("已设置", text(cash, R.id.getcrash_accout_show));
		cash.findViewById(R.id.getcrash_area_fastget).performClick();
		assertEquals(SimpleBackPage.GETCRASH_FASTGET.getTag(), page(cash));
	}

	@Test
	public void withdrawalPasswordRulesThenSave() {
		Activity cash = openCash();
		cash.findViewById(R.id.getcrash_area_accout).performClick();
		Activity account = TestSupport.next(cash);
		account.findViewById(R.id.getcrash_accout_setpwd_txt).performClick();
		assertEquals(SimpleBackPage.GETCRASH_ACCOUT_SETPWD.getTag(), page(account));
		Activity pwd = TestSupport.next(account);

		// cases and says run in step: empty passwords, five characters against the 6-32 length
		// rule, and two different six-character entries, each refused with its matching toast.
		String[][] cases = { { "", "" }, { "12345", "12345" }, { "123456", "123457" } };
		String[] says = { "密码不能为空", "密码的长度必须为6-32位", "前后密码不一致" };
		for (int i = 0; i < cases.length; i++) {
			type(pwd, R.id.et_setpwd_new1, cases[i][0]);
			type(pwd, R.id.et_setpwd_new2, cases[i][1]);
			pwd.findViewById(R.id.btn_setpwd_save).performClick();
			assertEquals(says[i], toast());
		}
		TestSupport.settle();
		// apply_passwd still empty shows that none of the refused entries was saved on the server.
		assertEquals("", server.dealer().apply_passwd);

		type(pwd, R.id.et_setpwd_new1, "654321");
		type(pwd, R.id.et_setpwd_new2, "654321");
		pwd.findViewById(R.id.btn_setpwd_save).performClick();
		TestSupport.waitUntil(pwd::isFinishing);
		assertEquals("密码设置成功", toast());
		// The server is expected to hold the md5 of the password, computed here with the app's own
		// CyptoUtils.
		assertEquals(CyptoUtils.md5("654321"), server.dealer().apply_passwd);

		// the page is left before the answer comes
		account.findViewById(R.id.getcrash_accout_setpwd_txt).performClick();
		Activity again = TestSupport.next(account);
		type(again, R.id.et_setpwd_new1, "111111");
		type(again, R.id.et_setpwd_new2, "111111");
		again.findViewById(R.id.btn_setpwd_save).performClick();
		FragmentManager fm = ((FragmentActivity) again).getSupportFragmentManager();
		// Removing the fragment right after the click leaves the request running without its page;
		// the server must still save the password, and the success toast must still appear.
		fm.beginTransaction().remove(fm.findFragmentById(R.id.simple_back_container)).commitNow();
		TestSupport.waitUntil(() -> CyptoUtils.md5("111111").equals(server.dealer().apply_passwd));
		TestSupport.settle();
		assertEquals("密码设置成功", toast());

		// a setting the server refuses is not reported as done
		server.dealer().uToken = "signed-in-elsewhere";
		account.findViewById(R.id.getcrash_accout_setpwd_txt).performClick();
		Activity refused = TestSupport.next(account);
		type(refused, R.id.et_setpwd_new1, "222222");
		type(refused, R.id.et_setpwd_new2, "222222");
		// Clearing recorded toasts limits both the wait and showedToast to this attempt.
		ShadowToast.reset();
		refused.findViewById(R.id.btn_setpwd_save).performClick();
		TestSupport.waitUntil(() -> "登录已失效，请重新登录".equals(toast()));
		TestSupport.settle();
		assertFalse(ShadowToast.showedToast("密码设置成功"));
	}

	@Test
	public void fastWithdrawalSubmitsAndChangesTheAccount() {
		server.dealer().apply_passwd = CyptoUtils.md5("888888");
		Activity cash = openCash();
		cash.findViewById(R.id.getcrash_area_fastget).performClick();
		Activity fast = TestSupport.next(cash);
		assertEquals("3580.50", text(fast, R.id.fastget_total));
		assertEquals("1500.00", text(fast, R.id.fastget_getable));
		assertEquals("800.00", text(fast, R.id.fastget_hasget));
		assertEquals("中国工商银行", text(fast, R.id.fastget_bank_name));
		assertEquals("6222021202001234567", text(fast, R.id.fastget_bank_number));
		assertEquals("张伟", text(fast, R.id.fastget_bank_person));
		assertEquals(server.baseUrl() + "2.html",
				shadowOf((android.webkit.WebView) fast.findViewById(R.id.wv_crash_regulation)).getLastLoadedUrl());

		type(fast, R.id.fastget_input_number, "200");
		type(fast, R.id.fastget_input_pwd, "888888");
		fast.findViewById(R.id.fastget_get).performClick();
		TestSupport.waitUntil(fast::isFinishing);
		assertEquals("提现申请提交成功", toast());
		// Withdrawing 200 appends a third record and moves 200 between balances: could_apply 1500
		// − 200 = 1300, has_apply 800 + 200 = 1000.
		assertEquals(3, server.dealer().records.size());
		assertEquals("200.00", server.dealer().records.get(2).amount);
		assertEquals(1300.0, server.dealer().could_apply, 1e-9);
		assertEquals(1000.0, server.dealer().has_apply, 1e-9);
	}

	@Test
	public void fastWithdrawalAmountRulesAndTheNoPasswordDialog() {
		Activity cash = openCash();
		cash.findViewById(R.id.getcrash_area_fastget).performClick();
		Activity fast = TestSupport.next(cash);
		// Checked in order: empty amount, a lone dot, 99 under the 100 minimum, 1500.01 over the
		// 1500 available (shown as 1500.0, a Java double), and a valid 100 with no password; each
		// click must stop at its own toast.
		String[][] cases = { { "", "1" }, { ".", "1" }, { "99", "1" }, { "1500.01", "1" }, { "100", "" } };
		String[] says = { "金额不能为空", "金额格式不正确", "金额不能小于100元", "可提现金额为1500.0元", "提现密码不能为空" };
		for (int i = 0; i < cases.length; i++) {
			type(fast, R.id.fastget_input_number, cases[i][0]);
			type(fast, R.id.fastget_input_pwd, cases[i][1]);
			fast.findViewById(R.id.fastget_get).performClick();
			assertEquals(says[i], toast());
		}
		// Amount 100 stays typed from the last case, so with no password set on the server the app
		// is expected to ask for one in a dialog.
		type(fast, R.id.fastget_input_pwd, "123456");
		fast.findViewById(R.id.fastget_get).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您还没有设置提现密码，确定去设置吗", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.settle();
		assertEquals(SimpleBackPage.GETCRASH_ACCOUT_SETPWD.getTag(), page(fast));
		Activity pwd = TestSupport.next(fast);
		type(pwd, R.id.et_setpwd_new1, "654321");
		type(pwd, R.id.et_setpwd_new2, "654321");
		pwd.findViewById(R.id.btn_setpwd_save).performClick();
		TestSupport.waitUntil(pwd::isFinishing);

		// the page now knows a password is set, and the server judges the wrong one
		fast.findViewById(R.id.fastget_get).performClick();
		TestSupport.waitUntil(() -> "提现密码错误".equals(toast()));
		assertFalse(fast.isFinishing());
		assertEquals(2, server.dealer().records.size());
		assertEquals(1500.0, server.dealer().could_apply, 1e-9);
	}

	@Test
	public void transactionRecordsLoadPageByPage() {
		// 23 records on top of the 2 seeded give 25, and their amounts 1 to 23 sum to 276, the 提现中
		// total the page must show for status 0.
		for (int i = 1; i <= 23; i++) {
			StandInServer.Record r = new StandInServer.Record();
			r.amount = i + ".00";
			// Days under 10 get a leading zero so every apply_time has the same width.
			r.apply_time = "2024-01-" + (i < 10 ? "0" : "") + i + " 10:00";
			r.status = "0";
			server.dealer().records.add(r);
		}
		Activity cash = openCash();
		cash.findViewById(R.id.getcrash_area_trans).performClick();
		assertEquals(SimpleBackPage.GETCRASH_TRANS.getTag(), page(cash));
		Activity trans = TestSupport.next(cash);
		ListView list = (ListView) trans.findViewById(R.id.getcrash_trans_listview);
		TestSupport.waitUntil(() -> !trans.findViewById(R.id.error_layout).isShown());
		String all = TestSupport.allText(trans);
		assertTrue(all, all.contains("总金额：3580.50元"));
		assertTrue(all, all.contains("提现中：276.00元"));
		assertTrue(all, all.contains("已提现：800.00元"));
		assertTrue(all, all.contains("提现记录：25条"));
		assertTrue(all, all.contains("提现 23.00元"));
		// header + 20 rows + footer
		assertEquals(22, list.getAdapter().getCount());

		GetCrashTransFragment fragment = (GetCrashTransFragment) ((SimpleBackActivity) trans)
				.getSupportFragmentManager().findFragmentById(R.id.simple_back_container);
		// Selecting the last row and then calling the fragment's scroll callback with the idle
		// state requests the next page; 27 is header, 25 rows and footer.
		list.setSelection(list.getAdapter().getCount() - 1);
		TestSupport.settle();
		fragment.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 27);
		list.setSelection(list.getAdapter().getCount() - 1);
		TestSupport.settle();
		all = TestSupport.allText(trans);
		// Only after the second page are the 500.00 record, 已到账 and 已加载全部 visible.
		assertTrue(all, all.contains("提现 500.00元") && all.contains("已到账") && all.contains("已加载全部"));
	}
}
