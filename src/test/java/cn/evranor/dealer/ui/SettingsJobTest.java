/*
 * Drives the settings screen under Robolectric, starting every test from a fresh login through
 * openSettings and then clicking one settings row. The usage and about rows each open a page that
 * is picked up with TestSupport.next and read through the text helper. Logout must finish
 * settings, start NewLoginAct and clear the stored login. The update row asks the server for its
 * version, and then either starts the download service and shows a progress notification, or only
 * shows a toast when the installed versionCode is not older.
 */
package cn.evranor.dealer.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.evranor.dealer.JobTestBase;
import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.R;
import cn.evranor.dealer.TestSupport;
import standin.StandInServer;

/** Settings: usage, about, log out, and the update check with its download. */
public class SettingsJobTest extends JobTestBase {

	/**
	 * The Robolectric application. Its shadow reports started activities and services, and its
	 * files directory is where the downloaded package is expected to land.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Logs in, reaches the main screen and opens settings through the main_me_setting entry, so
	 * each test begins from a logged-in state.
	 */
	private SimpleBackActivity openSettings() {
		MainActivity main = TestSupport.loginToMain();
		return TestSupport.openMine(main, R.id.main_me_setting);
	}

	@Test
	public void usageAndAboutPagesShowTheirTexts() {
		SimpleBackActivity settings = openSettings();
		settings.findViewById(R.id.setting_area_spgg).performClick();
		SimpleBackActivity usage = TestSupport.next(settings);
		assertEquals(app.getString(R.string.shop_setting_spgg_content), text(usage, R.id.spgg_content));
		settings.findViewById(R.id.setting_area_gywm).performClick();
		SimpleBackActivity about = TestSupport.next(settings);
		assertEquals("经销商", text(about, R.id.about_app_name));
		assertEquals("版本 1.0", text(about, R.id.about_app_version));
	}

	@Test
	public void logoutClearsTheStoredLoginAndShowsTheLoginScreen() {
		SimpleBackActivity settings = openSettings();
		settings.findViewById(R.id.setting_area_logout).performClick();
		// Logout must do two things: close settings and launch the login screen. The final
		// launchApp check shows that the cleared login lasts beyond this screen, so a fresh start
		// also lands on the login form.
		assertTrue(settings.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(NewLoginAct.class.getName(), next.getComponent().getClassName());
		assertNull(AppContext.getInstance().getLoginUser().getdTel());
		assertFalse(AppContext.getInstance().isLogin());
		assertTrue(TestSupport.launchApp() instanceof NewLoginAct);
	}

	@Test
	public void aNewerVersionIsDownloadedByTheService() throws Exception {
		String url = server.baseUrl() + StandInServer.DOWNLOAD_PATH;
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		SimpleBackActivity settings = openSettings();
		settings.findViewById(R.id.setting_area_update).performClick();
		// Finds the notification whose title is the offered version name. It stays null until the
		// download service has posted that notification.
		Supplier<Notification> download = () -> shadowOf(nm).getAllNotifications().stream()
				.filter(n -> "经销商1.1".equals(shadowOf(n).getContentTitle())).findFirst().orElse(null);
		// Polls until the notification exists and is no longer ongoing, which is the point where
		// its text is expected to read as finished.
		TestSupport.waitUntil(() -> download.get() != null && !shadowOf(download.get()).isOngoing());
		assertEquals("下载完成", shadowOf(download.get()).getContentText());
		assertEquals("发现新版本1.1,正在下载", ShadowToast.getTextOfLatestToast());
		// getNextStartedService takes the intent off the shadow's queue. Its extras show the URL
		// and title that the settings screen handed to the service.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(url, started.getStringExtra("download_url"));
		assertEquals("经销商1.1", started.getStringExtra("title"));
		File file = new File(app.getFilesDir(), "download/dealer.apk");
		// The saved file must match the server's download byte for byte, which proves the whole
		// body was written.
		assertArrayEquals(server.downloadFile(), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void noNewerVersionOnlyToasts() {
		// Raises the installed versionCode to 2 so that the version the server offers does not
		// count as newer. The click should then only show a toast.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		SimpleBackActivity settings = openSettings();
		settings.findViewById(R.id.setting_area_update).performClick();
		TestSupport.waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// Null means no download service was started.
		assertNull(shadowOf(app).getNextStartedService());
	}

	/**
	 * Settles pending work first, so that text filled in after the page opened is already present
	 * when it is read.
	 */
	private static String text(SimpleBackActivity activity, int id) {
		TestSupport.settle();
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
