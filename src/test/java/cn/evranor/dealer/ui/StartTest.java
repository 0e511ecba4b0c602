/*
 * Checks that a launch with no stored login lands on NewLoginAct with the phone and password
 * fields present and the login button actually visible, not just in the layout.
 */
package cn.evranor.dealer.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import cn.evranor.dealer.JobTestBase;
import cn.evranor.dealer.R;
import cn.evranor.dealer.TestSupport;

public class StartTest extends JobTestBase {

	@Test
	public void withNoStoredLoginTheAppShowsTheLoginForm() {
		Activity shown = TestSupport.launchApp();
		assertTrue(shown instanceof NewLoginAct);
		assertNotNull(shown.findViewById(R.id.et_login_phone));
		assertNotNull(shown.findViewById(R.id.et_login_pwd));
		assertTrue(shown.findViewById(R.id.btn_login).isShown());
	}
}
