/*
 * End-to-end Robolectric tests that play a game from Main through a Host using keys, taps and
 * real-time waits, then check GameScreen fields. Each test starts from the menu with newGame.
 * Shared helpers step the barman between lanes, throw a glass and find a lane with a customer.
 * breakAGlass combines them to lose exactly one life. Most checks wait on wall-clock conditions,
 * so their timeouts bound how long the game's timers may take.
 */
package com.dorridex.barman_free;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_ENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import com.dorridex.ui.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3 to 9 and 15: a game played from Main. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * JUnit builds a new test object for every test method, so each test gets its own activity.
	 */
	private final Host host = new Host();

	@After
	public void close() {
		// Tears the activity down through pause, stop and destroy after every test.
		host.close();
	}

	/**
	 * Presses down or up one step at a time until currentLane matches. The loop has no timeout, so
	 * lane must be one the barman can reach.
	 */
	private void goToLane(final GameScreen game, final int lane) {
		while (game.currentLane != lane) {
			host.key(game.currentLane < lane ? KEYCODE_DPAD_DOWN : KEYCODE_DPAD_UP);
		}
	}

	/** Holds the centre key to fill a glass and lets go to throw it. */
	private void throwBeer() {
		// Calls Main's handlers directly rather than Host.key so the barman's state can be checked
		// while the key is still held.
		host.main.onKeyDown(KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_DPAD_CENTER));
		assertEquals(1, host.main.game.barman.getState());
		host.main.onKeyUp(KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KEYCODE_DPAD_CENTER));
	}

	private int laneWithCustomer(final GameScreen game) {
		// Waits up to 2 s for any lane to get a customer and returns the lowest such lane; the
		// assertion fails the test if none comes.
		assertTrue(host.waitFor(() -> laneOf(game) >= 0, 2000));
		return laneOf(game);
	}

	/** Throws a glass down a lane without a customer, where it breaks at the far end; gives that lane. */
	private int breakAGlass(final GameScreen game) {
		// With a negative chance only the forced first spawn adds a customer, as RulesTest shows,
		// so the lane picked below stays empty.
		game.customerAddChance = -1;
		// Takes the lane after the customer's, wrapping modulo laneCount: with 3 lanes and a
		// customer in lane 2, the glass goes down lane 0.
		final int empty = (laneWithCustomer(game) + 1) % game.laneCount;
		goToLane(game, empty);
		throwBeer();
		// Lives start at 3, so 2 means the glass cost exactly one life.
		assertTrue(host.waitFor(() -> game.lives == 2, 6000));
		return empty;
	}

	private static int laneOf(final GameScreen game) {
		// Returns the lowest lane index that holds a customer, or -1 when every lane is empty.
		for (int i = 0; i < game.laneCount; i++) {
			if (game.customerLists[i].size() > 0) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void newGameStartsLevelOneAndTakesTheBannerAway() {
		final GameScreen game = host.newGame();
		assertEquals(1, game.level);
		assertEquals(3, game.laneCount);
		assertEquals(3, game.lanes.length);
		// Compared as doubles with delta 1, so 39 also passes, allowing one TimeTask tick since
		// the game started.
		assertEquals(40, game.surviveTime, 1);
		// Once a game exists, the menu's first item is Resume.
		assertEquals("Resume", host.labels().get(0));
		// During play the banner view is detached from its parent.
		assertTrue(host.waitFor(() -> host.main.adView.getParent() == null, 1000));
	}

	@Test
	public void barmanChangesLanesWalksFillsThrowsAndServes() {
		final GameScreen game = host.newGame();
		// Stops random spawns so that the forced customer stays alone.
		game.customerAddChance = -1;
		final int lane = laneWithCustomer(game);
		host.key(KEYCODE_DPAD_DOWN);
		assertEquals(1, game.currentLane);
		host.key(KEYCODE_DPAD_UP);
		assertEquals(0, game.currentLane);
		// A tap inside lane 2's area selects that lane directly, without stepping through lane 1.
		host.tap(100, game.lanes[2].getY() + 20);
		assertEquals(2, game.currentLane);
		final int start = game.barman.getX();
		// A touch held at x 100 for 300 ms walks the barman toward it, so his x must fall.
		host.touch(MotionEvent.ACTION_DOWN, 100, game.lanes[2].getY() + 100);
		host.idle(300);
		host.touch(MotionEvent.ACTION_UP, 100, game.lanes[2].getY() + 100);
		assertTrue(game.barman.getX() < start);
		// Holding at x 470 walks him back until reachedTarget reports that he has arrived.
		host.touch(MotionEvent.ACTION_DOWN, 470, game.lanes[2].getY() + 20);
		assertTrue(host.waitFor(() -> game.barman.reachedTarget(), 2000));
		host.touch(MotionEvent.ACTION_UP, 470, game.lanes[2].getY() + 20);
		// the customer is 3 s in, so the glass pushes them back without throwing them out
		host.idle(2000);
		goToLane(game, lane);
		throwBeer();
		// The thrown glass shows up in that lane's beerLanes within a second, and the throw sound
		// plays.
		assertTrue(host.waitFor(() -> game.beerLanes[lane].size() == 1, 1000));
		assertTrue(host.sound("/sounds/swoosh1.mp3").isPlaying());
		// Saved to show that the level clock kept counting while the glass travelled.
		final int time = game.surviveTime;
		// State 3 is the pushed-back customer, the same state RulesTest checks after
		// serveCustomers.
		assertTrue(host.waitFor(() -> game.customerLists[lane].get(0).state == 3, 5000));
		// the empty glass comes back and the barman catches it
		assertTrue(host.waitFor(() -> game.points == 5, 10000));
		// The glass came back and was caught without a lost life, while surviveTime went on
		// falling.
		assertEquals(3, game.lives);
		assertTrue(game.surviveTime < time);
	}

	@Test
	public void lostLivesClearTheLanesAndTheLastEndsTheGame() {
		final GameScreen game = host.newGame();
		final int empty = breakAGlass(game);
		// State 5 is the barman's state after a lost life, which RulesTest also sees after a
		// broken full glass.
		assertEquals(5, game.barman.getState());
		assertTrue(game.beerLanes[empty].get(0).broken);
		// EventResumeTask runs after the loss; once the game unpauses, every lane is empty,
		// including the broken glass's lane.
		assertTrue(host.waitFor(() -> !game.paused, 4000));
		assertEquals(-1, laneOf(game));
		assertEquals(0, game.beerLanes[empty].size());
		// With one life left, the next lost life ends the game, and the score is stored as level 1
		// with 25 points. The 12 s allow for the glass's travel plus the delay before the game
		// ends.
		game.lives = 1;
		game.points = 25;
		throwBeer();
		assertTrue(host.waitFor(() -> host.shows(HighScoreView.class), 12000));
		final Pair best = host.main.highScores.getScores()[0];
		// The stored pair is level first, then points, both as strings.
		assertEquals(Arrays.asList("1", "25"), Arrays.asList(best.getFirst(), best.getSecond()));
		// After game over the menu no longer offers Resume.
		assertFalse(host.labels().contains("Resume"));
	}

	@Test
	public void levelCompleteShowsTheAdDialogWhoseSkipStartsTheNextLevel() {
		final GameScreen game = host.newGame();
		// Level 6 with one second left: the next TimeTask tick completes it, and level 7 gets a
		// fourth lane.
		game.level = 6;
		game.surviveTime = 1;
		assertTrue(host.waitFor(() -> host.shows(LevelNumberLayer.class), 3000));
		assertEquals(7, game.level);
		assertTrue(host.waitFor(() -> host.main.dialog.isShowing(), 1000));
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertSame(host.main.dialog, dialog);
		final Button skip = dialog.findViewById(R.id.Button02);
		final List<String> seen = new ArrayList<String>();
		// Records each distinct label the skip button shows until it becomes enabled, so the
		// countdown can be checked in order. The waitFor result is ignored, and the list
		// comparison below decides the test.
		host.waitFor(() -> {
			final String text = skip.getText().toString();
			if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(text)) {
				seen.add(text);
			}
			return skip.isEnabled();
		}, 9000);
		assertEquals(Arrays.asList("Skip 5", "Skip 4", "Skip 3", "Skip 2", "Skip 1", "Skip"), seen);
		skip.performClick();
		assertFalse(dialog.isShowing());
		// Skipping closes the dialog and resumes play with input on, lane 0 selected and the
		// ParallaxLayer shown again.
		assertTrue(host.waitFor(() -> game.running && !game.paused && game.inputEnabled, 2000));
		assertEquals(4, game.lanes.length);
		assertEquals(0, game.currentLane);
		assertTrue(host.shows(ParallaxLayer.class));
	}

	@Test
	public void aBillOpensTheBonusLevelAndItReturnsToTheBar() {
		final GameScreen game = host.newGame();
		// A bill, type 1, lies just ahead of the barman in lane 1; stepping down into lane 1
		// collects it and shows the bonus intro at once.
		game.points = 20;
		game.coinLanes[1].addEffect(new Coin(game.barman.getX() + 10, game.lanes[1].getY() + game.lanes[1].getHeight() - 40, 1));
		host.key(KEYCODE_DPAD_DOWN);
		assertTrue(host.shows(MiniGameIntroLayer.class));
		assertTrue(host.waitFor(() -> host.shows(LevelSprite.class) && !game.paused, 3000));
		// The catcher starts in column 2, and left moves it one column. The tap at x 404 selects
		// column 4, consistent with 96-pixel columns: 404 / 96 = 4.
		assertEquals(2, game.miniGame.getColumn());
		host.key(KEYCODE_DPAD_LEFT);
		assertEquals(1, game.miniGame.getColumn());
		host.tap(4 * 96 + 20, 300);
		assertEquals(4, game.miniGame.getColumn());
		// follow the falling coins with the glass
		assertTrue(host.waitFor(() -> {
			// Only the first coin is chased, and only while it is enabled; the tap lands 12 px
			// right of its x.
			final RateAccumulator coin = game.coinBonus.getItem(0);
			if (coin != null && coin.enabled) {
				host.tap(coin.x + 12, 300);
			}
			return game.points >= 30;
		}, 10000));
		// two coins may land in one step: each gives 10
		assertEquals(0, game.points % 10);
		// With miniGameTime at 1, the next MiniTimeTask tick ends the bonus level.
		game.miniGameTime = 1;
		assertTrue(host.waitFor(() -> host.shows(LevelCompletedLayer.class), 2000));
		assertTrue(host.waitFor(() -> host.shows(ParallaxLayer.class) && !game.paused, 3000));
		// Play returns in mode 0 on level 1, so the bonus level does not advance the level count.
		assertEquals(0, game.mode);
		assertEquals(1, game.level);
		assertTrue(game.inputEnabled);
	}

	@Test
	public void winningAfterTheLastLevelStoresTheScoreOnceAndShowsHighScores() {
		final GameScreen game = host.newGame();
		// Level 20 with one second left: completing it shows WinLayer with the success sound, then
		// the high scores.
		game.level = 20;
		game.points = 50;
		game.surviveTime = 1;
		assertTrue(host.waitFor(() -> host.shows(WinLayer.class), 3000));
		assertTrue(host.sound("/sounds/success.mp3").isPlaying());
		assertTrue(host.waitFor(() -> host.shows(HighScoreView.class), 5000));
		final Pair[] scores = host.main.highScores.getScores();
		// The score is stored once: the first entry is 20/50, and the second still holds 0 points.
		assertEquals(Arrays.asList("20", "50"), Arrays.asList(scores[0].getFirst(), scores[0].getSecond()));
		assertEquals("0", scores[1].getSecond());
		assertFalse(host.labels().contains("Resume"));
		// the next game can go back to the menu
		host.key(KEYCODE_BACK);
		// Back first closes the high-score view, so a second game can start and its Back reaches
		// the menu.
		host.newGame();
		host.key(KEYCODE_BACK);
		assertTrue(host.waitFor(host::onMenu, 1000));
	}

	@Test
	public void menuMidGameAndResumeContinueTheSameGame() {
		final GameScreen game = host.newGame();
		game.points = 15;
		// A tap at (10, 775), near the bottom-left corner, opens the menu and pauses the game.
		host.tap(10, 775);
		assertTrue(host.waitFor(host::onMenu, 1000));
		assertTrue(game.paused);
		// Up then Enter picks Resume, which continues the same GameScreen with its 15 points.
		host.key(KEYCODE_DPAD_UP);
		host.key(KEYCODE_ENTER);
		assertTrue(host.waitFor(() -> !game.paused && host.main.keyListener == game, 2000));
		assertSame(game, host.main.game);
		assertEquals(15, game.points);
		// Back during play also returns to the menu.
		host.key(KEYCODE_BACK);
		assertTrue(host.waitFor(host::onMenu, 1000));
	}

	@Test
	public void pausingTheActivityShowsTheMenuAndResumeContinues() {
		final GameScreen game = host.newGame();
		final int lanes = game.laneCount;
		// Pausing the activity alone brings up the menu and pauses the game.
		host.controller.pause();
		assertTrue(host.onMenu());
		assertTrue(game.paused);
		// After the activity resumes, the game stays paused for 200 ms until Resume is chosen.
		host.controller.resume();
		host.idle(200);
		assertTrue(game.paused);
		assertNotEquals(-1, host.labels().indexOf("Resume"));
		host.key(KEYCODE_DPAD_UP);
		host.key(KEYCODE_ENTER);
		assertTrue(host.waitFor(() -> !game.paused && host.main.keyListener == game, 2000));
		assertEquals(lanes, game.lanes.length);
	}

	@Test
	public void pausingDuringALostLifeFinishesItOnResume() {
		final GameScreen game = host.newGame();
		final int empty = breakAGlass(game);
		// Pausing and resuming the activity while a lost life is pending must still let the lane
		// clearing run once play resumes.
		host.controller.pause();
		host.controller.resume();
		host.key(KEYCODE_DPAD_UP);
		host.key(KEYCODE_ENTER);
		assertTrue(host.waitFor(() -> game.inputEnabled && !game.paused && host.main.keyListener == game, 2000));
		assertEquals(0, game.beerLanes[empty].size());
	}
}
