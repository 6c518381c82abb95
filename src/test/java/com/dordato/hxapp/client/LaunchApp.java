/*
 * Starts the main activity under Robolectric with native graphics and lets the main looper run for
 * a while. It then draws the window's decor view into a bitmap and writes it out as a PNG.
 */
package com.dordato.hxapp.client;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dordato.hxapp.client.activity.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of a launch (README): builds the launcher activity with MyApplication, lets it
 * talk to the server stand-in that `mvn -q test-compile exec:java` started, and saves a picture of
 * the first screen as target/first-screen.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Forty rounds of a 100 ms sleep, each followed by idling the main looper, give about four
		// seconds of wall time. Work finishing on other threads can post back in that time and be
		// run before the picture is taken.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so it only has content after setup()
		// has measured and laid out the window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
