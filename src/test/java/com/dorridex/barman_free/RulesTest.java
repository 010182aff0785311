/*
 * Each test starts a real game, pauses it, clears the lanes and marks it running again. It then
 * places glasses, customers or coins by hand, calls one checker, spawner or GameScreen method
 * once, and inspects the result.
 */
package com.dorridex.barman_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.dorridex.ui.Pair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the bar rests on, run tick by tick on a game that Main started and that is then
 * paused, so that no timer moves anything meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Host host = new Host();
	private GameScreen game;

	@Before
	public void start() {
		game = host.newGame();
		// After pause(), running and paused are set by hand so the checkers act as in play while
		// no task moves anything in between.
		game.pause();
		game.clearLanes();
		game.running = true;
		game.paused = false;
	}

	@After
	public void close() {
		host.close();
	}

	private MovingPoint glass(final int lane, final int x, final int speed) {
		// The glass sits 40 px above the lane's bottom edge. Negative speed is a full glass
		// sliding left, and positive speed is an empty glass coming back right.
		final MovingPoint m = new MovingPoint(x, game.lanes[lane].getY() + game.lanes[lane].getHeight() - 40);
		m.setSpeed(speed);
		game.beerLanes[lane].add(m);
		return m;
	}

	private ThrowSprite customer(final int lane, final int x) {
		final Bitmap frames = game.spriteFrames[0];
		// Uses the first sprite sheet, cut into three equal-width frames.
		final ThrowSprite c = new ThrowSprite(frames, frames.getWidth() / 3, frames.getHeight());
		// The customer stands 80 px above the lane's bottom edge.
		c.setPosition(x, game.lanes[lane].getY() + game.lanes[lane].getHeight() - 80);
		c.setTimer(game.timer);
		c.setListener(game);
		game.customerLists[lane].add(c);
		return c;
	}

	private int laneEnd(final int lane) {
		// The x of the lane's right edge.
		return game.lanes[lane].getX() + game.lanes[lane].getWidth();
	}

	@Test
	public void aFullGlassOffTheFarEndBreaksAndCostsALife() {
		// A full glass at x 2 moving left leaves the lane in one check: one life is lost, the
		// barman shows state 5 and input is locked.
		final MovingPoint m = glass(1, 2, -4);
		new CollisionChecker(game).run();
		assertEquals(2, game.lives);
		assertTrue(m.broken);
		assertEquals(5, game.barman.getState());
		assertFalse(game.inputEnabled);
	}

	@Test
	public void anEmptyGlassScoresOnlyWhereTheBarmanWaits() {
		// Both glasses in the barman's lane 0, one beside him and one at the lane end, are removed
		// for 10 points, and no life is lost.
		glass(0, game.barman.getX() - 10, 4);
		glass(0, laneEnd(0) - 2, 4);
		new CollisionChecker(game).run();
		assertEquals(10, game.points);
		assertEquals(0, game.beerLanes[0].size());
		// In lane 2, away from the barman, the same end position costs a life, and HitEffectTask
		// then slides the glass to the screen edge, where it breaks.
		final MovingPoint missed = glass(2, laneEnd(2) - 2, 4);
		new CollisionChecker(game).run();
		assertEquals(2, game.lives);
		assertTrue(host.waitFor(() -> missed.broken, 2000));
		assertTrue(missed.x + game.beerEmptyBitmap.getWidth() >= game.width);
	}

	@Test
	public void aCustomerAtTheBarPunchesAndLeavingCustomersScoreOnlyWhenPushed() {
		// Both customers stand at x -40. Only the started one scores, 5 points, while the
		// unstarted one leaves without points, and both are removed.
		customer(0, -40).start();
		customer(0, -40);
		new PassedItemChecker(game).run();
		assertEquals(5, game.points);
		assertEquals(0, game.customerLists[0].size());
		// A customer near the lane's right end punches: a life is lost and PunchLayer is shown.
		customer(1, laneEnd(1) - 20);
		new PassedItemChecker(game).run();
		assertEquals(2, game.lives);
		assertTrue(host.shows(PunchLayer.class));
	}

	@Test
	public void aServedCustomerIsPushedBackAndTipsAtFullChance() {
		final ThrowSprite c = customer(1, 100);
		// The glass lies 10 px inside the customer's box. With tipChance 100, serving always drops
		// a tip, consumes the glass and puts the customer in state 3.
		glass(1, c.getX() + 10, -4);
		game.tipChance = 100;
		GameScreen.serveCustomers(game, 1);
		assertEquals(0, game.beerLanes[1].size());
		assertEquals(3, c.state);
		assertEquals(1, game.coinLanes[1].getCount());
		// Stops the customer's own task so it does not run after the test.
		c.cancelTask();
	}

	@Test
	public void threeCoinsGiveALifeWithTheBonus() {
		for (int i = 0; i < 3; i++) {
			// Three coins lie just ahead of the barman in lane 1.
			game.coinLanes[1].addEffect(new Coin(game.barman.getX() + 10, game.lanes[1].getY() + game.lanes[1].getHeight() - 40, 0));
		}
		for (int i = 0; i < 3; i++) {
			// The bonus task starts only with the third coin.
			assertNull(game.statusBar.bonusTask);
			// Key codes 20 and 19 are dpad down and up: each pair steps into lane 1 and back,
			// collecting one coin.
			game.onKeyRelease(20, 20);
			game.onKeyRelease(19, 19);
		}
		// Three coins in a row give a fourth life, reset the streak and empty the lane's coins.
		assertEquals(4, game.lives);
		assertEquals(0, game.coinStreak);
		assertEquals(0, game.coinLanes[1].getCount());
		assertNotNull(game.statusBar.bonusTask);
	}

	@Test
	public void bonusCoinsScoreInTheGlassAndAreLostBesideIt() {
		// Mode 1 and startMiniGame set up the bonus level. Pausing again and clearing the coins
		// leaves only the two placed below.
		game.mode = 1;
		GameScreen.startMiniGame(game);
		game.pause();
		host.idle(100);
		game.coinBonus.clear();
		// Puts a coin's bottom edge 30 px below the catcher's top: y = top + 30 - coin height.
		final int catchLine = game.miniGame.getY() + 30 - game.miniCoinBitmap.getHeight();
		final RateAccumulator in = new RateAccumulator(game.miniGame.getX());
		final RateAccumulator beside = new RateAccumulator(game.miniGame.getX() + game.miniGame.getWidth() + 5);
		for (final RateAccumulator coin : new RateAccumulator[] { beside, in }) {
			coin.y = catchLine;
			coin.setRate(2);
			game.coinBonus.addItem(coin);
		}
		// One collector pass scores 10 for the coin over the catcher and disables the coin 5 px
		// past its right edge; one item is still counted.
		new CoinCollector(game).run();
		assertEquals(10, game.points);
		assertEquals(1, game.coinBonus.getCount());
		assertFalse(beside.enabled);
	}

	@Test
	public void theFirstSpawnIsForcedAndFullLanesGetNoCustomer() {
		// With a negative chance only the forced spawn adds a customer. At chance 100 with a cap
		// of 2, the third run adds a second customer and the fourth adds none.
		game.customerAddChance = -1;
		game.laneCount = 1;
		final ItemSpawner spawner = new ItemSpawner(game);
		game.forceSpawn = true;
		spawner.run();
		assertEquals(1, game.customerLists[0].size());
		spawner.run();
		assertEquals(1, game.customerLists[0].size());
		game.customerAddChance = 100;
		game.maxCustomersPerLane = 2;
		spawner.run();
		spawner.run();
		assertEquals(2, game.customerLists[0].size());
	}

	@Test
	public void highScoresKeepTheThreeBestInOrder() {
		final HighScores scores = new HighScores(host.main);
		// Pairs are level then points. Only the three highest point totals are kept, highest
		// first, so 1/10 drops out.
		scores.addScore(new Pair("2", "30"));
		scores.addScore(new Pair("5", "80"));
		scores.addScore(new Pair("3", "40"));
		scores.addScore(new Pair("1", "10"));
		final StringBuilder order = new StringBuilder();
		for (final Pair p : scores.getScores()) {
			order.append(p.getFirst()).append('/').append(p.getSecond()).append(' ');
		}
		assertEquals("5/80 3/40 2/30 ", order.toString());
	}

	@Test
	public void spritesOverlapOnlyWhenTheirBoxesShareArea() {
		final ThrowSprite a = customer(0, 100);
		// b starts exactly a's width to the right, so the boxes touch without overlapping. Moving
		// b one pixel left makes them share a column, checked both ways. The coin bitmap at a's
		// bottom edge misses a, while 15 px left and 1 px up it overlaps.
		final ThrowSprite b = customer(0, 100 + a.getWidth());
		assertFalse(a.overlapsSprite(b));
		b.move(-1, 0);
		assertTrue(a.overlapsSprite(b));
		assertTrue(b.overlapsSprite(a));
		assertFalse(a.overlapsBitmap(game.coinsBitmap, a.getX(), a.getY() + a.getHeight()));
		assertTrue(a.overlapsBitmap(game.coinsBitmap, a.getX() - 15, a.getY() + a.getHeight() - 1));
	}
}
