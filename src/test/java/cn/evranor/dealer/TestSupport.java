/*
 * Drives the app as a user would inside Robolectric. startServer clears leftovers and starts a
 * server; launchApp and loginToMain walk from the splash through login. next turns each intent an
 * activity started into the real next activity. waitUntil and settle pump the paused main looper
 * so answers from request threads reach the UI, and texts and allText read back what is visible.
 * Call startServer before launching anything, since it sets the base URL property.
 */
package cn.evranor.dealer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import cn.evranor.dealer.ui.MainActivity;
import cn.evranor.dealer.ui.NewLoginAct;
import cn.evranor.dealer.ui.SplashAct;
import standin.StandInServer;

/**
 * Shared steps of the job tests: the stand-in server, the app's own start, waiting for the
 * network, following started activities and reading what a screen shows.
 */
public final class TestSupport {

	public static final String PHONE = "13800000000";
	public static final String PASSWORD = "123456";

	private TestSupport() {
	}

	/**
	 * Starts a freshly seeded stand-in on a free port and points the app at it. Activities that an
	 * earlier test left on the app's stack, and its last notice, are dropped first, as a new process
	 * would have neither.
	 */
	public static StandInServer startServer() {
		AppManager.getAppManager().finishAllActivity();
		// mNotice is static, so without this the notice counts of the previous test would still be
		// there when MainActivity starts.
		MainActivity.mNotice = null;
		try {
			// Port 0 lets the system pick a free port, and baseUrl reports the one chosen.
			StandInServer server = StandInServer.start(0);
			System.setProperty("evranor.api.base", server.baseUrl());
			return server;
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper, letting network threads answer, until the condition holds. */
	public static void waitUntil(BooleanSupplier condition) {
		// Polls every 20 ms for at most 15 s: idle runs what request threads posted to the main
		// looper, and then the condition is checked. On timeout the test fails instead of hanging.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			sleep(20);
		}
		fail("condition not reached in time");
	}

	/** Lets pending requests answer: runs the main looper for a while. */
	public static void settle() {
		// 25 rounds of idle plus 20 ms sleep give requests about half a second, with a last idle
		// for whatever arrived during the final sleep.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Waits until the activity starts another one, and starts it as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		// Peeking leaves the intent in place while waiting; getNextStartedActivity then consumes
		// it, so a later next waits for a newer start. Passing the intent on gives the new
		// activity its extras.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the app from its launcher and lets the splash screen run its course. */
	public static Activity launchApp() {
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		// Advancing the looper clock by 1600 ms runs every message the splash posted with a delay
		// of up to that long, and next picks up the activity it starts.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
		return next(splash);
	}

	/** From the login screen, types the phone and password and logs in. */
	public static void typeLogin(NewLoginAct login, String phone, String password) {
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** The app's start with no stored login, then a login with the seeded dealer. */
	public static MainActivity loginToMain() {
		// The cast requires the launch to end on the login screen, that is, with no login stored.
		NewLoginAct login = (NewLoginAct) launchApp();
		typeLogin(login, PHONE, PASSWORD);
		MainActivity main = next(login);
		assertNotNull(main);
		settle();
		return main;
	}

	/** Opens one of the entries on the main screen's "我的" tab. */
	public static <T extends Activity> T openMine(MainActivity main, int entryId) {
		main.findViewById(R.id.main_tab_me).performClick();
		main.findViewById(entryId).performClick();
		return next(main);
	}

	/** Every text that is shown on the activity's screen. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	public static String allText(Activity activity) {
		return String.join("\n", texts(activity));
	}

	private static void collect(View view, List<String> out) {
		// Hidden views and everything under them are skipped and empty texts are left out, so the
		// result is the visible text in depth-first order.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
