/*
 * Launches the app from its splash screen against a fresh StandInServer and lets pending requests
 * answer. It then prints the shown activity's class and every visible text, and draws the window
 * into a PNG under target. The finally block stops the server whether or not a step throws.
 */
package cn.evranor.dealer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start: runs the app as Android starts it, with Robolectric as its host and the stand-in
 * server as its backend. Kept out of the plain test run; start it with
 * {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer server = TestSupport.startServer();
		try {
			Activity shown = TestSupport.launchApp();
			TestSupport.settle();
			System.out.println("Showing: " + shown.getClass().getName());
			for (String text : TestSupport.texts(shown)) {
				System.out.println("  " + text);
			}
			View root = shown.getWindow().getDecorView();
			// The qualifiers give 360 by 640 dp at xhdpi, twice mdpi density, so the window is 720
			// by 1280 pixels; native graphics mode makes draw put real pixels into the bitmap.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File("target/start.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + file.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
