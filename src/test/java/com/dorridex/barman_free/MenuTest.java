/*
 * Robolectric tests of the start sequence and the menu, each with its own Host that is closed
 * afterwards. One test builds a second activity by hand so it can be paused before any surface
 * exists.
 */
package com.dorridex.barman_free;

import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.SurfaceView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1 and 2: the start sequence and the menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void startShowsBothSplashesThenTheMenuWithMusicAndBanner() {
		// The start canvas shows at once, and the second splash within 3 s with the background
		// MIDI already playing.
		assertTrue(host.shows(MainCanvasLayer.class));
		assertTrue(host.waitFor(() -> host.shows(StartSequenceLayer.class), 3000));
		assertTrue(host.sound("/sounds/bg.mid").isPlaying());
		host.toMenu();
		// This item order is what the dpad and trackball tests below count on.
		assertEquals(Arrays.asList("New Game", "Music: On", "Sound Effects: On", "High Score", "More Fun Games",
				"About", "Quit"), host.labels());
		// On the menu the banner view is attached, the reverse of during play.
		assertTrue(host.waitFor(() -> host.main.adView.getParent() != null, 1000));
	}

	@Test
	public void pausingBeforeTheSurfaceExistsLeavesTheStartToIt() {
		// Pause and resume happen before the surface is handed over, so afterwards the first layer
		// must still be the start canvas.
		final ActivityController<Main> early = Robolectric.buildActivity(Main.class).setup().pause().resume();
		final Main main = early.get();
		main.surfaceCreated(((SurfaceView) main.findViewById(R.id.SurfaceView01)).getHolder());
		assertTrue(main.renderer.getLayers().get(0) instanceof MainCanvasLayer);
		early.pause().stop().destroy();
	}

	@Test
	public void dpadMovesTheHighlightWrappingBothWays() {
		host.toMenu();
		// The menu has seven items, so seven presses take the highlight full circle.
		for (int i = 0; i < 7; i++) {
			host.key(KEYCODE_DPAD_DOWN);
		}
		// back on New Game, so up wraps to Quit
		host.key(KEYCODE_DPAD_UP);
		// Entering Quit makes a BackKeyListener the key listener.
		host.key(KEYCODE_ENTER);
		assertTrue(host.waitFor(() -> host.main.keyListener instanceof BackKeyListener, 2000));
	}

	@Test
	public void trackballBecomesDpadAndTapsRunItems() {
		host.toMenu();
		// A trackball move of +0.5 in y acts as one dpad down, onto the Music item, which Enter
		// then toggles.
		host.main.onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0.5f, 0));
		host.key(KEYCODE_ENTER);
		assertTrue(host.waitFor(() -> host.labels().contains("Music: Off"), 2000));
		// Tapping About opens its screen and leaves the menu.
		host.tapItem("About");
		assertTrue(host.waitFor(() -> host.shows(AboutScreen.class), 2000));
		assertFalse(host.onMenu());
	}
}
