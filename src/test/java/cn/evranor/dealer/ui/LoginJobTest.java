/*
 * Job tests for the app start, automatic login with a stored login, manual login and the
 * forgotten-password reset, all against the test server. The tests read the server's dealer record
 * (uToken, passwd hash, app_version) to see what the app sent, and the latest toast to see what it
 * reported. One test starts a second local HTTP server and points the app at it through the
 * evranor.api.base system property.
 */
package cn.evranor.dealer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.evranor.dealer.JobTestBase;
import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.AppManager;
import cn.evranor.dealer.R;
import cn.evranor.dealer.TestSupport;
import cn.evranor.dealer.util.CyptoUtils;

/** Start, auto-login, log in and forgotten password. */
public class LoginJobTest extends JobTestBase {

	@Test
	public void logInShowsTheMainScreenAndStoresTheLogin() {
		MainActivity main = TestSupport.loginToMain();
		assertTrue(TestSupport.texts(main).contains("城北果品批发行"));
		// The stored password is not plain text: it is CyptoUtils.encode with NewLoginAct.My_key,
		// while the server holds an MD5 hash.
		assertEquals(CyptoUtils.encode(NewLoginAct.My_key, TestSupport.PASSWORD),
				AppContext.getInstance().getLoginUser().getPassWord());
		assertEquals(server.dealer().uToken, AppContext.getInstance().getLoginUser().getuToken());
		// Logging in reports the app version, which the server records as "1.0".
		assertEquals("1.0", server.dealer().app_version);
	}

	@Test
	public void loginRefusesEmptyFieldsAndShowsTheServerMessage() {
		NewLoginAct login = (NewLoginAct) TestSupport.launchApp();
		TestSupport.typeLogin(login, "", TestSupport.PASSWORD);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		TestSupport.typeLogin(login, TestSupport.PHONE, "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		TestSupport.settle();
		// A null uToken means no login reached the server, so the two empty-field attempts sent
		// nothing.
		assertNull(server.dealer().uToken);
		TestSupport.typeLogin(login, TestSupport.PHONE, "654321");
		// A wrong password keeps the login screen and issues no token.
		TestSupport.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertNull(server.dealer().uToken);
	}

	@Test
	public void aStoredLoginLogsInAtTheStart() {
		TestSupport.loginToMain();
		String token = server.dealer().uToken;
		AppManager.getAppManager().finishAllActivity();
		server.dealer().app_version = null;
		Activity shown = TestSupport.launchApp();
		assertTrue(shown instanceof MainActivity);
		assertEquals("1.0", server.dealer().app_version);
		assertEquals(token, AppContext.getInstance().getLoginUser().getuToken());
	}

	@Test
	public void aRefusedOrUnreachableStoredLoginShowsTheLoginScreen() {
		TestSupport.loginToMain();
		AppManager.getAppManager().finishAllActivity();
		// Changing the server's hash makes the stored password wrong, so the automatic login is
		// refused and the login screen appears.
		server.dealer().passwd = CyptoUtils.md5("changed");
		assertTrue(TestSupport.launchApp() instanceof NewLoginAct);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// With the server stopped, the stored login cannot be checked and the start reports a
		// network problem instead.
		server.stop();
		assertTrue(TestSupport.launchApp() instanceof NewLoginAct);
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAnswerThatIsNotJsonNeitherKeepsTheStartWaitingNorLogsIn() throws Exception {
		TestSupport.loginToMain();
		AppManager.getAppManager().finishAllActivity();
		// Port 0 picks a free port; the handler answers every path with status 200 and an HTML
		// body.
		HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		portal.createContext("/", ex -> {
			byte[] page = "<html>网络维护中</html>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		portal.start();
		try {
			System.setProperty("evranor.api.base", "http://127.0.0.1:" + portal.getAddress().getPort() + "/");
			NewLoginAct login = (NewLoginAct) TestSupport.launchApp();
			TestSupport.typeLogin(login, TestSupport.PHONE, TestSupport.PASSWORD);
			// The non-JSON answer is reported as "操作失败", and the login screen neither hangs nor
			// moves on.
			TestSupport.waitUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(shadowOf(login).peekNextStartedActivity());
		} finally {
			portal.stop(0);
		}
	}

	@Test
	public void aForgottenPasswordIsResetByCodeAndTheNewOneLogsIn() {
		NewLoginAct login = (NewLoginAct) TestSupport.launchApp();
		login.findViewById(R.id.tv_login_forget_pwd).performClick();
		SimpleBackActivity forget = TestSupport.next(login);
		type(forget, R.id.et_forget_phone, TestSupport.PHONE);
		forget.findViewById(R.id.btn_forget_get_code).performClick();
		TestSupport.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// server.lastCode returns the code the server issued for that phone.
		type(forget, R.id.et_forget_code, server.lastCode(TestSupport.PHONE));
		type(forget, R.id.et_forget_pwd1, "abcdef");
		type(forget, R.id.et_forget_pwd2, "abcdef");
		forget.findViewById(R.id.btn_forget_submit).performClick();
		TestSupport.waitUntil(forget::isFinishing);
		assertEquals("密码重置成功,请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(CyptoUtils.md5("abcdef"), server.dealer().passwd);
		TestSupport.typeLogin(login, TestSupport.PHONE, "abcdef");
		assertTrue(TestSupport.next(login) instanceof MainActivity);
	}

	@Test
	public void forgottenPasswordRules() {
		NewLoginAct login = (NewLoginAct) TestSupport.launchApp();
		login.findViewById(R.id.tv_login_forget_pwd).performClick();
		SimpleBackActivity forget = TestSupport.next(login);
		forget.findViewById(R.id.btn_forget_get_code).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		TestSupport.settle();
		// Without a phone number no code is issued.
		assertNull(server.lastCode(TestSupport.PHONE));
		type(forget, R.id.et_forget_phone, TestSupport.PHONE);
		// Each case is code, new password, repeat and expected toast, refused in this order:
		// missing code, a 3-character password below the 6 minimum, and two different passwords.
		String[][] cases = { { "", "abcdef", "abcdef", "请输入验证码" },
				{ "000000", "abc", "abc", "密码的长度必须为6-32位" },
				{ "000000", "abcdef", "abcdeg", "前后密码不一致" } };
		for (String[] c : cases) {
			type(forget, R.id.et_forget_code, c[0]);
			type(forget, R.id.et_forget_pwd1, c[1]);
			type(forget, R.id.et_forget_pwd2, c[2]);
			forget.findViewById(R.id.btn_forget_submit).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// After the last case the fields hold code "000000" and "abcdef" twice, so the form passes
		// its own checks and the server refuses the wrong code.
		type(forget, R.id.et_forget_pwd2, "abcdef");
		forget.findViewById(R.id.btn_forget_submit).performClick();
		TestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!forget.isFinishing());
		assertEquals(CyptoUtils.md5(TestSupport.PASSWORD), server.dealer().passwd);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
