/*
 * Robolectric tests of the menu's toggles and screens, each driving one Host; the restart test
 * replaces it partway through. Started intents are read from the shadow application instead of
 * launching anything. quit() opens the screen shown on leaving.
 */
package com.dorridex.barman_free;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dorridex.ui.Pair;
import com.dorridex.ui.scroll.ClippedBitmapView;
import com.dorridex.ui.scroll.TextButton;

import java.util.ArrayList;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Jobs 10 to 14: the menu's toggles and screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Not final, because the restart test swaps in a new Host, which close() then tears down.
	 */
	private Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	private static ShadowApplication application() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	private Intent started() {
		// Waits up to 2 s for a started intent and then consumes it. Because the wait's result is
		// ignored, the method returns null when none arrived.
		final Supplier<Intent> next = () -> application().peekNextStartedActivity();
		host.waitFor(() -> next.get() != null, 2000);
		return application().getNextStartedActivity();
	}

	private void quit() {
		host.toMenu();
		// Up from New Game wraps to Quit; the leaving screen is recognised by its TextButton
		// layer.
		host.key(KEYCODE_DPAD_UP);
		host.key(KEYCODE_ENTER);
		assertTrue(host.waitFor(() -> host.shows(TextButton.class), 2000));
	}

	@Test
	public void musicToggleSwitchesTheBackgroundMusic() {
		host.toMenu();
		// Down then Enter toggles Music off, and Up puts the highlight back on New Game for
		// newGame's centre key.
		host.key(KEYCODE_DPAD_DOWN);
		host.key(KEYCODE_ENTER);
		assertTrue(host.waitFor(() -> host.labels().contains("Music: Off"), 2000));
		host.key(KEYCODE_DPAD_UP);
		final GameScreen game = host.newGame();
		// The background MIDI stays silent in the new game.
		assertFalse(host.sound("/sounds/bg.mid").isPlaying());
		// Back opens the menu mid-game; turning music on and resuming starts the MIDI again.
		host.key(KEYCODE_BACK);
		host.tapItem("Music: Off");
		assertTrue(host.waitFor(() -> host.labels().contains("Music: On"), 2000));
		host.tapItem("Resume");
		assertTrue(host.waitFor(() -> !game.paused, 2000));
		assertTrue(host.sound("/sounds/bg.mid").isPlaying());
	}

	@Test
	public void soundEffectsToggleSilencesTheThrow() {
		host.toMenu();
		host.tapItem("Sound Effects: On");
		assertTrue(host.waitFor(() -> host.labels().contains("Sound Effects: Off"), 2000));
		host.tapItem("New Game");
		assertTrue(host.waitFor(() -> host.main.game.running && host.main.keyListener == host.main.game, 2000));
		// With effects off, a centre press still throws a glass into lane 0, but the swoosh player
		// is not playing.
		host.key(KEYCODE_DPAD_CENTER);
		host.idle(300);
		assertEquals(1, host.main.game.beerLanes[0].size());
		assertFalse(host.sound("/sounds/swoosh1.mp3").isPlaying());
	}

	@Test
	public void highScoresAreKeptAcrossARestartAndShownUntilClosed() {
		host.toMenu();
		// Quitting stores the added score, and it survives closing the activity and building a new
		// one.
		host.main.highScores.addScore(new Pair("4", "90"));
		quit();
		host.close();
		host = new Host().toMenu();
		assertEquals("90", host.main.highScores.getScores()[0].getSecond());
		host.tapItem("High Score");
		assertTrue(host.waitFor(() -> host.main.keyListener instanceof HighScoreView, 2000));
		final HighScoreView view = host.main.highScoreView;
		// The view scrolls by itself, so scrollX falls within 300 ms.
		final int scroll = view.scrollX;
		host.idle(300);
		assertTrue(view.scrollX < scroll);
		// A tap at (420, 10) hits the close icon.
		host.tap(420, 10);
		assertTrue(host.waitFor(host::onMenu, 1000));
		// Back, centre and Enter each close the view as well.
		for (final int key : new int[] { KEYCODE_BACK, KEYCODE_DPAD_CENTER, KEYCODE_ENTER }) {
			host.tapItem("High Score");
			assertTrue(host.waitFor(() -> host.main.keyListener instanceof HighScoreView, 2000));
			host.key(key);
			assertTrue(host.waitFor(host::onMenu, 1000));
		}
	}

	@Test
	public void aboutShowsTheInstructionsAndClosesByIconOrKey() {
		host.toMenu();
		host.tapItem("About");
		assertTrue(host.waitFor(() -> host.main.keyListener instanceof AboutScreen, 2000));
		assertTrue(host.shows(AboutScreen.class));
		// The About screen closes at the same icon position as the high-score view.
		host.tap(420, 10);
		assertTrue(host.waitFor(host::onMenu, 1000));
		host.tapItem("About");
		assertTrue(host.waitFor(() -> host.main.keyListener instanceof AboutScreen, 2000));
		host.key(KEYCODE_BACK);
		assertTrue(host.waitFor(host::onMenu, 1000));
	}

	@Test
	public void moreFunGamesOpensTheStoreSearch() {
		host.toMenu();
		host.tapItem("More Fun Games");
		// The store search intent is started, and the menu stays up.
		assertEquals(Uri.parse("market://search?q=pub:\"Acme Games\""), started().getData());
		assertTrue(host.onMenu());
	}

	@Test
	public void moreFunGamesFallsBackToTheWebPageWithoutAStore() {
		// Registers a browser only for the web URL and makes the shadow check activities, so the
		// store intent, with no handler, is refused and the web page opens instead.
		final Uri web = Uri.parse("http://play.google.com/store/apps/developer?id=Acme+Games");
		final ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent("android.intent.action.VIEW", web), browser);
		application().checkActivities(true);
		host.toMenu();
		host.tapItem("More Fun Games");
		assertEquals(web, started().getData());
	}

	@Test
	public void quitStoresTheScoresAndSkipExits() {
		quit();
		// Quitting writes three highscore entries to the HIGH_SCORE preferences; with no game
		// played, each holds the 0/0 pair's string.
		final SharedPreferences prefs = host.main.getSharedPreferences("HIGH_SCORE", Context.MODE_PRIVATE);
		for (int i = 0; i < 3; i++) {
			assertEquals(new Pair("0", "0").toString(), prefs.getString("highscore" + i, null));
		}
		assertTrue(host.shows(ClippedBitmapView.class));
		assertFalse(host.main.isFinishing());
		TextButton skip = null;
		// Keeps the last TextButton layer and taps its centre. The app finishes without starting
		// another activity.
		for (final Object layer : new ArrayList<Object>(host.main.renderer.getLayers())) {
			if (layer instanceof TextButton) {
				skip = (TextButton) layer;
			}
		}
		host.tap(skip.getLeft() + skip.getWidth() / 2, skip.getTop() + skip.getHeight() / 2);
		assertTrue(host.main.isFinishing());
		assertEquals(null, application().getNextStartedActivity());
	}

	@Test
	public void pausingThePromotionPutsTheMenuBack() {
		quit();
		// Pausing and resuming while the leaving screen shows returns to the menu, which offers
		// New Game first because no game was started.
		host.controller.pause();
		host.controller.resume();
		assertTrue(host.onMenu());
		assertEquals("New Game", host.labels().get(0));
	}

	@Test
	public void backOnThePromotionExits() {
		quit();
		// Back on the leaving screen finishes the activity at once.
		host.key(KEYCODE_BACK);
		assertTrue(host.main.isFinishing());
	}

	@Test
	public void aTapBesideSkipOpensTheOtherGameAndExitsTwoSecondsLater() {
		quit();
		// A tap away from skip starts the other game's store page at once, and the activity
		// finishes within 3 s.
		host.tap(100, 400);
		assertEquals(Uri.parse("market://details?id=com.dorridex.fireworkstouchfree"), started().getData());
		assertFalse(host.main.isFinishing());
		assertTrue(host.waitFor(host.main::isFinishing, 3000));
	}
}
