/*
 * A manual runner rather than a check: it boots the app, idles, plays the input steps, then writes
 * the back buffer. Native graphics mode makes the bitmap hold rendered pixels.
 */
package com.dorridex.barman_free;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: -Dseconds=N runs it N seconds, -Dinput="20 20 23 240x300" then gives key codes
 * and taps (x by y, in device pixels), a second apart. The last frame goes to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void run() throws Exception {
		final Host host = new Host();
		host.idle(Long.parseLong(System.getProperty("seconds", "6")) * 1000);
		// An empty input property still yields one empty step after the split, which just idles
		// one second.
		for (final String step : System.getProperty("input", "").trim().split("\\s+")) {
			if (step.contains("x")) {
				// Both kinds of step go through Integer.parseInt, so a malformed step throws
				// NumberFormatException and fails the run.
				host.tap(Integer.parseInt(step.split("x")[0]), Integer.parseInt(step.split("x")[1]));
			} else if (!step.isEmpty()) {
				host.key(Integer.parseInt(step));
			}
			host.idle(1000);
		}
		// Rendering is paused and given 100 ms before the private back buffer is read by
		// reflection.
		host.main.renderer.pauseRendering();
		Thread.sleep(100);
		final Field frame = Main.class.getDeclaredField("backBuffer");
		frame.setAccessible(true);
		// FileOutputStream throws if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			((Bitmap) frame.get(host.main)).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		host.close();
	}
}
