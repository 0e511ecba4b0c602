/*
 * Job tests for the shop account page and its password-change form. openRePwd logs in, opens the
 * account page, checks the phone shown there and moves on to the password page, storing it in
 * page. submit fills the old password and the two new ones and presses save. refused checks that a
 * rejected attempt showed the given toast, left the server's password hash unchanged and opened no
 * other screen. openRePwd must run before submit or refused, since both read page.
 */
package cn.evranor.dealer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.evranor.dealer.JobTestBase;
import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.TestSupport;
import cn.evranor.dealer.ui.MainActivity;
import cn.evranor.dealer.ui.NewLoginAct;
import cn.evranor.dealer.util.CyptoUtils;

/** Account page and the password change. */
public class ShopAccountJobTest extends JobTestBase {

	/**
	 * Null until openRePwd sets it.
	 */
	private Activity page;

	/** "我的" → 店铺账户 (shows the phone) → 修改密码. */
	private void openRePwd() {
		MainActivity main = TestSupport.loginToMain();
		Activity account = TestSupport.openMine(main, R.id.main_me_shop_account);
		assertEquals(TestSupport.PHONE, ((TextView) account.findViewById(R.id.accout_phone)).getText().toString());
		account.findViewById(R.id.accout_area_resetpwd).performClick();
		page = TestSupport.next(account);
	}

	private void submit(String old, String new1, String new2) {
		((EditText) page.findViewById(R.id.et_repwd_old)).setText(old);
		((EditText) page.findViewById(R.id.et_repwd_new1)).setText(new1);
		((EditText) page.findViewById(R.id.et_repwd_new2)).setText(new2);
		page.findViewById(R.id.btn_repwd_save).performClick();
	}

	private void refused(String toast) {
		TestSupport.settle();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// The server keeps an MD5 hash, so equality with md5 of the original password proves the
		// password was not changed.
		assertEquals(CyptoUtils.md5(TestSupport.PASSWORD), server.dealer().passwd);
		// No started activity means the form did not go on to the login screen.
		assertNull(shadowOf(page).peekNextStartedActivity());
	}

	@Test
	public void theNewPasswordIsCheckedBeforeItIsSent() {
		openRePwd();
		submit("", "654321", "654321");
		refused("密码不能为空");
		submit(TestSupport.PASSWORD, "654321", "");
		refused("密码不能为空");
		submit("111111", "654321", "654321");
		refused("旧密码不正确");
		// The lengths 5 and 33 lie just outside the accepted range of 6 to 32.
		submit(TestSupport.PASSWORD, "12345", "12345");
		refused("密码的长度必须为6-32位");
		String long33 = "123456789012345678901234567890123";
		submit(TestSupport.PASSWORD, long33, long33);
		refused("密码的长度必须为6-32位");
		submit(TestSupport.PASSWORD, "654321", "654322");
		refused("新密码前后不一样");
		// A new password equal to the old one is refused even though both new fields match.
		submit(TestSupport.PASSWORD, TestSupport.PASSWORD, TestSupport.PASSWORD);
		refused("新密码不能和旧密码一样");
	}

	@Test
	public void aChangeTheServerRefusesIsNotReportedAsDone() {
		openRePwd();
		// With the server's token replaced, the app's token is refused, so the change must end
		// with the expired-login toast and the old hash.
		server.dealer().uToken = "signed-in-elsewhere";
		submit(TestSupport.PASSWORD, "abc654321", "abc654321");
		TestSupport.waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(CyptoUtils.md5(TestSupport.PASSWORD), server.dealer().passwd);
	}

	@Test
	public void aChangedPasswordLogsOutAndOnlyTheNewOneLogsIn() {
		openRePwd();
		submit(TestSupport.PASSWORD, "abc654321", "abc654321");
		// The login screen is started only after a successful change, so its appearance marks the
		// point where the server has answered.
		TestSupport.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
		assertEquals(CyptoUtils.md5("abc654321"), server.dealer().passwd);
		assertEquals("密码修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
		// The change also logs out locally: the login flag is cleared and the stored user id drops
		// to 0.
		assertFalse(AppContext.getInstance().isLogin());
		assertEquals(0, AppContext.getInstance().getLoginUser().getId());

		NewLoginAct login = TestSupport.next(page);
		TestSupport.typeLogin(login, TestSupport.PHONE, TestSupport.PASSWORD);
		// The old password no longer logs in, and the login screen stays put.
		TestSupport.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).peekNextStartedActivity());

		TestSupport.typeLogin(login, TestSupport.PHONE, "abc654321");
		Activity main = TestSupport.next(login);
		assertTrue(main instanceof MainActivity);
		assertTrue(AppContext.getInstance().isLogin());
	}
}
