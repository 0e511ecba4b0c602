package cn.evranor.dealer.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.evranor.dealer.R;
import cn.evranor.dealer.TestSupport;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void withNoStoredLoginTheAppShowsTheLoginForm() {
		Activity shown = TestSupport.launchApp();
		assertTrue(shown instanceof NewLoginAct);
		assertNotNull(shown.findViewById(R.id.et_login_phone));
		assertNotNull(shown.findViewById(R.id.et_login_pwd));
		assertTrue(shown.findViewById(R.id.btn_login).isShown());
	}
}
