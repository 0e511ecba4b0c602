/*
 * JUnit base for the Robolectric job tests: TestSupport.startServer starts a new StandInServer
 * before each test, it is stopped after, and subclasses seed and inspect it through server.
 */
package cn.evranor.dealer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Base of the job tests: each test runs against a freshly seeded stand-in, stopped afterwards. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

	protected StandInServer server;

	@Before
	public void startServer() {
		server = TestSupport.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
