/*
 * Decrements surviveTime on each run; at zero or below it cancels itself before calling
 * completeLevel, so this task completes the level at most once.
 */
package com.dorridex.barman_free;

import java.util.TimerTask;

/**
 * Counts the level's survive time down once a second; at 0 the level is complete.
 */
final class TimeTask extends TimerTask {

	final GameScreen game;

	TimeTask(final GameScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		game.surviveTime--;
		if (game.surviveTime <= 0) {
			cancel();
			game.completeLevel();
		}
	}
}
